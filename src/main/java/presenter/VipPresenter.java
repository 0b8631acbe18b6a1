/*
 * Declares the VIP page's presenter: fetching the user id, loading VIP plans, and buying a plan
 * directly or through a recharge flow.
 */
package presenter;

import com.tormedex.bean.VipOpenListBeanInfo;

/**
 * Presenter for the VIP opening page
 */

public interface VipPresenter {

    void loadUserId();

    void loadVipList();

    void payVip(VipOpenListBeanInfo.VipOpenListBean vipOpenBeanInfo, boolean isAutoPay, boolean isNeedRecovery);

    void payWithAction(VipOpenListBeanInfo.VipOpenListBean vipOpenBeanInfo, boolean isAutoPay);

}
