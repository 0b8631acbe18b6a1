/*
 * Holds catalogue entries, as BookMark objects, for CatalogItemView rows. A reversed flag flips
 * the whole list and also decides how new batches merge in. The message view is shown exactly when
 * the list is empty and is updated on every notifyDataSetChanged.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.reader.view.CatalogItemView;

/**
 * The catalogue's chapters, in the book's order or reversed; the message shows while there are none.
 */
public class CatelogAdapter extends BaseAdapter {
    private final Context context;
    private final TextView messageText;
    /**
     * mode is only passed on to each new CatalogItemView.
     */
    private final int mode;
    private final List<BookMark> items = new ArrayList<>();
    private boolean reversed;

    public CatelogAdapter(Context context, TextView messageText, int mode) {
        this.context = context;
        this.messageText = messageText;
        this.mode = mode;
    }

    public void setData(List<BookMark> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (list != null) {
            // The input is copied, so reversing never touches the caller's list.
            List<BookMark> added = new ArrayList<>(list);
            // When reversed, a new batch is itself reversed and placed at the front, so the whole
            // list stays the exact reverse of book order: with A,B shown as B,A, adding C,D gives
            // D,C,B,A.
            if (reversed) {
                Collections.reverse(added);
                items.addAll(0, added);
            } else {
                items.addAll(added);
            }
        }
        notifyDataSetChanged();
    }

    public void reverseOrder() {
        reversed = !reversed;
        // Reverses in place, so D,C,B,A becomes A,B,C,D. Flipping the flag keeps later setData
        // merges consistent with the new order.
        Collections.reverse(items);
        notifyDataSetChanged();
    }

    /** The list position of the chapter (0 when it is not listed). */
    public int getPosition(String chapterId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches the first entry whose
        // chapterId is null.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).chapterId, chapterId)) {
                return i;
            }
        }
        // A missing id gives the first position rather than -1.
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        messageText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookMark getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogItemView view = convertView instanceof CatalogItemView ? (CatalogItemView) convertView
                : new CatalogItemView(context, mode);
        // Catalogue rows always pass true as the second argument.
        view.setBookMark(items.get(position), true);
        return view;
    }
}
