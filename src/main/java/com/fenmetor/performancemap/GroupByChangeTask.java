/*
 * Regroups the tree map by the name selected in the group-by combo box. PerformanceMapUIClosure7
 * runs it on a new thread.
 */
package com.fenmetor.performancemap;

class GroupByChangeTask implements Runnable {
	private final PerformanceMapUIClosure7 parent;

	GroupByChangeTask(PerformanceMapUIClosure7 groupByChangeListener) {
		this.parent = groupByChangeListener;
	}

	@Override
	public void run() {
		parent.ui.pmTreeMap.setGroupByName((String) parent.ui.groupByComboBox.getSelectedItem());
	}
}
