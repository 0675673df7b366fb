/*
 * Named thread that, when the plugin has a stock, sends a real-time quote request for its symbol,
 * exchange, contributor and instrument type, then asks the plugin to send index and sector chart
 * requests.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;

class DescriptionPagePluginClosure6
        extends Thread {
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure6(DescriptionPagePlugin plugin, String name) {
        super(name);
        this.plugin = plugin;
    }

    public void run() {
        if (this.plugin.stock != null) {
            RealTimePriceDataContext.sendQuoteRequest(this.plugin.stock.getSymbol(), this.plugin.stock.getExchange(), this.plugin.stock.getContributor(), this.plugin.stock.getInstrumentType());
            this.plugin.sendIndexAndSectorChartRequests(this.plugin.getSymbolSearchedObject());
        }
    }
}
