package com.calravo.emoji.view;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * One page of the emoji panel: a grid of its cells.
 */
public class EmojiconPageView extends LinearLayout {
    private final GridView gridView;

    public EmojiconPageView(Context context) {
        super(context);
        gridView = new GridView(context);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }
}
