package com.fenmetor.pro.chart;

/**
 * No numeric codes, so each constant is identified only by name or ordinal.
 */
public enum ChartConstants$OhlcChartType
{
    	COMMON_OHLC,
		TECHNICAL_SCORE
}
