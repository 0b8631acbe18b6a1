/*
 * Declares the presenter contract for a screen with a category RecyclerView and a type
 * RecyclerView: loading category data from JSON strings, setting up both lists, filling them, and
 * reacting to a chosen category.
 */
package presenter;

import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface MainTypePresenter {

    void loadMainTypes(String jsonObj);

    void loadMainTypesFromJson(String jsonStr);

    void setupLayoutManagers(RecyclerView rv_category, RecyclerView rv_type);

    void showCategories(RecyclerView rv_category, ArrayList<MainTypeBean.CategoryInfo> categoryNameList);

    void showCategoryDetails(RecyclerView rv_type, ArrayList<MainTypeBean.CategoryDetail> categoryDetailByCategoryName, String categoryTitle);

    void onCategorySelected(MainTypeBean.CategoryInfo characterInfo);
}
