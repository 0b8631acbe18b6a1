/*
 * Lists the comments handed to newInstance, or shows an empty note. The comments travel in the
 * arguments as a Serializable list and are read back in onViewCreated, which picks showComments or
 * showEmpty.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductCommentBean;
import com.priletor.microshop.productdetail.fragment.presenter.comment.ProductCommentContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments tab of a product page: the comments the product's detail carries, or a note that
 * there are none.
 */
public class ProductCommentFragment extends Fragment implements ProductCommentContract.ProductCommentView {
    private static final String ARG_SOURCE = "page_source";
    private static final String ARG_COMMENTS = "comments";

    public static ProductCommentFragment newInstance(String pageSource, List<ProductCommentBean> comments) {
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, pageSource);
        // Copies into an ArrayList so that any List can be stored as Serializable; null stays
        // null.
        args.putSerializable(ARG_COMMENTS, comments == null ? null : (Serializable) new ArrayList<>(comments));
        ProductCommentFragment fragment = new ProductCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_fragment_product_comment, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ProductCommentBean> comments = (List<ProductCommentBean>) getArguments().getSerializable(ARG_COMMENTS);
        // Both a null list and an empty list show the empty note.
        if (comments == null || comments.isEmpty()) {
            showEmpty();
        } else {
            showComments(comments);
        }
    }

    @Override
    public void showComments(List<ProductCommentBean> comments) {
        LinearLayout list = (LinearLayout) getView().findViewById(R.id.comment_list);
        // Rows are appended without clearing the list, so each call adds a full set.
        for (ProductCommentBean comment : comments) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.biz_item_product_comment, list, false);
            ((TextView) row.findViewById(R.id.comment_nick)).setText(comment.getNick_name());
            ((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
            list.addView(row);
        }
    }

    @Override
    public void showEmpty() {
        // Only reveals the note; it hides nothing.
        getView().findViewById(R.id.comment_empty).setVisibility(View.VISIBLE);
    }
}
