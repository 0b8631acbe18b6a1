package com.calravo.chuchutui.upload;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BusinessContract;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 上传到服务器相关接口
 * </pre>
 */

public interface UploadContract {

    /**
     * 上传结果回调接口
     */
    interface UploadView extends BusinessContract.ModelCallback<BlankResponse> {
        /**
         * 图片上传成功回调
         *
         * @param uploadSuccessImgs 上传成功图片列表
         */
        void onUploadSucceeded(ArrayList<String> uploadSuccessImgs);

        /**
         * 图片上传失败回调
         */
        void onUploadFailed();
    }

    /**
     * 界面层接口
     */
    interface UploadController extends BusinessContract.BaseView {

    }

}
