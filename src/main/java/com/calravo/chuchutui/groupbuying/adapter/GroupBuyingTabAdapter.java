/*
 * Supplies the tab strip above a ViewPager: one colored text title per banner title, whose click
 * selects the matching page, and a line indicator under the selected title. Titles show the bean's
 * name. The title whose template is "MRYT_INDEX_TOMORROW" is also stored in a static field that
 * getTomorrowTitleView hands out. The color fields act as overrides, with zero meaning the
 * built-in defaults apply.
 */
package com.calravo.chuchutui.groupbuying.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.chuchutui.home.view.ColorTabTextView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class GroupBuyingTabAdapter extends CommonNavigatorAdapter {

    /**
     * A bean's position in this list is both its tab position and its ViewPager page index.
     */
    private List<GroupBuyingData.BannerTitleBean> bannerTitles;
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private Context context;
    private ViewPager viewPager;

    /**
     * Static, so it outlives adapter instances. The navigator builds its titles more than once and
     * shows the last, so the "MRYT_INDEX_TOMORROW" title made last is kept.
     */
    public static SimplePagerTitleView tomorrowTitleView;

    public GroupBuyingTabAdapter(Context context, List<GroupBuyingData.BannerTitleBean> bannerTitles, ViewPager viewPager) {
        this.bannerTitles = bannerTitles;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero, so the navigator builds no titles.
        if (CollectionUtils.isEmpty(bannerTitles))
            return 0;
        else
            return bannerTitles.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public IPagerTitleView getTitleView(final Context context, final int position) {
        SimplePagerTitleView simplePagerTitleView = new ColorTabTextView(context);
        // Zero means no override, so the title falls back to gray #686868 when not selected and to
        // the black color resource when selected.
        if (normalColor == 0)
            simplePagerTitleView.setNormalColor(Color.parseColor("#686868"));
        else
            simplePagerTitleView.setNormalColor(normalColor);
        if (selectedColor == 0)
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_black));
        else
            simplePagerTitleView.setSelectedColor(selectedColor);
        // The template is not displayed; it only decides whether this title is the one kept in the
        // static field.
        String template = bannerTitles.get(position).getTemplate();
        simplePagerTitleView.setText(bannerTitles.get(position).getName());
        // position is captured final, so each title's click selects its own page.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        ((ColorTabTextView) simplePagerTitleView).setSelectedTextSize(17);
        ((ColorTabTextView) simplePagerTitleView).setUnSelectedTextSize(14);

        // The text size switches between 17 and 14 as the tab is selected or not.
        if ("MRYT_INDEX_TOMORROW".equals(template)) {
            tomorrowTitleView = simplePagerTitleView;
        }

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No titles means no indicator at all.
        if (CollectionUtils.isEmpty(bannerTitles)) {
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);

        // With more than four tabs the line uses mode 1; with four or fewer it uses mode 2 with a
        // fixed width of 20dp converted to pixels.
        if (bannerTitles.size() > 4) {
            indicator.setMode(1);
        } else {
            indicator.setMode(2);
            indicator.setLineWidth(DensityUtils.dipToPx(20.0F));
        }

        // Zero again means no override, falling back to the black color resource.
        if (indicatorColor == 0)
            indicator.setColors(context.getResources().getColor(R.color.color_black));
        else
            indicator.setColors(indicatorColor);
        indicator.setLineHeight(8);
        indicator.setYOffset(0);
        return indicator;
    }

    /**
     * The static view is returned only when this adapter's own titles include the tomorrow
     * template, so a view kept from an earlier adapter is not handed out for tabs that lack it.
     * Otherwise, or with no titles, it returns null.
     */
    public SimplePagerTitleView getTomorrowTitleView(){
        if (!CollectionUtils.isEmpty(bannerTitles)) {
            for (GroupBuyingData.BannerTitleBean bannerTitle : bannerTitles) {
                if ("MRYT_INDEX_TOMORROW".equals(bannerTitle.getTemplate())) {
                    return tomorrowTitleView;
                }
            }
        }
        return null;
    }
}
