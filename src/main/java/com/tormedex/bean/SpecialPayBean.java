/*
 * Exposes BaseBean's parseJSON under the name fromJSON and adds nothing else.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class SpecialPayBean extends BaseBean<SpecialPayBean> {
    public SpecialPayBean fromJSON(JSONObject json) {
        return parseJSON(json);
    }
}
