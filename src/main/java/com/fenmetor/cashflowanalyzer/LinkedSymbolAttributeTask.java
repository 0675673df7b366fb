/*
 * Runnable that CashFlowAnalyzerUIClosure5 queues on the Swing event thread. It builds a
 * SymbolSearchObject from the stock's attribute values, read by keys such as CONTRIBUTOR_CODE, E,
 * S and SECTOR, and sets its decimal count from DECIMAL_PLACES.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class LinkedSymbolAttributeTask implements Runnable {
    final Stock stock;
    final CashFlowAnalyzerUIClosure5 listener;

    LinkedSymbolAttributeTask(CashFlowAnalyzerUIClosure5 cashflowanalyzerui_5, Stock stock) {
        super();
        this.listener = cashflowanalyzerui_5;
        this.stock = stock;
    }

    public void run() {
        new SymbolSearchObject(this.stock.getStringValue("CONTRIBUTOR_CODE"), this.stock.getStringValue("E"), this.stock.getStringValue("S"), this.stock.getIntValue("INSTRUMENT_TYPE"), this.stock.getStringValue("SECTOR"), this.stock.getStringValue("SHRT_DSC"), this.stock.getStringValue("SYMBOL_DESCRIPTION")).setDecimalCount(this.stock.getIntValue("DECIMAL_PLACES"));
    }
}
