package com.priletor.android.monitor.domain.network;

import java.util.List;

/**
 * The addresses a lookup gave and how long it took (ms).
 */
public class DNSDetail {
    private List<String> ipv4;
    private long cost;
    private List<String> ipv6;

    public DNSDetail(List<String> ipv4, long cost, List<String> ipv6) {
        this.ipv4 = ipv4;
        this.cost = cost;
        this.ipv6 = ipv6;
    }
}
