package com.lantanex.app.lanlan.libgiftcount.util;

import android.content.Context;

/**
 * dp 与 px 的换算，按屏幕密度计算
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入到整像素。例如密度 2 时 20.3 dp 得 41 px。
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 整数 dp 转 px，用作布局尺寸
     */
    public static int dipToPx(Context context, int dip) {
        return dpToPx(context, dip);
    }

    /**
     * dp 转圆角半径（px），不取整
     */
    public static float dpToRadius(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
