/*
 * Orders menu items by their text using String.compareTo, so the order is case-sensitive; for
 * example "Zeta" sorts before "alpha".
 */
package com.fenmetor.performancemap;

import java.util.Comparator;

import javax.swing.JMenuItem;

class PerformanceMapUIClosure11 implements Comparator<JMenuItem> {
	private final PerformanceMapUI ui;

	PerformanceMapUIClosure11(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public int compare(JMenuItem first, JMenuItem second) {
		return first.getText().compareTo(second.getText());
	}
}
