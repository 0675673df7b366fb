package com.fenmetor.pro.chart;

/**
 * No numeric codes. TILE_NORMAL is ordinal 0, and reordering shifts every ordinal.
 */
public enum ChartConstants$WindowTileMode {
    TILE_NORMAL,
    /**
     * All of the child windows are arranged as tabs.
     */
    TABBED,
    /**
     * Windows are tiled horizontally.
     */
    TILE_HORIZONTAL,
    /**
     * Windows are tiled vertically.
     */
    TILE_VERTICAL
}
