/*
 * The contract the main screen implements, so MainPresenter can install the pager adapter, reach
 * the bottom bar and pager, animate a tab, refresh badges and tabs, and show a loaded train item.
 */
package com.calravo.chuchutui.main.tabs;

import android.support.v4.view.ViewPager;

import com.priletor.basebusiness.mvp.BusinessContract;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.priletor.imgroupchat.train.model.TrainItemBean;
import com.calravo.chuchutui.main.MainPagerAdapter;

public interface MainView extends BusinessContract.BusinessView {
    void setPagerAdapter(MainPagerAdapter adapter);

    void bounceTab(int position);

    void onTabsBound();

    void refreshBadges();

    void refreshTabs();

    BottomBarView getBottomBar();

    ViewPager getViewPager();
    void showTrainItem(TrainItemBean train);
}
