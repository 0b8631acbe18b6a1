package com.tormedex.r.render;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * A page-turning effect of the reader view: draws the pages, follows the finger, and animates the
 * turn through the view's scroller.
 */
public abstract class BasePageTurner {

    public abstract void draw(Canvas canvas);

    public abstract void computeScroll(Scroller scroller);

    public abstract boolean onTouch(MotionEvent event, Scroller scroller, float firstDownX, float firstDownY);
}
