package com.tormedex.r.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tormedex.r.c.AkReaderView;

/**
 * Draws a page being turned from one of the view's corners: 0 bottom right, 1 top right (the page
 * leaves to the left over the next one), 2 bottom left, 3 top left (the previous page comes in
 * from the left). The turning page is cut at the finger's x.
 */
public class PageCurlRenderer {
    /** Whether a turn is carried back to its corner instead of off the page. */
    public static boolean isReversed = false;

    private final AkReaderView view;
    private int corner = -1;
    private float touchX;

    public PageCurlRenderer(AkReaderView view) {
        this.view = view;
    }

    /** The corner is taken from where the finger went down (downX -1: where it is now). */
    public void startCurl(float x, float y, float downX, float downY, boolean reversed) {
        float fromX = downX < 0 ? x : downX;
        float fromY = downY < 0 ? y : downY;
        boolean top = fromY < view.height / 2;
        if (fromX >= view.width / 2) {
            corner = top ? 1 : 0;
        } else {
            corner = top ? 3 : 2;
        }
        touchX = corner < 2 ? view.width : 0;
    }

    public void updateCurl(float x, float y) {
        touchX = x;
    }

    public int getCorner() {
        return corner;
    }

    /** Corners 0/1: the current page over the next one; 2/3: the previous page over the current one. */
    public void drawCurl(Canvas canvas, Bitmap current, Bitmap other) {
        Bitmap under = corner < 2 ? other : current;
        Bitmap over = corner < 2 ? current : other;
        if (under != null && !under.isRecycled()) {
            canvas.drawBitmap(under, 0, 0, null);
        }
        float edge = Math.max(0, Math.min(view.width, touchX));
        if (over != null && !over.isRecycled() && edge > 0) {
            canvas.save();
            canvas.clipRect(0, 0, edge, view.height);
            canvas.drawBitmap(over, corner < 2 ? 0 : edge - view.width, 0, null);
            canvas.restore();
        }
    }

    public void reset() {
        corner = -1;
    }

    public void onTurnFinished() {
        touchX = 0;
    }
}
