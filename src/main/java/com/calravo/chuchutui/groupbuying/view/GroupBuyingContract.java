/*
 * Groups the interfaces that the group-buying tab's screen and its loaders talk through. Each
 * model reports success or failure on its callback interface, and the tab view receives the banner
 * tabs and the product page fragments to show.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.support.v4.app.Fragment;

import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingHeadResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingResponse;
import com.calravo.chuchutui.groupbuying.bean.RollingNewsResponse;
import com.calravo.chuchutui.groupbuying.bean.UserStatusResponse;
import com.priletor.basebusiness.mvp.BaseContract;

import java.util.List;

/**
 * The roles of the group-buying tab: its screen, the callbacks of its models, and the listener a
 * product page tells when it loads more.
 */
public interface GroupBuyingContract {

    /**
     * The tab screen gets the banner tabs and the product pages in separate calls, and onDataError
     * when loading fails.
     */
    interface GroupBuyingTabView extends BaseContract.BaseView {
        void onDataError();

        void showBannerTabs(List<GroupBuyingData.BannerTitleBean> data);

        void showProductPages(List<Fragment> fragmentList);

        GroupBuyingHeadView getHeaderView();
    }

    interface GroupBuyingView {
        void onGroupBuyingLoaded(GroupBuyingResponse data);

        void onDataFailed();
    }

    /**
     * The head data and the user status arrive as two separate results, and only the head data has
     * a failure callback.
     */
    interface GroupBuyingHeadCallback {
        void onHeadDataLoaded(GroupBuyingHeadResponse response);

        void onHeadDataFailed();

        void onUserStatusLoaded(UserStatusResponse response);
    }

    interface RollingNewsView {
        void onRollingNewsLoaded(RollingNewsResponse response);

        void onRollingNewsFailed();
    }

    interface StopListener {
        void onStop();
    }
}
