package com.dalreren.bean;

import java.util.HashMap;

/**
 * A pay component task's result as the listener gets it: done or not (relult), what (200 done,
 * 400 failed), the exception if any, the error and the result's data.
 */
public class MsgResult {
    public boolean relult;
    public int what;
    public Exception exception;
    public ErrType errType = new ErrType();
    public HashMap<String, String> map = new HashMap<>();
}
