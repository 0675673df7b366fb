/*
 * Adapts a list of order records to a Swing table whose columns come from the DfnTableObject. Each
 * cell is found by the id of the column at the requested index, so the column order follows the
 * DfnTableObject. Replacing the list through setDataList tells listeners to re-read every row. The
 * order field is only held and returned for callers through its getter and setter.
 */
package com.fenmetor.advancedorderlist.orderstatus;

import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OrderStatusTableModel extends AbstractTableModel {

    private DfnTableObject dfnObject;
    private ArrayList<OrderDataObject> dataList;
    private OrderDataObject order;

    public OrderStatusTableModel(DfnTableObject dfnObject, ArrayList dataList) {
        this.dfnObject = dfnObject;
        this.dataList = dataList;
    }

    @Override
    public int getRowCount() {
        // A null list makes size() throw, and that is reported as zero rows.
        try {
            return dataList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return dfnObject.getColumns().length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // The column id picks the record getter. For example, if the column at index 2 has id
        // ORDER_STATUS_PRICE, that cell shows the record's last price.
        String columnID = dfnObject.getColumns()[columnIndex].getColumnId();
        OrderDataObject order = dataList.get(rowIndex);

        if (columnID.equals("ORDER_STATUS_DATE")) {
            return order.getTransactionTime();
        }
        if (columnID.equals("ORDER_STATUS_TXN_NO")) {
            return order.getExecutionID();
        }
        if (columnID.equals("ORDER_STATUS_EXCH_ST")) {
            return TradeStatus.getStatusString(order.getOrderStatus());
        }
        if (columnID.equals("ORDER_STATUS_PRICE")) {
            return order.getLastPrice();
        }
        if (columnID.equals("ORDER_STATUS_QTY")) {
            return order.getFilledQuantity();
        }
        if (columnID.equals("ORDER_STATUS_COMMISSION")) {
            return order.getCommission();
        }

        // Any column id not matched above renders as an empty string.
        return "";
    }

    /**
     * Edits are discarded, so table content changes only through setDataList.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public String getColumnName(int column) {

        // Negative indexes give an empty header, while an index past the end of the column array
        // still throws.
        if (column >= 0) {
            return dfnObject.getColumns()[column].getColumnName();
        } else {
            return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }


    public List getDataList() {
        return dataList;
    }


    /**
     * Keeps the given list reference, then fires a full data change so the table re-reads the row
     * count and every cell.
     */
    public void setDataList(ArrayList dataList) {
        this.dataList = dataList;
        this.fireTableDataChanged();
    }

    @Override
    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public Object getSelectedDataObject(int row) {
        return dataList.get(row);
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
}
