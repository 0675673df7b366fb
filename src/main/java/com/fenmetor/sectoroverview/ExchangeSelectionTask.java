/*
 * Runs on the Swing event thread after an exchange pick, storing the combo's selected key in the
 * plugin through its setter and in its string field.
 */
package com.fenmetor.sectoroverview;

class ExchangeSelectionTask implements Runnable {

	final SectorOverviewPluginClosure listener;

	ExchangeSelectionTask(SectorOverviewPluginClosure listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.plugin.setSelectedExchange(listener.plugin.excombo.getSelectedItem().getKey());
		listener.plugin.selectedExchangeString = listener.plugin.excombo.getSelectedItem().getKey();
	}

}
