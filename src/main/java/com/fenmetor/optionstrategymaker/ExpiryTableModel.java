/*
 * Shows a list of expiry points as a read-only Swing table; rows follow the object store, and
 * column count and names follow the table object's column definitions. Cells are read on demand,
 * and setObjectStore swaps the backing list so later reads use the new one.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ExpiryTableModel extends DfnTableModel implements TableModel {

    private ArrayList<DataObject> objectStore;
    private DfnTableObject tableObject;
    public ExpiryTableModel(DfnTableObject tableObject, ArrayList<DataObject> objectStore) {
        this.objectStore = objectStore;
        this.tableObject = tableObject;
    }

    public int getRowCount() {
        return objectStore.size();
    }

    public int getColumnCount() {
        return tableObject.getColumns().length;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // The lookup and cast sit outside the try, so a bad row index or an element that is not an
        // ExpiryPoint throws to the caller instead of being logged.
        ExpiryPoint expiryPoint = (ExpiryPoint) objectStore.get(rowIndex);
        try {
            if (expiryPoint == null)
                return null;

            switch (colIndex) {
            case (-1):
                return 3;
            case 0:
		 // An increment of 5 shows as "5%", which is why getColumnClass reports String for column
		 // 0.
		 return (new String(expiryPoint.getIncrement() + "%"));

            case 1:
            return expiryPoint.getStrikePrice();

            default:
                // Column 2 reads dates[0], column 3 reads dates[1]; an index past the array lands
                // in the catch below and yields null.
                return expiryPoint.getDates()[colIndex - 2];
            }
        } catch (Exception ex) {
            DFNLogger.error(ExpiryTableModel.class, "Exception once a month", ex);
            return null;
        }
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public void addTableModelListener(TableModelListener l) {
    }

    public void removeTableModelListener(TableModelListener l){
    }
    public Class getColumnClass(int columnIndex){
        if (columnIndex == 0)
            return String.class;
        return Float.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex){
        return false;
    }

    public String getColumnName(int columnNumber){
   	 return tableObject.getColumns()[columnNumber].getColumnName();
    }

	public void setSymbol(String symbol) {
	}

    public void setObjectStore(ArrayList<DataObject> objectStore) {
        this.objectStore = objectStore;
    }
	
}
