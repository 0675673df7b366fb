package com.fenmetor.pro.marketdata.historydata;

/**
 * Kinds of history data handled in parsing and download.
 */
public enum HistoryDataType {

    TRADES,
    OHLC,
    OHLC15,
    HISTORY,
    OHLC_CUSTOM_SELECTION,
    OHLC15_CUSTOM_SELECTION,
    HISTORY_CUSTOM_SELECTION,
    HISTORY_BACKLOG,
    HISTORY_CA
}
