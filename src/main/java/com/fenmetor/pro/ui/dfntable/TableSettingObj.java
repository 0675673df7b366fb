/*
 * Mutable holder of table display settings: a key array and an int value array, three font
 * strings, a grid color as an int, and a grid type. The TableSettings getters return the font
 * strings set through the setTable...fontStr setters.
 */
package com.fenmetor.pro.ui.dfntable;

public class TableSettingObj implements TableSettings {
    /**
     * Both arrays are stored and returned by reference, so later changes a caller makes to them
     * show through.
     */
    private String[] keys;
    private int[] values;
    private String tableBodyfontStr;
    private String tableHeaderfontStr;
    private String tableNumericfontStr;
    private int gridColor;
    /**
     * Stays NONE until setGridType is called; the setter accepts null as it stands.
     */
    private TableSettings.GridType gridType = TableSettings.GridType.NONE;

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setTableBodyfontStr(String tableBodyfontStr) {
        this.tableBodyfontStr = tableBodyfontStr;
    }

    public void setTableHeaderfontStr(String tableHeaderfontStr) {
        this.tableHeaderfontStr = tableHeaderfontStr;
    }

    public void setTableNumericfontStr(String tableNumericfontStr) {
        this.tableNumericfontStr = tableNumericfontStr;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public TableSettings.GridType getGridType() {
        return gridType;
    }

    public void setGridType(TableSettings.GridType gridType) {
        this.gridType = gridType;
    }

    /**
     * Returns the value passed to setTableBodyfontStr, or null if it was never set; the heading
     * and numeric getters work the same way.
     */
    public String getBodyFontString() {
        return this.tableBodyfontStr;
    }

    public String getHeadingFontString() {
        return this.tableHeaderfontStr;
    }

    public String getNumericFontString() {
        return this.tableNumericfontStr;
    }
}
