/*
 * Each action event starts a new thread running LabelByChangeTask, which reaches the UI through
 * this listener's ui field.
 */
package com.fenmetor.performancemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure8 implements ActionListener {
	final PerformanceMapUI ui;

	PerformanceMapUIClosure8(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		new Thread(new LabelByChangeTask(this)).start();
	}
}
