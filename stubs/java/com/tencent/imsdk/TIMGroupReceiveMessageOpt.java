package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's group message options (see TIMManager). */
public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive
}
