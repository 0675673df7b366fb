/*
 * Maps each logical field to the column label read from a result set. A label can differ from the
 * constant name; for example, TIME reads TMIN and CLOSE reads CLS.
 */
package com.fenmetor.pro.ninjatrader;

/**
 * Used for identifying database column headers
 */
public enum DbColumn {

    SYMBOL("SYMBOL"),
    TIME("TMIN"),
    DATE("DATE"),
    OPEN("OP"),
    HIGH("HIG"),
    LOW("LOW"),
    CLOSE("CLS"),
    VOLUME("VOL"),
    CURRENCY("CURRENCY"),
    SYMBOL_DESCRIPTION("SYMBOL_DESCRIPTION"),
    EXCHANGE("EXCHANGE"),
    INSTRUMENT_TYPE("INSTRUMENT_TYPE"),
    ;

    private String dbColumnId;

    DbColumn(String dbColumnId) {
        this.dbColumnId = dbColumnId;
    }

    public String getDbColumnId() {
        return dbColumnId;
    }
}
