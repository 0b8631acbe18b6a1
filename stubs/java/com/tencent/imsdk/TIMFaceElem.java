package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's face (sticker) element: its index and data (see TIMManager). */
public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
