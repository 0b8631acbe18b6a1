package com.priletor.android.monitor.domain.network;

/**
 * A image record of the monitor, kept and uploaded as it was reported.
 */
public class NetworkImage {
}
