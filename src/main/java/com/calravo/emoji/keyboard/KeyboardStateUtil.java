package com.calravo.emoji.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * What the soft keyboard does to a screen: a full keyboard shrinks the window's visible part by at
 * least a keyboard's height; a floating one is shown without doing so; the input method may also
 * show in full-screen (extract) mode.
 */
class KeyboardStateUtil {

    static boolean isFullKeyboardOpen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return decor.getRootView().getHeight() - visible.bottom >= KeyboardHeightUtils.getMinKeyboardHeight(activity);
    }

    static boolean isFloatKeyboardOpen(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime()) && !isFullKeyboardOpen(activity);
    }

    static boolean isInputShown(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isFullscreenMode();
    }
}
