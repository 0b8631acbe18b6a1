package com.calravo.emoji.pageset.base;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.calravo.emoji.keyboard.EmojiPanelSwitcher;
import com.calravo.emoji.keyboard.KeyboardHeightUtils;

/**
 * Watches the screen's layout for the keyboard: when the visible part shrinks by at least a
 * keyboard's height, the keyboard is open and its height is stored (the panel then takes the new
 * panel height); each change between open and closed is told to the callback.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardStateCallback {
        void onKeyboardStateChanged(boolean open);
    }

    private final ViewGroup contentParent;
    private final KeyboardStateListener panelHeightListener;
    private final KeyboardStateCallback keyboardCallback;
    private final int displayHeight;
    private boolean open;

    public KeyboardLayoutListener(boolean isFloatKeyboardOpen, boolean isFullKeyboardOpen, boolean isInputShown,
                                  ViewGroup contentParent, KeyboardStateListener panelHeightListener,
                                  KeyboardStateCallback keyboardCallback, int displayHeight) {
        this.open = EmojiPanelSwitcher.resolveVisibility(isFloatKeyboardOpen, isFullKeyboardOpen, isInputShown);
        this.contentParent = contentParent;
        this.panelHeightListener = panelHeightListener;
        this.keyboardCallback = keyboardCallback;
        this.displayHeight = displayHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentParent.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = displayHeight - visible.bottom;
        boolean nowOpen = keyboardHeight >= KeyboardHeightUtils.getMinKeyboardHeight(contentParent.getContext());
        if (nowOpen && KeyboardHeightUtils.saveKeyboardHeight(contentParent.getContext(), keyboardHeight) && panelHeightListener != null) {
            panelHeightListener.onPanelHeightChanged(KeyboardHeightUtils.getPanelHeight(contentParent.getContext()));
        }
        if (nowOpen != open) {
            open = nowOpen;
            if (keyboardCallback != null) {
                keyboardCallback.onKeyboardStateChanged(open);
            }
        }
    }
}
