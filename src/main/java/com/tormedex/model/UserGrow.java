package com.tormedex.model;

import android.content.Context;

import com.tormedex.net.BackgroundTask;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;

import app.util.UserPrefs;

/**
 * The user's growth: each counted action (a type) is told to the server in the background.
 */
public class UserGrow {
    public static void addGrow(final Context context, final String type) {
        final UserPrefs prefs = UserPrefs.getInstance(context);
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiManager.getInstance(context).getUserGrow(prefs.getUserId(), prefs.getToken(), type);
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
            }
        });
    }
}
