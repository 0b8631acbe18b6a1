/*
 * Dagger Android injector type for ProductDetailActivity. Its abstract builder takes the activity
 * instance and builds the injector that fills the activity's fields.
 */
package com.priletor.microshop.productdetail.activity.di.component;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import dagger.android.AndroidInjector;

public interface ProductDetailActivitySubcomponent extends AndroidInjector<ProductDetailActivity> {
    abstract class ProductDetailActivitySubcomponentBuilder
            extends AndroidInjector.Builder<ProductDetailActivity> {
    }
}
