/*
 * Builds a row of titles and an indicator from its adapter. init rebuilds everything whenever the
 * adapter is set, the adapter notifies a change, or the navigator is attached to a MagicIndicator.
 * After each layout, every title's bounds are measured into a PositionData list that the indicator
 * needs before it can place its line. Pager events arrive through the IPagerNavigator methods.
 * Scroll offsets go to the indicator and to the two titles being crossed. A selection updates
 * currentIndex and restyles every title.
 */
package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.tabindicator.magicIndicator.abs.IPagerNavigator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator under them, made by its adapter. In adjust mode the titles
 * share the width; otherwise they keep their own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /**
     * The selected index survives rebuilds; init clamps it to the new title count.
     */
    private int currentIndex;
    /**
     * The same list instance is given to the indicator after every layout, and it is cleared and
     * refilled rather than replaced.
     */
    private final List<PositionData> positions = new ArrayList<>();

    /**
     * The adapter's notifyDataSetChanged reaches this observer and rebuilds the whole row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only init reads this flag, so a change takes effect at the next rebuild: setAdapter, a data
     * change or attachment.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter returns early, which avoids registering the observer twice and
        // rebuilding for nothing.
        if (this.adapter == adapter) {
            return;
        }
        // The old adapter is unregistered so its later notifications no longer rebuild this
        // navigator.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilding with a null adapter still clears every view.
        init();
    }

    /**
     * This is null before the first init. The index follows the container's children, not the
     * adapter's positions.
     */
    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void init() {
        // All previous views and containers are discarded; new ones are created below.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        ViewGroup row;
        titleContainer = new LinearLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        if (adjustMode) {
            row = this;
        } else {
            // Without adjust mode, the row sits in a scroll view whose content wraps its width.
            // The titles can then be wider than the navigator and scroll sideways.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            FrameLayout content = new FrameLayout(getContext());
            scroll.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            row = content;
        }
        // The indicator container is added before the titles, so the indicator is drawn beneath
        // them.
        row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        row.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are not added. select and the scroll handling work on the
            // container's children, not on getCount().
            if (title instanceof View) {
                // In adjust mode, zero width with weight 1 gives each title an equal share of the
                // row.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The previous index is clamped to the last title. For example, index 5 with 3 titles
        // becomes 2, and an empty adapter gives 0.
        currentIndex = Math.min(currentIndex, Math.max(0, count - 1));
        select(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        // Each title's bounds come from its layout position. The text bounds assume the text is
        // centred in the view.
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            // For example, a title at left 100 and 200 wide with 80 px of text gets contentLeft
            // 160 and contentRight 240. A non-TextView uses its full width.
            int textWidth = v instanceof TextView
                    ? (int) ((TextView) v).getPaint().measureText(((TextView) v).getText().toString()) : v.getWidth();
            data.contentLeft = data.left + (v.getWidth() - textWidth) / 2;
            data.contentRight = data.contentLeft + textWidth;
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Layout may have moved the titles, so the indicator is re-placed on the current tab
            // with zero offset.
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
    }

    /** Marks the title at index as selected and the others as not. */
    private void select(int index) {
        // Each title receives a full 1f enter or leave as well as onSelected or onDeselected.
        // Titles that colour by percentage and titles that colour on selection both end in the
        // right state.
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        // Titles change only while a scroll crosses to a next title. An offset of 0 means the
        // pager rests on a page. For example, position 1 at offset 0.3 has title 1 leave by 0.3
        // and title 2 enter by 0.3.
        if (positionOffset > 0 && position + 1 < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Recording the index lets the next rebuild and layout keep the same tab selected.
        currentIndex = position;
        select(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Unlike the other page events, state changes reach the indicator even without an adapter.
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attachment rebuilds with the current adapter and adjust mode.
        init();
    }
}
