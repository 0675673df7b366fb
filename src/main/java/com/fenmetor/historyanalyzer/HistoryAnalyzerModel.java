/*
 * A Swing table model that shows history analyzer rows from a list of HARecord objects, each read
 * through a field definition looked up by the column's field id. Non-negative column indexes map
 * to typed record values. Negative indexes are virtual columns that return the row's symbol,
 * exchange or decimal-place counts. A user-chosen decimal count of -1 means unset, and while it is
 * unset the stock's own DECIMAL_PLACES is used. Only the symbol cell on the row one past the end,
 * and the from/to date cells on existing rows, can be edited.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.List;

public class HistoryAnalyzerModel extends DfnTableModel {
	
	/**
	 * Stays null until setHADataList runs, and getRowCount reports zero rows while it is null.
	 */
	private List<HARecord> dataList;
	private DfnTableObject tableObject;
	private int decimalCount;
	/**
	 * -1 means the user has not chosen a value, so column -1 falls back to the stock's
	 * DECIMAL_PLACES.
	 */
	private int userPreferredDecimalCount=-1;
	
	public HistoryAnalyzerModel(DfnTableObject tableObject) {
		super(tableObject);
		this.tableObject = tableObject;
	}
	
	@Override
	public int getRowCount() {
		if (dataList == null) {
			return 0;
		}
		return dataList.size();
	}
	
	@Override
	public List<HARecord>getDataList(){
		return dataList;
	}
	
	/**
	 * The same list goes to the base model and to this field, so the base class and getValueAt
	 * read the same rows.
	 */
	public void setHADataList(List<HARecord>list){
		super.setDataList(list);
		dataList = list;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (tableObject == null) {
			return false;
		}
		DfnColumnObject colObj = tableObject.getColumns()[columnIndex];

		// A row index equal to the row count is one past the last record. With 3 records, the
		// symbol cell of row 3 is editable, and only the date cells of rows 0 to 2 are.
		if (rowIndex == getRowCount() && colObj.getColumnId().equals("HA_SYMBOL")) {
			return true;
		} else if (rowIndex < getRowCount() && (colObj.getColumnId().equals("HA_FROM_DATE") || colObj.getColumnId().equals("HA_TO_DATE"))){
			return true;
		}

		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex < getRowCount() && dataList != null && dataList.size () > 0) {
			try {
				HARecord dataRecord = dataList.get(rowIndex);
				if (columnIndex >= 0) {
					DfnColumnObject column = tableObject.getColumns()[columnIndex];
					HistoryAnalyzerUtilities.FieldDefinition fieldDefinition = HistoryAnalyzerUtilities.FieldDefinition.getDefinition(column.getFieldId());
					if(dataRecord == null){
						return null;
					} else if (fieldDefinition == null) {
						return null;
					} else {					
						// Type 5 reads a string, and METHOD values are passed through Language to
						// get localised text. Types 1, 2 and 3 read int, double and long values,
						// and any other type gives null.
						switch (fieldDefinition.getFieldType()) {
						case 5 :
							if(column.getFieldId().equals("METHOD")){
								return Language.getString(dataRecord.getStringValue(column.getFieldId()));
							}
							return dataRecord.getStringValue(column.getFieldId());
						case 1:
							return dataRecord.getIntValue(column.getFieldId());
						case 2:
							return dataRecord.getDoubleValue(column.getFieldId());
						case 3:
							return dataRecord.getLongValue(column.getFieldId());
						default:
							return null;
						}
					}
				} else {
					
					// negative column indexes are virtual columns carrying row metadata
					String value ; 
					switch (columnIndex) {
					
					case -8:
						value = (dataRecord.getStock()).getStringValue("SYMBOL") ; 
						return value ; 
					case -3:
						value = (dataRecord.getStock()).getStringValue("EXCHANGE") ; 
						return value ; 
					case -6:
						return decimalCount;
					case -7:
						return userPreferredDecimalCount;
					// A user preference wins. Otherwise DECIMAL_PLACES is read from the stock and
					// cached in decimalCount, which column -6 also returns. If the lookup fails,
					// the last cached count is returned.
					case -1:
						if(userPreferredDecimalCount >-1)
							return userPreferredDecimalCount ; 
						
						try {
							FieldDefinition decimalPlacesFieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName("DECIMAL_PLACES");
						    decimalCount = dataRecord.getStock().getIntValue(decimalPlacesFieldDefinition.getCode());
						}catch (Exception e) {
							DFNLogger.error(HistoryAnalyzerModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
						}
					
						return decimalCount;	
					}
				}
			} catch (Exception e) {
				DFNLogger.error(HistoryAnalyzerModel.class, "[getValueAt()]", e);
			}
		}
		// Reached for rows past the end, an empty or null list, a negative index the switch does
		// not handle, or any exception caught above.
		return null;
	}
	
	public int getDecimalPlaces(){	
		return userPreferredDecimalCount;
	}
	
	public void setDecimalPlaces(int decimalPlaces){
		userPreferredDecimalCount = decimalPlaces;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Only column -7 accepts writes. A value that is not an Integer fails the cast and leaves
		// the preference unchanged.
		switch (columnIndex) {
		case -7:
			try {
				int decimalCount =  Integer.class.cast(value) ; 
				setDecimalPlaces(decimalCount);
			} catch (Exception e) {
			}			
			break;
		}
	}
}
