package com.priletor.microshop.sku.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A map handed between screens as one Serializable extra (the chosen SKU attributes).
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
