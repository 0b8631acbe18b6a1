package com.calravo.core.utils.crypto;

/**
 * The IM's cipher; it holds the key it is given.
 */
public class Cipher {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}
