/*
 * A named worker thread that loads sector index summary data into a subreport, taking the exchange
 * from the plugin's exchange field when run, not at construction.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.reportmodule.SubReport;

class DailyMarketSummaryPluginClosure7 extends Thread {
    final SubReport subreport;
    final DailyMarketSummaryPlugin plugin;

    DailyMarketSummaryPluginClosure7(DailyMarketSummaryPlugin plugin, String name, SubReport subreport) {
        super(name);
        this.plugin = plugin;
        this.subreport = subreport;
    }

    public void run() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "loading sector index summary data");
        plugin.loadSectorIndexSummaryData(plugin.exchange, subreport);
        // Written only if the load call returns without throwing.
        DFNLogger.log(DailyMarketSummaryPlugin.class, "sector index summary data loaded");
    }
}
