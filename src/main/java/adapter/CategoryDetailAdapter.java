/*
 * Shows the second-level categories of one category as text rows, reusing CategoryAdapter's
 * holder. setData replaces the rows and stores the parent title. A tap starts TypeDetailActivity
 * with the row's id and title, plus that parent title.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.activity.type.TypeDetailActivity;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-level categories of the chosen category; a tap opens that category's books.
 */
public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Context context;
    private final List<MainTypeBean.CategoryDetail> details = new ArrayList<>();
    /**
     * Title of the parent category, passed as the last argument of every detail intent. It is null
     * until setData runs.
     */
    private String title;

    public CategoryDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MainTypeBean.CategoryDetail> list, String title) {
        details.clear();
        details.addAll(list);
        this.title = title;
        notifyDataSetChanged();
    }

    @Override
    public CategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(24, 24, 24, 24);
        return new CategoryAdapter.Holder(text);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.Holder holder, int position) {
        final MainTypeBean.CategoryDetail detail = details.get(position);
        holder.text.setText(detail.title);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the adapter's context. The row's detail is captured at bind time, so
                // a tap opens the entry this row showed when it was bound.
                context.startActivity(TypeDetailActivity.intent(context, detail.id, detail.title, title));
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
}
