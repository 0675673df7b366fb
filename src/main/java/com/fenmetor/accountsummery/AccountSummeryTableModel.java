/*
 * Supplies the rows of a 29-row account summary. Column 0 returns localized labels with two
 * leading spaces. Column 1 returns values from inherited getters applied to the inherited
 * accountIDs field, mostly with two trailing spaces. The constructor sets the sizing and
 * special-row fields inherited from ASTableModel so they match the row layout in getValueAt. Rows
 * 0 to 17 hold account balances, row 18 is blank, and rows 19 to 28 form a margin block headed by
 * row 19.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.shared.Language;

public class AccountSummeryTableModel extends ASTableModel {

    /**
     * ROW_COUNT of 29 covers rows 0 to 28. ROW_COUNT_REGULAR of 18 covers rows 0 to 17 and leaves
     * out the blank row and the margin block.
     */
    public AccountSummeryTableModel() {
        ROW_COUNT = 29;
        ROW_COUNT_REGULAR = 18;
        HEIGHT = 560;
        HEIGHT_REGULAR = 410;
        // TURNING_ROW 19 is the margin details heading and BLOCKED_AMT_ROW 4 is the blocked
        // account row. AccountSummeryRenderer uses the same row numbers as its defaults, so both
        // need changing together if rows move.
        TURNING_ROW = 19;
        BLOCKED_AMT_ROW = 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Column 0 returns labels only; rows outside 0 to 28 get an empty label, and columns other
        // than 0 and 1 always get an empty string.
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return "  " + Language.getString("AS_DEFAULT_CURRENCY");
                case 1:
                    return "  " + Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 2:
                    return "  " + Language.getString("AS_UNSETTLED_SALE");
                case 3:
                    return "  " + Language.getString("AS_INVESTMENT_ACC_BAL");
                case 4:
                    return "  " + Language.getString("AS_BLOCKED_ACC");
                case 5:
                    return "  " + Language.getString("AS_MARGIN");
                case 6:
                    return "  " + Language.getString("AS_OD_LIMIT");
                case 7:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 8:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUATION");
                case 9:
                    return "  " + Language.getString("AS_RECEIVABLE_AMOUNT");
                case 10:
                    return "  " + Language.getString("AS_PAYABLE_AMOUNT");
                case 11:
                    return "  " + Language.getString("AS_PENDING_ORD_VALUE");
                case 12:
                    return "  " + Language.getString("AS_APPROVED_MARGIN_LIMIT");
                case 13:
                    return "  " + Language.getString("AS_COVERAGE");
                case 14:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUE_WO_PLEDGE");
                case 15:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUE");
                case 16:
                    return "  " + Language.getString("AS_NET_PORTFOLIO_POSITION");
                case 17:
                    return "  " + Language.getString("AS_PENDING_SETTLEMENTS");


                // Row 18 is empty in both columns, splitting the regular rows from the margin
                // block.
                case 18:
                    return "";
                // Row 19 is a label-only heading; its column 1 value is just padding.
                case 19:
                    return "  " + Language.getString("AS_MARGIN_DETAILS");
                case 20:
                    return "  " + Language.getString("AS_RISK_ADJUSTED_PORT_VALUE");
                case 21:
                    return "  " + Language.getString("AS_MARGIN_BLOCKED");
                case 22:
                    return "  " + Language.getString("AS_MARGIN_DUE");
                case 23:
                    return "  " + Language.getString("AS_TOP_UP_AMT");
                case 24:
                    return "  " + Language.getString("AS_LIQUID_AMOUNT");
                case 25:
                    return "  " + Language.getString("AS_O_PRCT_BUYING_POWER");
                case 26:
                    return "  " + Language.getString("AS_50_PRCT_BUYING_POWER");
                case 27:
                    return "  " + Language.getString("AS_75_PRCT_BUYING_POWER");
                case 28:
                    return "  " + Language.getString("AS_10O_PRCT_BUYING_POWER");
                default:
                    return "";
            }
        } else if (columnIndex == 1) {
            switch (rowIndex) {
                // Row -1 lies outside rows 0 to 28, so it is reached only by a direct call. It
                // returns the portfolio default currency without padding.
                case -1:
                    return getDefaultCurrencyFromPortfolio(accountIDs);
                case 0:
                    return getDefault_currency(accountIDs) + "  ";
                case 1:
                    return getCash_available_for_withdrawal(accountIDs) + "  ";
                case 2:
                    return getUnsettled_sale(accountIDs) + "  ";
                case 3:
                    return getInvesment_acc_balance(accountIDs) + "  ";
                case 4:
                    return getBlocked_account(accountIDs) + "  ";
                case 5:
                    return getMargin(accountIDs) + "  ";
                case 6:
                    return getOd_limit(accountIDs) + "  ";
                case 7:
                    return getBuying_power(accountIDs) + "  ";
                case 8:
                    return getPortfolio_valuation(accountIDs) + "  ";
                case 9:
                    return getReceivableAmount(accountIDs) + "  ";
                case 10:
                    return getPayableAmount(accountIDs) + "  ";
                case 11:
                    return "  " + getPendingOrderValue(accountIDs) + "  ";
                case 12:
                    return "  " + getApprovedMarginalLimit(accountIDs) + "  ";
                case 13:
                    return "  " + getCoverage(accountIDs) + "  ";
                // Rows 14 and 15 read the portfolio value without and with pledge through separate
                // getters.
                case 14:
                    return "  " + getPortfolioValuationWithoutPledge(accountIDs) + "  ";
                case 15:
                    return "  " + getPortfolioValueWithPledge(accountIDs) + "  ";
                case 16:
                    // Rows 16 and 17 add only leading padding, with no trailing spaces.
                    return "  " + getNetPortfolioPosition(accountIDs);
                case 17:
                    // The parentheses force the numeric subtraction before concatenation. For
                    // example, a pending order value of 800 and a payable amount of 300 show as
                    // 500.
                    return "  " + (getPendingOrderValue(accountIDs) - getPayableAmount(accountIDs));
                case 18:
                    return "";
                case 19:
                    return "  ";
                case 20:
                    return "  " + getRiskAdjustedPortfolioValue(accountIDs) + "  ";
                case 21:
                    return "  " + getMarginBlockedRegular(accountIDs) + "  ";
                case 22:
                    return "  " + getMarginDueRegular(accountIDs) + "  ";
                case 23:
                    return "  " + getTopupAmount(accountIDs) + "  ";
                case 24:
                    return "  " + getLiquidationAmount(accountIDs) + "  ";
                case 25:
                    return "  " + get0PctBuyingPower(accountIDs) + "  ";
                case 26:
                    return "  " + get50PctBuyingPower(accountIDs) + "  ";
                case 27:
                    return "  " + get75PctBuyingPower(accountIDs) + "  ";
                case 28:
                    return "  " + get100PctBuyingPower(accountIDs) + "  ";
                // Unlisted rows in column 1 return bare padding.
                default:
                    return "  ";
            }
        } else {
            return "";
        }
    }

}
