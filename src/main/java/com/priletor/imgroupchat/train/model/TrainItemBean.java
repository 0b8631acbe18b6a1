package com.priletor.imgroupchat.train.model;

import java.io.Serializable;

/**
 * The user's train (a group course in the group chat), as the group IM server gives it.
 */
public class TrainItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long train_id;
    private String title;

    public long getTrain_id() {
        return train_id;
    }

    public String getTitle() {
        return title;
    }
}
