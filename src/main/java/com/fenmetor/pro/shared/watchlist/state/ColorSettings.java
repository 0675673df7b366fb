/*
 * Plain mutable holder for a watchlist's colour and font settings. It keeps parallel keys and
 * values arrays, three font strings, grid colours and line type, two version ids and four on/off
 * flags. There is no logic beyond getters and setters. The array setters and getters pass the same
 * array reference through without copying, so a caller's later edits to an array show in this
 * object.
 */
package com.fenmetor.pro.shared.watchlist.state;

import com.fenmetor.pro.ui.watchlist.GridLines;

public class ColorSettings {

    /**
     * Nothing here pairs keys with values by index or checks that the arrays have equal length;
     * that is left to the code that reads them.
     */
    private String[] keys;
    private int[] values;
    /**
     * Both version ids start at 0 until set.
     */
    private long versionId;
    private long globalSyncVersionId = 0;
    private String tableBodyfontStr;
    private String tableHeaderfontStr;
    private String tableNumericfontStr;

    /**
     * Horizontal, vertical and the single gridColor are separate fields; setting one leaves the
     * others untouched.
     */
    private int horizontalGridColor;
    private int verticalGridColor;

    private int gridColor;
    /**
     * Defaults to GridLines.NONE, while the colour fields default to 0 and the font strings to
     * null.
     */
    private GridLines gridType = GridLines.NONE;

    /**
     * All four flags default to false.
     */
    private boolean isMinEnabled;
    private boolean isMaxEnabled;
    private boolean isWk52LowEnabled;
    private boolean isWk52HighEnabled;

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public GridLines getGridType() {
        return gridType;
    }

    public void setGridType(GridLines gridType) {
        this.gridType = gridType;
    }

    public int getHorizontalGridColor() {
        return horizontalGridColor;
    }

    public void setHorizontalGridColor(int horizontalGridColor) {
        this.horizontalGridColor = horizontalGridColor;
    }

    public int getVerticalGridColor() {
        return verticalGridColor;
    }

    public void setVerticalGridColor(int verticalGridColor) {
        this.verticalGridColor = verticalGridColor;
    }

    public long getGlobalSyncVersionId() {
        return globalSyncVersionId;
    }

    public String getTableBodyfontStr() {
        return tableBodyfontStr;
    }

    public void setTableBodyfontStr(String tableBodyfontStr) {
        this.tableBodyfontStr = tableBodyfontStr;
    }

    public String getTableHeaderfontStr() {
        return tableHeaderfontStr;
    }

    public void setTableHeaderfontStr(String tableHeaderfontStr) {
        this.tableHeaderfontStr = tableHeaderfontStr;
    }

    public void setGlobalSyncVersionId(long globalSyncVersionId) {
        this.globalSyncVersionId = globalSyncVersionId;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public int[] getValues() {
        return values;
    }

    /**
     * Stores the given array itself, and null is accepted.
     */
    public void setValues(int[] values) {
        this.values = values;
    }

    public boolean isMinEnabled() {
        return isMinEnabled;
    }

    public void setMinEnabled(boolean minEnabled) {
        isMinEnabled = minEnabled;
    }

    public boolean isMaxEnabled() {
        return isMaxEnabled;
    }

    public void setMaxEnabled(boolean maxEnabled) {
        isMaxEnabled = maxEnabled;
    }

    public boolean isWk52LowEnabled() {
        return isWk52LowEnabled;
    }

    public void setWk52LowEnabled(boolean wk52LowEnabled) {
        isWk52LowEnabled = wk52LowEnabled;
    }

    public boolean isWk52HighEnabled() {
        return isWk52HighEnabled;
    }

    public void setWk52HighEnabled(boolean wk52HighEnabled) {
        isWk52HighEnabled = wk52HighEnabled;
    }

    public String getTableNumericfontStr() {
        return tableNumericfontStr;
    }

    public void setTableNumericfontStr(String tableNumericfontStr) {
        this.tableNumericfontStr = tableNumericfontStr;
    }

}
