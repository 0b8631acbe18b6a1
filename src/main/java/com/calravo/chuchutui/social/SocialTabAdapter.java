/*
 * Supplies the tab navigator with one title view per TabItem and an underline indicator, both tied
 * to a ViewPager. Each title is a colored text view that selects its page when tapped. The
 * underline is left out for zero or one tab, and its mode otherwise depends on how many tabs there
 * are. A color field left at zero means the matching resource color is used instead.
 */
package com.calravo.chuchutui.social;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.home.view.ColorTabTextView;
import com.calravo.core.utils.display.DensityUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class SocialTabAdapter extends CommonNavigatorAdapter {
    private List<TabItem> tabItems;
    private Context context;
    private ViewPager viewPager;
    /**
     * Zero means unset, and the getters then fall back to resource colors.
     */
    private int indicatorColor;
    private int normalColor;
    private int selectedColor;

    public SocialTabAdapter(Context context, List<TabItem> tabItems, ViewPager viewPager) {
        this.tabItems = tabItems;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero tabs.
        return com.calravo.core.utils.collection.CollectionUtils.isEmpty(tabItems) ? 0 : tabItems.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public IPagerTitleView getTitleView(Context context, final int i) {
        SimplePagerTitleView colorTabTextView = new ColorTabTextView(context);
        // Normal title color is color_666666 unless normalColor is nonzero.
        if (normalColor == 0) {
            colorTabTextView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        } else {
            colorTabTextView.setNormalColor(normalColor);
        }

        // A single tab gets color_333333 as its selected color instead of the accent or
        // selectedColor. This matches getIndicator, which draws no underline for one tab.
        if (getCount() == 1) {
            colorTabTextView.setSelectedColor(context.getResources().getColor(R.color.color_333333));
        } else {
            if (selectedColor == 0) {
                colorTabTextView.setSelectedColor(context.getResources().getColor(R.color.color_e5281f));
            } else {
                colorTabTextView.setSelectedColor(selectedColor);
            }
        }

        colorTabTextView.setTextSize(16);
        // The index comes from the navigator and must be below getCount(), because the list is
        // read directly.
        colorTabTextView.setText(tabItems.get(i).getTitle());
        colorTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured index selects the matching pager page when the title is tapped.
                viewPager.setCurrentItem(i);
            }
        });
        return colorTabTextView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returns no underline for an empty list or a single tab.
        if (com.calravo.core.utils.collection.CollectionUtils.isEmpty(tabItems)) {
            return null;
        }

        if (getCount() == 1) {
            return null;
        }

        LinePagerIndicator indicator = new LinePagerIndicator(context);

        // More than 4 tabs use mode 1, and up to 4 use mode 2 with a 50dp line. That width is then
        // replaced by the 20dp call below, which runs for every count.
        if (tabItems.size() > 4) {
            indicator.setMode(1);
        } else {
            indicator.setMode(2);
            indicator.setLineWidth(DensityUtils.dp2px(context, 50.0F));
        }

        if (indicatorColor == 0) {
            indicator.setColors(context.getResources().getColor(R.color.color_d61616));
        } else {
            indicator.setColors(indicatorColor);
        }
        // Height and offset are passed as raw float values, not converted with dp2px as the width
        // is.
        indicator.setLineHeight(4.0F);
        indicator.setYOffset(10.0F);
        indicator.setLineWidth(DensityUtils.dp2px(AppApplication.getInstance(), 20.0F));
        return indicator;
    }
}
