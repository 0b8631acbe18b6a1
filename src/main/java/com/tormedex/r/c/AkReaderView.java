package com.tormedex.r.c;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tormedex.r.b.TextFormat;
import com.tormedex.r.render.BasePageTurner;
import com.tormedex.r.render.ScrollPageTurner;

/**
 * The reader's page: shows a chapter page by page and turns pages with the finger
 * (ScrollPageTurner). Reaching past a chapter's first or last page is told to the listener.
 */
public class AkReaderView extends View {

    public interface Listener {
        /** turned: the turn went on into the neighbouring chapter's page; false: there is none loaded. */
        void onChapterStart(boolean turned);

        void onChapterEnd(boolean turned);
    }

    public int width;
    public int height;
    /** 0 idle, 1 finger down, 2 turn animating. */
    public int touchState;

    private final Scroller scroller;
    private final TextFormat format;
    private final BasePageTurner turner;
    private float downX;
    private float downY;
    private Listener listener;

    public AkReaderView(Context context) {
        this(context, null);
    }

    public AkReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        format = new TextFormat(context);
        turner = new ScrollPageTurner(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setContent(String text, long position) {
        format.setText(text, position);
        postInvalidate();
    }

    public TextFormat getPluginFormat() {
        return format;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        format.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return turner.onTouch(event, scroller, downX, downY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        turner.draw(canvas);
    }

    @Override
    public void computeScroll() {
        turner.computeScroll(scroller);
    }

    public void onChapterStart(boolean turned) {
        if (listener != null) {
            listener.onChapterStart(turned);
        }
    }

    public void onChapterEnd(boolean turned) {
        if (listener != null) {
            listener.onChapterEnd(turned);
        }
    }
}
