/*
 * A named worker thread that loads top stock data for the exchange given at construction into the
 * given subreport, logging before and after under the plugin's class.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.reportmodule.SubReport;

class DailyMarketSummaryPluginClosure4 extends Thread {
    final String exchange;
    final DailyMarketSummaryPlugin plugin;
    final SubReport subreport;

    DailyMarketSummaryPluginClosure4(DailyMarketSummaryPlugin plugin, String name, String exchange, SubReport subreport) {
        // The name argument becomes this thread's name through the Thread constructor.
        super(name);
        this.plugin = plugin;
        this.exchange = exchange;
        this.subreport = subreport;
    }

    public void run() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "loading topstock data");
        plugin.loadTopStockData(exchange, subreport);
        DFNLogger.log(DailyMarketSummaryPlugin.class, "topstock data loaded");
    }
}
