/*
 * A named worker thread that loads sector index summary data for the exchange given at
 * construction into the given subreport, logging before and after under the plugin's class.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.reportmodule.SubReport;

class DailyMarketSummaryPluginClosure3 extends Thread {
    final String exchange;
    final DailyMarketSummaryPlugin plugin;
    final SubReport subreport;

    DailyMarketSummaryPluginClosure3(DailyMarketSummaryPlugin plugin, String name, String exchange, SubReport subreport) {
        super(name);
        this.plugin = plugin;
        this.exchange = exchange;
        this.subreport = subreport;
    }

    public void run() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "loading sector index summary data");
        plugin.loadSectorIndexSummaryData(exchange, subreport);
        // Written only if the load call returns without throwing.
        DFNLogger.log(DailyMarketSummaryPlugin.class, "sector index summary data loaded");
    }
}
