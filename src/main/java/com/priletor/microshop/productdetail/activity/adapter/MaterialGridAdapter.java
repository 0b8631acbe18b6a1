/*
 * Binds one uploaded picture in the material grid. It shows the photo's cover image in a square
 * tile sized exactly like the placeholder tile. A delete button asks the shared UploadPresenter to
 * remove this item. Items without a photo are left unbound.
 */
package com.priletor.microshop.productdetail.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.priletor.core.widget.recyclerview.BaseItemAdapter;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.presenter.UploadPresenter;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialUploadAddBean;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.screen.ScreenUtils;
import com.calravo.core.widget.CustomImageView;

/**
 * 商品素材 上传Adapter
 */
public class MaterialGridAdapter extends BaseItemAdapter<MaterialUploadAddBean, UploadPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_add_material_gridview;
    }

    @Override
    public void bindView(ViewHolder viewHolder, final MaterialUploadAddBean model, int position) {
        // A null model or a null photo returns before any view is touched, so a recycled cell
        // keeps whatever it last showed.
        if (model == null || model.getPhoto() == null) {
            return;
        }

        CustomImageView imageView = (CustomImageView) viewHolder.getView(R.id.material_add_pic_image);
        CustomImageView deleteBtn = (CustomImageView) viewHolder.getView(R.id.material_add_delete_pic);

        // Same formula as the placeholder tile so both kinds of cell line up: three equal squares
        // across the screen width, minus a 30dp margin on each side.
        int sideInterval = ScreenUtils.dp2px(getContext(), 30);
        int imageWidth = (ScreenUtils.getScreenWidth(getContext()) - sideInterval * 2) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);

        imageView.setLayoutParams(params);
        ImageLoader.getInstance().display(imageView, model.getPhoto().getCoverPath(), R.drawable.material_add_default);

        // The listener captures the model of this bind, which is declared final, so the click
        // removes the item shown at bind time. Each rebind replaces the listener.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs only while both the presenter and its attached view exist;
                // otherwise the click is ignored.
                if (getPresenter() != null && getPresenter().getView() != null) {
                    getPresenter().removeUploadItem(model);
                }
            }
        });
    }

    @Override
    public View getEmptyView() {
        return null;
    }
}
