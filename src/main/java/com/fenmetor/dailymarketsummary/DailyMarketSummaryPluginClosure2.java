/*
 * A named worker thread that loads market data and then the chart for the exchange given at
 * construction into a subreport, logging before and after under the plugin's class.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.reportmodule.SubReport;

class DailyMarketSummaryPluginClosure2 extends Thread {
    final String exchange;
    final DailyMarketSummaryPlugin plugin;
    final SubReport subreport;

    DailyMarketSummaryPluginClosure2(DailyMarketSummaryPlugin plugin, String name, String exchange, SubReport subreport) {
        super(name);
        this.plugin = plugin;
        this.exchange = exchange;
        this.subreport = subreport;
    }

    public void run() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "loading market data");
        plugin.loadMarketData(exchange, subreport);
        // Runs on this same thread after loadMarketData returns, so the chart step follows the
        // data load.
        plugin.loadChart(exchange, subreport);
        DFNLogger.log(DailyMarketSummaryPlugin.class, "market data loaded");
    }
}
