package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several kinds: each kind of item is bound by the row adapter registered for
 * its class, whose actions go to the presenter set.
 */
public class BaseRVMultiAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private List<T> data;
    private Object presenter;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<BaseRecyclerAdapter> rowAdapters = new ArrayList<>();

    public BaseRVMultiAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public void register(Class<?> itemClass, BaseRecyclerAdapter<?, ?> rowAdapter) {
        itemClasses.add(itemClass);
        rowAdapters.add(rowAdapter);
        ((BaseRecyclerAdapter<?, Object>) rowAdapter).attach(context, presenter);
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(Object presenter) {
        this.presenter = presenter;
        for (BaseRecyclerAdapter rowAdapter : rowAdapters) {
            rowAdapter.attach(context, presenter);
        }
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        int type = itemClasses.indexOf(data.get(position).getClass());
        if (type < 0) {
            throw new IllegalStateException("no row adapter for " + data.get(position).getClass());
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(rowAdapters.get(viewType).getLayoutRes(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        rowAdapters.get(getItemViewType(position)).bindItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
