/*
 * Trend cell modes: latest tick as an icon, or last five as bars.
 */
package com.fenmetor.pro.ui.watchlist;

public enum TrendDisplayMode {
	LAST_TICK,
	LAST_FIVE_TICKS;
}
