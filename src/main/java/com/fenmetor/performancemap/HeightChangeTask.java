/*
 * Passes the height combo box selection to the tree map by name. PerformanceMapUIClosure6 runs it
 * on a new thread.
 */
package com.fenmetor.performancemap;

class HeightChangeTask implements Runnable {
	private final PerformanceMapUIClosure6 parent;

	HeightChangeTask(PerformanceMapUIClosure6 heightChangeListener) {
		parent = heightChangeListener;
	}

	@Override
	public void run() {
		parent.ui.pmTreeMap.setHeightByName((String) parent.ui.heightComboBox.getSelectedItem());
	}
}
