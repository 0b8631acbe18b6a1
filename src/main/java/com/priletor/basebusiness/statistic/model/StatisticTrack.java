/*
 * Holds the id a tracked event refers to, and gives it as text for the statistics.
 */
package com.priletor.basebusiness.statistic.model;

/**
 * What a tracked event is about.
 */
public class StatisticTrack {
    private String otherId;

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    @Override
    public String toString() {
        // StatisticManager sends this as the extra text, e.g. otherId=42; an unset id reads
        // otherId=null.
        return "otherId=" + otherId;
    }
}
