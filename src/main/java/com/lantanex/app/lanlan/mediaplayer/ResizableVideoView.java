/*
 * A VideoView that sizes itself from the source's width and height so the video covers the space
 * its parent offers, keeping the source's proportions and centering any overflow with margins.
 * setVideoSource stores the ratio and forces a new measure, and onMeasure computes the size and
 * writes it into the layout params.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

public class ResizableVideoView extends VideoView {

    private int measuredWidth = 480;
    private int measuredHeight = 480;

    // source的高与宽
    private int aspectHeight = 1;
    private int aspectWidth = 1;

    public ResizableVideoView(Context context) {
        super(context);
    }

    public ResizableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The sizes must be stored before the layout request, because onMeasure reads them. A src
     * without sizes gives 0 and 0, which count as equal and keep default measuring.
     */
    public void setVideoSource(String uriString, int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
        super.setVideoPath(uriString);
        // 设置参数，触发onMeasure()
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        setLayoutParams(layoutParams);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int measurespecW, int measurespecH) {
        // 宽高相等时使用默认测量
        if (aspectHeight == aspectWidth) {
            super.onMeasure(measurespecW, measurespecH);
            return;
        }
        // 动态设置View 宽高
        int dimensW = VideoView.getDefaultSize(0, measurespecW);
        int dimensH = VideoView.getDefaultSize(0, measurespecH);
        int bottomHeight = 0;
        // Upper limit for the height branch: the display height in pixels, minus a bottom offset
        // that is 0 here.
        int finalDimenH = getResources().getDisplayMetrics().heightPixels - bottomHeight;
        // source的宽高缩放宽高
        float aspect = aspectWidth * 1.0f / aspectHeight;
        float dimenAspect = dimensW * 1.0f / dimensH;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: a 1080x1080 parent and a 1080x1920 source give aspect 0.5625 < 1, so width is
        // 1080 and height is (int)(1080 / 0.5625 + 0.5) = 1920. The margin step below then sets
        // top and bottom to -420.
        if (dimenAspect > aspect) {
            // 扁视频宽为最大值
            layoutParams.width = dimensW;
            layoutParams.height = (int) ((float) dimensW / aspect + 0.5f);
        } else {
            // 正常视频
            if (dimensH > finalDimenH) {
                // 高度不超过屏幕高度
                dimensH = finalDimenH;
            }
            // Example: a 1920x1080 source in a 1080x1920 parent, on a display at least 1920 px
            // tall, gets width (int)(1920 * 1.7778 + 0.5) = 3413, wider than the parent.
            layoutParams.width = (int) ((float) dimensH * aspect + 0.5f);
            layoutParams.height = dimensH;
        }

        // Margins apply only with margin params. Each axis that differs from the parent size gets
        // half the difference on both sides, which is negative when the view overflows.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (layoutParams.width != dimensW) {
                // 调整X轴(左右对称)
                marginLayoutParams.leftMargin = (dimensW - layoutParams.width) / 2;
                marginLayoutParams.rightMargin = (dimensW - layoutParams.width) / 2;
            }
            if (layoutParams.height != dimensH) {
                // 调整Y轴(上下对称)
                marginLayoutParams.topMargin = (dimensH - layoutParams.height) / 2;
                marginLayoutParams.bottomMargin = (dimensH - layoutParams.height) / 2;
            }
        }
        measuredWidth = layoutParams.width;
        measuredHeight = layoutParams.height;
        setLayoutParams(layoutParams);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
