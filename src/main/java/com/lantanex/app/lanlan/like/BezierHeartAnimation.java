/*
 * Flies each added heart view along a curved upward path while it rotates, pops in scale and fades
 * out, then leaves removal to HeartAnimationListener. addHeart attaches the view at the configured
 * size, asks createPath for a curve and runs a linear PathAnimation for config.animDuration
 * milliseconds. The listener raises and lowers counter as animations start and end, and handler
 * posts the view removal onto the main thread.
 */
package com.lantanex.app.lanlan.like;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 贝塞尔曲线动画
 */

public class BezierHeartAnimation extends HeartAnimation {

    private static final int maxItems = 10;
    final AtomicInteger counter = new AtomicInteger(0);

    private int count = 0;
    private final Random random2;
    /**
     * Every created path is stored under the running count, which is 1 for the first heart.
     */
    private HashMap<Integer, Path> paths = null;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void addHeart(View view, ViewGroup parent) {

        parent.addView(view, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));

        count++;
        Path path =createPath(counter, parent, 2);
        paths.put(count, path);

        Animation animation = new PathAnimation(path, randomOffset(), parent, view);
        animation.setDuration(config.animDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new HeartAnimationListener(this, parent, view));
        view.startAnimation(animation);

    }


    public BezierHeartAnimation(HeartConfig config) {
        super(config);
        paths = new HashMap<>();
        random2 = new Random();
    }

    static class PathAnimation extends Animation {


        private PathMeasure pathMeasure;
        private float pathLength;
        private View view;
        private float rotationDegrees;

        public PathAnimation(Path path, float rotationDegrees, View parentView, View view) {
            super();

            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();

            this.view = view;
            this.rotationDegrees = rotationDegrees;

            // 启用硬件层
            parentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }



        protected void applyTransformation(float interpolatedTime, Transformation t) {

            Matrix matrix = t.getMatrix();

            // 获取当前位置
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);

            view.setRotation(interpolatedTime * this.rotationDegrees);

            // 缩放：先放大到1.1，再回缩到1.0
            float scale = 1.0f;

            // Time is mapped onto 3000 units, so 200 units is t≈0.0667 and 300 is t=0.1; for
            // example t=0.0333 gives 100, tn=0.5 and scale=0.2+0.5×0.9=0.65. From t=0.1 onward the
            // scale stays at 1.0.
            float scaleX = interpolatedTime * 3000f;

            if (scaleX < 200) { // 放大阶段
                scale = interpolate(interpolatedTime, 0, 200f/3000f, 0.2f, 1.1f);
            } else if (scaleX < 300) { // 回缩阶段
                scale = interpolate(interpolatedTime, 200f/3000f, 300f/3000f, 1.1f, 1.0f);
            }

            view.setScaleX(scale);
            view.setScaleY(scale);

            // Alpha falls linearly from 1 to 0 over the animation.
            t.setAlpha(1.0f-interpolatedTime);
        }

    }

    /**
     * Linear map of t from [ta, tb] onto [sa, sb]; t=0.0833 with ta=0.0667, tb=0.1, sa=1.1 and
     * sb=1.0 gives tn=0.5 and a result of 1.05.
     */
    private static float interpolate(double t, double ta, double tb, double sa, double sb) {

        // 归一化时间
        double tn = (t - ta) / (tb - ta);

        return (float) (tn * (sb - sa) + sa);
    }

}
