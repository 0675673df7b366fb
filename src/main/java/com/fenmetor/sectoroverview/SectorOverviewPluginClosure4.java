/*
 * Background thread that requests sector summary data for one exchange and then updates the
 * plugin's table. It does this only once started.
 */
package com.fenmetor.sectoroverview;

class SectorOverviewPluginClosure4 extends Thread {
	final SectorOverviewPlugin plugin;
	final String exchange;

	SectorOverviewPluginClosure4(SectorOverviewPlugin plugin, String exchange) {
		this.plugin = plugin;
		this.exchange = exchange;
	}

	@Override
	public void run() {
		SectorOverviewManager.requestSectorSummaryData(exchange);
		plugin.table.updateTable();
	}
}
