package com.priletor.microshop.productdetail.fragment.presenter.comment;

import com.priletor.microshop.model.ProductCommentBean;

import java.util.List;

/**
 * The comments tab of a product page.
 */
public interface ProductCommentContract {
    interface ProductCommentView {
        void showComments(List<ProductCommentBean> comments);

        void showEmpty();
    }
}
