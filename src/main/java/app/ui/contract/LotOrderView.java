/*
 * Batch order contract on BaseView. One PayLotOrderPageBeanInfo fills a top view and either the
 * serial or the single order part, each with an ordered flag. It also supports selection by
 * position and a data-error state.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.dalreren.recharge.netbean.PayLotOrderPageBeanInfo;

public interface LotOrderView extends BaseView {

    void finish();

    Activity getHostActivity();

    void setSelection(int pos);

    void setLotOrderTopViewInfo(PayLotOrderPageBeanInfo _payLotOrderPageBeanInfo);

    void setSerialLotOrderInfo(PayLotOrderPageBeanInfo _payLotOrderPageBeanInfo, boolean isOrdered);

    void setSingleLotOrderInfo(PayLotOrderPageBeanInfo _payLotOrderPageBeanInfo, boolean isOrdered);

    void onSelected(int position, PayLotOrderPageBeanInfo.LotOrderBean o);

    void showDataError();
}
