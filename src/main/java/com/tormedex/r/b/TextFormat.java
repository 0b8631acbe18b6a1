/*
 * Lays a chapter out with StaticLayout at the view's width minus padding, cuts its lines into
 * pages of a fixed line count, and tracks which page holds the reading position. setText and
 * setSize both paginate again. paginate then publish draws the previous, current and next page
 * into PageManager and snaps the position to the current page's first char. The turn methods move
 * the index and publish again. Nothing is laid out until setSize gives more room than the padding.
 */
package com.tormedex.r.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tormedex.AppConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain-text chapter laid out in pages of the view's size. Only the pages around the current one
 * are drawn, and PageManager holds them.
 */
public class TextFormat {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    /**
     * Each entry is {first line, last line} of one page, both inclusive.
     */
    private final List<int[]> ranges = new ArrayList<>();
    private StaticLayout layout;
    private String text = "";
    private long position;
    private int index;
    private int width;
    private int height;

    public TextFormat(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        padding = (int) (16 * density);
    }

    /** The chapter's text, shown from the page that holds char offset position. */
    public void setText(String text, long position) {
        this.text = text == null ? "" : text;
        this.position = position;
        paginate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        paginate();
    }

    private void paginate() {
        ranges.clear();
        // Too small a view leaves no pages: PageManager keeps whatever it held, getPercent returns
        // 0, and publish is skipped, since it would read ranges at an empty index.
        if (width <= 2 * padding || height <= 2 * padding) {
            return;
        }
        layout = new StaticLayout(text, paint, width - 2 * padding, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        int lines = layout.getLineCount();
        // Lines per page come from the first line's height; for example, a height of 800 with
        // padding 48 leaves 704, and a 65-px line gives 10 lines per page.
        int perPage = Math.max(1, (height - 2 * padding) / Math.max(1, layout.getLineBottom(0) - layout.getLineTop(0)));
        index = 0;
        for (int first = 0; first < lines; first += perPage) {
            int last = Math.min(first + perPage, lines) - 1;
            ranges.add(new int[]{first, last});
            // The last page starting at or before position wins. With pages starting at chars 0,
            // 500 and 1000 and position 720, index becomes 1.
            if (layout.getLineStart(first) <= position) {
                index = ranges.size() - 1;
            }
        }
        publish();
    }

    private Page page(int i) {
        if (i < 0 || i >= ranges.size()) {
            return null;
        }
        int first = ranges.get(i)[0];
        int last = ranges.get(i)[1];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        boolean night = AppConst.isNightMode();
        paint.setColor(night ? 0xFF999999 : 0xFF333333);
        canvas.drawColor(night ? 0xFF333333 : 0xFFF5EFDC);
        // Shifts the layout so this page's first line sits at the top padding, and the clip below
        // keeps only this page's lines.
        canvas.translate(padding, padding - layout.getLineTop(first));
        canvas.clipRect(0, layout.getLineTop(first), width, layout.getLineBottom(last));
        layout.draw(canvas);
        int start = layout.getLineStart(first);
        int end = layout.getLineEnd(last);
        return new Page(text.substring(start, end), start, end, bitmap, i == 0, i == ranges.size() - 1);
    }

    private void publish() {
        PageManager.getInstance().setPages(page(index - 1), page(index), page(index + 1));
        // Snapping to the page's first char lets a later re-pagination, such as a size change,
        // come back to the same text.
        position = layout.getLineStart(ranges.get(index)[0]);
    }

    public void turnToNextPage() {
        if (index < ranges.size() - 1) {
            index++;
            publish();
        }
    }

    public void turnToPrevPage() {
        if (index > 0) {
            index--;
            publish();
        }
    }

    /** The char offset of the page shown, which the reader keeps as its position in the chapter. */
    public long getCurrentPos() {
        return position;
    }

    /** How far into the chapter the page shown is, in percent. */
    public int getPercent() {
        // For example, page 3 of 8 gives 300 / 8 = 37, using integer division.
        return ranges.isEmpty() ? 0 : (index + 1) * 100 / ranges.size();
    }
}
