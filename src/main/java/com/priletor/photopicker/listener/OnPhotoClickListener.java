package com.priletor.photopicker.listener;

import android.view.View;

/**
 * Told when a photo of a picker grid is tapped: its view, its position and whether it is now
 * selected.
 */
public interface OnPhotoClickListener {
    void onClick(View v, int index, boolean selected);
}
