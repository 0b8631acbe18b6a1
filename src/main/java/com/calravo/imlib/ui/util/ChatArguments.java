package com.calravo.imlib.ui.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.priletor.core.json.JsonUtils;

/**
 * The chat screen's arguments as the pages that open it give them: the query JSON and, for a
 * product or order card, message_type with good_name, good_prices, good_link, image_url, order_sn
 * and orderTime.
 */
public final class ChatArguments {
    private ChatArguments() {
    }

    /** A saved state's values unparcel with the IM's own classes. */
    public static void restoreState(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(ChatArguments.class.getClassLoader());
        }
    }

    /** The card the arguments describe, or null without a message_type. */
    public static NativeInfo getNativeInfo(Bundle data) {
        if (data == null || data.getString("message_type") == null) {
            return null;
        }
        NativeInfo info = new NativeInfo();
        info.setMessageType(data.getString("message_type"));
        info.setProductName(data.getString("good_name"));
        info.setProductPrice(data.getString("good_prices"));
        info.setProductUrl(data.getString("good_link"));
        info.setJumpUrl(data.getString("good_link"));
        info.setProductImage(data.getString("image_url"));
        info.setOrderSn(data.getString("order_sn"));
        info.setOrderTime(data.getString("orderTime"));
        JSONObject query = JsonUtils.parseJsonObject(data.getString("query"));
        if (query != null) {
            info.setProductType(query.getIntValue("productType"));
        }
        return info;
    }

    /** The card's extra JSON, as card messages carry it. */
    public static String getExtraJson(Bundle data) {
        NativeInfo info = getNativeInfo(data);
        return info == null ? null : JsonUtils.toJson(new ImageTextContent(info));
    }
}
