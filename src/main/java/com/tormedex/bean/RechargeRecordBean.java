/*
 * Holds one page of recharge records from "pri.records", each a way, amount and time.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the user's recharge records (194).
 */
public class RechargeRecordBean extends BaseBean<RechargeRecordBean> {
    public ArrayList<Record> records;

    @Override
    protected void parsePri(JSONObject pri) {
        records = list(pri, "records", Record.class);
    }

    public static class Record implements Serializable {
        public String way;
        public String amount;
        public String time;
    }
}
