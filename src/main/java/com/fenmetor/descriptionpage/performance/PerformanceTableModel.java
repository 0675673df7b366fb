/*
 * Serves a performance table with one row per period, a label column, and then one column per
 * configured table column. setDataTable supplies the period records keyed by period id and looks
 * up the live stock for the symbol. getValueAt reads each cell from the matching record, first
 * writing the stock's own period changes into that record when they are present. Decimal places
 * come from the stock if one was found, otherwise from the model's own setting.
 */
package com.fenmetor.descriptionpage.performance;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore.FieldDefinition;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

public class PerformanceTableModel extends AbstractTableModel {
	private DfnTableObject tableObject;

	private Hashtable<String, VASDataObject> dataTable;
	private String symbolKey;

	private int decimalPlaces = 2;

	private static final String tradePriceKey = "TRADE_PRICE";
	private static final String highKey = "HIGH";
	private static final String lowKey = "LOW";

	private Stock stock = null;

	public PerformanceTableModel(DfnTableObject tableObject) {
		this.tableObject = tableObject;
	}

	public int getRowCount() {
		return PerformancePeriod.getSize();
	}

	/**
	 * The extra column is the period label at index 0, so data column c maps to table column c -
	 * 1.
	 */
	public int getColumnCount() {
		return tableObject.getColumns().length + 1;
	}

	public Object getValueAt(int row, int col) {
		// Column -1 is not displayed data; it reports the decimal places to use, preferring the
		// stock's over the local default of 2.
		if (col == -1) {
			return (stock != null) ? (Object) stock.getDecimalPlaces() : decimalPlaces;
		} else if (col == 0) {
			return Language.getString(PerformancePeriod.values()[row].getLanguageTag());
		}
		try {
			if (dataTable != null && dataTable.size() > 0) {
				DfnColumnObject column = tableObject.getColumns()[col - 1];
				VASDataObject vas = dataTable.get(PerformancePeriod.values()[row].getId());
				SymbolHistoryDataStore.FieldDefinition field = SymbolHistoryDataStore.FieldDefinition
						.getDefinition(column.getColumnId());
				if (vas == null)
					return null;
				// Percent change is rounded to two decimals by formatting and parsing back, e.g.
				// 3.14159 becomes 3.14; this returns before the stock overrides below, so it reads
				// whatever PCHG the record holds at that moment.
				if (tableObject.getColumns()[col - 1].getColumnNameID().equals("DP_PT_PCT_CHANGE")) {
					double value = (dataTable.get(PerformancePeriod.values()[row].getId())).getDoubleValue("PCHG");
					return Double.parseDouble(
							SharedMethods.getDecimalFormatNoCommaNoSpace(2).format(value));
				}

				// Negative infinity marks a missing stock value, in which case the record keeps
				// its own figure; otherwise the stock's value is written into the shared record,
				// which changes the map passed to setDataTable.
				if (stock != null && PerformancePeriod.values()[row].getId().equals("SJSD")) {
					if (stock.getDoubleValue("YTD_PRICE_PERCENT_CHG") != Double.NEGATIVE_INFINITY)
						vas.put("PCHG", stock.getDoubleValue("YTD_PRICE_PERCENT_CHG"));
					if (stock.getDoubleValue("YTD_CHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("CHG", stock.getDoubleValue("YTD_CHANGE"));
				}
				if (stock != null && PerformancePeriod.values()[row].getId().equals("OYSD")) {
					if (stock.getDoubleValue("YEAR_PCTCHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("PCHG", stock.getDoubleValue("YEAR_PCTCHANGE"));
					if (stock.getDoubleValue("YEAR_NETCHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("CHG", stock.getDoubleValue("YEAR_NETCHANGE"));
				}

				if (stock != null && PerformancePeriod.values()[row].getId().equals("OWSD")) {
					if (stock.getDoubleValue("WEEKLY_PERCENT_CHG") != Double.NEGATIVE_INFINITY)
						vas.put("PCHG", stock.getDoubleValue("WEEKLY_PERCENT_CHG"));
					if (stock.getDoubleValue("WEEKLY_CHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("CHG", stock.getDoubleValue("WEEKLY_CHANGE"));
				}

				if (stock != null && PerformancePeriod.values()[row].getId().equals("TMSD")) {
					if (stock.getDoubleValue("3MONTHPCTCHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("PCHG", stock.getDoubleValue("3MONTHPCTCHANGE"));
					if (stock.getDoubleValue("3MONTHNETCHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("CHG", stock.getDoubleValue("3MONTHNETCHANGE"));
				}
				if (stock != null && PerformancePeriod.values()[row].getId().equals("OMSD")) {
					if (stock.getDoubleValue("MONTHLY_PERCENT_CHG") != Double.NEGATIVE_INFINITY)
						vas.put("PCHG", stock.getDoubleValue("MONTHLY_PERCENT_CHG"));
					if (stock.getDoubleValue("ONE_MONTH_CHANGE") != Double.NEGATIVE_INFINITY)
						vas.put("CHG", stock.getDoubleValue("ONE_MONTH_CHANGE"));
				}

				// Field type picks the getter: 1 integer, 2 and 4 double, 5 string; any other type
				// yields null.
				switch (field.getFieldType()) {
				case 1:
					return vas.getIntValue(column.getColumnId());
				case 2:
				case 4:
					return vas.getDoubleValue(column.getColumnId());
				case 5:
					return vas.getStringValue(column.getColumnId());
				}
			}

		} catch (Exception e) {
			DFNLogger.error(PerformanceTableModel.class, "getValueAt[]", e);
		}
		// Reached on a null or empty data table, an unhandled field type, or any exception, which
		// is only logged.
		return null;
	}

	public void setDataTable(String symbolKey, Hashtable<String, VASDataObject> dataTable) {
		this.symbolKey = symbolKey;
		this.dataTable = dataTable;
		// The stock is null when the store has no entry for the key; getValueAt then skips the
		// overrides and uses the local decimal places.
		stock = StockDataStore.getSharedInstance().get(this.symbolKey);
	}

	public Hashtable<String, VASDataObject> getDataTable() {
		return dataTable;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}
}
