/*
 * Callback told that data for the given symbol string was updated.
 */
package com.fenmetor.pro.datastore.Chart;

public interface OHLCListener {

    public void dataUpdated(String sym);

}
