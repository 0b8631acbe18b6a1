package com.calravo.emoji.pageset.callback;

import android.view.ViewGroup;

import com.calravo.emoji.adapter.RendererGridAdapter;

/**
 * Draws one cell of a page (and sets what a tap does) in place of the adapter's own drawing.
 */
public interface ItemRenderer<T> {
    void render(int position, ViewGroup parent, RendererGridAdapter.ViewHolder holder, T data, boolean isDel);
}
