/*
 * Supplies cell values for the cash-flow analyzer table, whose rows are DataObjects. Each column
 * id maps to a key in the row. Period-dependent columns build their key from a field prefix plus
 * the shared static period, so the same row can show different day ranges. For example, VOLUME
 * with period "5" reads "SV5".
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class CashFlowAnalyzerTableModel extends DfnTableModel {

	/**
	 * Static and public, so one value is shared by every instance; changing it switches every
	 * table to another set of keys. For example, "30" makes TURNOVER read "ST30" and CF_CASH_NET
	 * read "CN30".
	 */
	public static String period = "5";

	public CashFlowAnalyzerTableModel(DfnTableObject uiTableObject, List<DataObject> dataList) {
		super(uiTableObject, dataList);
	}

	@Override
	public Object getValueAt(int row, int col) {

		DataObject stock = (DataObject) getDataList().get(row);
		if (col >= 0) {
			String colID = getDfnTableObject().getColumns()[col].getColumnId();
			try {
				if (colID.equals("SYMBOL")) {
					return stock.getStringValue("S");
				} else if (colID.equals("SYMBOL_DESCRIPTION")) {
					return stock.getStringValue(colID);
				} else if (colID.equals("COMPANY_CODE")) {
					try {
						// The company code is resolved from the row's exchange ("E") and symbol
						// ("S"); any failure in the lookup shows an empty string instead of an
						// error.
						return TicketDefinitionContext.getSharedInstance().getCompanyCode(stock.getStringValue("E"), stock.getStringValue("S"));
					} catch (Exception e) {
					}
					return "";
				} else if (colID.equals("SHRT_DSC")) {
					return stock.getStringValue(colID);
				} else if (colID.equals("VOLUME")) {
					return stock.getLongValue("SV" + period);
				} else if (colID.equals("TURNOVER")) {
					return stock.getDoubleValue("ST" + period);
				} else if (colID.equals("PERCENTAGE_CASHMAP")) {
					return stock.getDoubleValue("CFR" + period);
				} else if (colID.equals("CF_IN_TURNOVER")) {
					return stock.getDoubleValue("CIT" + period);
				} else if (colID.equals("CF_OUT_TURNOVER")) {
					return stock.getDoubleValue("COT" + period);
				} else if (colID.equals("CF_CASH_NET")) {
					return stock.getDoubleValue("CN" + period);
				}
				// An unrecognised column id gives an empty cell rather than falling back to the
				// base model.
				return null;
			} catch (Exception e) {
				DFNLogger.error(SymbolTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
				return null;
			}
		}
		// Only a negative column index reaches the base model.
		return super.getValueAt(row, col);
	}

}
