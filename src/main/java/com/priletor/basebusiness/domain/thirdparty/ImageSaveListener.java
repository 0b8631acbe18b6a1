package com.priletor.basebusiness.domain.thirdparty;

/**
 * Hears how saving a set of images went; tag is the caller's name for the set.
 */
public interface ImageSaveListener {
    void onAllImageSuccess(String tag);

    void onEveryImageError(String tag);

    void onErrorListNull(String tag);
}
