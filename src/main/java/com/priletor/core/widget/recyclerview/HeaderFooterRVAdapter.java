/*
 * Puts footer views after the rows of a wrapped RecyclerView adapter. Positions below the inner
 * count go to the inner adapter unchanged. The remaining positions map to footers in order, each
 * with its own view type counted up from FOOTER_TYPE. The observer forwards the inner adapter's
 * change notices with the same positions, which stay valid because every footer comes after every
 * row.
 */
package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and shows footer views after its rows; the wrapped adapter's changes
 * show through.
 */
public class HeaderFooterRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view types count up from here; the inner adapter's own types are expected to stay
     * outside this range.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderFooterRVAdapter(Context context, RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        // The new footer takes the last position, so after adding it getItemCount() - 1 is its
        // index, e.g. 10 rows and a first footer give 10.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        int rows = inner.getItemCount();
        // With 5 rows, position 6 is the second footer and gets FOOTER_TYPE + 1.
        return position < rows ? inner.getItemViewType(position) : FOOTER_TYPE + position - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type in the footer range picks the footer at that offset and gives it full-width
        // layout params; every other type goes to the inner adapter.
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            View footer = footers.get(viewType - FOOTER_TYPE);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding; only row positions reach the inner adapter.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }
}
