/*
 * Discover screen contract on BaseView: a load trigger, a loading indicator and one DiscoverInfo
 * to display.
 */
package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.activity.discover.DiscoverInfo;

public interface DiscoverView extends BaseView {
    void loadDiscover();

    void showDiscoverInfo(DiscoverInfo discoverInfo);

    void showLoading();

    void hideLoading();
}
