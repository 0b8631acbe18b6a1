/*
 * SMS code contract on BaseView: load data, show the returned code bean, and start a countdown.
 */
package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.bean.BeanSmsVerifyCode;

public interface SmsVerifyView extends BaseView {

    void loadData();

    void showSmsVerifyCode(BeanSmsVerifyCode beanSmsVerifyCode);

    void startCountdown();
}
