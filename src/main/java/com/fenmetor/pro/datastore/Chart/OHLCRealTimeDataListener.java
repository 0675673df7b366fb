/*
 * Callback interface that receives intraday OHLC records as they are delivered.
 */
package com.fenmetor.pro.datastore.Chart;

public interface OHLCRealTimeDataListener {
    void fireOHLCRecord(IntraDayOHLC intraDayOHLC);
}
