package com.priletor.android.monitor.domain;

import com.priletor.android.monitor.domain.network.NetworkHijack;

import java.util.List;

/**
 * One upload of hijack records: the request body's data field.
 */
public class NetworkHijackPackage {
    private final List<NetworkHijack> data;

    public NetworkHijackPackage(List<NetworkHijack> data) {
        this.data = data;
    }
}
