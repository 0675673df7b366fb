package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.vas.VASDataContext;

/**
 * Background task that asks for balance sheet, history price and TTM ratio data for one exchange
 * and symbol pair.
 */
class SymbolComparisonUIClosure5 implements Runnable {
    final /* synthetic */ String val$ex;
    final /* synthetic */ String val$sy;
    final /* synthetic */ SymbolComparisonUI this$0;

    /**
     * str is the exchange and str2 the symbol, in that order.
     */
    SymbolComparisonUIClosure5(SymbolComparisonUI this$0, String str, String str2) {
        this.this$0 = this$0;
        this.val$ex = str;
        this.val$sy = str2;
    }

    @Override
    public void run() {
        VASDataContext.getSharedInstance().getBalanceSheetDataForQuote(this.val$ex, this.val$sy);
        this.this$0.sendHistoryPriceRequest(this.val$ex, this.val$sy);
        VASDataContext.getSharedInstance().getRatioTTMForQuotes(this.val$ex, this.val$sy);
    }
}
