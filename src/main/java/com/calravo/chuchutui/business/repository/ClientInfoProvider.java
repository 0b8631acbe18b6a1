/*
 * Gathers app, device, network and account details into one AndroidClientInfo and serializes it to
 * a JSON string with fastjson. Values are read afresh on each call, so the result reflects the
 * login and network state at that moment.
 */
package com.calravo.chuchutui.business.repository;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.core.util.ChannelUtils;
import com.priletor.core.util.ScreenUtils;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.helper.ShareUtils;
import com.calravo.chuchutui.domain.AndroidClientInfo;
import com.calravo.chuchutui.utils.AppUtils;
import com.calravo.chuchutui.utils.DeviceUtils;
import com.calravo.core.utils.net.NetworkUtils;

public class ClientInfoProvider {

    /**
     * 构建client payload
     */
    public static String buildClientInfo(){
        AndroidClientInfo clientInfo = new AndroidClientInfo();
        clientInfo.setPlatform("android");
        clientInfo.setPackageName(AppUtils.getPackageName());
        clientInfo.setVersion(DeviceUtils.getVersionName(AppApplication.getAppContext()));
        clientInfo.setChannel(ChannelUtils.getChannel());
        clientInfo.setImei(DeviceUtils.getImei(AppApplication.getAppContext()));
        clientInfo.setDeviceId(DeviceUtils.getDeviceId(AppApplication.getAppContext()));
        // Falls back to the string "0" when the preferences hold no uid.
        clientInfo.setUserId(AppComponent.getInstance().getPreferences().getString("uid", "0"));
        clientInfo.setXingeToken(ShareUtils.getXingeToken(AppApplication.getAppContext()));
        clientInfo.setSdkVersion(Build.VERSION.RELEASE);
        clientInfo.setNet(NetworkUtils.getNetworkType(AppApplication.getAppContext()));
        clientInfo.setScreen(ScreenUtils.getScreenSize());
        // Brand and model joined by one space: brand X and model Y give "X Y".
        clientInfo.setDeviceBrand(TextUtils.concat(DeviceUtils.getBrand(), " ",
                DeviceUtils.getModel()).toString());
        clientInfo.setM_cck_access_token(AccountManager.getAccessToken());
        clientInfo.setUid(AccountManager.getUid());
        // fastjson maps the bean's getters to the JSON keys, so renaming a getter renames the key
        // the server receives.
        return JSON.toJSONString(clientInfo);
    }
}
