/*
 * Keeps intraday OHLC arrays under string keys, filled when LayoutFactory loads a static chart
 * layout; both methods are synchronized.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.shared.DynamicArray;

import java.util.Hashtable;

public class StaticOHLCStore {

    private Hashtable<String, DynamicArray<IntraDayOHLC>> registers = new Hashtable<String, DynamicArray<IntraDayOHLC>>();

    /**
     * Returns null for a key that was never set.
     */
    public synchronized DynamicArray<IntraDayOHLC> getDataRegister(String key, int mode) {
        return registers.get(key);
    }

    /**
     * Setting an existing key replaces its array.
     */
    public synchronized void setDataRegister(String key, int mode, DynamicArray<IntraDayOHLC> data) {
        registers.put(key, data);
    }
}
