/*
 * Runnable bound to one exchange and symbol that issues the data requests for that quote.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.vas.VASDataContext;

class SymbolComparisonUIClosure5 implements Runnable {
    final String exchange;
    final String symbol;
    final SymbolComparisonUI ui;

    SymbolComparisonUIClosure5(SymbolComparisonUI ui, String exchange, String symbol) {
        this.ui = ui;
        this.exchange = exchange;
        this.symbol = symbol;
    }

    @Override
    public void run() {
        // In order, it requests balance sheet data, then history prices through the UI, then
        // trailing twelve-month ratios.
        VASDataContext.getSharedInstance().getBalanceSheetDataForQuote(this.exchange, this.symbol);
        this.ui.sendHistoryPriceRequest(this.exchange, this.symbol);
        VASDataContext.getSharedInstance().getRatioTTMForQuotes(this.exchange, this.symbol);
    }
}
