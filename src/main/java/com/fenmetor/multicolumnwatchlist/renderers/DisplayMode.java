/*
 * Selects how a trend cell is drawn: one icon for the latest tick, or bars for up to five recent
 * ticks.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

public enum DisplayMode
{
    LAST_TICK,
    LAST_FIVE_TICKS
}
