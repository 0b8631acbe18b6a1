package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's message element (see TIMManager). */
public abstract class TIMElem {
}
