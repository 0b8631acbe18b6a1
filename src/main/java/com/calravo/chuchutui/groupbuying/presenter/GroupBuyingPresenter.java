/*
 * Turns the group-buying page response into tabs, product pages and the page header.
 * setForceRefresh records the flag and asks the model for data, and onGroupBuyingLoaded or
 * onDataFailed handles the outcome. On success the banner titles are filtered, shown as tabs and
 * turned into one product-list fragment each, and the header is switched between the rotation
 * banner and the brand promise. The filtered titles stay available through getBannerTitles.
 */
package com.calravo.chuchutui.groupbuying.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingResponse;
import com.calravo.chuchutui.groupbuying.model.GroupBuyingModel;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingHeadView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingPresenter extends BasePresenter<GroupBuyingContract.GroupBuyingTabView, GroupBuyingModel, BlankResponse>
        implements GroupBuyingContract.GroupBuyingView {
    private String TAG = GroupBuyingPresenter.class.getSimpleName();
    /**
     * Stays set after a call with true, so every later load updates the header in full until it is
     * set to false again.
     */
    private boolean forceRefresh;
    /**
     * 保留banner_title数据，供外部使用
     */
    private List<GroupBuyingData.BannerTitleBean> bannerTitles;

    /**
     * Each call starts a request, even when the flag is unchanged.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        model.requestGroupBuyingData();
    }

    @Override
    public void onGroupBuyingLoaded(GroupBuyingResponse data) {
        // A missing or empty response is ignored without any error callback, so the screen keeps
        // what it showed before.
        if (data == null || !data.hasData()) {
            return;
        }

        if (view != null) {
            // Titles are stored only while a view is attached; with no view the previous list
            // remains.
            bannerTitles = filterBanners(data.getData().getBanner_title());

            view.showBannerTabs(bannerTitles);

            List<Fragment> fragmentsList = buildTabFragments(bannerTitles);

            view.showProductPages(fragmentsList);

            GroupBuyingHeadView headView = view.getHeaderView();
            if (headView != null) {
                // -1 means the rotation banner is shown and the brand promise hidden. 0 means the
                // brand promise is shown, using only its first image.
                // The head's layout is built first, so that the brand promise it holds takes its state.
                int layoutType = data.getData().getTop_rotation() != null && data.getData().getTop_rotation().size() > 0 ? -1 : 0;
                //强制刷新时更新HeadView头部数据
                if (forceRefresh) {
                    headView.updateHeadData(layoutType, data.getData().getTop_rotation());
                } else {
                    // Without force refresh only the layout is switched, and banner data is set
                    // only when there are rotation items.
                    if (layoutType == -1) {
                        headView.refreshLayout(-1);
                        headView.setBannerData(data.getData().getTop_rotation());
                    } else {
                        headView.refreshLayout(0);
                    }
                }
                //代表有非品牌承诺
                if (data.getData().getTop_rotation() != null && data.getData().getTop_rotation().size() > 0) {
                    //隐藏品牌承诺
                    headView.setBrandPromiseVisible(false);
                } else {
                    //显示品牌承诺
                    headView.setBrandPromiseVisible(true);

                    // The brand promise is made visible even when it has no entries; only the
                    // image is skipped then.
                    if (data.getData().getBrand_promise() != null &&
                            data.getData().getBrand_promise().size() > 0) {
                        headView.setBrandPromiseImageUrl(data.getData().getBrand_promise().get(0).getShare_img_url());
                    }
                }
            }
        }
    }

    /**
     * Builds one fragment per title in tab order, so tab index i matches page i; a null list gives
     * no pages.
     */
    private List<Fragment> buildTabFragments(List<GroupBuyingData.BannerTitleBean> bannerTitles) {
        List<Fragment> fragmentsList = new ArrayList<>();
        if (bannerTitles == null) {
            return fragmentsList;
        }
        for (int i = 0; i < bannerTitles.size(); i++) {
            Fragment tabFragment = createTabFragment(bannerTitles.get(i));
            fragmentsList.add(tabFragment);
        }
        return fragmentsList;
    }

    private Fragment createTabFragment(GroupBuyingData.BannerTitleBean bannerItemData) {
        Bundle bundle = new Bundle();
        // Each page gets its whole title entry as a serializable argument under TAB_ITEM_DATA.
        bundle.putSerializable("TAB_ITEM_DATA",bannerItemData);
        return GroupProductListFragment.newInstance(bundle);
    }

    /**
     * 过滤banner数据，无效模板数据将不显示
     */
    private List<GroupBuyingData.BannerTitleBean> filterBanners(List<GroupBuyingData.BannerTitleBean> data) {
        // A null or empty input yields null, not an empty list, while input whose entries are all
        // invalid yields an empty list. Example: three entries, one with no template and one whose
        // query fails to parse, leave a list of one.
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        List<GroupBuyingData.BannerTitleBean> result = new ArrayList<>();
        for (GroupBuyingData.BannerTitleBean temp : data) {
            if (temp != null &&
                    !StringUtils.isEmpty(temp.getTemplate()) &&
                    !StringUtils.isEmpty(temp.getQuery()) &&
                    !StringUtils.isEmpty(extractUrl(temp))) {
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * Reads the url field from the query's JSON text; a parse error is logged and leaves null, so
     * filterBanners drops that entry.
     */
    private String extractUrl(GroupBuyingData.BannerTitleBean temp) {
        String url = null;
        if (temp != null) {
            String query = temp.getQuery();
            if (!StringUtils.isEmpty(query)) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(query);
                    url = jsonObject.getString("url");
                } catch (Exception e11) {
                    LogUtil.info(TAG, "parse url exception:" + ((e11 == null || StringUtils.isEmpty(e11.getMessage()) ? "" : e11.getMessage())));
                }
            }
        }
        return url;
    }

    /**
     * Null before the first successful load and after a load whose banner list was empty.
     */
    public List<GroupBuyingData.BannerTitleBean> getBannerTitles() {
        return bannerTitles;
    }

    @Override
    public void onDataFailed() {
        if (view != null) {
            view.onDataError();
        }
    }
}
