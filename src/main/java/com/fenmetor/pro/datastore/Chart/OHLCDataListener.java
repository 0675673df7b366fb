/*
 * Callback with no arguments, fired when data has been received.
 */
package com.fenmetor.pro.datastore.Chart;

public interface OHLCDataListener {
    public void fireDataReceived();
}
