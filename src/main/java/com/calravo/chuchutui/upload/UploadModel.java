/*
 * Uploads local files and reports the outcome through mModelCallback. Each file becomes one
 * Retrofit request carrying a RequestSigner header. Images are sent to the image host as an
 * encoded field inside a JSON "data" parameter; videos are sent to the video host as a multipart
 * part. The requests run merged on the IO scheduler and their results arrive on the main thread.
 * Returned URLs are collected, and the model reports success only when every request completed and
 * at least one URL was collected.
 */
package com.calravo.chuchutui.upload;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.config.ApiHosts;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BusinessModel;
import com.priletor.basebusiness.repository.RequestSigner;
import com.priletor.core.json.JsonUtils;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.encode.FileEncodeUtils;
import com.calravo.core.utils.prefs.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadModel extends BusinessModel<UploadContract.UploadView, BlankResponse> {

    @Override
    public boolean onInitArguments(Bundle arguments) {
        if (arguments == null) {
            return super.onInitArguments(null);
        }
        JSONObject queryParams = JSON.parseObject(arguments.getString("query"));
        if (queryParams == null) {
            return super.onInitArguments(arguments);
        }

        return super.onInitArguments(arguments);
    }

    /**
     * Both overrides return null; uploads start through uploadFile and uploadFiles instead.
     */
    @Override
    public String getRequestPath() {
        return null;
    }

    @Override
    public Observable getRequestObservable() {
        return null;
    }


    /**
     * @param path：上传单个文件
     */
    public void uploadFile(String path) {
        // Used for a single video path. A missing or zero-length file reports failure without
        // sending a request; an existing file is sent as viewType 2.
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            uploadFiles(2, Collections.singletonList(file));
        } else {
            //上传失败
            if (mModelCallback != null) {
                mModelCallback.hideLoading();
                mModelCallback.onUploadFailed();
            }
        }
    }


    /**
     * @param viewType 文件类型（1 表示图片 2 表示视频）
     * @param files    待上传的文件
     */
    @SuppressLint("CheckResult")
    public void uploadFiles(final int viewType, List<File> files) {
        // Loading is shown first because the image branch below reads and encodes each whole file
        // on the calling thread, before anything is subscribed.
        if (mModelCallback != null) {
            mModelCallback.showLoading();
        }

        Map<String, String> postParams;
        List<Observable<UploadMediaResponse>> uploadObservables = new ArrayList<>();//上传的request集合
        final ArrayList<String> uploadSuccessImgs = new ArrayList<>();//上传成功的图片集

        //遍历文件上传
        for (File file : files) {
            // Each file gets a new map, so one file's streamData never carries over into the next
            // request.
            postParams = new HashMap<>();
            postParams.put("token", SharedPreferencesUtils.getString(mContext, "token", ""));
            postParams.put("business_type", "meiriyituan"); // 固定
            postParams.put("pid", "45");  // 固定
            postParams.put("channel_type", "meiriyituan");  // 渠道类型
            Map<String, String> finalSignParams = new HashMap<>();
            // A viewType other than 1 or 2 adds no request. With an empty request list the merge
            // completes at once, and onComplete reports failure because no URL was collected; an
            // empty files list has the same effect.
            if (viewType == 1) {
                postParams.put("streamData", FileEncodeUtils.encodeFile(file.getAbsolutePath()));
                finalSignParams.put("data", JsonUtils.toJson(postParams));

                // For images, the signature covers a single "data" entry that holds the JSON of
                // all post parameters, including the encoded file.
                Map<String, String> signHeader = RequestSigner.sign(finalSignParams);
                uploadObservables.add(retrofitClient.create(ApiHosts.UPLOAD_IMAGE_HOST, IApiService.class).uploadImages(signHeader, finalSignParams));
            } else if (viewType == 2) {
                // In this branch the signature is computed over finalSignParams, which is still
                // empty, while postParams and the file part are sent as separate arguments.
                Map<String, String> signHeader = RequestSigner.sign(finalSignParams);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part formData = MultipartBody.Part.createFormData("streamData", file.getName(), requestBody);
                uploadObservables.add(retrofitClient.create(ApiHosts.UPLOAD_VIDEO_HOST, IApiService.class).uploadVideo(signHeader, postParams, formData));
            }
        }

        // Up to 3 uploads run at once, and any error is held back until all have finished. For
        // example, with 5 images and one failure, 4 URLs are collected, but onError runs instead
        // of onComplete and reports failure.
        Observable.mergeDelayError(uploadObservables, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object responseObject) {
                        collectUrl((UploadMediaResponse) responseObject);
                    }

                    public void collectUrl(UploadMediaResponse uploadMediaResponse) {
                        // Responses with no data or an empty URL are skipped, so success needs at
                        // least one non-empty URL.
                        if (uploadMediaResponse != null && uploadMediaResponse.hasData() && !TextUtils.isEmpty(uploadMediaResponse.getData().getUrl())) {
                            uploadSuccessImgs.add(uploadMediaResponse.getData().getUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no callback attached, the outcome is dropped and nothing is
                        // reported.
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideLoading();
                        mModelCallback.onUploadFailed();
                    }

                    @Override
                    public void onComplete() {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideLoading();
                        if (!CollectionUtils.isEmpty(uploadSuccessImgs)) {
                            mModelCallback.onUploadSucceeded(uploadSuccessImgs);
                        } else {
                            mModelCallback.onUploadFailed();
                        }
                    }
                });
    }


}
