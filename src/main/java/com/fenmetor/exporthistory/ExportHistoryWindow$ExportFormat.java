package com.fenmetor.exporthistory;

/**
 * CSV, DOC, META_STOCK_TXT, META_STOCK_DB; only META_STOCK_TXT takes the grouped write path.
 */
public enum ExportHistoryWindow$ExportFormat {
    CSV,
    DOC,
    META_STOCK_TXT,
    META_STOCK_DB
}
