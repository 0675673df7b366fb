/*
 * Maps each price-history field to the short column id used when listing the history database
 * columns.
 */
package com.fenmetor.pro.metastock;

public enum HistoryColumn {
    DATE("DATE"),
    OPEN("OP"),
    HIGH("HIG"),
    LOW("LOW"),
    CLOSE("CLS"),
    VOLUME("VOL");

    private String dbColumnId;

    HistoryColumn(String colId) {
        this.dbColumnId = colId;
    }

    public String getDbColumnId() {
        return dbColumnId;
    }
}
