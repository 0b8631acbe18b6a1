package com.calravo.refresh.ultrapulltorefresh.ptr;

import android.view.View;

/**
 * Says whether the content may be pulled down now, and starts the refresh.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
