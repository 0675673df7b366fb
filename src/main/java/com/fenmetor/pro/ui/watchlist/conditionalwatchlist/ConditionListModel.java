/*
 * Table model that shows the conditions of one conditional watchlist, read live from the
 * ConditionalWatchlistStore map keyed by watchlist id. setConditionalWatchlistId chooses the list;
 * while the id is empty, getValueAt returns null. Columns 0 and 1 hand out each condition's delete
 * and edit buttons. Columns 2 to 5 give its exchange description, field, condition and value, and
 * column 6 gives its operator description, which only rows before the last can edit. rowCount is a
 * cached count that updateRowCount moves by a delta before firing a full data change.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

public class ConditionListModel extends AbstractTableModel {
    private static ConditionListModel self;
    private String[] columnNames = new String[7];
    private int rowCount = 0;
    /**
     * Empty until setConditionalWatchlistId is called.
     */
    private String conditionalWatchlistId = "";

    public ConditionListModel() {
        // The two button columns have no header text.
        columnNames[0] = "";
        columnNames[1] = "";
        columnNames[2] =  Language.getString("CONDITIONAL_WATCHLIST_EXCHANGE");
        columnNames[3] =  Language.getString("CONDITIONAL_WATCHLIST_FIELD");
        columnNames[4] =  Language.getString("CONDITIONAL_WATCHLIST_CONDITION");
        columnNames[5] =  Language.getString("CONDITIONAL_WATCHLIST_VALUE");
        columnNames[6] =  Language.getString("CONDITIONAL_WATCHLIST_OPERATOR");
    }

    public void setConditionalWatchlistId(String conditionalWatchlistId) {
        this.conditionalWatchlistId = conditionalWatchlistId;
        // rowCount is reset, then taken from the store's list for this id when one exists.
        rowCount = 0;
        if(ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists() != null)
            if(ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(this.conditionalWatchlistId) != null)
                rowCount = ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(this.conditionalWatchlistId).size();
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * A cached count of zero is checked against the store on each call, so a list filled after the
     * id was set still shows. If the map or the list is missing, the exception path returns 0. A
     * nonzero cache is returned as is and changes only through setConditionalWatchlistId or
     * updateRowCount.
     */
    public int getRowCount() {
        if(rowCount == 0) {
            try {
                return ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(this.conditionalWatchlistId).size();
            } catch (java.lang.Exception e) {
                return rowCount;
            }
        }
        return rowCount;
    }

    public int getColumnCount() {
        return 7;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        HashMap hash = ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists();
        try {
            if(hash == null) return null;
            if(conditionalWatchlistId.isEmpty()) return null;
            // A row past the end of the list returns null instead of throwing, which covers a
            // cached rowCount larger than the list.
            if(ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(this.conditionalWatchlistId)
                    .size() <= rowIndex) return null;

            ConditionDataObject conditionDataObject = (ConditionDataObject) ((ArrayList)hash.get(this.conditionalWatchlistId)).get(rowIndex);
            if(conditionDataObject == null) return null;
            switch(columnIndex){
                case 0 :
                    return  conditionDataObject.getBtnDelete();
                case 1 :
                    return conditionDataObject.getBtnEdit();
                case 2 :
                    return  conditionDataObject.getSelectedExchangeString();
                case 3 :
                    return conditionDataObject.getField();
                case 4 :
                    return conditionDataObject.getCondition();
                case 5 :
                    // Autoboxed to Double, although getColumnClass reports String for this column.
                    return conditionDataObject.getValue();
                case 6 :
                    // the last condition has no following operator
                    if(rowIndex < ((ArrayList)hash.get(this.conditionalWatchlistId)).size() - 1) {
                        // Maps the stored operator value to its display description through
                        // ConditionalWatchlistsUI.getOperator.
                        return ConditionalWatchlistsUI.getOperator(conditionDataObject.getOperator()).getDescription();
                    } else {
                        return "";
                    }

            }
        } catch (java.lang.Exception e){
            // Any failure, such as a missing list for the id, is logged, and the cell shows null.
            DFNLogger.error(ConditionListModel.class, e.getMessage(), e);
        }
        return null;
    }

    /**
     * JTable picks the renderer and editor from this class; columns outside 0 to 6 get null.
     */
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex){
            case 0 :
                return JButton.class;
            case 1 :
                return JButton.class;
            case 2 :
                return String.class;
            case 3 :
                return String.class;
            case 4 :
                return String.class;
            case 5 :
                return String.class;
            case 6 :
                return String.class;
        }
        return null;
    }

    /**
     * Only the operator column is editable, and only on rows before the last. With 3 conditions,
     * rows 0 and 1 can be edited and row 2 cannot, which matches the blank operator that
     * getValueAt shows there. A missing list throws, and the catch returns false.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        try {
            if(columnIndex != 6) return false;
            if(rowIndex >= ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(conditionalWatchlistId).size() - 1) return false;
            return true;
        } catch (java.lang.Exception e) {
            return false;
        }
    }

    /**
     * number is a delta such as 1 or -1. fireTableDataChanged makes the JTable read the row count
     * and every cell again.
     */
    public void updateRowCount(int number) {
        rowCount = rowCount + number;
        fireTableDataChanged();
    }
}
