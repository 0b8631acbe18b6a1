/*
 * Catalog management contract on BaseView: loading on and off, one CatelogInfo item at a time, a
 * download-state refresh and the host Activity.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.database.bean.CatelogInfo;

public interface CatalogManageView extends BaseView {
    void showLoading();

    void hideLoading();

    void showCatalogItem(CatelogInfo catelogInfo);

    void showDownloadState();

    Activity getActivity();
}
