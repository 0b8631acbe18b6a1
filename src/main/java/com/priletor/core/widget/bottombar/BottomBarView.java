/*
 * Lays out tab items in a horizontal row, one BottomBarItemView per data entry, each with equal
 * weight. A tap first selects its item, which marks it selected and every other child unselected.
 * It then reports the bar, the bar's view id and the index to the listener, if one is set.
 */
package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The row of tab items at the bottom of a screen; a click selects the item and is reported with
 * its index.
 */
public class BottomBarView extends LinearLayout {
    private OnTabClickListener listener;

    public BottomBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces any earlier items; each click handler captures its own index.
     */
    public void setUpBottomView(List<BottomBarItemData> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BottomBarItemView itemView = new BottomBarItemView(getContext());
            itemView.bind(items.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onTabClick(BottomBarView.this, getId(), index);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally, e.g. four items each get a quarter.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first item starts selected; with an empty list nothing is selected.
        select(0);
    }

    /**
     * An index outside the children leaves every item unselected.
     */
    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public BottomBarItemView getItemView(int index) {
        View child = getChildAt(index);
        return child instanceof BottomBarItemView ? (BottomBarItemView) child : null;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(BottomBarView view, int layoutId, int index);
    }
}
