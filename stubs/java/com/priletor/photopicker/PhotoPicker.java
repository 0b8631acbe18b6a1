package com.priletor.photopicker;

import android.app.Activity;

/**
 * Stand-in for the photo picker module's entry (not in the sources): builder() makes the picker's
 * options; the chat's getInstance() form sets the same options. start opens PhotoPickerActivity
 * under request code 233.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = PhotoPickerBuilder.REQUEST_CODE;

    private final PhotoPickerBuilder builder = PhotoPickerBuilder.create();

    public static PhotoPickerBuilder builder() {
        return PhotoPickerBuilder.create();
    }

    public static PhotoPicker getInstance() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int maxCount) {
        builder.setMaxCount(maxCount);
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        builder.setShowCamera(showCamera);
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        builder.setPreviewEnabled(previewEnabled);
        return this;
    }

    public PhotoPicker setGifEnabled(boolean gifEnabled) {
        builder.setShowGif(gifEnabled);
        return this;
    }

    public PhotoPicker setColumnCount(int columnCount) {
        builder.setColumnCount(columnCount);
        return this;
    }

    /** Without multi-select one picture at most is picked. */
    public PhotoPicker setMultiSelect(boolean multiSelect) {
        if (!multiSelect) {
            builder.setMaxCount(1);
        }
        return this;
    }

    public void start(Activity activity) {
        builder.start(activity);
    }
}
