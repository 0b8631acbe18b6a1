/*
 * Lets the user write a text and pick photos for a product's material, then submit both. The
 * picture grid is drawn from the presenter's upload list, with one delegate for the add cell and
 * one for picked photos. The presenter changes that list and calls notifyDataChanged to redraw it.
 * Photo-picker results arrive through onActivityResult and go to the presenter. The intent's
 * extras reach the presenter in initData.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.adapter.AddMaterialDefaultAdapter;
import com.priletor.microshop.productdetail.activity.adapter.MaterialGridAdapter;
import com.priletor.microshop.productdetail.activity.presenter.UploadContract;
import com.priletor.microshop.productdetail.activity.presenter.UploadPresenter;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialUploadAddBean;

/**
 * Uploads a material of a product: a text and up to 5 photos; its extras (product_id, ad_id,
 * pid, business_type, channel_type, avatar) go with the upload.
 */
public class UploadPictureActivity extends BaseActivity<UploadPresenter> implements UploadContract.UploadResultView {
    /**
     * Holds the presenter's upload list, with the presenter as its handler for cell actions.
     */
    private BaseRVMultiAdapter<MaterialUploadAddBean> adapter;
    private EditText feedback;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_upload_picture;
    }

    @Override
    public void initView() {
        feedback = (EditText) findViewById(R.id.upload_feedback);
        RecyclerView grid = (RecyclerView) findViewById(R.id.upload_grid);
        // Three cells per row in the photo grid.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell's view type picks which of the two registered delegates draws it: the add cell
        // or a picked photo.
        adapter = new BaseRVMultiAdapter<MaterialUploadAddBean>(this, presenter.getUploadList(), presenter)
                .register(new AddMaterialDefaultAdapter()).register(new MaterialGridAdapter());
        grid.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.upload_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time; the upload state is cleared only after
                // submitMaterial has been given the text.
                presenter.submitMaterial(feedback.getText().toString());
                presenter.clearUploadState();
            }
        });
    }

    @Override
    public void initData() {
        // The extras name the product and the poster; they go to the presenter before any submit.
        presenter.initArguments(getIntent().getExtras());
    }

    @Override
    public void notifyDataChanged() {
        // Redraws the whole grid, since the presenter may add or remove cells at any position.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the photo picker reach the presenter, which updates the upload list.
        presenter.handlePickerResult(requestCode, resultCode, data);
    }
}
