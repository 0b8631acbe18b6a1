/*
 * Measures, caches and persists the soft keyboard height, and derives from it the height of the
 * panel that stands in for the keyboard. Minimum and maximum sizes are read from dimension
 * resources once and kept in static fields. The keyboard height is a static field backed by the
 * default SharedPreferences under keyboardHeightKey. registerKeyboardListener seeds a global
 * layout listener with the current keyboard state and display height and attaches it to the
 * activity's content view. The class also wraps InputMethodManager calls to show and hide the
 * keyboard.
 */
package com.calravo.emoji.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.calravo.emoji.R;
import com.calravo.emoji.pageset.base.KeyboardLayoutListener;
import com.calravo.emoji.pageset.base.KeyboardStateListener;

/**
 * 键盘高度工具
 *
 */
public class KeyboardHeightUtils {

    /**
     * Cached pixel sizes, where 0 means not loaded yet; a dimension that resolves to 0 is
     * therefore read again on every call.
     */
    private static int minPanelHeight = 0;
    private static int maxPanelHeight = 0;

    private static int minKeyboardHeight = 0;
    /**
     * Last known keyboard height in pixels; 0 makes getKeyboardHeight read it from preferences.
     */
    public static int keyboardHeight = 0;
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;

    public static String keyboardHeightKey = "keyboard_height";

    public static int getMaxPanelHeight(Resources resources) {
        if (maxPanelHeight == 0) {
            maxPanelHeight = resources.getDimensionPixelSize(
                    R.dimen.max_panel_height);
        }
        return maxPanelHeight;
    }


    public static int getMinPanelHeight(Resources resources) {
        if (minPanelHeight == 0) {
            minPanelHeight = resources.getDimensionPixelSize(
                    R.dimen.min_panel_height);
        }
        return minPanelHeight;
    }

    public static int getMinKeyboardHeight(Context context) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.min_keyboard_height);
        }
        return minKeyboardHeight;
    }

    public static void showKeyboard(View editTextView) {
        // Focus is requested first so the input method has the edit view as its target.
        editTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) editTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextView, 0);
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token matters, so any view attached to the same window can close the
        // keyboard.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static int getPanelHeight(Context context) {
        // Clamps the keyboard height into the panel range; e.g. with min 200 and max 400, a
        // keyboard height of 500 gives 400, 150 gives 200, and 300 stays 300.
        return Math.min(getMaxPanelHeight(context.getResources()),
                Math.max(getMinPanelHeight(context.getResources()), getKeyboardHeight(context)));
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @SuppressWarnings("deprecation")
    public static ViewTreeObserver.OnGlobalLayoutListener registerKeyboardListener(Activity activity,
                                                                                   KeyboardStateListener panelHeightListener, KeyboardLayoutListener.KeyboardStateCallback keyboardCallback) {

        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);

        boolean isFloatKeyboardOpen = KeyboardStateUtil.isFloatKeyboardOpen(activity);
        boolean isFullKeyboardOpen = KeyboardStateUtil.isFullKeyboardOpen(activity);
        boolean isInputShown = KeyboardStateUtil.isInputShown(activity);

        Display display = activity.getWindowManager().getDefaultDisplay();

        int displayHeight = 0;

        // Display.getSize exists from API 13; older versions use the deprecated getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            display.getSize(point);
            displayHeight = point.y;
        } else {
            displayHeight = display.getHeight();
        }

        KeyboardLayoutListener layoutListener =
                new KeyboardLayoutListener(isFloatKeyboardOpen, isFullKeyboardOpen, isInputShown, contentParent,
                        panelHeightListener, keyboardCallback, displayHeight);
        // The listener is returned so the caller can later remove it from the same view tree
        // observer.
        contentParent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return layoutListener;
    }

    /**
     * Only a changed, non-negative height is stored and reported as true, so repeated layout
     * passes with the same value do not rewrite preferences. A stored 0 leaves the field at 0, and
     * getKeyboardHeight then reads the preference again on each call.
     */
    public static boolean saveKeyboardHeight(Context context, int newKeyboardHeight) {
        // save if it's not already updated, and it's not negative
        if (newKeyboardHeight != keyboardHeight && newKeyboardHeight >= 0) {
            keyboardHeight = newKeyboardHeight;
            putPreference(context, keyboardHeightKey, newKeyboardHeight);
            return true;
        }
        return false;
    }

    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            // Until some height has been saved, the minimum panel height serves as the default.
            keyboardHeight = getIntPreference(context, keyboardHeightKey,
                    getMinPanelHeight(context.getResources()));
        }
        return keyboardHeight;
    }

    private static void putPreference(Context context, String key, int value) {
        // commit writes synchronously and its boolean result is discarded.
        getPrefsEditor(context).putInt(key, value).commit();
    }

    private static SharedPreferences.Editor getPrefsEditor(Context context) {
        // One editor is created and reused for every later write.
        if (prefsEditor == null) {
            prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }
        return prefsEditor;
    }

    private static int getIntPreference(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }
}
