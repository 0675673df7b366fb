/*
 * Each action event starts a new thread running SymbolNameChangeTask, which reaches the UI through
 * this listener's ui field.
 */
package com.fenmetor.performancemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure9 implements ActionListener {
	final PerformanceMapUI ui;

	PerformanceMapUIClosure9(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new SymbolNameChangeTask(this)).start();
	}
}
