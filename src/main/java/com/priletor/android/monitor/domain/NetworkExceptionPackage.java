package com.priletor.android.monitor.domain;

import com.priletor.android.monitor.domain.network.NetworkException;

import java.util.List;

/**
 * One upload of exception records: the request body's data field.
 */
public class NetworkExceptionPackage {
    private final List<NetworkException> data;

    public NetworkExceptionPackage(List<NetworkException> data) {
        this.data = data;
    }
}
