package com.priletor.photopicker;

/**
 * Stand-in for the photo picker module's entry (not in the sources): builder() makes the picker's
 * options, whose start opens PhotoPickerActivity under request code 233.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = PhotoPickerBuilder.REQUEST_CODE;

    public static PhotoPickerBuilder builder() {
        return PhotoPickerBuilder.create();
    }
}
