/*
 * Passes the label-by combo box selection to the tree map by name. PerformanceMapUIClosure8 runs
 * it on a new thread.
 */
package com.fenmetor.performancemap;

class LabelByChangeTask implements Runnable {
	private final PerformanceMapUIClosure8 parent;

	LabelByChangeTask(PerformanceMapUIClosure8 labelByChangeListener) {
		parent = labelByChangeListener;
	}

	@Override
	public void run() {
		parent.ui.pmTreeMap.setLabelByName((String) parent.ui.labelByComboBox.getSelectedItem());
	}
}
