/*
 * Supplies cell values for the cash-flow breakdown table. Rows are DataObjects, and the column id
 * doubles as the key inside the row. The id selects the string, long or double getter. Unknown ids
 * and negative column indexes go to the base model.
 */
package com.fenmetor.cashflowbreakdown;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

public class CashFlowBreakdownTableModel extends DfnTableModel {

	public CashFlowBreakdownTableModel(DfnTableObject uiTableObject, ArrayList<Stock> data) {
		super(uiTableObject, data);
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Rows are cast to DataObject; CashFlowBreakdownUI replaces the initial empty list through
		// setDataList with DataObject rows.
		DataObject stock = (DataObject) getDataList().get(row);
		if (col >= 0) {

			String colHeader = getDfnTableObject().getColumns()[col].getColumnId();
			try {
				if (colHeader.equals("S") || colHeader.equals("E") || colHeader.equals("SYMBOL_DESCRIPTION")) {
					return stock.getStringValue(colHeader);
				} else if (colHeader.equals("DT") ||
						colHeader.equals("CIO") || colHeader.equals("COO") ||
						colHeader.equals("CIV") || colHeader.equals("COV")) {
					return stock.getLongValue(colHeader);
				} else if (colHeader.equals("CIT") || colHeader.equals("COT") ||
						colHeader.equals("LTP") || colHeader.equals("CN") ||
						colHeader.equals("CFR")) {
					return stock.getDoubleValue(colHeader);
				} else {
					return super.getValueAt(row, col);
				}
			} catch (Exception e) {
				// A failing getter is logged and its cell shows empty.
				DFNLogger.error(CashFlowBreakdownTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
				return null;
			}
		}
		return super.getValueAt(row, col);
	}

}
