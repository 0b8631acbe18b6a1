/*
 * Replaces a range of text with the same text drawn over a rounded rectangle. measureSequence
 * gives the width for both getSize and draw. An all-digit range is sized from the widest digit
 * times digitCount, so the badge keeps its width as the digits change, while other text is
 * measured as it is. The padding array supplies the insets both methods add.
 */
package com.calravo.chuchutui.groupbuying.countdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class DigitBadgeSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private final int digitCount;
    private float maxDigitWidth;
    /**
     * Needs at least five entries. Indices 0, 2 and 4 add to the width. Index 1 moves the text
     * down, and together with index 3 extends the background downward. Index 4 is left as empty
     * space after the background.
     */
    private float padding[];

    public DigitBadgeSpan(int backgroundColor, int textColor, float padding[], int digitCount) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.padding = padding;
        this.digitCount = digitCount;
        maxDigitWidth = 0.0f;
    }

    private boolean isDigits(CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a widest digit of 10px, digitCount 2 and every padding 4, the width is 10 * 2 + 4 + 4 +
     * 4 = 32. An empty range counts as digits.
     */
    private float measureSequence(Paint paint, CharSequence text, int start, int end) {
        if (isDigits(text, start, end)) {
            // Measured once with the first paint passed in and then reused, so that paint's text
            // size fixes the digit width.
            if (maxDigitWidth == 0) {
                measureMaxDigitWidth(paint);
            }
            return maxDigitWidth * digitCount + padding[0] + padding[2] + padding[4];
        } else {
            return paint.measureText(text, start, end) + padding[0] + padding[2] + padding[4];
        }
    }

    private void measureMaxDigitWidth(Paint paint) {
        for (int i = 0; i < 10; i++) {
            float digitWidth = paint.measureText(String.valueOf(i));
            if (digitWidth > maxDigitWidth) {
                maxDigitWidth = digitWidth;
            }
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The paint's font metrics are copied unchanged, so the badge does not alter the line
        // height; the vertical padding is drawn beyond the measured line.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(measureSequence(paint, text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y
            , int bottom, Paint paint) {
        // The background ends padding[4] short of this width, leaving the trailing gap; its bottom
        // extends padding[1] + padding[3] below the line bottom.
        float sWidth = measureSequence(paint, text, start, end);
        //绘制背景
        RectF rect = new RectF(x, top, x + sWidth - padding[4], bottom + padding[1] + padding[3]);
        RectF clip = new RectF(canvas.getClipBounds());
        // When the background leaves the canvas clip vertically, half of the overflow is taken
        // from each of the top and bottom paddings, floored at zero, and the rect is trimmed to
        // the clip. The array is changed in place, so the smaller paddings persist for later
        // draws.
        if (clip != null && !clip.contains(rect)) {
            float overlap = 0;
            if (rect.bottom > clip.bottom) {
                overlap += (rect.bottom - clip.bottom);
            }
            if (rect.top < clip.top) {
                overlap += (clip.top - rect.top);
            }
            if (overlap > 0) {
                padding[1] -= overlap / 2;
                if (padding[1] < 0) {
                    padding[1] = 0;
                }
                padding[3] -= overlap / 2;
                if (padding[3] < 0) {
                    padding[3] = 0;
                }
            }
            rect.intersect(clip);
        }
        paint.setColor(backgroundColor);
        // Corner radius scales with text size; 14px text gives 2px corners.
        float round = paint.getTextSize() / 7;
        canvas.drawRoundRect(rect, round, round, paint);
        //绘制文字
        paint.setColor(textColor);
        // The text starts after the left inset and sits padding[1] below the baseline, using that
        // padding as adjusted above.
        canvas.drawText(text, start, end, x + padding[0], y + padding[1], paint);
    }
}
