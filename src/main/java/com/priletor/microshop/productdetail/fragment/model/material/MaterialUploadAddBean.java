package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.photopicker.entity.Photo;

/**
 * A cell of the material upload grid: a picked photo, or the add button (shown or hidden).
 */
public class MaterialUploadAddBean implements BaseRVMultiAdapter.Item {
    private Photo photo;
    private String viewType;
    private boolean show = true;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
