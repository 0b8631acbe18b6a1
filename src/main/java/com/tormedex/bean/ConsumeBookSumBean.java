package com.tormedex.bean;

import java.io.Serializable;

/**
 * A consumption record line: what (title), how much, when; type and nextId ask for its details.
 */
public class ConsumeBookSumBean implements Serializable {
    public String title;
    public String amount;
    public String time;
    public String type;
    public String nextId;
}
