package com.tormedex.view.PageView;

/**
 * Told when the list's end is reached while another page may load.
 */
public interface OnLoadNextListener {
    void onLoadNext();
}
