package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.UserInfo;

/** The customer service assigned to the user. */
public interface AssignCallback {
    void onUserInfoLoaded(UserInfo userInfo, String lastOrder, boolean isTest);

    void onAssignError(int errorCode, String errorMsg);
}
