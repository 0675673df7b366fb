/*
 * Background thread that requests sector indices data for one exchange and then updates the
 * plugin's table. It does this only once started.
 */
package com.fenmetor.sectoroverview;

class SectorOverviewPluginClosure3 extends Thread {
	final SectorOverviewPlugin plugin;
	final String exchange;

	SectorOverviewPluginClosure3(SectorOverviewPlugin plugin, String exchange) {
		this.plugin = plugin;
		this.exchange = exchange;
	}

	@Override
	public void run() {
		SectorOverviewManager.requestSectorIndicesData(exchange);
		plugin.table.updateTable();
	}
}
