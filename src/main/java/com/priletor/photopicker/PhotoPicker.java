package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks pictures of the device (PhotoPickerActivity); the picked ones come back to the starting
 * activity's onActivityResult under request code 233, as a list of Photo in SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_COLUMN_COUNT = "column_count";
    static final String EXTRA_GIF = "gif";

    private int maxCount = 9;
    private int columnCount = 3;
    private boolean gifEnabled;

    public static PhotoPicker getInstance() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The picker offers no camera tile; the setting is kept for callers. */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    /** Pictures are not previewed before picking; the setting is kept for callers. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public PhotoPicker setGifEnabled(boolean gifEnabled) {
        this.gifEnabled = gifEnabled;
        return this;
    }

    public PhotoPicker setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    /** Without multi-select one picture at most is picked. */
    public PhotoPicker setMultiSelect(boolean multiSelect) {
        if (!multiSelect) {
            maxCount = 1;
        }
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_COLUMN_COUNT, columnCount);
        intent.putExtra(EXTRA_GIF, gifEnabled);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
