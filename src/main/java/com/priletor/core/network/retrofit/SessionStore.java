package com.priletor.core.network.retrofit;

import java.util.UUID;

/**
 * The id of this run of the app, made when the app starts; pages and requests send it along.
 */
public class SessionStore {
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
}
