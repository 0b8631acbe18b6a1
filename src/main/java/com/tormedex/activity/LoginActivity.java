/*
 * Shows the log-in ways as a plain, single-page list of the strings in a JSON array. The array is
 * the stored preference, or the supported ways when that is empty. launch opens the page from any
 * context.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ishugui.R;

import org.json.JSONArray;

import app.util.LoginWays;
import app.util.UserPrefs;
import transition.ActivityTransition;

/**
 * The reader's log-in page: the log-in ways the server offers (sp.login.ways.json.array, else the
 * ones this client supports). Each way is an outside sign-in service, not in this build.
 */
public class LoginActivity extends ReaderListActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showActivity(Context context) {
        ActivityTransition.showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole list arrives at once, so clearing more stops the base class's scroll listener
        // from ever calling onLoadNext.
        more = false;
        title.setText(R.string.reader_login);
        String ways = UserPrefs.getInstance(this).getString("sp.login.ways.json.array");
        try {
            // A null or empty preference falls back to the supported ways. Malformed JSON throws
            // into the catch, which puts the failure text on the status line.
            JSONArray array = new JSONArray(TextUtils.isEmpty(ways) ? LoginWays.getSupportLoginWay() : ways);
            for (int i = 0; i < array.length(); i++) {
                adapter.add(array.getString(i));
            }
        } catch (Exception e) {
            showStatus(getString(R.string.load_data_failed));
        }
    }

    @Override
    protected void onLoadNext() {
    }
}
