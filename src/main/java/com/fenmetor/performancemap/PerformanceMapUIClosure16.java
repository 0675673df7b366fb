/*
 * Calls sendRequest when the flag is true and removePreviousRequest when it is false.
 */
package com.fenmetor.performancemap;

class PerformanceMapUIClosure16 implements Runnable {
	final boolean isActive;

	private final PerformanceMapUI ui;

	PerformanceMapUIClosure16(PerformanceMapUI ui, boolean active) {
		this.ui = ui;
		isActive = active;
	}

	@Override
	public void run() {
		if (isActive) {
			ui.sendRequest();
		} else {
			ui.removePreviousRequest();
		}
	}
}
