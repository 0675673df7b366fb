/*
 * Packages the store's corporate action data request for a captured key as a Runnable that can run
 * on another thread.
 */
package com.fenmetor.pro.datastore.Chart;

class OHLCStoreClosure3 implements Runnable {

    final OHLCStore ohlcStore;
    final String key;

    OHLCStoreClosure3(OHLCStore ohlcStore, String key) {
        this.ohlcStore = ohlcStore;
        this.key = key;
    }

    public void run() {
        this.ohlcStore.sendCorporateActionDataRequest(this.key);
    }
}
