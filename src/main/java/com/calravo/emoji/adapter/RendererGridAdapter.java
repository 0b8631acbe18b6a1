/*
 * Fills the cells of one emoji page from its EmoticonPageEntity. With a delete key the grid has
 * rows times columns cells: the items first, empty cells after them, and the delete key in the
 * last cell. Without one, there is one cell per item. getView inflates a fresh cell each time,
 * then either hands it to an ItemRenderer or draws it with bind and attaches a tap that reports
 * the item, type() and whether it is the delete key. Subclasses change only bind and type.
 */
package com.calravo.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calravo.emoji.R;
import com.calravo.emoji.bean.EmoticonPageEntity;
import com.calravo.emoji.pageset.callback.EmojiSelectListener;
import com.calravo.emoji.pageset.callback.ItemRenderer;
import com.calravo.emoji.view.EmojiTextView;

/**
 * The cells of one page: its items, then the delete key in the last cell when the page has one.
 * A renderer, when set, draws each cell; else the adapter draws it (bind) and a tap tells the
 * listener the item and its kind.
 */
public class RendererGridAdapter extends BaseAdapter {
    protected final Context context;
    protected final EmoticonPageEntity pageEntity;
    protected final EmojiSelectListener listener;
    /**
     * Optional. When set, it draws every cell, including empty ones and the delete key, and no tap
     * listener is attached here.
     */
    private ItemRenderer<Object> itemRenderer;

    public RendererGridAdapter(Context context, EmoticonPageEntity pageEntity, EmojiSelectListener listener) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.listener = listener;
    }

    public void setItemRenderer(ItemRenderer<Object> itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    private boolean hasDelete() {
        return pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST;
    }

    @Override
    public int getCount() {
        // Example: 3 rows, 7 columns and LAST give 21 cells even for a page of 5 items, with cell
        // 20 as the delete key; with GONE the same page has 5 cells.
        return hasDelete() ? pageEntity.getRowCount() * pageEntity.getColumnCount() : pageEntity.getEmoticonList().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the items, meaning the padding cells and the delete key cell, give null.
        return position < pageEntity.getEmoticonList().size() ? pageEntity.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new cell and its holder.
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        final Object data = getItem(position);
        // The delete key is only the last cell, and only on a page whose status is LAST.
        final boolean isDel = hasDelete() && position == getCount() - 1;
        if (itemRenderer != null) {
            itemRenderer.render(position, parent, holder, data, isDel);
        } else if (isDel || data != null) {
            if (isDel) {
                holder.emojiTextView.setBackgroundResource(R.drawable.ic_emoji_delete);
            } else {
                bind(holder, data);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // When a page holds at most rows times columns minus one items, as the
                        // page set builder makes them, data is null for the delete key. type()
                        // still reports the subclass's kind.
                        listener.onSelect(data, type(), isDel);
                    }
                }
            });
        }
        return view;
    }

    /** Draws an item of this page. */
    protected void bind(ViewHolder holder, Object data) {
    }

    /** The kind of item a tap reports (1 text, 2 big emoji). */
    protected int type() {
        // Default kind for text items; EmoticonGridAdapter overrides it with 2.
        return 1;
    }

    /**
     * Finds the cell's views once per inflation; getView does not store the holder on the view.
     */
    public static class ViewHolder {
        public final View rootView;
        public final View itemLayout;
        public final EmojiTextView emojiTextView;

        ViewHolder(View view) {
            rootView = view;
            itemLayout = view.findViewById(R.id.emoji_item_layout);
            emojiTextView = (EmojiTextView) view.findViewById(R.id.emoji_item_text);
        }
    }
}
