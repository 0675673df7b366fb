/*
 * A read-only Swing table model that shows PortfolioImportRow entries in nine fixed columns, from
 * symbol to currency. The row list is held by reference and can be swapped with setData or emptied
 * with removeAll, and each of these fires a full data-changed event so attached tables refresh.
 */
package com.fenmetor.portfoliosimulator;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TransactionTableModel extends AbstractTableModel {

    /**
     * Package-visible and held by reference; a null list shows as zero rows.
     */
    List<PortfolioImportRow> rows;


    public TransactionTableModel(List<PortfolioImportRow> rows) {
        this.rows = rows;
    }


    public int getRowCount() {
        if (rows != null)
            return rows.size();
        else
            return 0;
    }

    public int getColumnCount() {
        return 9;
    }

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    /**
     * Headers for columns 0 to 8 in the same order as getValueAt; any other index gives null.
     */
    public String getColumnName(int column) {
        switch (column) {
            case 1:
                return "Exchange";
            case 0:
                return "Symbol";
            case 2:
                return "Date";
            case 3:
                return "Price";
            case 4:
                return "Commission";
            case 5:
                return "Type";
            case 6:
                return "Holding";
            case 7:
                return "Memo";
            case 8:
                return "Currency";
            default:
                return null;
        }
    }

    public void setSingleRowSelection() {
    }

     /**
      * Reads one cell through the row's getter for the column; a null or empty list, an unknown
      * column, or any exception such as an out-of-range row yields null.
      */
     public Object getValueAt(int row, int col) {
         try{

            if (rows != null && rows.size() > 0) {
                PortfolioImportRow transaction = rows.get(row);
                switch (col) {
                case 0:
                    return transaction.getSymbol();
                case 1:
                    return transaction.getExchange();
                case 2:
                    return transaction.getDate();
                case 3:
                    return transaction.getPrice();
                case 4:
                    return transaction.getCommission();
                case 5:
                    return transaction.getType();

                case 6:
                    return transaction.getHolding();

                case 7:
                    return transaction.getMemo();

                case 8:
                    return transaction.getCurrency();

            }

        } else {
                return null;

            }
            
         }catch(Exception ex){}
        return null;
           }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

      public void setValueAt(Object value, int row, int col) {
        if(col > -1) {
            super.setValueAt(value,row,col);
        }
    }


     public void setData(List<PortfolioImportRow> alData) {
        rows = alData;
        fireTableDataChanged();
    }

     /**
      * Clears the held list itself, so every other holder of that list sees it emptied too; the
      * list must be non-null and mutable.
      */
     public void removeAll(){
         rows.clear();
         fireTableDataChanged();
     }

}
