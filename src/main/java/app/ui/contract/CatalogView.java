/*
 * Base contract that BookDetailView, BookMarkView and ChapterBlockView extend, offering an
 * Activity getter and a call that shows one CatelogInfo.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.database.bean.CatelogInfo;

public interface CatalogView extends BaseView {
    Activity getActivity();

    void showCatalog(CatelogInfo catelogInfo);
}
