/*
 * Shows a one-row settings list whose row toggles night mode in UserPrefs. Any tap flips the
 * stored value, resets AppConst.dayNightMode to DAY_UNDEF and rebuilds the row label from the new
 * stored value.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ishugui.R;
import com.tormedex.AppConst;
import com.tormedex.activity.ReaderListActivity;

import app.util.UserPrefs;

/**
 * The reader's settings: night mode on or off (read by the reader's pages).
 */
public class PersonSetActivity extends ReaderListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        more = false;
        title.setText(R.string.reader_settings);
        show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserPrefs up = UserPrefs.getInstance(PersonSetActivity.this);
                // Subtracting from 1 flips a stored 0 to 1 and a stored 1 to 0.
                up.putInt("night_mode", 1 - up.getNightMode());
                AppConst.dayNightMode = AppConst.MODE_DAY_NIGHT.DAY_UNDEF;
                show();
            }
        });
    }

    private void show() {
        // Clearing first keeps the list at exactly one row each time show runs.
        adapter.clear();
        adapter.add(getString(R.string.reader_night_mode) + "  " + (UserPrefs.getInstance(this).getNightMode() == 1 ? "ON" : "OFF"));
    }

    @Override
    protected void onLoadNext() {
    }
}
