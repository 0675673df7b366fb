package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;

class OHLCStore$FailedRequestHandlingDaemon extends Thread {

    final OHLCStore ohlcStore;

    OHLCStore$FailedRequestHandlingDaemon(OHLCStore ohlcStore) {
        super();
        this.ohlcStore = ohlcStore;
    }

    public void run() {
        while (true) {
            try {
                if (ProUser.isRealTimeAuthenticated()) {
                    if (!this.ohlcStore.failedRequestQueue.isEmpty()) {
                        // Keys are copied to an array first so entries can be removed from the
                        // queue while looping.
                        String[] requestKeys = (String[]) this.ohlcStore.failedRequestQueue.keySet().toArray(new String[this.ohlcStore.failedRequestQueue.keySet().size()]);
                        for (String requestKey : requestKeys) {
                            // Stops retrying as soon as real time authentication is lost; the rest
                            // wait for a later pass.
                            if (!ProUser.isRealTimeAuthenticated()) {
                                break;
                            }
                            OHLCStore$ReaderThread readerThread = (OHLCStore$ReaderThread) this.ohlcStore.failedRequestQueue.get(requestKey);
                            // Each reader is started before its entry is removed, so an exception
                            // in start leaves the entry queued for the next pass.
                            readerThread.start();
                            this.ohlcStore.failedRequestQueue.remove(requestKey);
                        }
                    }
                }
            } catch (Exception queueException) {
                DFNLogger.error(getClass(), "FailedRequestHandlingDaemon | failedRequestQueue -", queueException);
            }
            try {
                // While authenticated the queue is checked every 10 seconds; otherwise every 3
                // seconds, so retries resume soon after login.
                if (ProUser.isRealTimeAuthenticated()) {
                    Thread.sleep(10000L);
                } else {
                    Thread.sleep(3000L);
                }
            } catch (Exception sleepException) {
                DFNLogger.error(getClass(), "FailedRequestHandlingDaemon |  Thread.sleep -", sleepException);
            }
        }
    }
}
