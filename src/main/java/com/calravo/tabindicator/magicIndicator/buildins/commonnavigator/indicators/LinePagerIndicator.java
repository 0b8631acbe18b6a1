/*
 * Draws one rounded bar near the bottom edge. Its ends are interpolated between the current and
 * next titles' bounds by the pager's scroll offset, and its colour is blended between the colours
 * assigned to those tabs. It does nothing until CommonNavigator provides the titles' positions
 * after layout. mode chooses which part of each title's bounds the bar spans.
 */
package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom under the selected title: as wide as the title (mode 0), as its text
 * (mode 1) or lineWidth (mode 2); it slides and changes colour as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    /**
     * The default 0 is MODE_MATCH_EDGE.
     */
    private int mode;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The defaults are 3 dp high and 10 dp wide, converted to pixels. lineWidth is used only
        // in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives the bar round ends.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Until positions are provided, or while they are empty, the bar is not moved.
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped to the last title, so on the last page the bar stays where it
        // is.
        int current = Math.min(positions.size() - 1, position);
        int next = Math.min(positions.size() - 1, position + 1);
        if (colors != null && !colors.isEmpty()) {
            // Colours repeat by tab index. For example, with two colours, tab 3 uses the second
            // one.
            int from = colors.get(Math.abs(current) % colors.size());
            int to = colors.get(Math.abs(next) % colors.size());
            // ArgbEvaluator blends each channel by the offset: 0 gives the current tab's colour
            // and 1 gives the next tab's.
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, from, to));
        }
        float[] a = bounds(positions.get(current));
        float[] b = bounds(positions.get(next));
        // For example, bounds 100–300 and 300–420 at offset 0.5 give a bar from 200 to 360.
        lineRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        lineRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        // The bar's bottom sits yOffset above the view's bottom.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        // invalidate is needed to redraw the bar at its new rectangle.
        invalidate();
    }

    private float[] bounds(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return new float[]{data.contentLeft, data.contentRight};
        } else if (mode == MODE_EXACTLY) {
            // In MODE_EXACTLY, the bar is lineWidth wide and centred on the title.
            float center = (data.left + data.right) / 2f;
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        return new float[]{data.left, data.right};
    }

    /**
     * Page selection and scroll state do not move the bar; only onPageScrolled does.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // This keeps a reference to the list, which CommonNavigator refills in place on each
        // layout.
        positions = dataList;
    }

    public void setMode(int mode) {
        // Any value other than the three modes throws IllegalArgumentException.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * The colours are picked by tab index modulo their count.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
