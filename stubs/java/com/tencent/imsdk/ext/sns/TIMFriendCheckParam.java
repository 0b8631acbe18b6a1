package com.tencent.imsdk.ext.sns;

import java.util.List;

/** Stand-in for the Tencent IM SDK's friendship check request (see com.tencent.imsdk.TIMManager). */
public class TIMFriendCheckParam {
    boolean bidirection;
    List<String> identifiers;

    public void setBidirection(boolean bidirection) {
        this.bidirection = bidirection;
    }

    public void setIdentifiers(List<String> identifiers) {
        this.identifiers = identifiers;
    }
}
