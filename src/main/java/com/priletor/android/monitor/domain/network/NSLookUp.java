package com.priletor.android.monitor.domain.network;

import java.util.List;

/**
 * A host's name lookup: what the system resolver gave, the DNS servers the device uses and the
 * errors met.
 */
public class NSLookUp {
    private DNSDetail dns;
    private List<String> dnsServers;
    private List<String> errors;

    public NSLookUp(DNSDetail dns, List<String> dnsServers, List<String> errors) {
        this.dns = dns;
        this.dnsServers = dnsServers;
        this.errors = errors;
    }
}
