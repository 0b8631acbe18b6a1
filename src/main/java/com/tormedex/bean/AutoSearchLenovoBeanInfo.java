/*
 * Reads the suggested keys by letting Gson map the answer's "pri" object onto this class and
 * keeping its keys list. isExistKeys is false for a null or empty list.
 */
package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keys suggested for the text typed so far (269).
 */
public class AutoSearchLenovoBeanInfo extends BaseBean<AutoSearchLenovoBeanInfo> {
    public ArrayList<String> keys;

    @Override
    protected void parsePri(JSONObject pri) {
        keys = new Gson().fromJson(pri.toString(), AutoSearchLenovoBeanInfo.class).keys;
    }

    public boolean isExistKeys() {
        return keys != null && !keys.isEmpty();
    }
}
