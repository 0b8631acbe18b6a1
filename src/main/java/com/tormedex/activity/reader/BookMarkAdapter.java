/*
 * Adapts a list of BookMark entries to BookMarkItemView rows and keeps an outside message view in
 * step with it: the message is visible exactly when the list is empty. Every change goes through
 * the overridden notifyDataSetChanged, so setData, setEditMode and removeBookMark all refresh both
 * the rows and the message. Each row is bound with the adapter itself, so it can call
 * removeBookMark.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.reader.view.BookMarkItemView;
import app.util.BookDataHelper;

/**
 * The book's bookmarks; in edit mode a tap deletes one. The message shows while there are none.
 */
public class BookMarkAdapter extends BaseAdapter {
    private final Context context;
    private final TextView messageText;
    private final List<BookMark> items = new ArrayList<>();
    private boolean editMode;

    public BookMarkAdapter(Context context, TextView messageText) {
        this.context = context;
        this.messageText = messageText;
    }

    /**
     * With clear false, pages of bookmarks build up. A null list with clear true just empties the
     * view.
     */
    public void setData(List<BookMark> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void removeBookMark(BookMark bookMark) {
        // The stored bookmark is deleted before the in-memory entry. BookMark does not override
        // equals, so the list removes this exact object.
        BookDataHelper.deleteBookMark(context, bookMark);
        items.remove(bookMark);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after every change, so the message follows the empty state. The constructor leaves
        // the message alone until the first notify.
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
        // A recycled view of any other class is ignored and a new BookMarkItemView is built.
        BookMarkItemView view = convertView instanceof BookMarkItemView ? (BookMarkItemView) convertView
                : new BookMarkItemView(context);
        view.bind(this, items.get(position), editMode);
        return view;
    }
}
