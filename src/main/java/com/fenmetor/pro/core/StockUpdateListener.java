/*
 * Callback interface through which an updated Stock object is delivered.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.Stock;

public interface StockUpdateListener {
    public void update(Stock stock);
}
