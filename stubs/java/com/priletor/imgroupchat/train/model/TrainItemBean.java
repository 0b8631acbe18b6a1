package com.priletor.imgroupchat.train.model;

import java.io.Serializable;

/**
 * Part of the group-chat train stand-in (the IM service is not available): one train entry.
 */
public class TrainItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
