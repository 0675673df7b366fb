/*
 * Wraps a corporate action data request for one key in a Runnable, so the call can be made later
 * by another thread.
 */
package com.fenmetor.pro.datastore.Chart;

class OHLCStoreClosure2 implements Runnable {

    final OHLCStore ohlcStore;
    final String key;

    OHLCStoreClosure2(OHLCStore ohlcStore, String key) {
        this.ohlcStore = ohlcStore;
        this.key = key;
    }

    public void run() {
        this.ohlcStore.sendCorporateActionDataRequest(this.key);
    }
}
