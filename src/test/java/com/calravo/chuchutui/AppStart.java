/*
 * Runs the app under Robolectric with native graphics in a single test. It starts a fresh
 * StandInServer, launches the splash screen, waits up to ten seconds for it to finish, and then
 * takes whichever activity it started next. That screen's decor view is walked for its visible
 * texts and drawn into an ARGB bitmap, which is saved as a PNG. The server is stopped in the
 * finally block, so it goes down even when a step throws or no screen follows the splash.
 */
package com.calravo.chuchutui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.chuchutui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;

/**
 * The start command (see README): starts the app from its launcher against the stand-in server,
 * prints the screen that shows after the splash with its visible texts, and writes its picture to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // Done before the launch, so the grants are already in place when the splash is
            // created.
            AppRun.grantPermissions();
            SplashActivity splash = AppRun.launch(SplashActivity.class).get();
            System.out.println("Screen: " + splash.getClass().getSimpleName());
            // The boolean from runUntil is ignored here. If the splash is still open after 10000
            // ms, startNext is tried anyway and may return null, which the check below handles.
            AppRun.runUntil(splash::isFinishing, 10000);
            Activity screen = AppRun.startNext();
            if (screen == null) {
                System.out.println("No screen followed the splash.");
                return;
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, so the window must already have
            // been measured. A zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, and a TextView with empty text prints nothing. Subclasses such as
     * buttons and edit fields count as TextViews and are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
