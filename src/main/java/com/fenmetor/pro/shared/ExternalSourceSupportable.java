/*
 * Takes a code plus intraday OHLC history as its data source, and reloads data on request.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;

public interface ExternalSourceSupportable {
	public void setDataSource(String code, DynamicArray<IntraDayOHLC> historicalData); 
	public void reloadData();
}
