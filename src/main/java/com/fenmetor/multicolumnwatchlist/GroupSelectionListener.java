package com.fenmetor.multicolumnwatchlist;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupSelectionListener implements ListSelectionListener {
	final GroupWatchlistTable owner;
	JTable table;

	GroupSelectionListener(GroupWatchlistTable owner, JTable table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// While the selection is being changed, record this group as the current one
		if (e.getValueIsAdjusting()) {
			owner.mediator.setCurrentSelectGroupID(owner.groupId);
		}

	}
}
