/*
 * Starts either a gallery picker or the system camera for video, depending on request_type, and
 * hands what comes back to UploadPresenter, which uploads it and finishes this activity with a
 * result. Arguments come from a Bundle: request_type, plus a JSON string under "query" that holds
 * max_img_num, source_type and maxUploadTimeLength. Picked URIs become files and are routed by
 * extension to addImage or checkVideo, after the presenter is told how many images to expect. A
 * recorded video goes to compressVideo. Tapping the background finishes the activity.
 */
package com.calravo.chuchutui.upload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.photopicker.PhotoPickerBuilder;
import com.priletor.photopicker.entity.Photo;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.file.SdCardUtils;
import com.calravo.core.utils.file.UriUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/upload_image/")
public class UploadImageActivity extends BaseActivity<UploadPresenter> implements UploadContract.UploadController {
    private final String TAG = UploadImageActivity.class.getSimpleName();
    /**
     * Chooses the flow in initData: 5 opens the picker, 6 records a video, and any other value
     * starts nothing.
     */
    private int requestType;
    /**
     * A value of 0 lets the picker select only images, and 1 only videos.
     */
    private int sourceType;//从传过来的query中解析
    private int maxImgNum;//从传过来的query中解析
    /**
     * The limit is in seconds. When it is 0 or absent from the query, recording is capped at 30
     * seconds and picked videos get no duration check.
     */
    private int maxUploadTimeLength;

    @Override
    public void initArguments(Bundle systemState, boolean startedFromNotification) {
        super.initArguments(systemState, startedFromNotification);
        // Without a Bundle every field stays 0, so initData starts nothing.
        if (systemState == null) {
            return;
        }
        requestType = systemState.getInt("request_type", 0);//请求类型
        String queryParams = systemState.getString("query");//传过来的参数
        JSONObject queryJSONObject = JSON.parseObject(queryParams);
        // If the query does not parse to an object, requestType is still set but the count, source
        // type and limit all stay 0.
        if (queryJSONObject == null) {
            return;
        }
        maxImgNum = queryJSONObject.getIntValue("max_img_num");
        sourceType = queryJSONObject.getIntValue("source_type");
        maxUploadTimeLength = queryJSONObject.getIntValue("maxUploadTimeLength");
    }

    private FrameLayout bgLayout;

    @Override
    public void initViews() {
        bgLayout = (FrameLayout) findViewById(R.id.bg_upload);
    }

    @Override
    public void initData() {
        if (requestType == 5) {
            //从相册选取
            PhotoPickerBuilder.create()
                    .setMaxCount(maxImgNum)
                    .setSelectImage(sourceType == 0)
                    .setShowGif(false)
                    .setPreviewEnabled(false)
                    .setSelectVideo(sourceType == 1)
                    .setColumnCount(4)
                    .setShowCamera(true)
                    .start(getActivity());
        } else if (requestType == 6) {
            //用系统相机录制视频，需要sd卡
            try {
                // The storage check runs before the permission check, so no camera prompt appears
                // when there is no SD card.
                if (!SdCardUtils.isSdCardAvailable()) {
                    ToastUtils.showResource(getActivity(), R.string.im_sd_card_does_not_exist);
                    return;
                }
                //适配6.0权限
                if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //去申请
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1000);
                    // Recording resumes in onRequestPermissionsResult once the user answers;
                    // request code 1000 links the two methods.
                    return;
                }
                startVideoCapture();

            } catch (Exception e) {
                ToastUtils.showResource(getActivity(), R.string.im_open_camera_failed);
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            //等于0，拿到权限了，直接启动系统相机
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoCapture();
            } else {
                Toast.makeText(getActivity(), "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void startVideoCapture() {
        // The output file is created by the presenter. Its path is stored in videoPath because
        // onActivityResult does not read the returned Intent to find the recording.
        Uri uri = presenter.createVideoUri(AppApplication.getInstance());
        Intent videoCaptureIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // For example, a limit of 15 caps recording at 15 seconds, and 0 or a negative value falls
        // back to 30.
        if (maxUploadTimeLength > 0) {
            videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxUploadTimeLength);
        } else {
            videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        }
        videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//最高质量
        videoPath = UriUtils.getPath(AppApplication.getInstance(), uri);
        // onActivityResult recognises the recording by request code 4353.
        getActivity().startActivityForResult(videoCaptureIntent, 4353);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_image;
    }

    @Override
    public void initListeners() {
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击外层背景，关闭当前activity
                finish();
            }
        });
    }

    private String videoPath;//系统相机录制视频 返回的文件路径

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info(TAG, "activity callback success||requestCode :" + requestCode + "||resultCode:" + resultCode);
        // A null Intent or an empty selection finishes the activity without starting an upload.
        if (requestCode == PhotoPickerBuilder.REQUEST_CODE) {
            //相册选取的结果
            if (data == null) {
                // 未正常返回，关闭页面
                finish();
                return;
            }
            //取出选中的图片
            ArrayList<Photo> pathList = (ArrayList<Photo>) data.getSerializableExtra(PhotoPickerBuilder.KEY_SELECTED_PHOTOS);
            if (CollectionUtils.isEmpty(pathList)) {
                finish();
                return;
            }
            //根据类型上传图片或者视频
            showLoadingDialog();//展示上传dialog
            // The expected count must be set and the list cleared before any handleSelectedUri
            // call, because addImage uploads the batch as soon as the collected count equals the
            // expected count.
            presenter.setExpectedCount(pathList.size());
            presenter.getSelectedFiles().clear();

            //判断是图片还是视频
            if (pathList.get(0).getType().equals(Photo.MIMETYPE.IMAGE)) {
                for (Photo photo : pathList) {
                    handleSelectedUri(Uri.parse(photo.getPath()));//选取图片
                }
            } else if (pathList.get(0).getType().equals(Photo.MIMETYPE.VIDEO)) {
                handleSelectedUri(Uri.parse(pathList.get(0).getPath()));//选取的视频文件URI
            }
        } else if (requestCode == 4353) {
            //系统相机录制视频的结果
            // videoPath was set in startVideoCapture before the camera was launched.
            if (StringUtils.isBlank(videoPath) || !new File(videoPath).exists()) {
                ToastUtils.showMessage(getActivity(), "视频文件无效");
                finish();
                return;
            }
            // Compression, size checks and the upload continue in the presenter's background task
            // and its handler.
            presenter.compressVideo(videoPath);
        }
    }

    /**
     * 处理选择的文件 上传
     *
     * @param uri
     */
    private void handleSelectedUri(Uri uri) {
        // A null URI, or a path that cannot be resolved, returns without calling the presenter.
        if (uri == null) {
            return;
        }
        String path = UriUtils.getPath(this, uri);
        if (StringUtils.isEmpty(path)) {
            LogUtils.error(TAG, "path is empty");
            return;
        }
        //获取到文件
        File file = new File(path);
        if (file.exists()) {
            // Types other than image and video, such as .mp3 (code 4) or .txt (code 3), are passed
            // over here.
            int fileType = FileTypeChecker.getFileType(file);
            if (fileType == 1) {//图片
                LogUtils.info(TAG, "fileType :ExtensionTypeMapper.IMAGE" + file);
                presenter.addImage(file);//上传图片
            } else if (fileType == 2) {//视频
                LogUtils.info(TAG, "fileType :ExtensionTypeMapper.VIDEO" + file);
                presenter.checkVideo(file, maxUploadTimeLength);//上传视频
            }
        } else {
            // A missing file finishes the whole activity, even when other selected files are still
            // being handled.
            showToast("文件不存在");
            getActivity().finish();
        }
    }


}
