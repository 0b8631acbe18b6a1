/*
 * Declares sharing calls for several images on one platform, a ShareData object with or without an
 * Activity, and a single file; extending ARouter's IProvider lets the router supply the
 * implementation.
 */
package com.priletor.basebusiness.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.priletor.basebusiness.domain.thirdparty.ShareData;

import java.io.File;
import java.util.List;

public interface ShareProvider extends IProvider {

    void shareMultiImages(Activity activity, int platform, String type, List<File> imageFiles, List<String> imageUrls);

    void shareData(Activity activity, ShareData shareData);

    void shareFile(Context context, File f);

    void share(ShareData shareData);
}
