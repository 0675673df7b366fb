/*
 * A simple holder that pairs a Stock with its display description; MarketSummarySymbolRenderer
 * reads it as a cell value to choose text, icon and tooltip. Both fields start as null until set.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.Stock;

public class MarketSummarySymbolTransferObject {
    
    private Stock stock;
    private String symbolDescription;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getSymbolDescription() {
        return symbolDescription;
    }

    public void setSymbolDescription(String symbolDescription) {
        this.symbolDescription = symbolDescription;
    }
    
}
