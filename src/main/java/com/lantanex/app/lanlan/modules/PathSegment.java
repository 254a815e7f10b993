/*
 * Holds one path drawing command, where type picks move, line, quadratic or cubic and decides
 * which coordinate fields carry data. The static factories choose the matching constructor, so
 * callers never have to pair a type with its control points by hand.
 */
package com.lantanex.app.lanlan.modules;

public class PathSegment {
    public float controlX1;
    public float controlX2;
    public float controlY1;
    public float controlY2;
    public float endX;
    public float endY;
    /**
     * Holds one of the TYPE_ constants, and control fields mean something only for the quad and
     * cubic types.
     */
    public int type;
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_QUAD = 2;
    public static final int TYPE_CUBIC = 3;

    /**
     * Used for move and line, and all control fields stay 0.
     */
    public PathSegment(int type, float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        this.type = type;
    }

    public static PathSegment lineTo(float endX, float endY) {
        return new PathSegment(TYPE_LINE, endX, endY);
    }

    public static PathSegment moveTo(float endX, float endY) {
        return new PathSegment(TYPE_MOVE, endX, endY);
    }

    /**
     * Goes to the four-float constructor, which sets the type to TYPE_QUAD.
     */
    public static PathSegment quadTo(float controlX1, float controlY1, float endX, float endY) {
        return new PathSegment(controlX1, controlY1, endX, endY);
    }

    public static PathSegment cubicTo(float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY) {
        return new PathSegment(controlX1, controlY1, controlX2, controlY2, endX, endY);
    }

    /**
     * Sets only the first control point, so controlX2 and controlY2 stay 0.
     */
    public PathSegment(float controlX1, float controlY1, float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.type =TYPE_QUAD;
    }

    /**
     * The arguments come in the order first control point, second control point, end point.
     */
    public PathSegment(float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.controlX2 = controlX2;
        this.controlY2 = controlY2;
        this.type = TYPE_CUBIC;
    }
}
