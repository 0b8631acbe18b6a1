/*
 * Declares the two calls an outside implementation provides: handling a jump URL, and sharing a
 * title, text, image and target link.
 */
package com.tormedex.sdk.api;

import android.content.Context;

public interface DzCctApi {

    /**
     * 处理跳转Url
     */
    void dealIntent(Context context, String cctUrl);

    // 分享接口
    void share(Context activity, String shareTitle, String shareContent, String imageUrl, String targetUrl);

}
