/*
 * Keeps one static, settable string shared across the process.
 */
package com.priletor.basebusiness.statistic;

public class StatisticService {
	public static String statServerAddr;
}
