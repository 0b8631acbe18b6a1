package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several kinds: each kind of item is bound by the row adapter registered for
 * its class (or, for an Item, the row adapter whose class it names), whose actions go to the
 * presenter set.
 */
public class BaseRVMultiAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /** An item that names the class of the row adapter that shows it. */
    public interface Item {
        String getViewType();
    }

    private final Context context;
    private List<T> data;
    private Object presenter;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<BaseRecyclerAdapter> rowAdapters = new ArrayList<>();

    public BaseRVMultiAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public BaseRVMultiAdapter(Context context, List<T> data, Object presenter) {
        this(context, data);
        this.presenter = presenter;
    }

    /** A row adapter for the Items that name it. */
    public BaseRVMultiAdapter<T> register(BaseRecyclerAdapter<?, ?> rowAdapter) {
        register(null, rowAdapter);
        return this;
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
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        for (int i = 0; i < rowAdapters.size(); i++) {
            if (item instanceof Item ? rowAdapters.get(i).getClass().getName().equals(((Item) item).getViewType())
                    : item.getClass() == itemClasses.get(i)) {
                return i;
            }
        }
        throw new IllegalStateException("no row adapter for " + (item instanceof Item ? ((Item) item).getViewType() : item.getClass()));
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
