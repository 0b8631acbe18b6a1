package com.priletor.microshop.share;

import android.app.Activity;
import android.text.TextUtils;

import com.calravo.chuchutui.AppConfig;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.service.ShareProvider;

/**
 * Shares a product's text (its description and link, marked with the sharer and the module it
 * came from) to WeChat through the share service.
 */
public class MicroShopShare {
    private final Activity activity;
    private final AppConfig appConfig;
    private ShareProvider shareService;

    public MicroShopShare(Activity activity, AppConfig appConfig) {
        this.activity = activity;
        this.appConfig = appConfig;
    }

    public void setShareService(ShareProvider shareService) {
        this.shareService = shareService;
    }

    /**
     * Where on a page the share was asked: "1" the product detail, "2" the material list, else the
     * web page.
     */
    public String getModuleName(String position) {
        if ("1".equals(position)) {
            return "product_detail";
        } else if ("2".equals(position)) {
            return "material";
        }
        return "web";
    }

    public void shareText(String uid, long productId, String url, String module, String desc) {
        if (shareService == null || activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder(desc == null ? "" : desc);
        if (!TextUtils.isEmpty(url)) {
            String link = url + (url.contains("?") ? "&" : "?") + "share_uid=" + (uid == null ? "" : uid)
                    + "&module=" + module + (productId > 0 ? "&product_id=" + productId : "");
            text.append('\n').append(link);
        }
        ShareData data = new ShareData();
        data.setDesc(text.toString());
        data.setUrl(url);
        shareService.shareData(activity, data);
    }
}
