/*
 * Enumerates the color roles a watchlist table can style, each tied to a dotted tag string, flags
 * for foreground, highlight and conditional use, a priority, and a default theme color key. A
 * static map built once from all constants turns tag strings back into constants, and toString
 * returns the tag so the two round-trip.
 */
package com.fenmetor.pro.ui.watchlist;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Map;

public enum WatchlistColorTag {

    fg_52wk_high("fg.52wk.high", true, false, false, 5, "TABLE_FONT_COLOR"),
    bg_52wk_high("bg.52wk.high", false, false, false, 5, "WATCHLIST_WK52_HIGH_BG"),
    fg_52wk_low("fg.52wk.low", true, false, false, 5, "TABLE_FONT_COLOR"),
    bg_52wk_low("bg.52wk.low", false, false, false, 5, "WATCHLIST_WK52_LOW_BG"),
    bg_todays_low("bg.tdylow", false, false, true, 5, "WATCHLIST_LOW_BG"),
    fg_todays_low("fg.tdylow", true, false, true, 5, "TABLE_FONT_COLOR"),
    bg_todays_high("bg.tdyhi", false, false, true, 5, "WATCHLIST_HIGH_BG"),
    fg_todays_high("fg.tdyhi", true, false, true, 5, "TABLE_FONT_COLOR"),
    fg_negative("fg.negative.chg", true, false, false, 10, "CHANGE_DOWN_FG_COLOR"),
    /**
     * The negative and positive background roles have no default key, so getDefaultString returns
     * null for them.
     */
    bg_negative("bg.negative.chg", false, false, false, 10, null),
    fg_positive("fg.positive.chg", true, false, false, 10, "CHANGE_UP_FG_COLOR"),
    bg_positive("bg.positive.chg", false, false, false, 10, null),
    bg_even("bg.even", false, false, false, 1, "TABLE_ROW_EVEN_BG_COLOR"),
    fg_even("fg.even", true, false, false, 1, "TABLE_FONT_COLOR"),
    bg_odd("bg.odd", false, false, false, 1, "TABLE_RAW_ODD_BG_COLOR"),
    fg_odd("fg.odd", true, false, false, 1, "TABLE_FONT_COLOR"),
    bg_highlight_up("bg.hl.up", false, true, false, 15, "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE"),
    bg_highlight_down("bg.hl.down", false, true, false, 15, "WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE"),
    fg_highlight_up("fg.hl.up", true, true, false, 15, "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE"),
    fg_highlight_down("fg.hl.down", true, true, false, 15, "WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE"),
    bg_selected("bg.selected", false, false, false, 20, "TABLE_SELECTED_ROW_COLOR"),
    fg_selected("fg.selected", true, false, false, 20, "TABLE_SELECTED_FONT"),

    /**
     * The three grid roles share one theme key and have priority 0, the lowest here; selection
     * roles have the highest, 20.
     */
    grid_both("grid.both", false, false, false, 0, "TABLE_GRID_COLOR"),
    grid_horizontal("grid.hor", false, false, false, 0, "TABLE_GRID_COLOR"),
    grid_vertical("grid.ver", false, false, false, 0, "TABLE_GRID_COLOR");

    private String tag;
    private String defaultString;
    private boolean foreground;
    private boolean highlight;
    private boolean conditional;
    private int priority;

    /**
     * Keyed by tag; the tags are distinct, so each constant has its own entry.
     */
    private static Map<String, WatchlistColorTag> tagMap;

    static {
        tagMap = new Hashtable<String, WatchlistColorTag>(20);

        EnumSet<WatchlistColorTag> enumSet = EnumSet.allOf(WatchlistColorTag.class);
        for (WatchlistColorTag c : enumSet)
            tagMap.put(c.getTag(), c);
    }

    /**
     * Constant arguments read as tag, foreground, highlight, conditional, priority and default
     * theme key; conditional is true only for today's high and low roles.
     */
    WatchlistColorTag(String tag, boolean foreground, boolean highlight, boolean conditional, int priority, String defaultString) {
        this.tag = tag;
        this.foreground = foreground;
        this.highlight = highlight;
        this.conditional = conditional;
        this.priority = priority;
        this.defaultString = defaultString;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns null for a tag no constant carries; a null tag throws, as Hashtable rejects null
     * keys.
     */
    public static WatchlistColorTag getColorTagFor(String tag) {
        return tagMap.get(tag);
    }

    public String getTag() {
        return tag;
    }

    public boolean isForeground() {
        return foreground;
    }

    public String toString() {
        return tag;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isConditional() {
        return conditional;
    }
}
