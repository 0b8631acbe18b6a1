/*
 * Shows the stored reader account summary as a list screen's info text, and launch starts the
 * screen with the shared transition. The list has no paging, so loading the next page does
 * nothing.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.ReaderListActivity;

import transition.ActivityTransition;

/**
 * The user's reader account: id, balance, level and VIP state.
 */
public class PersonAccountActivity extends ReaderListActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonAccountActivity.class));
        ActivityTransition.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.reader_account);
        TextView info = (TextView) findViewById(R.id.page_info);
        info.setVisibility(View.VISIBLE);
        // The text comes from PersonCenterActivity.userInfo, so both screens show the same summary
        // read from stored preferences, and nothing is fetched here.
        info.setText(PersonCenterActivity.userInfo(this));
    }

    @Override
    protected void onLoadNext() {
    }
}
