package com.calravo.imlib;

import android.os.RemoteException;

/**
 * The app's side of the IM: the IM asks it for the app's values (user id, token, settings).
 */
public interface IReceiveMessageCallBack {
    String getValue(String key, String defValue) throws RemoteException;
}
