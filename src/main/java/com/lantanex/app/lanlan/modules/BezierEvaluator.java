/*
 * Interpolates a point along one path segment for property animation. The start point is the
 * previous segment's end, and the end segment's type selects cubic (3), quadratic (2) or linear
 * (1) interpolation; any other type jumps straight to the end point. Each call returns a new
 * move-to segment that holds the point for fraction t.
 */
package com.lantanex.app.lanlan.modules;

import android.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator<PathSegment> {

	@Override
	public PathSegment evaluate(float t, PathSegment startValue,
	                            PathSegment endValue) {
		float x = 0;
		float y = 0;
		float f = 1 - t;
		if (endValue.type == 3) {
			float f1 = f * f * f;
			float f2 = 3 * t * f * f;
			float f3 = 3 * t * t * f;
			float f4 = t * t * t;
			x = f1 * startValue.endX + f2 * endValue.controlX1
					+ f3 * endValue.controlX2 + f4 * endValue.endX;
			y = f1 * startValue.endY + f2 * endValue.controlY1
					+ f3 * endValue.controlY2 + f4 * endValue.endY;
		} else if (endValue.type == 2) {
			x = f * f * startValue.endX + 2 * t * f * endValue.controlX1
					+ t * t * endValue.endX;
			y = f * f * startValue.endY + 2 * t * f * endValue.controlY1
					+ t * t * endValue.endY;
		} else if (endValue.type == 1) {
			// Linear case: at t = 0.25, moving from x 0 to x 100 gives x 25.
			x = startValue.endX + t * (endValue.endX - startValue.endX);
			y = startValue.endY + t * (endValue.endY - startValue.endY);
		} else {
			x = endValue.endX;
			y = endValue.endY;
		}
		return PathSegment.moveTo(x, y);
	}
}
