/*
 * Supplies titles and an underline indicator to a tab navigator for the product detail screen and
 * ties it to a ViewPager. Each title view moves the pager to its own index when clicked. The title
 * list and the pager are held from construction, and the tab count follows the list size, so the
 * list has to match the pager's pages in number and order.
 */
package com.priletor.microshop.productdetail.activity.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priletor.core.BaseApplication;
import com.priletor.microshop.R;
import com.calravo.core.utils.screen.ScreenUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * 商品详情TAB适配器
 */
public class ProductDetailTabAdapter extends CommonNavigatorAdapter {
    /**
     * Titles in tab order; the entry at index i labels page i of viewPager.
     */
    private List<String> tabTitles;
    private Context context;
    private ViewPager viewPager;

    public ProductDetailTabAdapter(Context mContext, List<String> titles, ViewPager viewPager) {
        this.tabTitles = titles;
        this.context = mContext;
        this.viewPager = viewPager;
    }

    /**
     * An empty list gives no tabs; a null list throws here.
     */
    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public IPagerTitleView getTitleView(Context context, final int position) {
        // Each title is grey when not selected and red when selected, at text size 14.
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.biz_pd_red));
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setText(tabTitles.get(position));
        // position is final, so each listener keeps its own tab index and selects that page
        // directly.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(context.getResources().getColor(R.color.biz_pd_red));
        // The 2dp line height is converted with the application context rather than the context
        // passed in.
        indicator.setLineHeight(ScreenUtils.dp2px(BaseApplication.getContext(), 2));
        indicator.setYOffset(0);
        return indicator;
    }
}
