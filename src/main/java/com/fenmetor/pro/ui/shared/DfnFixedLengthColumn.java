package com.fenmetor.pro.ui.shared;

/**
 * A table cell renderer whose column has a fixed width, used when columns are sized to fit.
 */
public interface DfnFixedLengthColumn {

    /**
     * The width the column keeps when the table's columns are sized to fit.
     */
    int getColumnWidth();
}
