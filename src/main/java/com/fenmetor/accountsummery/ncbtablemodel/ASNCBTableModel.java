/*
 * Builds the plain account-summary grid model without margin rows. Column 0 returns localized
 * labels for rows 0 to 9, and column 1 returns values that ASTableModel getters compute for the
 * comma-separated accountIDs. Row 0 carries the customer name spread across all columns.
 */
package com.fenmetor.accountsummery.ncbtablemodel;

import com.fenmetor.accountsummery.ASTableModel;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.CellSpan;

public class ASNCBTableModel extends ASTableModel {

    /**
     * Ten rows match the labelled cases in getValueAt, so the row count, height and switch cases
     * must change together.
     */
    public ASNCBTableModel(){
        ROW_COUNT = 10;
        ROW_COUNT_REGULAR = 10;
        HEIGHT = 280;
        HEIGHT_REGULAR = 280;
        TURNING_ROW = -1;
        // Row 6 is the blocked-account row in getValueAt.
        BLOCKED_AMT_ROW = 6;

    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0){
            switch (rowIndex) {
                case 0:
                    return "  "+Language.getNativeString(getCustomerName());
                case 1:
                    return "  "+Language.getString("AS_DEFAULT_CURRENCY");
                case 2:
                    return "  "+Language.getString("TRADING_CASH_BAL");
                case 3:
                    return "  "+Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 4:
                    return "  "+Language.getString("AS_OD_LIMIT");
                case 5:
                    return "  "+Language.getString("AS_PENDING_ORD_VALUE");
                case 6:
                    return "  "+Language.getString("AS_BLOCKED_ACC");
                case 7:
                    return "  "+Language.getString("AS_BUYING_POWER");
                case 8:
                    return "  "+Language.getString("TRADE_AS_SHARES_VALUE");
                case 9:
                    return "  "+Language.getString("TRADE_AS_TOT_PORTF_VAL");
                default:
                    return "";
            }
        }else if (columnIndex == 1){
            // Row 0 falls to the default "  " here because the span from getCellSpanAt lets the
            // column-0 customer name cover it.
            switch (rowIndex){
                case 1:
                    return getDefault_currency(accountIDs)+"  ";
                case 2:
                    return getInvesment_acc_balance(accountIDs)+"  ";
                case 3:
                    return getCash_available_for_withdrawal(accountIDs)+"  ";
                case 4:
                    return getOd_limit(accountIDs)+"  ";
                case 5:
                    return "  "+getPendingOrderValue(accountIDs)+"  ";
                case 6:
                    return getBlocked_account(accountIDs)+"  ";
                case 7:
                    return getBuying_power(accountIDs)+"  ";
                case 8:
                    return getPortfolio_valuation(accountIDs)+"  ";
                case 9:
                    return getNetPortfolioPosition(accountIDs)+"  ";
                default:
                    return "  ";
            }
        }
        return "";
    }

    /**
     * Row 0 spans every column so the customer name reads as a header; other rows use the base
     * span.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        if(rowIndex == 0){
            return new CellSpan(rowIndex, 0, 1,getColumnCount());
        }else{
            return super.getCellSpanAt(rowIndex, columnIndex);
        }
    }
    /**
     * Turns on span handling so the grid applies getCellSpanAt.
     */
    public boolean isCellSpanOn() {
        return true;
    }
}
