/*
 * Each action event starts a new thread running HeightChangeTask, which reaches the UI through
 * this listener's ui field.
 */
package com.fenmetor.performancemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure6 implements ActionListener {
	final PerformanceMapUI ui;

	PerformanceMapUIClosure6(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		new Thread(new HeightChangeTask(this)).start();
	}
}
