/*
 * The smallest BaseView extension here, adding only the host Activity getter.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;

public interface HostActivityView extends BaseView {
    Activity getHostActivity();
}
