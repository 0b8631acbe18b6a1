package com.priletor.imgroupchat.train.model;

/**
 * Stand-in for the group-chat train of the IM service, which cannot be had here: a load reports
 * that no train could be loaded; release drops the listener.
 */
public class TrainManager {
    private TrainListener listener;

    public void load(TrainListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onTrainLoadFailed();
        }
    }

    public void release() {
        listener = null;
    }

    public interface TrainListener {
        void onTrainItemReceived(TrainItemBean trainItemBean);

        void onTrainLoaded(TrainItemBean train);

        void onTrainLoadFailed();
    }
}
