package com.priletor.core.mvp.v.delegate;

/**
 * Takes a screen's events on its behalf (see BaseMVPActivity.createEventDelegate).
 */
public class MVPEventDelegate {
}
