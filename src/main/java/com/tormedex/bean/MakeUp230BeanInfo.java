package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The start-up answer (230): the user's registration, the built-in books, the app's settings and
 * the pay component's info, each a section of "pri" read by field name.
 */
public class MakeUp230BeanInfo extends BaseBean<MakeUp230BeanInfo> {
    public RegisterBean registerBean;
    public BuildInfoBeanInfo buildInfoBeanInfo;
    public LogoPictureBean logoPictureBean;
    public PayDexBeanInfo payDexBeanInfo;

    public static class BuildInfoBeanInfo {
        public int status = -1;
        public String buildJson;
    }

    @Override
    protected void parsePri(JSONObject pri) {
        registerBean = section(pri, "registerBean", RegisterBean.class);
        buildInfoBeanInfo = section(pri, "buildInfoBeanInfo", BuildInfoBeanInfo.class);
        logoPictureBean = section(pri, "logoPictureBean", LogoPictureBean.class);
        payDexBeanInfo = section(pri, "payDexBeanInfo", PayDexBeanInfo.class);
    }

    private static <S> S section(JSONObject pri, String key, Class<S> type) {
        JSONObject json = pri.optJSONObject(key);
        return json == null ? null : new Gson().fromJson(json.toString(), type);
    }
}
