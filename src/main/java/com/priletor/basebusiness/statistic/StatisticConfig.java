/*
 * Holds the endpoint that StatisticManager posts every event to.
 */
package com.priletor.basebusiness.statistic;

public class StatisticConfig {
	public static String statisticsUrl;
}
