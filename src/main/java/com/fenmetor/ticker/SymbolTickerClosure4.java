/*
 * Loads the symbol ticker's symbols according to its configured mode: mode 2 loads the explicit
 * symbol list, and every other mode first sets the selected watchlist names and then loads
 * watchlist symbols.
 */
package com.fenmetor.ticker;

class SymbolTickerClosure4
        implements Runnable {
    final SymbolTicker symbolTicker;

    public void run() {

        int mode = symbolTicker.tickerObject.getSymbolTickerMode();
        if (mode == 2) { //symbols
            symbolTicker.loadSymbolListSymbols(symbolTicker.tickerObject.getSymbolList());
        } else {
            if (mode == 1) { //watchlist
                // In both watchlist branches, selectedWLNames is assigned before the shared
                // loadWatchListSymbols call below.
                symbolTicker.selectedWLNames = symbolTicker.tickerObject.getWatchListNames();
            } else { // exchange
                symbolTicker.selectedWLNames = symbolTicker.tickerObject.getExchangeWatchlists();
            }
            symbolTicker.loadWatchListSymbols();
        }
    }

    SymbolTickerClosure4(SymbolTicker symbolTicker) {
        super();
        this.symbolTicker = symbolTicker;
    }
}
