package com.alibaba.baichuan.trade.biz.core.taoke;

/** Stand-in for the Baichuan trade SDK's affiliate parameters. */
public class AlibcTaokeParams {
    public String pid;
    public String adzoneid;
}
