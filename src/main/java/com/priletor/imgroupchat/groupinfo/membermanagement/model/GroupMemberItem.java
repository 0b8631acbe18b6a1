/*
 * Holds one user's display data for a member page: face URL, nickname, attestation text and the IM
 * group-member record. PersonalDetailActivity uses a null memberInfo to hide the group actions and
 * to treat the user as neither admin nor silenced.
 */
package com.priletor.imgroupchat.groupinfo.membermanagement.model;

import com.tencent.imsdk.TIMGroupMemberInfo;

/**
 * One user as a member page shows them: the profile, and the group membership when a group was
 * named.
 */
public class GroupMemberItem {
    /**
     * Null when the user is shown outside a group.
     */
    private TIMGroupMemberInfo memberInfo;
    private String faceUrl;
    private String nickName;
    private String attestation;

    public TIMGroupMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(TIMGroupMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAttestation() {
        return attestation;
    }

    public void setAttestation(String attestation) {
        this.attestation = attestation;
    }
}
