/*
 * Read-only view of a table's three font strings, plus the grid line modes a table can use.
 */
package com.fenmetor.pro.ui.dfntable;

public interface TableSettings {

    public String getBodyFontString();

    public String getHeadingFontString();

    public String getNumericFontString();

    public enum GridType {
        HORIZONTAL,
        VERTICAL,
        BOTH,
        NONE
    }
}
