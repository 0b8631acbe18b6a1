package com.priletor.android.monitor.domain.settings;

/**
 * How one kind of record is uploaded: polling interval (ms), the networks allowed
 * (NetworkTypeUtils), records per request, the share of records sampled, and the retries of a
 * failed request with their delay (ms).
 */
public class BaseSetting {
    private long timeInterval;
    private int uploadNetworkType;
    private int limitUploadCount;
    private double simplingRate;
    private int retryCount;
    private long retryDelayTime;

    public long getTimeInterval() {
        return timeInterval;
    }

    public int getUploadNetworkType() {
        return uploadNetworkType;
    }

    public int getLimitUploadCount() {
        return limitUploadCount;
    }

    public double getSimplingRate() {
        return simplingRate;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelayTime() {
        return retryDelayTime;
    }
}
