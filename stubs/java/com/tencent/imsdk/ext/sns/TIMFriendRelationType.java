package com.tencent.imsdk.ext.sns;

/** Stand-in for the Tencent IM SDK's friendship kinds (see com.tencent.imsdk.TIMManager). */
public enum TIMFriendRelationType {
    TIM_FRIEND_RELATION_TYPE_NONE, TIM_FRIEND_RELATION_TYPE_MY_UNI, TIM_FRIEND_RELATION_TYPE_OTHER_UNI, TIM_FRIEND_RELATION_TYPE_BOTH
}
