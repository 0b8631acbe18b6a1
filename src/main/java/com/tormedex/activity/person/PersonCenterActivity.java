/*
 * Builds the person-centre list screen: a summary line read from stored preferences sits above a
 * fixed menu, and each row hands off to an AccountPresenter. The presenter gets this activity as
 * its host view and calls back loadData, refreshUserInfo, setLoading, showLoading and
 * showTextMessage. refreshUserInfo always rebuilds the text from preferences, whatever its flag
 * says. onCreate shows the stored values first and only then asks the presenter to load user info,
 * so a summary is on screen before any reload.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.ReaderListActivity;

import app.ui.contract.ActivityHostView;
import app.util.UserPrefs;
import presenter.AccountPresenter;

/**
 * The reader's personal centre: the user's id, balance, level and VIP state (refreshed from the
 * server, 242), with log-in, account, settings, level, my VIP and customer service.
 */
public class PersonCenterActivity extends ReaderListActivity implements ActivityHostView {
    private AccountPresenter presenter;
    private TextView info;

    /** The user's id, balance, level and VIP state as stored. */
    public static String userInfo(Context context) {
        UserPrefs up = UserPrefs.getInstance(context);
        // The VIP part is empty unless the stored flag is exactly 1: flag 1 with expiry text E
        // gives "VIP E", while flag 0, or no flag at all, gives nothing.
        String vip = up.getInt("dz.sp.is.vip", 0) == 1 ? "VIP " + up.getString("dz.sp.vip.expired.time") : "";
        // Balance and price unit are joined with no separator, so balance 12 and unit U render as
        // 12U.
        return "ID " + up.getUserId() + "  " + up.getString("dz.sp.remain.sum") + up.getString("dz.sp.price.unit")
                + "  " + up.getString("dz.sp.level.name") + "  " + vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited more flag to false, which matches the empty onLoadNext: this screen
        // has a fixed menu and nothing further to load.
        more = false;
        title.setText(R.string.reader_person);
        info = (TextView) findViewById(R.id.page_info);
        info.setVisibility(View.VISIBLE);
        // Row order comes from the reader_person_rows array resource and must match the position
        // switch in the click listener.
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.reader_person_rows, android.R.layout.simple_list_item_1));
        // The presenter is created before the click listener or loadUserInfo can use it.
        presenter = new AccountPresenter(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 map to their own actions, and every other position calls
                // customer service, including any extra rows in the array.
                switch (position) {
                    case 0:
                        presenter.login();
                        break;
                    case 1:
                        presenter.openAccount();
                        break;
                    case 2:
                        presenter.openSettings();
                        break;
                    case 3:
                        presenter.openUserLevel();
                        break;
                    case 4:
                        presenter.openMyVip();
                        break;
                    default:
                        presenter.callCustomerService();
                }
            }
        });
        // loadData shows the stored summary at once. loadUserInfo comes afterwards, so the
        // presenter can replace that summary through refreshUserInfo.
        loadData();
        presenter.loadUserInfo();
    }

    @Override
    protected void onLoadNext() {
    }

    @Override
    public void loadData() {
        setLoading(false);
        refreshUserInfo(false);
    }

    @Override
    public void refreshUserInfo(boolean fromServer) {
        // fromServer is ignored and both cases re-read preferences, so the presenter must save new
        // values before calling this.
        info.setText(userInfo(this));
    }

    @Override
    public void setLoading(boolean loading) {
        showStatus(loading ? getString(R.string.reader_loading) : null);
    }

    @Override
    public void showLoading(String message) {
        showStatus(message);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void showTextMessage(String message) {
        showMessage(message);
    }
}
