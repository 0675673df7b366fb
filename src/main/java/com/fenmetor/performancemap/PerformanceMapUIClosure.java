/*
 * Restores the size combo box to the size-by value kept in the saved properties, after a fixed
 * pause.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.DFNLogger;

class PerformanceMapUIClosure implements Runnable {
	 private final PerformanceMapUI ui;

	PerformanceMapUIClosure(PerformanceMapUI ui) {
		 this.ui = ui;
	}

	@Override
	public void run() {
		// wait before restoring the saved size-by selection
		try {
			// 10000 ms is ten seconds. An interrupt is only logged, and the selection is still
			// restored afterwards.
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
			DFNLogger.error(PerformanceMapUI.class, "", e1);
		}
		 this.ui.sizeComboBox.setSelectedItem(this.ui.savedPMProperties.getSizeBy());
	}
}
