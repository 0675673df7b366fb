package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;

/**
 * Receives symbols chosen in the symbol search cell and adds them to the
 * invoking group at the invoking row.
 */
public class SymbolSearchHandler implements SymbolSearchEventListener {

	/** The invoking group. */
	private GroupWatchlistTable invokingGroup;

	/** The invoking group row. */
	private int invokingGroupRow;

	/**
	 * Sets the invoking group.
	 * 
	 * @param invokingGroup
	 *            the invokingGroup to set
	 */
	public void setInvokingGroup(GroupWatchlistTable invokingGroup) {
		this.invokingGroup = invokingGroup;
		// Captures the row at the time of the call, so later selection changes do not move where
		// symbols are added.
		this.invokingGroupRow = invokingGroup.getSelecteSymboldRow();
	}

	/**
	 * Gets the invoking group.
	 * 
	 * @return the invokingGroup
	 */
	public GroupWatchlistTable getInvokingGroup() {
		return invokingGroup;
	}

	/**
	 * Gets the invoking group row.
	 * 
	 * @return the invokingGroupRow
	 */
	public int getInvokingGroupRow() {
		return invokingGroupRow;
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject soso) {

		DFNLogger.debug(SymbolSearchHandler.class, "==== Symbol Fired " + soso.getSymbolKey() + "from group " + invokingGroup.getGroupId() + " from Row " + invokingGroupRow
				+ " ====");

		try {
			// Adds at the captured row. A failure is only logged, and selection still advances.
			invokingGroup.add(invokingGroupRow, soso.getSymbol(), soso.getExchange(), soso.getContributorCode(), soso.getInsType(), true);
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "unexpected", e);
		}
		try {
			// move to next row
			invokingGroup.setRowSelectionInterval(invokingGroupRow + 1, invokingGroupRow + 1);
			invokingGroup.setColumnSelectionInterval(0, 0);
			invokingGroup.displaySearch();
		} catch (Exception e) {
			DFNLogger.error(SymbolSearchHandler.class, "", e);
		}

	}
}
