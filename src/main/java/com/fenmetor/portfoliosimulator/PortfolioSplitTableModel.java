/*
 * Shows the split adjustment records for one split as a five-column Swing table of portfolio, old
 * price, old quantity, new price and new quantity. The model reads straight from the list it is
 * given, so the list's owner and the table see the same record objects. Only the new-quantity
 * column can be edited, and each valid edit also recomputes that record's new price so that the
 * position's total value stays the same.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class PortfolioSplitTableModel extends DefaultTableModel {

    /**
     * Held by reference and never copied, so edits made through setValueAt change the caller's
     * records.
     */
    private ArrayList<SplitAdjustmentRecord> records;
    /**
     * Only read for the column indexes -1 and -4; it must be set through setSplitRecord before
     * those are requested.
     */
    private SplitRecord splitRecord;

    public PortfolioSplitTableModel(ArrayList<SplitAdjustmentRecord> records) {
        this.records = records;
    }

    public void setSplitRecord(SplitRecord splitRecord) {
        this.splitRecord = splitRecord;
    }

    @Override
    public int getRowCount() {
        // With a null list the table shows zero rows instead of failing.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Any exception, such as a row outside the list or an unset split record, makes the cell
        // value null instead of propagating.
        try {
            SplitAdjustmentRecord r = records.get(row);
            switch (col) {
                case 0:
                    return r.getPortfolioName();
                case 1:
                    return r.getOldPrice();
                case 2:
                    return r.getOldQty();
                case 3:
                    return r.getNewPrice();
                case 4:
                    return r.getNewQty();
                // Negative indexes are not visible columns; they return the split's key for
                // callers that ask for it through the model.
                case -1:
                case -4:
                    return splitRecord.getKey();
            }
            return "";
        } catch (Exception e) {
            return null;
        }
    }

    
    public void setSymbol(String symbol) {
    
    }

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
            case 3:
                return Double.class;
            case 2:
            case 4:
                return Long.class;
        }
        return Object.class;
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return Language.getString("WINDOW_TYPE_IT_Portfolio");
            case 1:
                return Language.getString("PS_OLD_PRICE");
            case 2:
                return Language.getString("PS_Old_Qty");
            case 3:
                return Language.getString("PS_NEW_PRICE");
            case 4:
                return Language.getString("PS_NEW_QTY");
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // New quantity is the only editable column; every other column is derived or read-only.
        if (col == 4) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == 4) {
            try {
                // The editor's value is expected to be a String holding a whole number.
                int newQ = Integer.parseInt((String) value);
                SplitAdjustmentRecord r = records.get(row);
                // Zero or a negative number leaves the record unchanged, which also keeps the
                // division below away from zero.
                if(newQ > 0){
                r.setNewQty(newQ);
                // The old value is kept: with an old price of 20.0, an old quantity of 100 and a
                // new quantity of 200, the new price is 20.0 * 100 / 200 = 10.0.
                r.setNewPrice(r.getOldPrice() * r.getOldQty() / newQ);
                }
            } catch (NumberFormatException e) {
                DFNLogger.error(PortfolioSplitTableModel.class, "", e);
            }
        }
    }
}
