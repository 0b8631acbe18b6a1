package com.priletor.android.monitor.domain;

import com.priletor.android.monitor.domain.network.NetworkImage;

import java.util.List;

/**
 * One upload of image records: the request body's data field.
 */
public class NetworkImagePackage {
    private final List<NetworkImage> data;

    public NetworkImagePackage(List<NetworkImage> data) {
        this.data = data;
    }
}
