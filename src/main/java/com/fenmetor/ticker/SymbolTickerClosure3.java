/*
 * Resets the symbol ticker: it clears the queue, real-time trades and snapshot volumes, removes
 * quote requests, marks the ticker as cleaned up and restarts the open timestamp for the current
 * play mode.
 */
package com.fenmetor.ticker;

class SymbolTickerClosure3
        implements Runnable {
    final SymbolTicker symbolTicker;

    public void run() {
        symbolTicker.stockQueue.clear();
        symbolTicker.timeNSalesRTList.clear();
        symbolTicker.snapshotVolumeMap.clear();
        symbolTicker.removeQuoteRequests();
        symbolTicker.isCleanedUp = true;
        // Mode 1 starts the time-and-sales clock now and pushes the snapshot stamp to
        // Long.MAX_VALUE; mode 2 does the reverse; any other mode leaves both stamps unchanged.
        if (symbolTicker.playMode == 1) {
            symbolTicker.setOpenTimeStampTnS(System.currentTimeMillis());
            symbolTicker.setOpenTimeStampSnpSht(Long.MAX_VALUE);
        } else if (symbolTicker.playMode == 2) {
            symbolTicker.setOpenTimeStampSnpSht(System.currentTimeMillis());
            symbolTicker.setOpenTimeStampTnS(Long.MAX_VALUE);
        }
    }

    SymbolTickerClosure3(SymbolTicker symbolTicker) {
        super();
        this.symbolTicker = symbolTicker;
    }
}
