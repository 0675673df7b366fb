/*
 * Shows a table whose rows are symbol strings. For each cell it fetches the symbol's DataObject
 * from StockDataStore and reads a field chosen from the column id. Two cash-flow columns and the
 * company code are read by column id directly. All other columns are resolved through the
 * dictionary, whose field definition gives both the storage code and the data type that picks the
 * typed getter.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.List;

public class SymbolTableModel extends DfnTableModel {

	/** Stores the elements of the table */
	private List<String> symbols;


	/**
	 * Keeps the given list reference as the row source.
	 */
	public SymbolTableModel(DfnTableObject uiTableObject, List<String> data) {
		super(uiTableObject);
		this.symbols = data;

	}

	/**
	 * Leaves the symbol list unset; setData must be called before the table asks for its row
	 * count.
	 */
	public SymbolTableModel() {

	}

	/**
	 * Swaps in the new rows and fires a data-changed event so the view re-reads every row and the
	 * row count.
	 */
	public void setData(List<String> data) {
		this.symbols = data;
		this.fireTableDataChanged();
	}

	public List<String> getData() {
		return symbols;
	}

	@Override
	public Object getValueAt(int row, int col) {

		String symbol = getData().get(row);
		DataObject stock = (DataObject) StockDataStore.getSharedInstance().get(symbol);
		if (col >= 0) {
			String colID = getDfnTableObject().getColumns()[col].getColumnId();
			try {
				// These two columns are read with the column id as the key, not a dictionary code.
				if (getDfnTableObject().getColumns()[col].getColumnId().equals("PERCENTAGE_CASHMAP")
						|| getDfnTableObject().getColumns()[col].getColumnId().equals("CF_CASH_NET")) {
					return stock.getDoubleValue(getDfnTableObject().getColumns()[col].getColumnId());
				} else if (colID.equals("COMPANY_CODE")) {
					try {
						return stock.getStringValue(colID);
					} catch (Exception e) {
					}
					return "";
				}
				// Any exception from the dictionary lookup or the typed getter is caught below,
				// logged, and shows as an empty cell.
				FieldDefinition fd = DictionaryContext.getInstance().getFieldDefinitionByName(colID);
				int type = fd.getDataType();
				// value type is chosen by the dictionary's data type code
				switch (type) {
					case 2:
					case 4:
						return stock.getDoubleValue(fd.getCode());
					case 3:
						return stock.getLongValue(fd.getCode());
					case 1:
					case 8:
						return stock.getIntValue(fd.getCode());
					default:
						return stock.getStringValue(fd.getCode());
				}
			} catch (Exception e) {
				DFNLogger.error(SymbolTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
				return null;
			}
		}
		return super.getValueAt(row, col);
	}

	@Override
	public int getRowCount() {
		// The row count follows the current symbol list.
		return symbols.size();
	}


}
