/*
 * Recolours the tree map by the colour combo box choice on the thread started by
 * PerformanceMapUIClosure4, then rebuilds the legend from that result.
 */
package com.fenmetor.performancemap;

class ColorChangeTask implements Runnable {
	private final PerformanceMapUIClosure4 parent;

	ColorChangeTask(PerformanceMapUIClosure4 colorChangeListener) {
		parent = colorChangeListener;
	}

	@Override
	public void run() {
		double isDataAvailable = parent.ui.pmTreeMap.setColorByName((String) parent.ui.colorComboBox.getSelectedItem());
		// A positive result reveals a tree map that was hidden earlier. PerformanceMapUIClosure3
		// hides it when this value stays 0.
		if (isDataAvailable > 0 && !parent.ui.pmTreeMap.getTreeMap().isVisible()) {
			parent.ui.pmTreeMap.getTreeMap().setVisible(true);
		}
		parent.ui.setLegendPanel((String) parent.ui.colorComboBox.getSelectedItem(), isDataAvailable);
	}
}
