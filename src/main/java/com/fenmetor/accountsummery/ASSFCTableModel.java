/*
 * Supplies the two-column content of an account summary table. Column 0 holds localized row labels
 * looked up through Language.getString. Column 1 holds values from inherited getters, each passed
 * the inherited accountIDs field. The constructor sets sizing and special-row fields inherited
 * from ASTableModel, and getValueAt maps each row index to a fixed label and value pair. Labels
 * carry two leading spaces and most values two trailing spaces; AccountSummeryRenderer trims this
 * padding before parsing numbers.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.shared.Language;

public class ASSFCTableModel extends ASTableModel {

    /**
     * ROW_COUNT of 25 matches the labeled rows 0 to 24 below. ROW_COUNT_REGULAR of 14 covers rows
     * 0 to 13, stopping just before the blank separator row 14.
     */
    public ASSFCTableModel() {
        ROW_COUNT = 25;
        ROW_COUNT_REGULAR = 14;

        HEIGHT = 515;
        HEIGHT_REGULAR = 300;

        // TURNING_ROW points at row 15, the margin details heading, and BLOCKED_AMT_ROW at row 5,
        // the blocked account row. Both must be updated if rows in getValueAt are reordered.
        TURNING_ROW = 15;
        BLOCKED_AMT_ROW = 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Column 0 returns labels only; rows outside 0 to 24 fall to the default and get an empty
        // label, and columns other than 0 and 1 always get an empty string.
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return "  " + Language.getString("AS_DEFAULT_CURRENCY");
                case 1:
                    return "  " + Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 2:
                    return "  " + Language.getString("AS_INVESTMENT_ACC_BAL");
                case 3:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 4:
                    return "  " + Language.getString("AS_PENDING_ORD_VALUE");
                case 5:
                    return "  " + Language.getString("AS_BLOCKED_ACC");
                case 6:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUATION");
                case 7:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUE");
                case 8:
                    return "  " + Language.getString("AS_NET_PORTFOLIO_POSITION");
                case 9:
                    return "  " + Language.getString("AS_APPROVED_MARGIN_LIMIT");
                case 10:
                    return "  " + Language.getString("AS_COVERAGE");

                case 11:
                    return "  " + Language.getString("AS_OD_LMT");

                case 12:
                    return "  " + Language.getString("AS_PENDING_DEPO");

                case 13:
                    return "  " + Language.getString("AS_PEND_SETTLE");
                
                // Row 14 is empty in both columns and separates the account rows from the margin
                // block that follows.
                case 14:
                    return "";
                // Row 15 is a heading: its value cell in column 1 is only padding.
                case 15:
                    return "  " + Language.getString("AS_MARGIN_DETAILS");
                case 16:
                    return "  " + Language.getString("AS_RISK_ADJUSTED_PORT_VALUE");
                case 17:
                    return "  " + Language.getString("AS_MARGIN_BLOCKED");
                case 18:
                    return "  " + Language.getString("AS_MARGIN_DUE");
                case 19:
                    return "  " + Language.getString("AS_TOP_UP_AMT");
                case 20:
                    return "  " + Language.getString("AS_LIQUID_AMOUNT");
                case 21:
                    return "  " + Language.getString("AS_O_PRCT_BUYING_POWER");
                case 22:
                    return "  " + Language.getString("AS_50_PRCT_BUYING_POWER");
                case 23:
                    return "  " + Language.getString("AS_75_PRCT_BUYING_POWER");
                case 24:
                    return "  " + Language.getString("AS_10O_PRCT_BUYING_POWER");
                default:
                    return "";
            }
        } else if (columnIndex == 1) {
            switch (rowIndex) {
                // Row -1 is not one of the table's rows 0 to 24, so it is reached only by a direct
                // call. It returns the portfolio default currency with no padding added.
                case -1:
                    return getDefaultCurrencyFromPortfolio(accountIDs);
                case 0:
                    return getDefault_currency(accountIDs) + "  ";
                case 1:
                    return getCash_available_for_withdrawal(accountIDs) + "  ";
                case 2:
                    return getInvesment_acc_balance(accountIDs) + "  ";
                case 3:
                    return getBuying_power(accountIDs) + "  ";
                case 4:
                    return "  " + getPendingOrderValue(accountIDs) + "  ";
                case 5:
                    return getBlocked_account(accountIDs) + "  ";
                case 6:
                    return getPortfolioValuationWithoutPledge(accountIDs) + "  ";
                case 7:
                    return "  " + getPortfolio_valuation(accountIDs) + "  ";
                case 8:
                    return "  " + getNetPortfolioPosition(accountIDs);
                case 9:
                    return "  " + getApprovedMarginalLimit(accountIDs) + "  ";
                case 10:
                    return "  " + getCoverage(accountIDs) + "  ";
                case 11:
                    return "  " + getOd_limit(accountIDs) + "  ";
                
                case 12:
                    return "  " + getPendingDeposits(accountIDs) + "  ";

                case 13:
                    // The parentheses make the subtraction happen before string concatenation. For
                    // example, an open order value of 500 and a payable amount of 200 give 300
                    // between the padding.
                    return "  " + (getOpnOrdVal(accountIDs) - getPayable_Amount(accountIDs)) + "  ";
                
                case 14:
                    return "";
                case 15:
                    return "  ";
                case 16:
                    return "  " + getRiskAdjustedPortfolioValue(accountIDs) + "  ";
                case 17:
                    return "  " + getMarginBlockedRegular(accountIDs) + "  ";
                case 18:
                    return "  " + getMarginDueRegular(accountIDs) + "  ";
                case 19:
                    return "  " + getTopupAmount(accountIDs) + "  ";
                case 20:
                    return "  " + getLiquidationAmount(accountIDs) + "  ";
                case 21:
                    return "  " + get0PctBuyingPower(accountIDs) + "  ";
                case 22:
                    return "  " + get50PctBuyingPower(accountIDs) + "  ";
                case 23:
                    return "  " + get75PctBuyingPower(accountIDs) + "  ";
                case 24:
                    return "  " + get100PctBuyingPower(accountIDs) + "  ";

                // Unlisted rows in column 1 return bare padding rather than an empty string.
                default:
                    return "  ";
            }
        } else {
            return "";
        }
    }
}
