/*
 * Shared constants for ticker direction, colors, placement, delay range, ticker kinds and display
 * modes, plus one list-membership helper.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.util.List;

public class TickerConstants {
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	public static final int DIRECTION_DEFAULT = 2;
	/**
	 * Colors are read from Theme once, when the class is initialized, so a later theme change does
	 * not alter these fields.
	 */
	public static final Color SYMBOL_FG_COLOR = Theme
			.getColor("BLUE_FONT_COLOR");

	public static final Color UP_FG_COLOR = Theme
			.getColor("CHANGE_UP_FG_COLOR");

	public static final Color DOWN_FG_COLOR = Theme
			.getColor("CHANGE_DOWN_FG_COLOR");

	public static final Color BG_COLOR = Theme.getColor("TICKER_BG_COLOR");

	/**
	 * Placement values for the ticker window; CLOSED follows the three placement values.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int DETTACHED = 2;
	public static final int CLOSED = 3;

	/**
	 * Inclusive bounds for a ticker delay setting, 0 through 20.
	 */
	public static final int TICKER_DELAY_MIN = 0;
	public static final int TICKER_DELAY_MAX = 20;
	public static final int TICKER_STATUS_ON = 0;
	public static final int TICKER_STATUS_OFF = 1;

	public static final String SYMBOL_TICKER = "SYMBOL";
	public static final String NEWS_TICKER = "NEWS";
	public static final String ANNOUNCEMENT_TICKER = "ANNOUNCEMENTS";

	public static final String TICKER_TYPE_CLASSIC = "CLASSIC";
	public static final String TICKER_TYPE_ADVANCE = "ADVANCE";

	/**
	 * The int groups below reuse 0, 1 and 2, so a value has meaning only together with the setting
	 * it is stored in.
	 */
	public static final int SYMBOL_TICKER_MODE_EXCHANGES = 0;
	public static final int SYMBOL_TICKER_MODE_WATCHLISTS = 1;
	public static final int SYMBOL_TICKER_MODE_SYMBOLS = 2;
	public static final int SYMBOL_TICKER_SHOW_SYMBOL = 0;
	public static final int SYMBOL_TICKER_SHOW_DESCRIPTION = 1;
	public static final int SYMBOL_TICKER_SHOW_SYMBOL_CODE = 2;
	public static final int SYMBOL_TICKER_SHOW_LONG_DESCRIPTION = 3;
	/**
	 * Chooses whether the absolute change or the percent change is shown.
	 */
	public static final int SYMBOL_TICKER_SHOW_CHANGE = 0;
	public static final int SYMBOL_TICKER_SHOW_PCT_CHANGE = 1;
	public static final int MARKET_MODE_MULTI_MARKET = 0;
	public static final int MARKET_MODE_SINGLE_MARKET = 1;
	public static final int SYMBOL_TICKER_PLAY_MODE_SUMMERY = 0;
	public static final int SYMBOL_TICKER_PLAY_MODE_TIME_N_SALES = 1;
	public static final int SYMBOL_TICKER_PLAY_MODE_SNAPSHOT = 2;

	/**
	 * Returns true when indexOf finds the element by equals, and false when it returns -1; a null
	 * list throws NullPointerException.
	 */
	public static boolean isListContainsElement(List<String> list,
			Object element) {
		int index = list.indexOf(element);
		if (index >= 0) {

			return true;
		}
		return false;
	}
}
