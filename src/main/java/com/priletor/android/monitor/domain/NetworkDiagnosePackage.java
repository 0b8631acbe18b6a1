package com.priletor.android.monitor.domain;

import com.priletor.android.monitor.domain.network.NetworkDiagnose;

import java.util.List;

/**
 * One upload of diagnose records: the request body's data field.
 */
public class NetworkDiagnosePackage {
    private final List<NetworkDiagnose> data;

    public NetworkDiagnosePackage(List<NetworkDiagnose> data) {
        this.data = data;
    }
}
