/*
 * Bundles a share-image reply and a product basic-info reply into one Serializable object so both
 * travel together as one value. The constructor stores the two references as given, with no null
 * checks, and the setters can replace either one later.
 */
package com.calravo.chuchutui.groupbuying.bean;

import java.io.Serializable;

public class GroupShareDataWrapBean implements Serializable{
    private static final long serialVersionUID = -4468310734694871701L;
    /**
     * Serializing this wrapper also serializes both held responses, so each must be serializable
     * at that time.
     */
    private ShareImageResponse mShareImageResponse;
    private GroupProductBasicResponse mGroupProductBasicResponse;
    public GroupShareDataWrapBean(ShareImageResponse mShareImageResponse, GroupProductBasicResponse mGroupProductBasicResponse) {
        this.mShareImageResponse = mShareImageResponse;
        this.mGroupProductBasicResponse = mGroupProductBasicResponse;
    }

    public ShareImageResponse getShareImageResponse() {
        return mShareImageResponse;
    }

    public void setShareImageResponse(ShareImageResponse mShareImageResponse) {
        this.mShareImageResponse = mShareImageResponse;
    }

    public GroupProductBasicResponse getGroupProductBasicResponse() {
        return mGroupProductBasicResponse;
    }

    public void setGroupProductBasicResponse(GroupProductBasicResponse mGroupProductBasicResponse) {
        this.mGroupProductBasicResponse = mGroupProductBasicResponse;
    }
}
