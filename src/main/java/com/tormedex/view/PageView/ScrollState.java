package com.tormedex.view.PageView;

/**
 * The list's scroll state, in RecyclerView's order (idle, dragging, settling).
 */
public enum ScrollState {
    IDLE, DRAGGING, SETTLING
}
