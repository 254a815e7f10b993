/*
 * Base for heart animations: holds the shared HeartConfig and a Random, and builds the flight path
 * for each heart. createPath starts at config.initX, a fixed distance above the layout's bottom,
 * and adds one cubic curve that rises and bends sideways, alternating right and left through the
 * clockwise flag. randomOffset supplies a tilt angle, and setOriginX moves the start point by
 * writing into the config that all later paths read.
 */
package com.lantanex.app.lanlan.like;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.lantanex.app.lanlan.res.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心动画集合
 */

public abstract class HeartAnimation {

    public abstract void addHeart(final View view, ViewGroup heartLayout);

    private final Random random;

    protected final HeartConfig config;

    public HeartAnimation(HeartConfig config) {
        this.config = config;
        random = new Random();
    }

    /**
     * Uniform in [-14.3, 14.3): nextFloat gives [0, 1), which is scaled by 28.6 and shifted down
     * by 14.3.
     */
    public float randomOffset() {
        return (random.nextFloat() * 28.6f) - 14.3f;
    }

    public void setOriginX(int originX) {
        config.initX = originX;
    }

    /**
     * random.nextInt throws IllegalArgumentException unless xRand and animLengthRand are positive,
     * and bezierFactor must be nonzero or the division throws ArithmeticException.
     */
    public Path createPath(AtomicInteger count, View heartLayout, int isHavePrise) {

        // x轴随机值不参与路径计算，但仍会消耗随机数
        random.nextInt(config.xRand);
        random.nextInt(config.xRand);
        // Measured up from the bottom: layout height 800 with config.initY 60 gives initY 740.
        final int initY = heartLayout.getHeight() - config.initY;
        final int animLength = count.intValue() * 15 + config.animLength * isHavePrise + random.nextInt(config.animLengthRand);
        final int waveLength = animLength / config.bezierFactor;
        // Control and end points are fixed offsets above initY: with initY 740, the first control
        // point is at 690, the second at 590–614 and the end at 370–419, so a heart rises about
        // 321–370 px.
        final int baseControlY = initY - 50;
        final int secondCurveOffset = baseControlY - 100 + random.nextInt(25);
        final int finalRise = baseControlY - 320 + random.nextInt(50);
        Path path = new Path();
        path.moveTo(config.initX, initY);
        final int initX = config.initX;

        // The flag starts true, so the first heart bends toward +x and later ones alternate; it is
        // per instance and shared by all hearts of one animation.
        if (clockwise) {

            path.cubicTo(
                    initX,
                    baseControlY,
                    initX + 30,
                    secondCurveOffset,
                    initX + 40,
                    finalRise);

            clockwise = false;

        } else {

            path.cubicTo(
                    initX,
                    baseControlY,
                    initX - 30,
                    secondCurveOffset,
                    initX - 40,
                    finalRise);

            clockwise = true;
        }

        return path;
    }

    private boolean clockwise = true;

    /**
     * 心动画效果配置
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static class HeartConfig {
        public int initX; // 起始点在x轴的坐标
        public int initY; // 起始点在y轴的坐标
        public int xRand; // x轴上的随机长度
        public int animLengthRand; // 动画距离(Y轴)的随机长度
        public int bezierFactor; // 贝塞尔曲线的波长系数
        // Copied from fromTypedArray's initOffsetY argument.
        public int heartOffset;
        public int animLength; // 动画距离(Y轴)
        public int heartWidth; // hearts的宽度
        public int heartHeight; // hearts的高度
        public int animDuration; // 动画 duration
        public int secondXRand;
        public int secondAnimLengthRand;

        // Argument mapping: initOffsetX is the initX default and startX is the initY default.
        // Attribute values win over these defaults.
        public static HeartConfig fromTypedArray(TypedArray array, float initOffsetX, float startX, int initOffsetY, int bitmapHeight, int bitmapWidth) {
            HeartConfig config = new HeartConfig();
            Resources res = array.getResources();

            // getDimension returns pixels as a float, which the int cast truncates, so 12.7 px
            // becomes 12.
            config.initX = (int) array.getDimension(
                    R.styleable.HeartLayout_initX,
                    initOffsetX
            );
            config.initY = (int) array.getDimension(
                    R.styleable.HeartLayout_initY,
                    startX
            );
            config.xRand = (int) array.getDimension(
                    R.styleable.HeartLayout_xRand,
                    res.getDimensionPixelOffset(
                            R.dimen.heart_anim_bezier_x_rand
                    )
            );
            config.animLength = (int) array.getDimension(
                    R.styleable.HeartLayout_animLength,
                    res.getDimensionPixelOffset(
                                    R.dimen.heart_anim_length
                    )
            );
            config.animLengthRand = (int) array.getDimension(
                    R.styleable.HeartLayout_animLengthRand,
                    res.getDimensionPixelOffset(
                        R.dimen.heart_anim_length_rand
                    )
            );
            // bezierFactor and anim_duration are read as plain integers and fall back to integer
            // resources.
            config.bezierFactor = array.getInteger(
                    R.styleable.HeartLayout_bezierFactor,
                    res.getInteger(
                        R.integer.heart_anim_bezier_factor
                    )
            );
            config.heartOffset = initOffsetY;
            config.heartWidth = bitmapWidth;
            config.heartHeight = bitmapHeight;
            config.animDuration = array.getInteger(
                    R.styleable.HeartLayout_anim_duration,
                    res.getInteger(
                        R.integer.anim_duration
                    )
            );
            return config;
        }
    }
}
