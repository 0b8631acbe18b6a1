/*
 * Supplies the group product list fragment as the list view.
 */
package com.calravo.chuchutui.groupbuying.productlist;

public class ProductListModule {

    GroupProductListContract.ProductListView provideView(GroupProductListFragment fragment) {
        return fragment;
    }
}
