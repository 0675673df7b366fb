/*
 * On each action event, clears the legend at once, then starts ColorChangeTask on a new thread to
 * recolour the map and rebuild the legend.
 */
package com.fenmetor.performancemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure4 implements ActionListener {
	final PerformanceMapUI ui;

	PerformanceMapUIClosure4(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ui.clearLegend();
		new Thread(new ColorChangeTask(this)).start();
	}
}
