package presenter;

import com.tormedex.bean.RechargeListBeanInfo;

/**
 * The recharge screen's steps, in the order the screen runs them: readIntentExtras, loadParams,
 * loadRechargeList; then a tapped amount's recharge, and the screen's close.
 */
public interface RechargeListPresenter {
    void readIntentExtras();

    void loadParams();

    void loadRechargeList();

    void reportRechargeEntry();

    void openOrderDetail();

    void recharge(RechargeListBeanInfo.RechargeMoneyBean money);

    void resumePendingRecharge();

    void reportCloseBuy();

    void onRechargeError(String moreDesc);

    void stopNoticeTimers();
}
