/*
 * Renders a fixed ten-row account summary as label and value pairs. Column 0 returns localized
 * captions, and column 1 returns the matching figures for the inherited accountIDs, read through
 * getters of ASTableModel. The constructor sets the inherited layout fields, and the row cases in
 * getValueAt line up with them: row 4 is the blocked account and row 9 the linked investor
 * account, matching BLOCKED_AMT_ROW and INVESTOR_ACCOUNT_NO_ROW.
 */
package com.fenmetor.accountsummery.rctablemodel;

import com.fenmetor.accountsummery.ASTableModel;
import com.fenmetor.pro.shared.Language;

public class RCTableModel extends ASTableModel {

    public RCTableModel() {
        // Both row counts are 10, matching cases 0 through 9 in getValueAt; any other row falls to
        // the default cases and shows blank text.
        ROW_COUNT = 10;
        ROW_COUNT_REGULAR = 10;
        HEIGHT = 280;
        HEIGHT_REGULAR = 280;
        TURNING_ROW = -1;
        BLOCKED_AMT_ROW = 4;
        INVESTOR_ACCOUNT_NO_ROW = 9;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Labels carry two leading spaces as padding; values in rows 0 to 6 carry two trailing
        // spaces, rows 7 and 8 carry spaces on both sides, and row 9 has none.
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
                    return "  " + Language.getString("AS_LINKED_INV_ACCOUNT");
                default:
                    return "";
            }
        } else if (columnIndex == 1) {
            switch (rowIndex) {
                // Row -1 is not a displayed row; asking for it returns the portfolio default
                // currency with no padding.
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
                case 5:
                    return getPendingOrderValue(accountIDs) + "  ";
                case 6:
                    return getMarginLimit(accountIDs) + "  ";
                case 7:
                    return "  " + getApprovedMarginalLimit(accountIDs) + "  ";
                case 8:
                    return "  " + getCoverage(accountIDs) + "  ";
                case 9:
                    return getInvestorAccountNo(accountIDs);
                default:
                    return "  ";
            }
        } else {
            return "";
        }


    }

}
