/*
 * Fills a two-column account summary grid, pairing captions from Language.getString in column 0
 * with figures from inherited getters over accountIDs in column 1. Rows 0 to 18 list balances,
 * valuations, coverage, settlement, top-up and liquid amounts, and rows 19 to 22 hold the four
 * buying power rows. The constructor sizes the inherited layout fields for this order. A row
 * number must name the same item in both switches and in those fields.
 */
package com.fenmetor.accountsummery.dibtablemodel;

import com.fenmetor.accountsummery.ASTableModel;
import com.fenmetor.pro.shared.Language;

public class DIBTableModel extends ASTableModel {

    /**
     * BLOCKED_AMT_ROW is row 4, which holds the blocked amount. TURNING_ROW is row 19, where the
     * buying power rows start, and ROW_COUNT_REGULAR covers rows 0 to 17. ROW_COUNT is 29 but
     * captions stop at row 22, so rows 23 to 28 fall to the defaults: an empty caption and a
     * padded blank figure.
     */
    public DIBTableModel() {
        ROW_COUNT = 29;
        ROW_COUNT_REGULAR = 18;
        HEIGHT = 560;
        HEIGHT_REGULAR = 410;
        TURNING_ROW = 19;
        BLOCKED_AMT_ROW = 4;
    }

    /**
     * Every call recomputes its figure from accountIDs. The row order differs from the Alkahir
     * model: here the investment balance is row 3 and the blocked amount is row 4. For that reason
     * each model sets its own row constants.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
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
                    return "  " + Language.getString("AS_OD_LIMIT");
                case 6:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 7:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUATION");
                case 8:
                    return "  " + Language.getString("AS_RECEIVABLE_AMOUNT");
                case 9:
                    return "  " + Language.getString("AS_PAYABLE_AMOUNT");
                case 10:
                    return "  " + Language.getString("AS_PENDING_ORD_VALUE");
                case 11:
                    return "  " + Language.getString("AS_COVERAGE");
                case 12:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUE_WO_PLEDGE");
                case 13:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUE");
                case 14:
                    return "  " + Language.getString("AS_NET_PORTFOLIO_POSITION");
                case 15:
                    return "  " + Language.getString("AS_PENDING_SETTLEMENTS");
                case 16:
                    return "  " + Language.getString("AS_RISK_ADJUSTED_PORT_VALUE");
                case 17:
                    return "  " + Language.getString("AS_TOP_UP_AMT");
                case 18:
                    return "  " + Language.getString("AS_LIQUID_AMOUNT");
                case 19:
                    return "  " + Language.getString("AS_O_PRCT_BUYING_POWER");
                case 20:
                    return "  " + Language.getString("AS_50_PRCT_BUYING_POWER");
                case 21:
                    return "  " + Language.getString("AS_75_PRCT_BUYING_POWER");
                case 22:
                    return "  " + Language.getString("AS_10O_PRCT_BUYING_POWER");
                default:
                    return "";
            }
        } else if (columnIndex == 1) {
            // Most figures carry two trailing spaces. From row 10 onward they also carry two
            // leading spaces.
            switch (rowIndex) {
                // row -1 is queried for the portfolio's default currency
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
                    return getOd_limit(accountIDs) + "  ";
                case 6:
                    return getBuying_power(accountIDs) + "  ";
                case 7:
                    return getPortfolio_valuation(accountIDs) + "  ";
                case 8:
                    return getReceivableAmount(accountIDs) + "  ";
                case 9:
                    return getPayableAmount(accountIDs) + "  ";
                case 10:
                    return "  " + getPendingOrderValue(accountIDs) + "  ";
                case 11:
                    return "  " + getCoverage(accountIDs) + "  ";
                case 12:
                    return "  " + getPortfolioValuationWithoutPledge(accountIDs) + "  ";
                case 13:
                    return "  " + getPortfolioValueWithPledge(accountIDs) + "  ";
                case 14:
                    // Rows 14 and 15 get leading padding only.
                    return "  " + getNetPortfolioPosition(accountIDs);
                case 15:
                    // Row 15 is the only row derived from two getters. It is the pending order
                    // value minus the payable amount, worked out numerically before concatenation.
                    // For 500 and 200, the cell shows two spaces followed by 300 in the getters'
                    // numeric form. The parentheses are required: without them the string would be
                    // joined first, and subtracting from a String does not compile.
                    return "  " + (getPendingOrderValue(accountIDs) - getPayableAmount(accountIDs));
                case 16:
                    return "  " + getRiskAdjustedPortfolioValue(accountIDs) + "  ";
                case 17:
                    return "  " + getTopupAmount(accountIDs) + "  ";
                case 18:
                    return "  " + getLiquidationAmount(accountIDs) + "  ";
                case 19:
                    return "  " + get0PctBuyingPower(accountIDs) + "  ";
                case 20:
                    return "  " + get50PctBuyingPower(accountIDs) + "  ";
                case 21:
                    return "  " + get75PctBuyingPower(accountIDs) + "  ";
                case 22:
                    return "  " + get100PctBuyingPower(accountIDs) + "  ";
                // Keeps padding for rows 23 to 28 and any other row not listed.
                default:
                    return "  ";
            }
        }
        // This line is reached only for columns other than 0 and 1, because both switches return
        // from every case.
        return "";
    }
}
