/*
 * Sets how tree map cells show names from the symbol name combo box selection.
 * PerformanceMapUIClosure9 runs it on a new thread.
 */
package com.fenmetor.performancemap;

class SymbolNameChangeTask implements Runnable {
	private final PerformanceMapUIClosure9 parent;

	SymbolNameChangeTask(PerformanceMapUIClosure9 symbolNameChangeListener) {
		parent = symbolNameChangeListener;
	}

	@Override
	public void run() {
		parent.ui.pmTreeMap.setDisplayNameBy((String) parent.ui.symbolNameComboBox.getSelectedItem());
	}
}
