/*
 * Runnable that CashFlowAnalyzerUIClosure4 queues on the Swing event thread. It builds a
 * SymbolSearchObject from the Stock's typed getters rather than attribute keys, and sets its
 * decimal count from getDecimalPlaces.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class LinkedSymbolTask implements Runnable {
    final Stock stock;
    final CashFlowAnalyzerUIClosure4 listener;

    LinkedSymbolTask(CashFlowAnalyzerUIClosure4 cashflowanalyzerui_4, Stock stock) {
        super();
        this.listener = cashflowanalyzerui_4;
        this.stock = stock;
    }

    public void run() {
        new SymbolSearchObject(this.stock.getContributor(), this.stock.getExchange(), this.stock.getSymbol(), this.stock.getInstrumentType(), this.stock.getSector(), this.stock.getShortDescription(), this.stock.getDescription()).setDecimalCount(this.stock.getDecimalPlaces());
    }
}
