/*
 * VIP purchase contract on BaseView. A full list is shown and single items are replaced by index,
 * with a selected index and price text set separately. Loading, network-error and pay-success
 * hooks complete it.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.bean.VipOpenListBeanInfo;

public interface VipOpenView extends BaseView {
    void loadData();

    void showVipList(VipOpenListBeanInfo vipOpenListBeanInfo);

    void setSelectedIndex(int index);

    void updateVipItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, int index);

    void setPriceText(String price);

    void hideLoading();

    void showNetError();

    Activity getActivity();

    void onPaySuccess();
}
