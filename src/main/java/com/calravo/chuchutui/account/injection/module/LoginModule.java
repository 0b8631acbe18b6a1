/*
 * Supplies a LoginView by returning the given LoginActivity itself, which implements that
 * interface.
 */
package com.calravo.chuchutui.account.injection.module;

import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.mvp.LoginView;

public class LoginModule {
    LoginView provideLoginView(LoginActivity human) {
        return human;
    }

}
