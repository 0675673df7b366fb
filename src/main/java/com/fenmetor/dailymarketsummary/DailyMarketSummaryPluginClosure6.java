/*
 * A named worker thread that loads market data and then the chart into a subreport, taking the
 * exchange from the plugin's exchange field at run time.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.reportmodule.SubReport;

class DailyMarketSummaryPluginClosure6 extends Thread {
    final SubReport subreport;
    final DailyMarketSummaryPlugin plugin;

    DailyMarketSummaryPluginClosure6(DailyMarketSummaryPlugin plugin, String name, SubReport subreport) {
        super(name);
        this.plugin = plugin;
        this.subreport = subreport;
    }

    public void run() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "loading market data");
        plugin.loadMarketData(plugin.exchange, subreport);
        // plugin.exchange is read again here, so a change after the first read would reach
        // loadChart.
        plugin.loadChart(plugin.exchange, subreport);
        DFNLogger.log(DailyMarketSummaryPlugin.class, "market data loaded");
    }
}
