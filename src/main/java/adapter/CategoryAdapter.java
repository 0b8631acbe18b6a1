/*
 * Shows first-level categories as padded text rows, with the selected row in red and the rest in
 * dark gray. setCategoryList fills the list. A tap stores the row's current adapter position as
 * the selection, redraws every row, and then passes that row's category to the listener if one is
 * set.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-level categories, the chosen one marked; a tap chooses one and tells the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Context context;
    private final List<MainTypeBean.CategoryInfo> categories = new ArrayList<>();
    private OnCategoryClickListener listener;
    /**
     * Position of the marked row. It starts at 0, so the first row is red until another position
     * is set.
     */
    private int selected;

    public interface OnCategoryClickListener {
        void onCategoryClick(MainTypeBean.CategoryInfo category);
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setCategoryList(List<MainTypeBean.CategoryInfo> list) {
        categories.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not shown. A null list throws here.
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        // A full redraw is needed so that both the previously marked row and the new one have
        // their colors rebound.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(24, 24, 24, 24);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MainTypeBean.CategoryInfo category = categories.get(position);
        holder.text.setText(category.name);
        holder.text.setTextColor(position == selected ? Color.RED : Color.DKGRAY);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound position, which can be
                // stale if rows have moved since binding.
                setSelectedPosition(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
