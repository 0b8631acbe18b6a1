/*
 * A mutable bean in which every field is a String with a plain getter and setter. Nothing is
 * converted or checked, so a number such as the SDK version or the screen size has to be turned
 * into text before it is set. Fields that are never set stay null.
 */
package com.calravo.chuchutui.domain;

/**
 * The client facts a page asks for with "getClientInfo": platform, app, device, network and account.
 */
public class AndroidClientInfo {
    /**
     * Each setter stores its argument as given, so a null passed in stays null.
     */
    private String platform;
    private String packageName;
    private String version;
    private String channel;
    /**
     * imei and deviceId are two separate fields, and each is set on its own.
     */
    private String imei;
    private String deviceId;
    /**
     * userId and uid are separate fields; setting one leaves the other unchanged.
     */
    private String userId;
    private String xingeToken;
    private String sdkVersion;
    /**
     * net holds the network type as text.
     */
    private String net;
    private String screen;
    private String deviceBrand;
    /**
     * The name is kept as it stands; the field holds an access token as a plain string.
     */
    private String m_cck_access_token;
    /**
     * Holds the account uid as text; it is not linked to userId.
     */
    private String uid;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getXingeToken() {
        return xingeToken;
    }

    public void setXingeToken(String xingeToken) {
        this.xingeToken = xingeToken;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getM_cck_access_token() {
        return m_cck_access_token;
    }

    public void setM_cck_access_token(String m_cck_access_token) {
        this.m_cck_access_token = m_cck_access_token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
