/*
 * Table model for editing a list of alerts. Each alert is one row, and one extra trailing row
 * comes after them. Columns come from the table descriptor and are matched by column id (DELETE,
 * PARAMETER, CRITERIA, VALUE). Reads build cell values from the alert. Writes change that alert in
 * place and fire a cell update. The list is held by reference, so addRow appends to the caller's
 * list and then refreshes the whole table.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.alertModule.AlertUtils;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SetAlertTableModel extends AbstractTableModel{

	private DfnTableObject tableObject;
	private List<AlertObject> alertsList;
	
	public SetAlertTableModel(DfnTableObject tableObject, List<AlertObject> alertsList) {
		this.tableObject = tableObject;
		this.alertsList = alertsList;
	}
	@Override
	public int getRowCount() {
		try {
			// One row more than the list. For example, 3 alerts give 4 rows, and index 3 is the
			// trailing row. If the size call throws, only that row is reported.
			return alertsList.size()+1;
		}
		catch(Exception e){
			return 1;
		}
	}

	@Override
	public int getColumnCount() {
		try {
			return this.tableObject.getColumns().length;
		}
		catch(Exception e) {
			return 0;
		}
	}

	@Override
	public String getColumnName(int column) {
		if (tableObject.getColumns()[column].getColumnId().equals("DELETE")){
            return "";
		}else {

            return tableObject.getColumns()[column].getColumnName();
		}
	}
	public Object getValueAt(int row, int column) {
        String key = this.tableObject.getColumns()[column].getColumnId();
        // Only rows below the list size map to alerts. On the trailing row, every column except
        // PARAMETER reads as null.
        if (alertsList.size()>row) {
        	AlertObject object = alertsList.get(row);
            if(key.equals("DELETE")) {
	        	return "alert/delete.png";
	        }else if(key.equals("PARAMETER")) {
	        	// Pairs the raw key with its localized text, so the editor can show the text while
	        	// setValueAt reads the key back.
	        	return new KeyValue<String>(object.getParameter(),Language.getString(object.getParameter()));
	        }else if(key.equals("CRITERIA")) {
	            return new KeyValue<String>(object.getCriteria(),Language.getString(AlertUtils.getCriteriaID(object.getCriteria())) );
	        }else if(key.equals("VALUE")) {
	        	return AlertUtils.formatter.format(object.getValue());
	        }
        }else if(key.equals("PARAMETER")) {
        	// the trailing row is the "add new" row
        	return "ADD_NEW";
        }
        return null;
    }
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		String key = this.tableObject.getColumns()[columnIndex].getColumnId();
		if(key.equals("DELETE")) {
            return false;
		} else if(key.equals("VALUE")) {
            // With an empty list the only row is the trailing row, so VALUE is locked on it.
            if(getRowCount() ==1) return false;
            if (rowIndex == getRowCount() - 1) return false;
        }
		return true;
	}

	
	public void setValueAt(Object aValue, int row, int column) {

		// Writes to the trailing row, and null values, are ignored.
		if(alertsList.size()>row && aValue != null) {
			AlertObject object = alertsList.get(row);
			String key = this.tableObject.getColumns()[column].getColumnId();

				if(key.equals("PARAMETER")) {
					object.setParameter(((KeyValue<String>)aValue).getKey().toString());
				}else if(key.equals("CRITERIA")) {
					object.setCriteria(((KeyValue<String>)aValue).getKey().toString());
				}else if(key.equals("VALUE")) {
					if(!SharedMethods.isNullOrEmptyString(aValue.toString().trim())){
						// Commas are stripped before parsing, so "1,250.5" is stored as 1250.5.
						// Blank text leaves the value unchanged. Text that is not a number makes
						// parseDouble throw.
						object.setValue(Double.parseDouble(aValue.toString().trim().replace(",","")));
					}
				}
				fireTableCellUpdated(row, column);
		}
		
    }
	
	public void addRow(AlertObject alertDetail) {
		alertsList.add(alertDetail);
		fireTableDataChanged();
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
	    // Chosen by column position, not id: index 2 reports Integer whatever its id.
	    case 2: return Integer.class;
	    default: return Object.class;
	   }
	}
}
