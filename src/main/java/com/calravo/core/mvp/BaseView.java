package com.calravo.core.mvp;

/**
 * A view of a presenter of the IM's screens.
 */
public interface BaseView {
}
