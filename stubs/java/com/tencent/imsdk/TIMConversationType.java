package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's conversation types (the SDK is not served). */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
