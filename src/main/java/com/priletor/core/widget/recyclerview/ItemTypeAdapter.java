package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items name their row kind: each item's view type is the class name of the
 * ItemViewDelegate that binds it; the delegates' actions go to the presenter given.
 */
public class ItemTypeAdapter<T extends ItemTypeAdapter.Item> extends RecyclerView.Adapter<ViewHolder> {
    public interface Item {
        String getViewType();
    }

    private final Context context;
    private final Object presenter;
    private final List<ItemViewDelegate> delegates = new ArrayList<>();
    private List<T> data;

    public ItemTypeAdapter(Context context, List<T> data, Object presenter) {
        this.context = context;
        this.data = data;
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    public ItemTypeAdapter<T> register(ItemViewDelegate delegate) {
        delegate.attach(context, presenter);
        delegates.add(delegate);
        return this;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        String type = data.get(position).getViewType();
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).getClass().getName().equals(type)) {
                return i;
            }
        }
        throw new IllegalStateException("no row kind " + type);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(delegates.get(viewType).getLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
