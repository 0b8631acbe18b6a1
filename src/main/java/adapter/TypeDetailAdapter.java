/*
 * Lists books as one text row each, showing name and author, and opens the tapped book through
 * ReaderNavigator. setBookList replaces or extends the kept list. setRefreshing hides or shows the
 * rows without touching that list.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of books (name and author); a tap opens the book in the reader. While refreshing it
 * shows none.
 */
public class TypeDetailAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Activity activity;
    private final List<BookSimpleBean> books = new ArrayList<>();
    /**
     * While this is true, getItemCount reports 0, so the rows disappear but the books are kept.
     * They come back when it is set to false.
     */
    private boolean refreshing;

    public TypeDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public TypeDetailAdapter(Activity activity, MainTypeDetailBean.FilterBean filter) {
        this(activity);
    }

    /**
     * Appends the list with append, else shows it in place of the books shown (none for null).
     */
    public void setBookList(List<? extends BookSimpleBean> list, boolean append) {
        if (!append) {
            // Clearing happens only when not appending. So a null list with append false empties
            // the rows, and with append true leaves them as they are.
            books.clear();
        }
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        notifyDataSetChanged();
    }

    @Override
    public CategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        text.setPadding(24, 24, 24, 24);
        return new CategoryAdapter.Holder(text);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.Holder holder, int position) {
        final BookSimpleBean book = books.get(position);
        // Two spaces separate name and author: name "A" and author "B" show as "A  B".
        holder.text.setText(book.bookName + "  " + book.author);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderNavigator.openStoreBook(activity, book);
            }
        });
    }

    @Override
    public int getItemCount() {
        return refreshing ? 0 : books.size();
    }
}
