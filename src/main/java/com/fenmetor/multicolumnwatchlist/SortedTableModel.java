/*
 * Sortable wrapper around a group's table model that always sorts the whole index array, ignoring
 * the start and end bounds the base class passes in.
 */
package com.fenmetor.multicolumnwatchlist;

import com.jidesoft.grid.SortableTableModel;

import javax.swing.table.TableModel;

class SortedTableModel extends SortableTableModel {
	final GroupWatchlistTable owner;

	SortedTableModel(GroupWatchlistTable owner, TableModel tblModel) {
		super(tblModel);
		this.owner = owner;
		setAlwaysUseComparators(true);
	}

	@Override
	protected void sort(int[] indexArray, int[] key, int start, int end) {
		super.sort(indexArray, key, 0, indexArray.length);
	}
}
