/*
 * Binds the placeholder tile of the material-upload grid. The tile is square, one third of the
 * screen width after side margins, and tapping it asks the shared UploadPresenter to open the
 * photo picker. The model's isShow flag only changes whether the tile can be seen.
 */
package com.priletor.microshop.productdetail.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.priletor.core.widget.recyclerview.BaseItemAdapter;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.presenter.UploadPresenter;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialUploadAddBean;
import com.calravo.core.utils.screen.ScreenUtils;
import com.calravo.core.widget.CustomImageView;

/**
 * 商品素材默认Adapter
 */
public class AddMaterialDefaultAdapter extends BaseItemAdapter<MaterialUploadAddBean, UploadPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_add_material_default;
    }

    @Override
    public void bindView(ViewHolder viewHolder, final MaterialUploadAddBean model, int position) {
        // INVISIBLE rather than GONE, so a hidden tile still keeps its slot in the grid and the
        // tiles after it do not shift.
        if (model.isShow()) {
            viewHolder.getConvertView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getConvertView().setVisibility(View.INVISIBLE);
        }
        // Example: if 30dp converts to 90px on a 1080px-wide screen, each tile is (1080 - 2 * 90)
        // / 3 = 300px square, and integer division drops any remainder.
        int sideInterval = ScreenUtils.dp2px(getContext(), 30);
        int imageWidth = (ScreenUtils.getScreenWidth(getContext()) - sideInterval * 2) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        CustomImageView imageView = (CustomImageView) viewHolder.getView(R.id.material_add_pic_default);
        imageView.setLayoutParams(params);

        viewHolder.setOnClickListener(R.id.material_add_pic_default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no presenter attached, the tap does nothing.
                if (getPresenter() != null) {
                    getPresenter().openPhotoPicker();
                }
            }
        });
    }

    @Override
    public View getEmptyView() {
        return null;
    }
}
