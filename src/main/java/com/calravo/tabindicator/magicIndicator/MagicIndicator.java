/*
 * A container that holds at most one navigator view and forwards the pager's scroll, selection and
 * state events to it. ViewPagerHelper calls the three page methods. Until a navigator is set,
 * those events are dropped.
 */
package com.calravo.tabindicator.magicIndicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calravo.tabindicator.magicIndicator.abs.IPagerNavigator;

/**
 * A tab strip that holds one navigator view and hands it the pager's page changes.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;
    /** The pager that ViewPagerHelper last bound this indicator to. */
    ViewPager boundPager;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page events are forwarded only when a navigator has been set.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * Setting the same navigator again returns early, so it is not re-added or re-attached.
     */
    public void setNavigator(IPagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        this.navigator = navigator;
        // The previous navigator's view is removed even when the new one is null.
        removeAllViews();
        // Only a navigator that is a View is shown and told it is attached. Any other navigator
        // still receives page events.
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }
}
