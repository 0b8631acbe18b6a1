/*
 * Simulates a system screenshot while the app is in the foreground. It checks that the app opens
 * ScreenShotDialogActivity and that the dialog's WeChat entry starts the share screen with the
 * picture's content URI. Pictures is registered under MediaStore.AUTHORITY, and its static path
 * decides whether a query returns the screenshot row. The test sets that path only after the
 * splash has finished and then calls notifyChange on the external images URI. setUp also marks the
 * app's own process as foreground and stores a logged-in uid and token. tearDown clears
 * Pictures.path, because a static value would otherwise leak into the next test.
 */
package com.calravo.chuchutui.screenshot;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screenshot taken while the app runs: the monitor that the application started opens the share
 * dialog, which hands the picture to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotDialogActivityTest {
    /** The device's picture store, with the screenshot that the system has just saved. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the test can set it after Robolectric has created the provider instance.
         * While it is null the store looks empty.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor gets exactly the columns the caller asked for, so any projection is
            // answered.
            MatrixCursor cursor = new MatrixCursor(projection);
            // With no path the cursor has no rows, so a change seen before the test sets the path
            // finds no screenshot.
            if (path != null) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Each requested column gets its value by name. DATA gets the file path and
                    // _ID gets 7, which matches the 7 at the end of the URI the share intent must
                    // carry. Every other column gets a time 500 ms in the past, so a date column
                    // reads as just added.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
                            : MediaStore.Images.Media._ID.equals(projection[i]) ? 7 : System.currentTimeMillis() - 500;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
        WeChatApp.install(server, "o-wx-1001");
        // Binds Pictures to the MediaStore authority, so the app's MediaStore queries reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // The entry uses the app's own package name and pid with IMPORTANCE_FOREGROUND, and it is
        // the only process the shadow ActivityManager reports.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
    }

    @After
    public void tearDown() {
        Pictures.path = null;
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void newScreenshotIsOfferedAndSentToWeChat() throws Exception {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue(AppRun.runUntil(splash::isFinishing, 10000));
        AppRun.startNext();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so the exists() check keeps a
        // leftover file from failing the assert.
        assertTrue(shot.createNewFile() || shot.exists());
        Pictures.path = shot.getAbsolutePath();
        // The path is set before the notification, so whatever queries the store in response
        // already sees the new row.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        Activity dialog = AppRun.startNext();
        assertEquals(ScreenShotDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.wechat_container).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // ACTION_SEND_MULTIPLE carries a list in EXTRA_STREAM, hence the brackets around the
        // single URI.
        assertEquals("[content://media/external/images/media/7]", String.valueOf(share.getExtras().get(Intent.EXTRA_STREAM)));
        assertTrue(dialog.isFinishing());
    }
}
