/*
 * Deletes the owner group's selected rows through the watchlist panel, passing the group id.
 * Several selected rows go through deleteRowsAt, otherwise the single selected row goes through
 * deleteRowAt.
 */
package com.fenmetor.multicolumnwatchlist;

class RowDeleteAction implements Runnable {
	final GroupWatchlistTable owner;

	RowDeleteAction(GroupWatchlistTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int row = owner.self.getSelectedRow();
		int[] rows = owner.self.getSelectedRows();

		int absRow = owner.self.getGroupId();

		if (rows.length > 1) {
			owner.self.getMediator().getMultiColumnWatchlistTable().deleteRowsAt(rows, absRow);
		} else {
			owner.self.getMediator().getMultiColumnWatchlistTable().deleteRowAt(row, absRow);
		}

	}

}
