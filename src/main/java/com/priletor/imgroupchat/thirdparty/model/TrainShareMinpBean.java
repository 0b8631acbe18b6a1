package com.priletor.imgroupchat.thirdparty.model;

import java.io.Serializable;

/**
 * The query of a train-share mini program callback: the train (group course) that was shared.
 */
public class TrainShareMinpBean implements Serializable {
    private static final long serialVersionUID = 2218513386620434713L;

    private long train_id;

    public TrainShareMinpBean() {
    }

    /** A share of this train. */
    public TrainShareMinpBean(long train_id) {
        this.train_id = train_id;
    }

    public long getTrain_id() {
        return train_id;
    }
}
