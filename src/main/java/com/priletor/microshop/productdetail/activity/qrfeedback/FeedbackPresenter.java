/*
 * Sends a user's feedback with attached photos. It turns the picked photos into local files,
 * compresses each with Luban, uploads them at most two at a time to collect image URLs, and then
 * posts the feedback text together with those URLs. submitFeedback drives this chain on the IO
 * scheduler and reports the result to the view callback on the main thread. The steps share the
 * arguments bundle from onInitArguments, the text from setFeedback and the list filled by
 * addPhotos. All of these must be set before submitFeedback, because the request builders read
 * keys from the bundle and an empty photo list fails the chain at once.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;

import com.priletor.basebusiness.config.BaseUrls;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BusinessModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MicroShopUrls;
import com.priletor.microshop.productdetail.activity.domain.UploadPictureResponse;
import com.priletor.microshop.productdetail.activity.presenter.UploadContract;
import com.priletor.photopicker.entity.Photo;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.encode.FileEncodeUtils;
import com.calravo.core.utils.file.UriUtils;
import com.calravo.core.utils.prefs.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;

public class FeedbackPresenter extends BusinessModel<UploadContract.UploadView, UploadPictureResponse> {


    /**
     * 最大并行数
     */
    private final int maxConcurrency = 2;
    /**
     * Screen parameters read while building both the picture uploads and the final feedback post.
     */
    private Bundle arguments;
    private String feedback;
    /**
     * Appended to by addPhotos and never cleared here, so repeated calls accumulate. Its size is
     * also what uploadFiles checks the compressed list against.
     */
    List<Photo> photos = new ArrayList<Photo>();
    private List<File> files = new ArrayList<>();

    /**
     * 必须重载这个方法初始化参数，这样就有可能接收到参数
     */
    @Override
    public boolean onInitArguments(Bundle arguments) {
        // A null bundle leaves any earlier bundle in place rather than clearing it, while the base
        // class still receives the original argument.
        if (arguments != null) {
            this.arguments = arguments;
        }
        return super.onInitArguments(arguments);
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Handler for retryWhen. Each error from the source becomes either a timer, after which the
     * source is resubscribed, or the error itself. retryCount lives in the instance and is never
     * reset, so one instance allows maxRetries retries in total; uploadAll creates a fresh
     * instance per file.
     */
    public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
        private final int maxRetries;
        private final int retryDelay;
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int retryDelay) {
            this.maxRetries = maxRetries;
            this.retryDelay = retryDelay;
        }

        public Observable<?> withRetry(Observable<? extends Throwable> attempts) {
            return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
                public ObservableSource<?> retryOrFail(Throwable error) {
                    // With maxRetries 1 and delay 500, the first error sets the count to 1, which
                    // is not above 1, so the source is retried after 500 ms. A second error sets
                    // it to 2 and passes the error downstream, so each upload is tried at most
                    // twice.
                    retryCount++;
                    if (retryCount <= maxRetries) {
                        return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(error);
                }

                @Override
                public ObservableSource<?> apply(Throwable error) throws Exception {
                    return retryOrFail(error);
                }
            });
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> attempts) throws Exception {
            return withRetry(attempts);
        }
    }

    /**
     * Returns an error straight away when photos is empty. Otherwise it returns a cold Observable
     * that does the file lookup and compression only when subscribed, on the subscriber's
     * scheduler.
     */
    public Observable<List<File>> compressPhotos() {
        if (CollectionUtils.isEmpty(photos)) {
            return Observable.error(new Exception("photoList is null."));
        } else {
            return Observable.just(photos)
                    .map(new Function<List<Photo>, List<File>>() {
                        public List<File> toFiles(List<Photo> photos) throws Exception {
                            List<File> fileList = new ArrayList<>();
                            // Reads the field photos directly, which here is the same list that
                            // was handed to Observable.just.
                            for (Photo photo : FeedbackPresenter.this.photos) {
                                // Each photo path is parsed as a Uri and resolved to a file-system
                                // path through UriUtils with the context.
                                Uri uri = Uri.parse(photo.getPath());
                                String path = UriUtils.getPath(mContext, uri);
                                File file = new File(path);
                                // A path containing ".gif" or ".GIF" anywhere, not only as the
                                // extension, aborts the whole chain with the format error. Other
                                // casings such as ".Gif" do not match.
                                if (file.getAbsolutePath().contains(".gif") || file.getAbsolutePath().contains(".GIF")) {
                                    throw new Exception("图片格式不符合规范");
                                }
                                fileList.add(file);
                            }
                            return fileList;
                        }

                        @Override
                        public List<File> apply(List<Photo> photos) throws Exception {
                            return toFiles(photos);
                        }
                    })
                    .map(new Function<List<File>, List<File>>() {
                        public List<File> compressFiles(List<File> files) throws IOException {
                            List<File> compressedFiles = new ArrayList<>();
                            for (File file : files) {
                                // Luban compresses synchronously through get, and results are
                                // added in input order. The output therefore has the same size and
                                // order as the input, which uploadFiles relies on. An IOException
                                // thrown here ends the stream with that error.
                                compressedFiles.add(Luban.with(mContext).load(file).get(file.getAbsolutePath()));
                            }
                            return compressedFiles;
                        }

                        @Override
                        public List<File> apply(List<File> files) throws Exception {
                            return compressFiles(files);
                        }
                    });
        }
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Appends without filtering duplicates.
     */
    public void addPhotos(ArrayList<Photo> photos) {
        this.photos.addAll(photos);
    }

    @SuppressLint("CheckResult")
    public Observable<List<String>> uploadFiles(List<File> fileList) {
        // Rejects an empty list, and also a list whose size differs from photos. For example,
        // three photos but two files is treated as not being the output of compressPhotos.
        if (CollectionUtils.isEmpty(fileList)) {
            return Observable.error(new Exception("fileList is null."));
        } else if (fileList.size() != photos.size()) {
            return Observable.error(new Exception("fileList is uncompressed"));
        } else {
            // Uploading begins only on subscription. The stream then emits one list of URLs and
            // completes, or ends with an error.
            return Observable.create(new ObservableOnSubscribe<List<String>>() {
                @Override
                public void subscribe(ObservableEmitter<List<String>> emitter) {
                    uploadAll(fileList, emitter);
                }
            });
        }
    }

    private void uploadAll(List<File> files, final ObservableEmitter<List<String>> emitter) {
        final List<String> urls = new ArrayList<>();
        List<Observable<UploadPictureResponse>> uploadFlows = new ArrayList<>();
        // For each file, the encoded image, the stored token and three bundle values go into a
        // map. That map is serialized as JSON into the single "data" parameter, from which
        // RequestParamsBuilder builds the query map.
        for (File file : files) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("token", SharedPrefs.getString(mContext, "token", ""));
            data.put("streamData", FileEncodeUtils.encodeFile(file.getAbsolutePath()));
            data.put("business_type", arguments.getString("business_type"));
            data.put("pid", arguments.getString("pid"));
            data.put("channel_type", arguments.getString("channel_type"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", JsonUtils.toJson(data));
            Map<String, String> query = RequestParamsBuilder.build(params);
            Observable<UploadPictureResponse> uploadUrlsFlow = retrofitClient.getService(BaseUrls.UPLOAD_PICTURE_URL, IMSApiService.class)
                    .getUploadPicture(query, params)
                    .retryWhen(new RetryWithDelay(1, 500));
            uploadFlows.add(uploadUrlsFlow);
        }

        // mergeDelayError holds back errors until every upload has ended. urls fills in completion
        // order, not file order: if the second file finishes first, its URL lands at index 0. If
        // any upload fails, the emitter gets onError and the collected URLs are not emitted.
        Observable.mergeDelayError(uploadFlows, maxConcurrency).subscribe(new Consumer<UploadPictureResponse>() {
            public void handleResponse(UploadPictureResponse response) throws Exception {
                    // If getData() returned null, the exception thrown here would reach the error
                    // consumer below and fail the whole upload.
                    urls.add(response.getData().getUrl());
            }

            @Override
            public void accept(UploadPictureResponse uploadPictureResponse) throws Exception {
                handleResponse(uploadPictureResponse);
            }
        }, new Consumer<Throwable>() {
            public void handleError(Throwable e) {
                emitter.onError(e);
            }

            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Reached only after every upload succeeded. The whole URL list goes out as one
                // item.
                emitter.onNext(urls);
                emitter.onComplete();
            }
        });
    }

    /**
     * Shows loading, then chains compression, upload and the feedback post. Every outcome branch
     * hides the loading again, but only when a callback is present.
     */
    public void submitFeedback() {
        if (mModelCallback != null) {
            mModelCallback.showLoading();
        }
        // Any failure along the chain reaches the error consumer with its message: an empty photo
        // list, a GIF, a compression IOException, an upload error or the post itself.
        compressPhotos()
                .flatMap(new Function<List<File>, ObservableSource<List<String>>>() {
                    public ObservableSource<List<String>> uploadFilesStep(List<File> compressedFiles) {
                        return uploadFiles(compressedFiles);
                    }

                    @Override
                    public ObservableSource<List<String>> apply(List<File> files) throws Exception {
                        return uploadFilesStep(files);
                    }
                })
                .flatMap(new Function<List<String>, ObservableSource<BlankResponse>>() {
                    public ObservableSource<BlankResponse> submitUrlsStep(List<String> urls) {
                        return uploadFeedback(urls);
                    }

                    @Override
                    public ObservableSource<BlankResponse> apply(List<String> strings) throws Exception {
                        return submitUrlsStep(strings);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                    public void handleResponse(BlankResponse response) {
                        // A null or unsuccessful response is reported as a failure.
                        if (response != null && response.isSuccess()) {
                            if (mModelCallback != null) {
                                mModelCallback.onUploadSuccess();
                                mModelCallback.hideLoading();
                            }
                        } else if (mModelCallback != null) {
                            mModelCallback.onUploadFailed(null);
                            mModelCallback.hideLoading();
                        }
                    }

                    @Override
                    public void accept(BlankResponse blankResponse) throws Exception {
                        handleResponse(blankResponse);
                    }
                }, new Consumer<Throwable>() {
                    public void handleError(Throwable throwable) {
                        // With no callback, the error is dropped.
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.onUploadFailed(throwable.getMessage());
                        mModelCallback.hideLoading();
                    }

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                });
    }

    /**
     * Builds the post from the stored token and user id, bundle values, the feedback text and the
     * URL list serialized as a JSON array string. The fixed values for phone, channel and us are
     * sent as they are. The same map feeds both the query builder and the request body.
     */
    private Observable<BlankResponse> uploadFeedback(List<String> urls) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("token", SharedPrefs.getString(mContext, "token", ""));
        data.put("user_id", SharedPrefs.getString(mContext, "cck_uid", ""));
        data.put("phone", "13000000000");
        data.put("ad_id", arguments.getString("ad_id"));
        data.put("product_id", arguments.getString("product_id"));
        data.put("images", JsonUtils.toJson(urls));
        // Whatever setFeedback last stored, or null if it was never called.
        data.put("feedback", feedback);
        data.put("channel", "3");
        data.put("avatar", arguments.getString("avatar"));
        data.put("us", "1");
        data.put("pid", arguments.getString("pid"));
        data.put("channel_type", arguments.getString("channel_type"));
        Map<String, String> query = RequestParamsBuilder.build(data);
        return retrofitClient.getService(MicroShopUrls.UPLOAD_MATERIAL_URL, IMSApiService.class)
                .getUploadMaterial(query, data);

    }

    /**
     * Both hooks return null; this class sends its requests through submitFeedback instead.
     */
    @Override
    public Observable createRequest() {
        return null;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
