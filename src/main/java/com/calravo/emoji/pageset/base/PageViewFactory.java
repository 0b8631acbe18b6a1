package com.calravo.emoji.pageset.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of one page (or item) of the emoji panel.
 */
public interface PageViewFactory<T> {
    View createView(ViewGroup parent, int position, T t);
}
