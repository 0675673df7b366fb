// Stand-in for the market-data SDK's HistoryUtilities: the column list of the intraday (OHLC) bar
// tables and files — DATE (yyyyMMddHHmm for a bar), open, high, low, close, volume, turnover,
// number of trades and VWAP.
package com.mubasher.mmdi.webcontent.historydata;

public class HistoryUtilities {

    public static String getOHLCTableColumns() {
        return "DATE,OP,HIG,LOW,CLS,VOL,TOVR,NOTR,VWAP";
    }
}
