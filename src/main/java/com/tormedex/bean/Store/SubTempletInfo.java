package com.tormedex.bean.Store;

import java.io.Serializable;

/**
 * One tab (sub-channel) of a store channel.
 */
public class SubTempletInfo implements Serializable {
    public String id;
    public String title;
}
