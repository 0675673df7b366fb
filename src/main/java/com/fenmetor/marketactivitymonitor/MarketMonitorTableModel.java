/*
 * Serves MarketActivity rows to a table whose column ids come from its DfnTableObject.
 * Non-negative column indices are resolved to a column id and mapped to a field, while negative
 * indices return row metadata. Rows come from a list reference set through
 * setMonitorActionObjects, and until that is called the table has no rows.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivity;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

public class MarketMonitorTableModel extends DfnTableModel {

	private ArrayList<MarketActivity> monitorActionObjects;

	public MarketMonitorTableModel(DfnTableObject dfnTableObject) {
		super(dfnTableObject);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column index is looked up in the DfnTableObject's columns to get its id, so the
		// column order is set there and not here.
		if (columnIndex >= 0){
//			if there are no objects in the array to match the row
			if (monitorActionObjects.size() <= rowIndex) {
				return null;
			}
			MarketActivity monitorActionObject = monitorActionObjects.get(rowIndex);
			
			String identifier = getDfnTableObject().getColumns()[columnIndex].getColumnId();
			if ("MAM_TIME".equals(identifier)) {
				return monitorActionObject.getTime();
			} else if ("MAM_SYMBOL".equals(identifier)) {
				return monitorActionObject.getSymbol();
			}else if ("MAM_NAME".equals(identifier)) {
				return monitorActionObject.getSymbolDes();
			}else if ("MAM_ACTION".equals(identifier)) {
				return monitorActionObject.getActionString();
			}
		}else{
			// Negative columns carry metadata: -1 always gives 2 for an existing row, -2 the
			// symbol key and -3 the action id, while a row past the end gives 1.
			if (monitorActionObjects.size() <= rowIndex) {
				return 1;
			}
			if (columnIndex == -1) {
				return 2;
			}else if(columnIndex == -2){
				return monitorActionObjects.get(rowIndex).getSymbolKey();
			}else if(columnIndex == -3){
				return monitorActionObjects.get(rowIndex).getActionId();
			}
		}
		// Reached for an unknown column id or an unmatched negative index, so such cells show as
		// empty text.
		return "";
	}
	

	@Override
	public int getRowCount() {
		// Before setMonitorActionObjects is called the reference is null, and the table reports
		// zero rows.
		if (monitorActionObjects == null)
			return 0;
		return monitorActionObjects.size();
	}

	/**
	 * Stores the list passed in rather than a copy, so later changes to that list show up at the
	 * next repaint.
	 */
	public void setMonitorActionObjects(ArrayList<MarketActivity> monitorActionObjects) {
		this.monitorActionObjects = monitorActionObjects;
	}

}
