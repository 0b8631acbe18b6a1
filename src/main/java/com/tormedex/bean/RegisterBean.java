package com.tormedex.bean;

/**
 * The registered user: id, avatar, channel fee, balance (remainSum in pirceUnit), bound phone.
 */
public class RegisterBean {
    public String basicUrl;
    public String userId;
    public String user_avater;
    public String channelFee;
    public String remainSum;
    public String pirceUnit;
    public String phoneNum;
}
