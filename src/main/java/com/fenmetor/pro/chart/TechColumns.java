/*
 * Holds tech column constants: the strategy signal prefix and the two column kinds.
 */
package com.fenmetor.pro.chart;

public class TechColumns {
	public static final String STRATEGY_COL = "BS_SIG";
	public final static String[] AvailableWLTechColumnType = new String[] { "INDICATOR", "STRATEGY" };
}
