/*
 * Module that meets the comment view dependency by returning the ProductCommentFragment passed in.
 * ProductCommentPresenterFactory calls it on each request.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.presenter.comment.ProductCommentContract;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

public class ProductCommentFragmentModule {

    public ProductCommentContract.ProductCommentView provideCommentView(ProductCommentFragment fragment) {
        return fragment;
    }
}
