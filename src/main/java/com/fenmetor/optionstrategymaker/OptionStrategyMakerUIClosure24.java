/*
 * Task that sends or removes a quote request, depending on activeOnRoot.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;

class OptionStrategyMakerUIClosure24
    implements Runnable
{

    final OptionStrategyMakerUI ui;

    public void run()
    {
        // The symbol, exchange, contributor and instrument type are read when run executes, not
        // when the task is built, so the request uses the values current at that moment.
        if(ui.activeOnRoot)
            RealTimePriceDataContext.sendQuoteRequest(ui.symbol, ui.exchange, ui.contributor, ui.instrumentType);
        else
            RealTimePriceDataContext.removeQuoteRequest(ui.symbol, ui.exchange, ui.contributor, ui.instrumentType);
    }

    OptionStrategyMakerUIClosure24(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
