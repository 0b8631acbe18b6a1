package com.calravo.emoji.pageset.base;

/**
 * The emoji panel's height follows the keyboard's: told the new panel height.
 */
public interface KeyboardStateListener {
    void onPanelHeightChanged(int panelHeight);
}
