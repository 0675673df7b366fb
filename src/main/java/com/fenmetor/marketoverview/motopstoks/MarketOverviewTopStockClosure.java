/*
 * A task that only runs isSymbolSupported on the shared top-stock view, so it can be handed to a
 * thread or queue.
 */
package com.fenmetor.marketoverview.motopstoks;

class MarketOverviewTopStockClosure implements Runnable {

    final MarketOverviewTopStock topStock;

    MarketOverviewTopStockClosure(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    @Override
    public void run() {
        topStock.isSymbolSupported();
    }

}
