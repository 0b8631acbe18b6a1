/*
 * Plain holder that Gson fills by field name from the start-up answer's "logoPictureBean" section,
 * so renaming a field stops that key from being read. The int fields appPayWay and isVip stay 0
 * when their keys are absent.
 */
package com.tormedex.bean;

/**
 * The app's settings in the start-up answer.
 */
public class LogoPictureBean {
    public String loginWayListStr;
    public String severIp;
    public int appPayWay;
    public String rechargetip;
    public String levelNo;
    public String levelName;
    public String user_avater;
    public String activityLastModify;
    public String awardStatus;
    public String isOpenSign;
    public String isSignTody;
    public String classifyUrl;
    public String featuredUrl;
    public String urls;
    public String infoFlowUrl;
    public String secretUrl;
    public String agreementUrl;
    public String isRechargeSucLogin;
    public String isInitTinker;
    public String isInitTingYun;
    public int isVip;
    public String myVipUrl;
    public String vipExpiredTime;
    public String cctSpreadUrl;
}
