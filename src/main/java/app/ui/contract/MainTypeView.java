package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

/**
 * Takes ArrayList, not List, so callers must pass that concrete type.
 */
public interface MainTypeView extends BaseView {
    void loadData();

    void showMainTypes(ArrayList<MainTypeBean.MainType> mainTypes);

    void hideLoading();

    void showSubTypes(ArrayList<MainTypeBean.SubType> subTypes, String title);

    void showMainType(MainTypeBean.MainType mainType);

    void showLoading();

    void onLoadError();
}
