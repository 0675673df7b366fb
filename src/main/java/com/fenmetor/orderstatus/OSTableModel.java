/*
 * Base table model for the order status tables. Rows come from a list of OrderDataObject and
 * columns from a DfnTableObject definition, and subclasses supply the cell values. It also holds
 * the order currently shown, which OrderStatusReqSender reads on every pass. Edits are ignored,
 * because setValueAt does nothing.
 */
package com.fenmetor.orderstatus;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OSTableModel extends AbstractTableModel {
    protected DfnTableObject dfnObject;
    protected ArrayList<OrderDataObject> dataList;
    protected OrderDataObject order;

    public OSTableModel() {
    }

    /**
     * Replacing the list fires a full data change, so the table reads the row count and every cell
     * again.
     */
    public void setDataList(ArrayList dataList) {
        this.dataList = dataList;
        fireTableDataChanged();
    }

    public int getRowCount() {
        try {
            // A list that is not yet set throws here and is reported as zero rows, so an empty
            // table can paint before data arrives.
            return dataList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public int getColumnCount() {
        // The table definition must be set before the table asks for its columns.
        return dfnObject.getColumns().length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public Object getSelectedDataObject(int rowIndex) {

        return dataList.get(rowIndex);
    }


    public DfnTableObject getDfnTableObject() {
        return dfnObject;
    }

    public OrderDataObject getOrder() {
        return order;
    }

    public void setOrder(OrderDataObject order) {
        this.order = order;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    }

    @Override
    public String getColumnName(int column) {
        // A negative index, for example -1, gives an empty header name instead of indexing the
        // column array.
        if (column >= 0) {
            return dfnObject.getColumns()[column].getColumnName();
        } else {
            return "";
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public List getDataList() {
        return dataList;
    }
}
