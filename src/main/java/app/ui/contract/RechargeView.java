/*
 * Recharge screen contract on BaseView. It takes the recharge list both as adapter data and to
 * expand list groups, plus notice text and its show status, discount and lot-order tips, and a
 * pack-book order summary as four strings. Success, network-error and finish calls complete the
 * set.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.bean.RechargeListBeanInfo;

import java.util.List;

public interface RechargeView extends BaseView {

    void setRequestDataSuccess();

    void setNetErrorShow();

    void setRechargeNoticeShowStatus(int showStatus);

    void setRechargeNotice(String noticeStr);

    void setRechargeAdatpterData(List<RechargeListBeanInfo.RechargeListBean> rechargeListBeanList);

    void initListViewExpandGroup(List<RechargeListBeanInfo.RechargeListBean> rechargeListBeanList);

    void setOrderDiscountTips(String tip);

    void setAtLeastRechargeDiscountTips(String tip);

    void setLotOrderShowStatusAndPackBookShowStatus(int LotOrderShowStatus, int packBookShowStatus);

    void setLotOrderTips(String tip);

    void setLotOrderHide();

    void setPackOrderInfoView(String bookName, String PackBookDiscount, String packBookDiscount2String, String packBookPrice);

    void finishActivity();

    Activity getHostActivity();
}
