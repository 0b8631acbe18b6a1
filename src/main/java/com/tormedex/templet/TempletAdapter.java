/*
 * Keeps the templet list that setTemplets and addTemplets fill, and binds each row by building a
 * vertical LinearLayout of TextViews in code: a bold title, an optional "more" entry, then one
 * line per book. Each bind clears the row first, so a recycled holder never keeps another
 * templet's lines. The sub-templet set by showSubTemplet changes only the first row's title.
 * Clicks on "more" and on books are passed to the presenter with the templet or book they belong
 * to.
 */
package com.tormedex.templet;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

import presenter.ChannelPresenter;

/**
 * A channel page's templets, each its title (with "more" when it has a page of its own) over its
 * books; taps go to the presenter.
 */
public class TempletAdapter extends RecyclerView.Adapter<TempletAdapter.Holder> {
    private final Fragment fragment;
    private final ChannelPresenter presenter;
    private final List<TempletInfo> templets = new ArrayList<>();
    private SubTempletInfo subTemplet;

    public TempletAdapter(Fragment fragment, ChannelPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    /**
     * Replaces the whole list, while addTemplets appends a further page; both end in a full
     * notifyDataSetChanged through addTemplets.
     */
    public void setTemplets(List<TempletInfo> list) {
        templets.clear();
        addTemplets(list);
    }

    /**
     * A null list appends nothing but still notifies, which rebinds every row.
     */
    public void addTemplets(List<TempletInfo> list) {
        if (list != null) {
            templets.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {
        return templets.size();
    }

    public void showText(String text) {
        CommonUtil.showToast(text);
    }

    /**
     * Heads the page with the sub-channel's title.
     */
    public void showSubTemplet(SubTempletInfo subTemplet) {
        // Only row 0 shows it; the full notify redraws that row with the new prefix.
        this.subTemplet = subTemplet;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(fragment.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the padding's size varies with screen density.
        layout.setPadding(20, 20, 20, 20);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Recycled holders still hold the previous templet's views, so they are dropped before new
        // ones are added.
        layout.removeAllViews();
        final TempletInfo templet = templets.get(position);
        // With subTemplet title "A" and templet title "B", row 0 reads "A · B" and every other row
        // reads its own title only.
        TextView title = text(layout, (position == 0 && subTemplet != null ? subTemplet.title + " · " : "") + templet.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The "more" entry appears only when an action exists and its type is exactly "more"; a
        // null action shows none.
        if (templet.action != null && "more".equals(templet.action.type)) {
            text(layout, layout.getContext().getString(R.string.reader_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openMore(templet);
                }
            });
        }
        // A templet with null items shows only its title (and "more" if any).
        if (templet.items != null) {
            for (final BookSimpleBean book : templet.items) {
                text(layout, book.bookName + "  " + book.author).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openBook(book);
                    }
                });
            }
        }
    }

    /**
     * Appends a TextView with 8px vertical padding to the row and returns it so callers can make
     * it bold or clickable.
     */
    private TextView text(LinearLayout layout, String text) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setPadding(0, 8, 0, 8);
        layout.addView(view);
        return view;
    }

    @Override
    public int getItemCount() {
        return templets.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
