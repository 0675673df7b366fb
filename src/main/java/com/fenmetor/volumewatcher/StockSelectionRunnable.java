/*
 * Queued on the event thread by the table's selection listener. For a non-null stock it builds a
 * symbol search object from the stock's contributor, exchange, symbol, type, sector, descriptions
 * and decimal places.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class StockSelectionRunnable implements Runnable {
    final Stock stock;
    final VolumeWatcherUIClosure4 selectionListener;

    StockSelectionRunnable(VolumeWatcherUIClosure4 selectionListener, Stock stock) {
        this.selectionListener = selectionListener;
        this.stock = stock;
    }

    @Override
    public void run() {
        // The stock is null when the store has no match for the row's key.
        if (stock != null) {
            final SymbolSearchObject symbolSearchObject = new SymbolSearchObject(stock.getContributor(),
                    stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(),
                    stock.getShortDescription(), stock.getDescription());
            symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
        }
    }
}
