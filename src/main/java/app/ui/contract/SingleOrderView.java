/*
 * Single order contract on BaseView. One PaySingleOrderBeanInfo fills the view along with an isPay
 * flag, and finish takes whether to run payment. Separate calls set the font, header, divider,
 * chapter-name and background colours, or a background resource.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.dalreren.recharge.netbean.PaySingleOrderBeanInfo;

public interface SingleOrderView extends BaseView {
    void setViewOrderInfo(PaySingleOrderBeanInfo _paySingleOrderBeanInfo, boolean isPay);

    void finish(boolean executePay);

    void showDataError();

    void setReaderFontAndHeaderColor(int payFontColor, int payHeadBgColor, int payDivideLineColor);

    void setTopViewChapterNameColor(int payFontColor);

    void setOrderPageBackgroundColor(int paySkinBgColor);

    void setOrderPageBackgroundResource(int skin);

    Activity getHostActivity();
}
