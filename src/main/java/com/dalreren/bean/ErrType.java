package com.dalreren.bean;

import com.dalreren.recharge.bean.RechargeAction;

/**
 * A pay result's error: a 4-digit code (the action's two digits, then the step's) and its text.
 */
public class ErrType {
    private String errCode = "";
    private String errDes = "";

    public void setErrCode(RechargeAction action, int code) {
        errCode = String.format("%02d%02d", action.ordinal(), code);
    }

    public void setErrCode(Action action, int code) {
        errCode = String.format("%02d%02d", action.ordinal(), code);
    }

    public void setErrDes(String errDes) {
        this.errDes = errDes;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrDes() {
        return errDes;
    }
}
