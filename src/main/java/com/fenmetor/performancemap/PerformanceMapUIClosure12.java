/*
 * Calls removePreviousRequest only when the exchange-contributor-instrument symbol table holds at
 * least one entry.
 */
package com.fenmetor.performancemap;

class PerformanceMapUIClosure12 implements Runnable {
	private final PerformanceMapUI ui;

	PerformanceMapUIClosure12(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		if (!ui.exchangeContributorInstrumentSymbolList.isEmpty()) {
			ui.removePreviousRequest();
		}
	}
}
