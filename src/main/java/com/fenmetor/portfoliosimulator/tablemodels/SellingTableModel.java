/*
 * Lists the buy transactions a sale can draw on and lets the user type a selling quantity per row;
 * that is the only editable column. Each edit is checked against what the row still holds, stored
 * on the transaction object, and the sum over all rows is pushed to the transaction dialog. When
 * the dialog is editing a sale already linked to a row, the quantity previously sold to that sale
 * counts as available again, both for validation and for the remaining-holding column.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.portfoliosimulator.TransactionDialog;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.List;

public class SellingTableModel extends DfnTableModel {
    /**
     * The same objects are read for display and written with new selling quantities, so edits land
     * directly on the caller's transactions.
     */
    private List<PortfolioTransaction> transactions;
    /**
     * This dialog is consulted for edit mode and for the sale being edited, and it receives the
     * new total after each edit.
     */
    private TransactionDialog editor;

    public SellingTableModel(DfnTableObject tableObject, ArrayList<PortfolioTransaction> list, TransactionDialog editor) {
        // Only the table object goes to the superclass here; the list reaches it only through
        // setTransactionList.
        super(tableObject);
        this.transactions = list;
        this.editor = editor;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            PortfolioTransaction txnRecord = transactions.get(rowIndex);
            if (txnRecord == null) {
                return "";
            }

            switch (columnIndex) {
                case 3: // selling quantity
                    return txnRecord.getSellingQty();
                case 4: // equity value
                    // Equity value is the stock's last trade price times the selling quantity; for
                    // example, 12.5 times 40 shares gives 500.0.
                    return txnRecord.getStock().getLastTradePrice() * txnRecord.getSellingQty();
                case 1: // price
                    return txnRecord.getPrice();
                case 2: // remaining on holding
                    // Example: a holding of 100, with 30 previously sold to the sale being edited
                    // and a new selling quantity of 50, shows 100 + 30 - 50 = 80. Without that
                    // link it shows 100 - 50 = 50.
                    int remainingOnHolding = 0;

                    if (editor.isInEditMode() && txnRecord.hasLinkedSellTransactions()
                            && txnRecord.getLinkedTransactionList().containsKey(editor.getTransactionRecord().getId())) {
                        remainingOnHolding = txnRecord.getRemainingHolding() + txnRecord.getPreviousSoldQty() - txnRecord.getSellingQty();
                    } else {
                        remainingOnHolding = txnRecord.getRemainingHolding() - txnRecord.getSellingQty();
                    }

                    return remainingOnHolding;
                case 0: // transaction date
                    return txnRecord.getTxnDate();
                // This pseudo-column reports the stock's decimal places for renderers rather than
                // a visible value.
                case -1: // decimal count
                    return txnRecord.getStock().getDecimalPlaces();
                default:
                    return "";
            }
        } catch (Exception e) {
            // Any failure, such as an out-of-range row or a missing stock, shows a blank cell.
            return "";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        int tempQty = 0;

        try {
            // tempQty is set only for column 3, on a row inside the list, with text that parses to
            // a non-negative integer. A negative or non-numeric entry leaves it at 0.
            if (value != null && (columnIndex == 3 && (rowIndex < getRowCount()) && (Integer.parseInt((String) value)) >= 0)) {
                tempQty = Integer.parseInt((String) value);
            }
        } catch (NumberFormatException ignore) {
        }


        PortfolioTransaction transactionRecord = transactions.get(rowIndex);
        // A quantity above what the row can supply resets to 0 rather than being capped. For
        // example, a holding of 100 with 30 previously sold to the edited sale allows up to 130,
        // so 131 becomes 0.
        if (editor.isInEditMode() && transactionRecord.hasLinkedSellTransactions()
                && transactionRecord.getLinkedTransactionList().containsKey(editor.getTransactionRecord().getId())) {
            if (tempQty > transactionRecord.getRemainingHolding() + transactionRecord.getPreviousSoldQty()) {
                tempQty = 0;
            }
        } else {
            if (tempQty > transactionRecord.getRemainingHolding()) {
                tempQty = 0;
            }
        }

        transactionRecord.setSellingQty(tempQty);
        // Every row is refreshed before the dialog receives the recomputed total.
        fireTableDataChanged();
        editor.setTotalSellingQuantity(getTotalSellingQuantity());
    }

    public int getRowCount() {
        try {
            return transactions.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public List<? extends DataObject> getDataList() {
        return transactions;
    }

    public void setTransactionList(List<PortfolioTransaction> list) {
        transactions = list;
        super.setDataList(list);
    }

    @Override
    public DataObject getSelectedDataObject(int rowIndex) {
        return transactions.get(rowIndex);
    }

    /**
     * Only the selling-quantity column accepts edits, which is what routes user input to
     * setValueAt.
     */
    public boolean isCellEditable(int row, int col) {
        if (col == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sums the selling quantity over every row, including rows left at 0.
     */
    public int getTotalSellingQuantity() {
        int totalSellingQuantity = 0;

        for (PortfolioTransaction buyTransaction : transactions) {
            totalSellingQuantity += buyTransaction.getSellingQty();
        }

        return totalSellingQuantity;
    }
}
