package com.tormedex.bean;

import java.util.HashMap;

/**
 * An event for the reader's listeners: its name and values.
 */
public class EventBean {
    public final String name;
    public final HashMap<String, String> values;

    public EventBean(String name, HashMap<String, String> values) {
        this.name = name;
        this.values = values;
    }
}
