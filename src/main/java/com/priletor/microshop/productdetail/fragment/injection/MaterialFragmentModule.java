/*
 * Module that meets the MaterialView dependency by returning the MaterialFragmentNew passed in.
 * MaterialPresenterFactory calls it on each request.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

public class MaterialFragmentModule {

    public MaterialPresenter2.MaterialView provideMaterialView(MaterialFragmentNew fragment) {
        return fragment;
    }
}
