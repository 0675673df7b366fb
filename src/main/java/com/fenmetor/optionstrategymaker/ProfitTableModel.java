/*
 * Shows a list of ProfitPoint rows as a read-only table. The column count and names come from the
 * table object, cell values come from each row's getters, and edits and listener registrations are
 * ignored.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ProfitTableModel extends DfnTableModel implements TableModel {

	private ArrayList<DataObject> rows;
	private DfnTableObject tableObject;

	public ProfitTableModel(DfnTableObject tableObject,	ArrayList<DataObject> rows) {
		this.rows = rows;
		this.tableObject = tableObject;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return tableObject.getColumns().length;
	}

	public Object getValueAt(int row, int col) {
		
		ProfitPoint profitPoint = null;
		// An empty list yields null for every cell. Any other row must be a ProfitPoint within
		// range, or the cast or the get call throws.
		if (rows.size() > 0)
			profitPoint = (ProfitPoint) rows.get(row);
		
		if (profitPoint != null) {
			switch (col) {
			case 0:
				// Column 0 shows the increment with a percent sign, so 5 becomes "5%".
				return new String(profitPoint.getIncrement() + "%");
			case 1:
				return profitPoint.getStockPrice();
			case 2:
				return profitPoint.getCalcDate();
			case 3:
				return profitPoint.getExpDate();
			}
		}

		// Column indexes outside 0 to 3 also give null.
		return null;
	}

	public void setValueAt(Object value, int row, int col) {
	}

	/**
	 * Registration does nothing, so listeners added through this model never receive change
	 * events.
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	public void removeTableModelListener(TableModelListener l) {
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return String.class;
		else
			return Float.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public String getColumnName(int column) {
		return tableObject.getColumns()[ column ].getColumnName();
	}

	public void setSymbol(String symbol) {

	}
}
