package com.tormedex.bean;

/**
 * A line of the third level of consumption records.
 */
public class ConsumeThirdBean extends ConsumeBookSumBean {
}
