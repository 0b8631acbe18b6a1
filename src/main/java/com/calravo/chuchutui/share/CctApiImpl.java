/*
 * Implements the SDK callback interface. share opens a ShareDialog when all share fields are
 * present. dealIntent wraps part of a URL in WebViewParams JSON and dispatches it as a VIEW
 * intent.
 */
package com.calravo.chuchutui.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.core.json.JsonUtils;
import com.calravo.chuchutui.utils.AppUtils;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.tormedex.sdk.api.DzCctApi;

public class CctApiImpl implements DzCctApi {


    @Override
    public void share(Context context, String title, String content, String imgUrl, String shareUrl) {
        // Context, title, content, image URL and share URL must all be present; if any is missing,
        // nothing is shown.
        if (context != null && !TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(imgUrl)) {
            ShareData shareData = new ShareData();
            shareData.setTitle(title);
            shareData.setImgUrl(imgUrl);
            shareData.setUrl(shareUrl);
            shareData.setDesc(content);
            shareData.setType(0);
            ShareDialog shareDialog = new ShareDialog(context, shareData);
            shareDialog.show();
        }
    }

    @Override
    public void dealIntent(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            WebViewParams params = new WebViewParams();
            // Everything from index 51 onward is decoded and used as the web page URL.
            params.setUrl(AppUtils.decodeUrl(url.substring(51)));
            // The JSON is URI-encoded so it stays a single query value next to template=WEB.
            intent.setData(Uri.parse("opencct://app.example/dispatch" + "?template=WEB" + "&query=" + Uri.encode(JsonUtils.toJson(params))));
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);

        }
    }
}
