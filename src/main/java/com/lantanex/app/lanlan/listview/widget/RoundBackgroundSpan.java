/*
 * A replacement span that draws its text with its own paint and text size, optionally over a
 * rounded box filled with a solid colour or a two-colour horizontal gradient, with 10 px of
 * padding on each side. getSize stores the padded width, which draw uses for the right edge, so
 * getSize must run first for the same text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float cornerRadius;
    private Paint paint;


    /**
     * When this is set, draw uses its first two entries and ignores backgroundColor.
     */
    private int[] gradientColors;
    private LinearGradient gradient;

    public RoundBackgroundSpan(int backgroundColor, int textColor, float textSize, float cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private int textWidth = 0;

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable FontMetricsInt fm) {
        // Text measuring 36 px gives a width of 56. fm is left untouched, so the line height comes
        // from the surrounding text.
        this.textWidth = (int) (this.paint.measureText(text, start, end) + 10 * 2);//设置背景矩形的左右边距
        return this.textWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // This is the sum of the ascent and descent positions, so half of it is the vertical
        // centre of the line's text: with y 40, ascent -30 and descent 8, lineHeight is 58 and the
        // centre is 29.
        float lineHeight = (paint.getFontMetricsInt().descent + y) + (paint.getFontMetricsInt().ascent + y);//(baseLine + ascent + baseLine + descent)
        FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
        float right = x + this.textWidth;//右边界
        float heightPixcel = fontMetricsInt.bottom - fontMetricsInt.top + 10;//设置背景矩形的上下边距
        // This is the top of the box: with span metrics of top -14 and bottom 4, the box is 28
        // tall and runs from 15 to 43.
        float bottomLine = (lineHeight - heightPixcel) / 2;

        if (this.gradientColors != null) {
            if (this.gradient == null) {
                // The gradient is built once, from the x of the first draw, and reused on later
                // draws.
                this.gradient = new LinearGradient(x, 0, right, 0, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
            }
            //设置一个背景色的画笔
            this.paint.setShader(this.gradient);
            //绘制背景矩形
            RectF rect = new RectF(x, bottomLine, right, bottomLine + heightPixcel);
            canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.paint);
        } else {
            if (this.backgroundColor != 0) {
                //设置一个背景色的画笔
                this.paint.setColor(this.backgroundColor);
                //绘制背景矩形
                RectF rect = new RectF(x, bottomLine, right, bottomLine + heightPixcel);
                canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.paint);
            }
        }

        //设置一个文字的画笔
        this.paint.setColor(this.textColor);
        // Clearing the shader paints the text in the plain text colour; in the example, the
        // baseline (58 - 4 + 14) / 2 = 34 centres it in the same box.
        this.paint.setShader(null);

        //绘制文字
        canvas.drawText(text, start, end, x + 10, (lineHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2, this.paint);
    }


    public RoundBackgroundSpan(int[] gradientColors, int textColor, float textSize, float cornerRadius) {
        this.gradientColors = gradientColors;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(textSize);
    }
}
