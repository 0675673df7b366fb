/*
 * Supplies a fixed 10-row summary. Its column 0 labels come from Language.getString, and its
 * column 1 values come from inherited getters on accountIDs. ROW_COUNT and ROW_COUNT_REGULAR are
 * both 10, so both sizes show the same rows, and the two heights match as well.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.shared.Language;

public class RCTableModel extends ASTableModel {

    public RCTableModel() {
        ROW_COUNT = 10;
        ROW_COUNT_REGULAR = 10;
        HEIGHT = 280;
        HEIGHT_REGULAR = 280;
        // TURNING_ROW -1 matches no labeled row, while BLOCKED_AMT_ROW 4 is the blocked account
        // row.
        TURNING_ROW = -1;
        BLOCKED_AMT_ROW = 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unlisted rows in column 0 give an empty label.
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return "  " + Language.getString("AS_DEFAULT_CURRENCY");
                case 1:
                    return "  " + Language.getString("AS_MARKET_VALUE");
                case 2:
                    return "  " + Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 3:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 4:
                    return "  " + Language.getString("AS_BLOCKED_ACC");
                case 5:
                    return "  " + Language.getString("AS_UNSETTLED_CASH");
                case 6:
                    return "  " + Language.getString("AS_MARGIN");
                case 7:
                    return "  " + Language.getString("AS_APPROVED_MARGIN_LIMIT");
                case 8:
                    return "  " + Language.getString("AS_COVERAGE");
                case 9:
                    // Row 9 is a label with no value: column 1 returns only padding for it.
                    return "  " + Language.getString("AS_LINKED_INV_ACCOUNT");

                default:
                    return "";
            }
        } else if (columnIndex == 1) {
            switch (rowIndex) {
                // Row -1 is not among rows 0 to 9. When asked for directly, it returns the
                // portfolio default currency unpadded.
                case -1:
                    return getDefaultCurrencyFromPortfolio(accountIDs);
                case 0:
                    return getDefault_currency(accountIDs) + "  ";
                case 1:
                    return getNetSecurityValue(accountIDs) + "  ";
                case 2:
                    return getCash_available_for_withdrawal(accountIDs) + "  ";
                case 3:
                    return getBuying_power(accountIDs) + "  ";
                case 4:
                    return getBlocked_account(accountIDs) + "  ";
                // The unsettled cash label on row 5 is filled from getUnsettled_sale.
                case 5:
                    return getUnsettled_sale(accountIDs) + "  ";
                case 6:
                    return getMargin(accountIDs) + "  ";
                case 7:
                    return "  " + getApprovedMarginalLimit(accountIDs) + "  ";
                case 8:
                    return "  " + getCoverage(accountIDs) + "  ";
                case 9:
                    return "  ";
                
                default:
                    return "  ";
            }
        } else {
            // Columns beyond 1 are always empty.
            return "";
        }
    }
}
