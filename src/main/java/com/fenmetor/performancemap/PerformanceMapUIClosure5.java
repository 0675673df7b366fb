/*
 * Each action event starts a SizeChangeThread, which resizes the map cells and shows a message
 * when data is missing.
 */
package com.fenmetor.performancemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure5 implements ActionListener {
	final PerformanceMapUI ui;

	PerformanceMapUIClosure5(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		new SizeChangeThread(this).start();
	}
}
