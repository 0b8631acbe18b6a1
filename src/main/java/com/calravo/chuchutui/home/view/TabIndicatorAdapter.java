/*
 * Adapter for the tab navigator that builds one ColorTabTextView title per TabItem and a line
 * indicator under them. A click on a title switches the ViewPager page. updateColors stores
 * blended colors in fields that getTitleView reads, so new colors apply only to titles built after
 * the call.
 */
package com.calravo.chuchutui.home.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.display.DensityUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * May be null or empty; getCount then reports 0 and getIndicator returns null.
     */
    private List<TabItem> tabItems;
    private Context context;
    /**
     * A value of 0 means not set, and getTitleView falls back to the color resources; a blended
     * color whose int value is exactly 0 falls back too.
     */
    private int normalColor;
    private int selectedColor;
    private int highlightColor;
    private ViewPager viewPager;
    private ArgbEvaluator colorEvaluator;

    public TabIndicatorAdapter(Context context, List<TabItem> tabItems, ViewPager viewPager) {
        super();
        this.tabItems = tabItems;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 0 tabs.
        return CollectionUtils.isEmpty(tabItems) ? 0 : tabItems.size();
    }

    /**
     * 创建tab标签
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The view is created as a ColorTabTextView, so the cast below always succeeds.
        SimplePagerTitleView simplePagerTitleView = new ColorTabTextView(context);
        if (normalColor == 0) {
            simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        } else {
            simplePagerTitleView.setNormalColor(normalColor);
        }
        if (selectedColor == 0) {
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_333333));
        } else {
            simplePagerTitleView.setSelectedColor(selectedColor);
        }

        ColorTabTextView colorTabTextView = (ColorTabTextView) simplePagerTitleView;
        // Through ColorTabTextView's selection callbacks, selected titles grow to 17 and turn
        // bold, while the others show at 14.
        colorTabTextView.setSelectedTextSize(17);
        colorTabTextView.setUnSelectedTextSize(14);
        // index must lie within tabItems.
        simplePagerTitleView.setText(tabItems.get(index).getTitle());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so each listener keeps the tab it was built for; a click jumps
                // the pager to that page.
                viewPager.setCurrentItem(index);
            }
        });

        return simplePagerTitleView;
    }

    /**
     * 创建tab下的指示符
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        if (CollectionUtils.isEmpty(tabItems)) {
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // More than 4 tabs use mode 1 with its default line width; 4 or fewer use mode 2 with a
        // fixed 50 dp line, so 3 tabs get a 50 dp line.
        if (tabItems.size() > 4) {
            indicator.setMode(1);
        } else {
            indicator.setMode(2);
            indicator.setLineWidth(DensityUtils.dp2px(context, 50.0F));
        }
        // The line uses the color resource named transparent, with a height of 4 and no vertical
        // offset.
        indicator.setColors(context.getResources().getColor(R.color.transparent));
        indicator.setLineHeight(4);
        indicator.setYOffset(0);
        return indicator;
    }

    // Blends the tab colors from their defaults toward the light palette as the offset grows.
    public void updateColors(float positionOffset) {
        // The evaluator is created on first use and then reused.
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }
        int commonSelect = context.getResources().getColor(R.color.color_e5281f);
        // An offset of 0 gives the default resource and 1 gives the light target; 0.5 gives a
        // halfway blend, so the selected color at 0.5 lies midway between color_333333 and white.
        normalColor = (Integer) colorEvaluator.evaluate(positionOffset, context.getResources().getColor(R.color.color_666666), Color.parseColor("#FFCDCD"));
        selectedColor = (Integer) colorEvaluator.evaluate(positionOffset, context.getResources().getColor(R.color.color_333333), Color.WHITE);
        highlightColor = (Integer) colorEvaluator.evaluate(positionOffset, commonSelect, Color.WHITE);
    }
}
