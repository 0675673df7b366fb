/*
 * Table model for the ratios grid that holds prepared data rather than computing it. Column 0
 * shows row names from rowIdNameMap, and other cells read rowBasedData by string row and column
 * keys. Row and column counts come from the field list, the category map and the table object's
 * columns, so these are set before the table repaints.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.datastore.financials.PeriodRecord;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RatiosTableModel extends AbstractTableModel {

	private DfnTableObject tableObject;
	private int decimalCount = 2;
	private Iterator categoryIterator;
	private Map<String, String> categoryNames;// used to get categories name(id
												// as key)
	private Map<String, PeriodRecord> dataTable;
	private Map<String, Map<String, Object>> rowBasedData;// used to get values
															// by r and c
	Map<String, String> rowIdNameMap;// used to get displayed names
	private List<FinancialField> fieldList;
	private Map<String, List<RatioField>> ratioCategories;

	public void setDataTable(Map<String, PeriodRecord> dataTable) {
		this.dataTable = dataTable;
	}

	public void setFieldList(List<FinancialField> fieldList) {
		this.fieldList = fieldList;
	}

	public List<FinancialField> getFieldList() {
		return fieldList;
	}

	public Map<String, List<RatioField>> getRatioCategories() {
		return ratioCategories;
	}

	public void setRatioCategories(Map<String, List<RatioField>> ratioCategories) {
		this.ratioCategories = ratioCategories;
		categoryIterator = ratioCategories.entrySet().iterator();
	}

	public Map<String, String> getRatioCategoryList() {
		return categoryNames;
	}

	public void setRatioCategoryList(Map<String, String> categoryNames) {
		this.categoryNames = categoryNames;
	}

	public void setDecimalCount(int decimalCount) {
		this.decimalCount = decimalCount;
	}

	public void setTableObject(DfnTableObject tableObject) {
		this.tableObject = tableObject;
		fireTableStructureChanged();
	}

	public Map<String, Map<String, Object>> getDataTableRowBased() {
		return rowBasedData;
	}

	public void setDataTableRowBased(Map<String, Map<String, Object>> rowBasedData) {
		this.rowBasedData = rowBasedData;
	}

	public Map<String, String> getRowIdNameMap() {
		return rowIdNameMap;
	}

	public void setRowIdNameMap(Map<String, String> rowIdNameMap) {
		this.rowIdNameMap = rowIdNameMap;
	}

	@Override
	public int getRowCount() {
		// One row per field plus one per category; a null field list, as after clear, or any
		// exception gives zero rows.
		try {
			if (fieldList == null)
				return 0;
			else
				return fieldList.size() + ratioCategories.size();
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int getColumnCount() {
		try {
			// Period columns plus the name column; when the columns array is null, as after
			// building with no data, the exception path yields zero.
			return tableObject == null ? 0 : tableObject.getColumns().length + 1;
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public Object getValueAt(int row, int column) {

		switch (column) {
		// Negative columns carry settings rather than cells: -1 gives the decimal count, -2 gives
		// 0.
		case -1:
			return decimalCount;
		case -2:
			return 0;
		}
		if (column == 0) // row names
		{
			return rowIdNameMap != null ? rowIdNameMap.get(Integer.toString(row)) : null;

		} else { // data cells
			// Keys are string indices, e.g. row 3 column 1 reads rowBasedData.get("3").get("1");
			// rows stored as null, such as category headers, give null.
			return rowBasedData.get(Integer.toString(row)) != null ? rowBasedData.get(Integer.toString(row)).get(
					Integer.toString(column)) : null;
		}

	}

	/**
	 * Matches against category names, not ids; the category list must be set first.
	 */
	public boolean isCategoryName(String value) {
		return categoryNames.containsValue(value);
	}

}
