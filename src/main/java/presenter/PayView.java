/*
 * Defines the callbacks a pay screen implements so a presenter can show loading, order and pay
 * results, dialogs and recharge, refresh the balance, and read the pay parameters and whether
 * paying is enabled.
 */
package presenter;

import com.dalreren.recharge.netbean.PaySingleOrderBeanInfo;

import java.util.HashMap;

public interface PayView {

    void showLoading();

    void showError(int type, String text, boolean hideEntrance);

    void showOrderResult(PaySingleOrderBeanInfo orderResult, String chapterId, boolean initDialog);

    void showPayResult(PaySingleOrderBeanInfo orderResult, boolean isPaySuccess);

    void dismissDialog();

    void showPayDialog();

    void onBackPressed();

    void showCancelDialog();

    HashMap<String, String> getPayParams();

    void showRechargeView();

    boolean isPayEnabled();

    void showPayFailed();

    void showPaySuccess();

    void showOrderLoading();

    void hideOrderLoading();

    void refreshBalance();
}
