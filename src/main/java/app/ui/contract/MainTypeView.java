/*
 * Category screen contract on BaseView. Both list calls require ArrayList rather than List. It
 * also selects a category and switches among content, empty, loading and error views.
 */
package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface MainTypeView extends BaseView {
    void loadData();

    void showCategoryList(ArrayList<MainTypeBean.CategoryInfo> categories);

    void showContentView();

    void showEmptyView();

    void showCategoryDetailList(ArrayList<MainTypeBean.CategoryDetail> details, String title);

    void selectCategory(MainTypeBean.CategoryInfo category);

    void showLoadingView();

    void showErrorView();
}
