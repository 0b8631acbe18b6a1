package com.priletor.android.monitor.domain.network;

import java.util.List;

/**
 * One diagnosis of a host: the network it ran on, the device's address, the HTTP checks made and
 * the host's name lookup.
 */
public class NetworkDiagnose {
    private String hostname;
    private String networkType;
    private String localIp;
    private List<String> connects;
    private NSLookUp nslookup;
    private long timestamp;

    public NetworkDiagnose(String hostname, String networkType, String localIp, List<String> connects, NSLookUp nslookup, long timestamp) {
        this.hostname = hostname;
        this.networkType = networkType;
        this.localIp = localIp;
        this.connects = connects;
        this.nslookup = nslookup;
        this.timestamp = timestamp;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
