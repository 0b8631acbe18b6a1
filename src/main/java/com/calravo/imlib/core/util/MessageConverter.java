package com.calravo.imlib.core.util;

import com.alibaba.fastjson.JSONObject;
import com.calravo.imlib.core.message.JSONContent;

/**
 * A message's content as the JSON the conversation list keeps as its last message.
 */
public class MessageConverter {
    public static JSONObject toJSONObject(JSONContent content) {
        JSONObject json = new JSONObject();
        json.put("type", content.getType());
        json.put("content", content.getContent());
        json.put("extra", content.getExtra());
        json.put("session_id", content.getSessionId());
        json.put("url", content.getRemoteUrl());
        json.put("thum_url", content.getThumUrl());
        return json;
    }
}
