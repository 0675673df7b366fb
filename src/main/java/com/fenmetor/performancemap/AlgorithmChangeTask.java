/*
 * Applies the chosen algorithm: its text is saved in the persisted properties, and the selected
 * item, cast to Algorithm, is handed to the tree map.
 */
package com.fenmetor.performancemap;

import com.jidesoft.treemap.Algorithm;

class AlgorithmChangeTask implements Runnable {
	private final PerformanceMapUIClosure10 parent;

	AlgorithmChangeTask(PerformanceMapUIClosure10 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.ui.savedPMProperties.setAlgorithm(parent.ui.algorithmByComboBox.getSelectedItem().toString());
		parent.ui.pmTreeMap.setAlgorithm((Algorithm) parent.ui.algorithmByComboBox.getSelectedItem());
	}
}
