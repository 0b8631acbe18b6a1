package com.tormedex.bean;

/**
 * A line of the second level of consumption records.
 */
public class ConsumeSecondBean extends ConsumeBookSumBean {
}
