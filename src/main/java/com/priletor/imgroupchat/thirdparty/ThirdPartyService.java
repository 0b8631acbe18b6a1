package com.priletor.imgroupchat.thirdparty;

/**
 * The app-wide handle on the third-party SDKs (share, log-in), handed out by AppComponent.
 */
public class ThirdPartyService {
}
