/*
 * Turns the message center configuration reply into the tab pages shown by the fragment.
 * loadData() starts the configuration request and the user level sync. On success the presenter
 * stores the VIP flags and the official service id, binds the reply to the view, and rebuilds the
 * page list. The conversation page is always the last page in that list. Failures show a message,
 * and errors show the error view if the view is still open.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.calravo.chuchutui.AppConfig;
import com.calravo.chuchutui.im.chuchuim.ChuChuTuiConversationFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.adapter.MessageCenterViewPagerAdapter;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterModel;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterResponse;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterView;
import com.calravo.core.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 Presenter
 */

public class MessageCenterPresenter extends BaseBusinessPresenter<MessageCenterView, MessageCenterModel, MessageCenterResponse> {

    private boolean isVip;
    private boolean isRealVip;
    private String officialServiceId;

    /**
     * Owned by the presenter and handed to the pager adapter; initFragments() clears and refills
     * this same list object, so getFragments() always returns it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    MessageCenterPresenter() {
    }

    @Override
    public void onSuccess(MessageCenterResponse response) {
        super.onSuccess(response);
        isVip = response.getData().isVip_status();
        isRealVip = response.getData().isRealVip();
        officialServiceId = response.getData().getOfficial_service();

        // The flags must be stored before initFragments(), which reads them to choose the pages.
        view.bindData(response);
        initFragments();
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        showMessage("网络请求失败，请稍后再试");
    }

    @Override
    public void onFailure(int code, int subCode, String message) {
        super.onFailure(code, subCode, message);
        showMessage("网络请求失败，请稍后再试" + message);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Skipped when the view is gone or finishing, since there is nothing left to show the
        // error view on.
        if (view != null && !view.isFinishing()) {
            view.showErrorView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadData() {


        model.startRequest();
        model.loadUserLevel();

    }

    public void initFragments() {

        //清空页面列表
        if (!CollectionUtils.isEmpty(fragments)) {
            fragments.clear();
        }

        // Example: a staff or novice account with isRealVip true gets [friend messages,
        // conversation]; any other account with isVip true gets [customer service, conversation];
        // every other case gets only the conversation page.
        if (AppConfig.isStaffAccount() || AppConfig.isNoviceAccount()) {
            if (isRealVip) {
                fragments.add(FriendMsgFragment.newInstance(AppConfig.isNoviceAccount()));
            }
        } else {
            if (isVip) {
                fragments.add(IMMsgCSFragment.newInstance(isRealVip));
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("official_service_customer_id", officialServiceId);

        fragments.add(ChuChuTuiConversationFragment.newInstance(bundle));

        // Casts the view to a Fragment to reach its child fragment manager, so the injected view
        // must be a Fragment or this throws ClassCastException.
        MessageCenterViewPagerAdapter adapter = new MessageCenterViewPagerAdapter(((Fragment) view).getChildFragmentManager(),
                fragments);

        view.setAdapter(adapter);
        view.setupTabs();
    }

    /**
     * 切换服务tab
     *
     * @param position 要切换到的tab位置
     */
    public void switchTab(int position) {
        // Positions at or past the adapter's page count are ignored; negative values are not
        // filtered here.
        if (view.getViewPager() != null && position < view.getViewPager().getAdapter().getCount()) {
            view.getViewPager().setCurrentItem(position);
        }
    }

    public boolean isVipStatus() {
        return isVip;
    }


    public List<Fragment> getFragments() {
        return fragments;
    }

    public boolean isRealVip() {
        return isRealVip;
    }


}
