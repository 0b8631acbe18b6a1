package com.calravo.imlib;

import android.os.RemoteException;

/**
 * The result of an IM operation (upload, score, delete), handed back to whoever asked for it.
 */
public interface IOperationCallback {
    void onResult(int status, int code, boolean flag, float progress, double value, String message) throws RemoteException;
}
