/*
 * Manages the photos picked for a material upload screen. uploadList backs the grid: photo items
 * followed by one add-button item that the constructor creates and that stays last.
 * handlePickerResult inserts picked photos before that button and also hands them to the model,
 * removeUploadItem takes one out of both, and updateAddButton hides the button once the list holds
 * six entries. The model keeps the photos and the feedback text, and upload results arrive in
 * onUploadSuccess, which closes the host activity, or in onUploadFailed.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.app.Activity;
import android.content.Intent;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter;
import com.priletor.microshop.productdetail.activity.adapter.AddMaterialDefaultAdapter;
import com.priletor.microshop.productdetail.activity.adapter.MaterialGridAdapter;
import com.priletor.microshop.productdetail.activity.domain.UploadPictureResponse;
import com.priletor.microshop.productdetail.activity.qrfeedback.FeedbackPresenter;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialUploadAddBean;
import com.priletor.photopicker.PhotoPicker;
import com.priletor.photopicker.PhotoPickerBuilder;
import com.priletor.photopicker.entity.Photo;
import com.calravo.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadPresenter extends BaseBusinessPresenter<UploadContract.UploadResultView, FeedbackPresenter, UploadPictureResponse>
        implements UploadContract.UploadView {

    /**
     * The add-button slot counts toward this limit: openPhotoPicker asks for 6 minus the list
     * size, so with 2 photos plus the button the picker allows 3 more.
     */
    private final int maxPhotoCount = 6;

    /**
     * getUploadList returns this same list, so whoever holds it sees every insertion and removal.
     */
    List<MaterialUploadAddBean> uploadList = new ArrayList<>();

    public UploadPresenter() {
        //添加按钮
        MaterialUploadAddBean addBean = new MaterialUploadAddBean();
        addBean.setViewType(AddMaterialDefaultAdapter.class.getName());
        uploadList.add(addBean);
    }

    public void openPhotoPicker() {
        PhotoPicker.builder().setPhotoCount(maxPhotoCount - uploadList.size()).setShowCamera(true).setShowGif(false).setPreviewEnabled(false)
                .setGridColumnCount(3).setShowOriginal(true).start(getHostActivity());
    }

    public void handlePickerResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the picker's request code changes the list; a cancel only refreshes
        // the view, and other result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra(PhotoPickerBuilder.KEY_SELECTED_PHOTOS);
                    model.addPhotos(photos);
                    // Photos are inserted at the button's index going backwards, so they end up in
                    // picked order ahead of the button; for example, [add] with picks A, B: insert
                    // B at 0, then A at 0, giving [A, B, add].
                    int index = uploadList.size() - 1;
                    for (int i = photos.size() - 1; i >= 0; i--) {
                        MaterialUploadAddBean bean = new MaterialUploadAddBean();
                        bean.setPhoto(photos.get(i));
                        bean.setViewType(MaterialGridAdapter.class.getName());
                        uploadList.add(index, bean);
                    }
                    updateAddButton();
                    view.notifyDataChanged();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            view.notifyDataChanged();
        }
    }

    /**
     * 更新添加按钮显示状态
     */
    public void updateAddButton() {
        // Six entries including the button hide it; for example, five photos plus the button makes
        // 6.
        if (uploadList.size() >= 6) {
            //取消添加按钮
            uploadList.get(uploadList.size() - 1).setShow(false);
        }else{
            uploadList.get(uploadList.size() - 1).setShow(true);
        }
    }

    public List<MaterialUploadAddBean> getUploadList() {
        return uploadList;
    }

    public void submitMaterial(String feedback) {
        // Only hands the text to the model; sending happens in clearUploadState, which calls the
        // model's submitFeedback.
        model.setFeedback(feedback);
    }

    public int getSelectedCount() {
        // Counts the model's photos, so the add button is not included.
        return model.getPhotos().size();
    }

    public void clearUploadState() {
        model.submitFeedback();
    }

    @Override
    public void onUploadSuccess() {
        // The host activity is finished after the toast, so a successful upload ends the screen;
        // if the activity is already gone, nothing happens.
        if (getHostActivity() == null) {
            return;
        }
        ToastUtils.showText(getHostActivity(), "上传素材成功");
        getHostActivity().finish();
    }

    @Override
    public void onUploadFailed(String error) {
        ToastUtils.showText(getHostActivity(), "上传素材失败");
    }

    /**
     * Without a view or with an empty list nothing changes. Otherwise the item is removed and its
     * photo is taken out of the model's list too, so the grid and the model stay in step before
     * the button is recomputed.
     */
    public void removeUploadItem(MaterialUploadAddBean data) {
        if (view == null || uploadList.size() == 0) {
            return;
        }
        uploadList.remove(data);
        Photo photo = data.getPhoto();
        if (photo != null){
            model.getPhotos().remove(photo);
        }
        updateAddButton();
        view.notifyDataChanged();
    }
}
