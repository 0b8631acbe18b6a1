package com.priletor.android.monitor.domain;

import com.priletor.android.monitor.domain.network.NetworkOverview;

import java.util.List;

/**
 * One upload of overview records: the request body's data field.
 */
public class NetworkOverviewPackage {
    private final List<NetworkOverview> data;

    public NetworkOverviewPackage(List<NetworkOverview> data) {
        this.data = data;
    }
}
