/*
 * Lists the chart limits that ChartLimitException can report, each with a numeric code and an
 * English description.
 */
package com.fenmetor.pro.chart;

public enum LimitError {

	PANEL_COUNT_OUT_OF_BOUND(1, "Panel Count Out Of Bound"), STUDIES_COUNT_OUT_OF_BOUND(2, "Studies Count Out Of Bound"),;

	int code;
	String message;

	private LimitError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
