package com.calravo.chuchutui.im;

import com.calravo.chuchutui.AppComponent;

/**
 * The app's side of the IM log-in: logging out forgets the IM identity the app kept. (The IM part
 * itself, com.calravo.imlib, comes with the message centre.)
 */
public class ImManager {
    public static final String KEY_IM_USER = "im_identifier";
    public static final String KEY_IM_SIG = "im_user_sig";
    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return !AppComponent.getInstance().getPreferences().getString(KEY_IM_USER, "").isEmpty();
    }

    public void logout() {
        AppComponent.getInstance().getPreferences().put(KEY_IM_USER, null);
        AppComponent.getInstance().getPreferences().put(KEY_IM_SIG, null);
    }
}
