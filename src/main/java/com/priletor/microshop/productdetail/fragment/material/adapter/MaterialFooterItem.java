/*
 * Draws the footer row under the goods tab's materials. A tap switches the host page to its
 * material tab, but only when the presenter is set and its activity is a ProductDetailActivity. In
 * any other screen the tap does nothing.
 */
package com.priletor.microshop.productdetail.fragment.material.adapter;

import android.view.View;

import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;

/**
 * The last row under a product's materials on the goods tab: opens the material tab.
 */
public class MaterialFooterItem extends ItemViewDelegate<MaterialItemBean, MaterialPresenter> {
    /**
     * The footer's layout; convert ignores the item and position and only sets the click.
     */
    @Override
    public int getLayoutId() {
        return R.layout.biz_item_material_footer;
    }

    @Override
    public void convert(ViewHolder holder, MaterialItemBean item, int position) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check lets this row be reused in other screens without failing on
                // a tap.
                if (getPresenter() != null && getPresenter().getActivity() instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) getPresenter().getActivity()).showMaterialTab();
                }
            }
        });
    }

    /**
     * Returns no empty view for this row.
     */
    @Override
    public View getEmptyView() {
        return null;
    }
}
