/*
 * Collects the options into a Bundle under the keys PhotoPickerActivity reads, and start hands
 * them over as intent extras. setPhotoCount and setGridColumnCount write the same keys as
 * setMaxCount and setColumnCount. Options that are never set fall back to the activity's defaults.
 */
package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the photo picker module (not in the sources): opens PhotoPickerActivity for a
 * result under request code 233; the picked items come back as the ArrayList of Photo
 * "SELECTED_PHOTOS".
 */
public class PhotoPickerBuilder {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String MAX_COUNT = "MAX_COUNT";
    static final String SELECT_IMAGE = "SELECT_IMAGE";
    static final String SELECT_VIDEO = "SELECT_VIDEO";
    static final String SHOW_GIF = "SHOW_GIF";
    static final String SHOW_CAMERA = "SHOW_CAMERA";
    static final String COLUMN_COUNT = "COLUMN_COUNT";
    static final String PREVIEW_ENABLED = "PREVIEW_ENABLED";

    private final Bundle options = new Bundle();

    public static PhotoPickerBuilder create() {
        return new PhotoPickerBuilder();
    }

    public PhotoPickerBuilder setMaxCount(int maxCount) {
        options.putInt(MAX_COUNT, maxCount);
        return this;
    }

    public PhotoPickerBuilder setPhotoCount(int photoCount) {
        return setMaxCount(photoCount);
    }

    public PhotoPickerBuilder setGridColumnCount(int columnCount) {
        return setColumnCount(columnCount);
    }

    /** This picker always hands back the original files. */
    public PhotoPickerBuilder setShowOriginal(boolean showOriginal) {
        return this;
    }

    public PhotoPickerBuilder setSelectImage(boolean selectImage) {
        options.putBoolean(SELECT_IMAGE, selectImage);
        return this;
    }

    public PhotoPickerBuilder setSelectVideo(boolean selectVideo) {
        options.putBoolean(SELECT_VIDEO, selectVideo);
        return this;
    }

    public PhotoPickerBuilder setShowGif(boolean showGif) {
        options.putBoolean(SHOW_GIF, showGif);
        return this;
    }

    /** This picker has no preview screen; a tap always selects. */
    public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
        options.putBoolean(PREVIEW_ENABLED, previewEnabled);
        return this;
    }

    public PhotoPickerBuilder setColumnCount(int columnCount) {
        options.putInt(COLUMN_COUNT, columnCount);
        return this;
    }

    public PhotoPickerBuilder setShowCamera(boolean showCamera) {
        options.putBoolean(SHOW_CAMERA, showCamera);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtras(options);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
