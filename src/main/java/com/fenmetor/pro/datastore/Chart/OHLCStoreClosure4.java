/*
 * Background loop that, every 100 ms, walks the store's two-level table of pending intraday queues
 * and writes each non-empty queue to a file. Outer keys map to inner tables of queue keys to
 * blocking queues, and both keys go to HistoryCsvReader with the today backlog file type.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;

// Periodically flushes queued intraday data to files.
class OHLCStoreClosure4 implements Runnable {

    final OHLCStore ohlcStore;

    OHLCStoreClosure4(OHLCStore ohlcStore) {
        this.ohlcStore = ohlcStore;
    }

    public void run() {
        // No exit condition; an interrupt during the sleep is ignored and the next pass begins.
        while (true) {
            try {
                Enumeration listKeys = this.ohlcStore.fileStrList.keys();
                while (listKeys.hasMoreElements()) {
                    try {
                        String listKey = (String) listKeys.nextElement();
                        Hashtable queues = (Hashtable) this.ohlcStore.fileStrList.get(listKey);
                        Enumeration queueKeys = queues.keys();
                        while (queueKeys.hasMoreElements()) {
                            String queueKey = (String) queueKeys.nextElement();
                            if (((BlockingQueue) queues.get(queueKey)).size() > 0) {
                                new HistoryCsvReader(listKey, queueKey, FileType.TODAY_BKLG, true)
                                        .writeIntradayDataToFile((BlockingQueue) queues.get(queueKey));
                            }
                        }
                    } catch (Exception innerException) {
                        // A failure abandons only the remaining queues of this outer key; later
                        // outer keys are still flushed.
                        DFNLogger.error(OHLCStore.class, "error-", innerException);
                    }
                }
            } catch (Exception outerException) {
                DFNLogger.error(OHLCStore.class, "error-", outerException);
            }
            try {
                // The pause stops the loop from spinning constantly when nothing is queued.
                Thread.sleep(100L);
            } catch (InterruptedException interruptedException) {
            }
        }
    }
}
