/*
 * Defines the fixed set of color tags a watchlist style can refer to. Each tag carries a short key
 * string, foreground, highlight and conditional flags, an integer priority and a default key
 * string. The static block indexes every constant by its key, so getColorTagFor turns a stored key
 * such as "bg.even" back into its constant, and toString returns that same key, letting the two
 * round-trip.
 */
package com.fenmetor.multicolumnwatchlist;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Map;

public enum ColorTag {

	/**
	 * Constructor arguments are, in order, the key, foreground, highlight, conditional, priority
	 * and default key; for example, bg_todays_low is a conditional background tag that is not a
	 * highlight, with priority 5.
	 */
	fg_52wk_high("fg.52wk.high", true, false, false, 5,"TABLE_FONT_COLOR"),
	bg_52wk_high("bg.52wk.high", false, false, false, 5,"WATCHLIST_WK52_HIGH_BG"),
	fg_52wk_low("fg.52wk.low", true, false, false, 5,"TABLE_FONT_COLOR"), bg_52wk_low("bg.52wk.low", false, false, false,
			5,"WATCHLIST_WK52_LOW_BG"), bg_todays_low("bg.tdylow", false, false, true, 5,"WATCHLIST_LOW_BG"),
	/**
	 * bg_negative and bg_positive are the only constants given a null default string, so
	 * getDefaultString returns null for them.
	 */
	fg_todays_low("fg.tdylow", true, false, true, 5,"TABLE_FONT_COLOR"), bg_todays_high("bg.tdyhi", false, false, true, 5,"WATCHLIST_HIGH_BG"), fg_todays_high("fg.tdyhi", true, false, true, 5,"TABLE_FONT_COLOR"), fg_negative(
			"fg.negative.chg", true, false, false, 10,"CHANGE_DOWN_FG_COLOR"), bg_negative("bg.negative.chg", false, false, false, 10,null), fg_positive(
			"fg.positive.chg", true, false, false, 10,"CHANGE_UP_FG_COLOR"), bg_positive("bg.positive.chg", false, false, false, 10,null), bg_even(
			"bg.even", false, false, false, 1,"TABLE_ROW_EVEN_BG_COLOR"),

	fg_even("fg.even", true, false, false, 1,"TABLE_FONT_COLOR"), bg_odd("bg.odd", false, false, false, 1,"TABLE_RAW_ODD_BG_COLOR"), fg_odd("fg.odd",
			true, false, false, 1,"TABLE_FONT_COLOR"),

	bg_highlight_up("bg.hl.up", false, true, false, 15,"WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE"), bg_highlight_down("bg.hl.down", false, true, false,
			15,"WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE"), fg_highlight_up("fg.hl.up", true, true, false, 15,"WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE"), fg_highlight_down(
			"fg.hl.down", true, true, false, 15,"WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE"), bg_selected("bg.selected", false, false, false, 20,"TABLE_SELECTED_ROW_COLOR"), fg_selected(
			"fg.selected", true, false, false, 20,"TABLE_SELECTED_FONT"),

	/**
	 * All three grid tags share one default key and priority 0, and none is marked foreground.
	 */
	grid_both("grid.both", false, false, false, 0,"TABLE_GRID_COLOR"), grid_horizontal("grid.hor", false, false, false, 0,"TABLE_GRID_COLOR"), grid_vertical("grid.ver", false, false, false,
			0,"TABLE_GRID_COLOR");

	private String tag;
	private boolean foreground;
	private boolean highlight;
	private boolean conditional;
	private int priority;
	/**
	 * Declared above the static block so the table exists when the block fills it. A key not
	 * listed gives null, and a null key throws NullPointerException because Hashtable rejects null
	 * keys.
	 */
	private static Map<String, ColorTag> tagLookup = new Hashtable<String, ColorTag>(20);
	private String defaultString;

	static {
		for (ColorTag ctag : EnumSet.allOf(ColorTag.class)) {
			tagLookup.put(ctag.getTag(), ctag);
		}
	}

	private ColorTag(String tag, boolean isForeground, boolean isHighlight, boolean isConditional, int priority,String defaultString) {
		this.tag = tag;
		this.foreground = isForeground;
		this.highlight = isHighlight;
		this.conditional = isConditional;
		this.priority = priority;
		this.defaultString = defaultString;
	}
	
	public String getDefaultString() {
		return defaultString;
	}

	public int getPriority() {
		return priority;
	}

	public static ColorTag getColorTagFor(String tag) {
		return tagLookup.get(tag);
	}

	public String getTag() {
		return tag;
	}

	public boolean isForeground() {
		return foreground;
	}

	@Override
	public String toString() {
		return this.tag;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public boolean isConditional() {
		return conditional;
	}

}
