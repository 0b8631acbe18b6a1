/*
 * Drives a page-curl turn for the reader view. onTouch starts a curl and follows the finger, and
 * on release picks a pending action: it either jumps chapters at once or starts a one-second
 * Scroller animation. computeScroll feeds the scroller's position to the curl renderer each frame
 * and, once the scroll ends, commits the turn and clears the gesture state. draw takes the
 * previous, current and next page bitmaps from PageManager, and the curl corner decides which
 * neighbour is drawn under the curling page. The touching and animating flags and
 * readerView.touchState (1 dragging, 2 animating, 0 idle) link these calls.
 */
package com.tormedex.r.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tormedex.r.b.PageManager;
import com.tormedex.r.c.AkReaderView;
import com.tormedex.r.util.PageUtils;

/**
 *
 * 仿真翻页效果
 *
 */
public class ScrollPageTurner extends BasePageTurner {
    private AkReaderView readerView = null;

    private PageCurlRenderer pageCurl;

    /**
     * On release, a horizontal move shorter than this scaled slop counts as a tap.
     */
    private int touchSlop = 0;

    /**
     * While false, the next touch event starts a new curl; it is cleared when a turn completes or
     * a chapter jump resets the gesture.
     */
    private boolean touching = false;

    /**
     * Lets computeScroll commit the page turn once, after the scroller stops.
     */
    private boolean animating = false;

    // 0: 下一页, 2: 上一页, -1: 上一章, -2: 下一章
    private int pendingAction = 0;

    private Bitmap currentBitmap;

    private Bitmap leftBitmap;

    private Bitmap rightBitmap;

    public ScrollPageTurner(AkReaderView readerView) {
        super();

        this.readerView = readerView;

        touchSlop =
                ViewConfiguration.get(readerView.getContext()).getScaledTouchSlop();

        pageCurl = new PageCurlRenderer(readerView);
    }

    /**
     * Scroller.startScroll takes deltas, so toX/toY are offsets from the touch point. When not
     * reversed, corners 0/1 end at x = -width and corners 2/3 end at x = 2·width. For example,
     * with width 1080, corner 2 and fromX 900, dx = 2160 - 900 = 1260, which ends at x 2160.
     */
    private void startTurnScroll(Scroller scroller, int fromX, int fromY) {
        animating = true;
        int toX = 0;
        int toY = 0;
        // Reversed curls end on the screen corners themselves; corner 0 ends at (0, 0).
        if (PageCurlRenderer.isReversed) {
            switch (pageCurl.getCorner()) {
                case 0:
                    toX = -fromX;
                    toY = -fromY;
                    break;
                case 1:
                    toX = -fromX;
                    toY = readerView.height - fromY;
                    break;
                case 2:
                    toX = readerView.width - fromX;
                    toY = readerView.height - fromY;
                    break;
                case 3:
                    toX = readerView.width - fromX;
                    toY = -fromY;
                    break;
                default:
                    return;
            }
        } else {
            switch (pageCurl.getCorner()) {
                case 0:
                    toX = -readerView.width - fromX;
                    toY = readerView.height - fromY;
                    break;
                case 1:
                    toX = -readerView.width - fromX;
                    toY = -fromY;
                    break;
                case 2:
                    toX = (readerView.width * 2) - fromX;
                    toY = readerView.height - fromY;
                    break;
                case 3:
                    toX = (readerView.width * 2) - fromX;
                    toY = -fromY;
                    break;
                default:
                    return;
            }
        }
        scroller.startScroll(fromX, fromY, toX, toY, 1000);
    }

    /**
     * Jumps chapters with no animation, and clears the gesture and curl first so the next touch
     * starts fresh.
     */
    private void showPrevChapter() {
        readerView.touchState = 0;
        touching = false;
        pageCurl.reset();
        readerView.postInvalidate();
        readerView.onChapterStart(false);
    }

    private void showNextChapter() {
        readerView.touchState = 0;
        touching = false;
        pageCurl.reset();
        readerView.postInvalidate();
        readerView.onChapterEnd(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Cleared first so that a missing page leaves null rather than last frame's bitmap.
        leftBitmap = null;
        currentBitmap = null;
        rightBitmap = null;
        if (PageManager.getInstance().getPrevPage() != null) {
            leftBitmap = PageManager.getInstance().getPrevPage().getBitmap();
        }
        if (PageManager.getInstance().getCurrentPage() != null) {
            currentBitmap = PageManager.getInstance().getCurrentPage().getBitmap();
        }
        if (PageManager.getInstance().getNextPage() != null) {
            rightBitmap = PageManager.getInstance().getNextPage().getBitmap();
        }
        // Corners 0/1 turn forward, so the next page lies under the curl; corners 2/3 reveal the
        // previous page. Without a neighbour or a corner, the current page is drawn flat.
        if (pageCurl.getCorner() == 0 || pageCurl.getCorner() == 1) {
            if (rightBitmap != null) {
                pageCurl.drawCurl(canvas, currentBitmap, rightBitmap);
            } else {
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    canvas.drawBitmap(currentBitmap, 0, 0, null);
                }
            }

        } else if (pageCurl.getCorner() == 2 || pageCurl.getCorner() == 3) {
            if (leftBitmap != null) {
                pageCurl.drawCurl(canvas, currentBitmap, leftBitmap);
            } else {
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    canvas.drawBitmap(currentBitmap, 0, 0, null);
                }
            }
        } else {
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(currentBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public void computeScroll(Scroller scroller) {
        // Returns true while the animation runs, so each frame moves the curl to the scroller's
        // position.
        if (scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            pageCurl.updateCurl(x, y);
            readerView.postInvalidate();
        } else if (animating) {
            if (pendingAction == 0) {
                readerView.getPluginFormat().turnToNextPage();
                if (PageManager.getInstance().getCurrentPage().isChapterEnd() && PageManager.getInstance().getNextPage() != null) {
                    readerView.onChapterEnd(true);
                }
            } else if (pendingAction == 2) {
                readerView.getPluginFormat().turnToPrevPage();
                if (PageManager.getInstance().getCurrentPage().isChapterStart() && PageManager.getInstance().getPrevPage() != null) {
                    readerView.onChapterStart(true);
                }
            }
            // touching is cleared as well, so the next event starts a new curl.
            animating = false;
            readerView.touchState = 0;
            pageCurl.reset();
            pageCurl.onTurnFinished();
            readerView.postInvalidate();
            touching = false;
        }
    }

    @Override
    public boolean onTouch(MotionEvent event, Scroller scroller, float firstDownX, float firstDownY) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        //touch_down
        if (!touching) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pageCurl.startCurl(x, y, -1, -1, false);
            } else {
                pageCurl.startCurl(x, y, firstDownX, firstDownY, false);
            }
            touching = true;
            animating = false;
            readerView.touchState = 1;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                pageCurl.updateCurl(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A tap picks direction by screen half: with width 1080, x = 300 is below 540 and
                // turns back. A drag picks direction from the curl corner. A missing or invalid
                // neighbour becomes a chapter jump.
                if (Math.abs(x - firstDownX) < touchSlop) {
                    if (x < readerView.width / 2) {
                        pendingAction = PageUtils.isValidPage(PageManager.getInstance().getPrevPage()) ? 2 : -1;
                    } else {
                        pendingAction = PageUtils.isValidPage(PageManager.getInstance().getNextPage()) ? 0 : -2;
                    }
                } else {
                    if (pageCurl.getCorner() == 0 || pageCurl.getCorner() == 1) {
                        pendingAction = PageUtils.isValidPage(PageManager.getInstance().getNextPage()) ? 0 : -2;
                    } else {
                        pendingAction = PageUtils.isValidPage(PageManager.getInstance().getPrevPage()) ? 2 : -1;
                    }
                }
                if (pendingAction == -1) {
                    showPrevChapter();
                    // Returns early because the chapter methods already reset state and request a
                    // redraw.
                    return true;
                } else if (pendingAction == -2) {
                    showNextChapter();
                    return true;
                } else if (pendingAction == 0 || pendingAction == 2) {
                    startTurnScroll(scroller, (int) x, (int) y);
                    // touchState stays 2 until computeScroll sets it back to 0.
                    readerView.touchState = 2;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        readerView.postInvalidate();
        return true;
    }

}
