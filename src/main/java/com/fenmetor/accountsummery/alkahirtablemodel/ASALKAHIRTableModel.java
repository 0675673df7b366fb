/*
 * Supplies the cells of a two-column account summary grid. Column 0 holds row captions looked up
 * by key through Language.getString, and column 1 holds the matching figures, computed by
 * inherited getters over the inherited accountIDs. The constructor sets the inherited layout
 * fields for 21 rows: rows 0 to 10 are balances and valuations, row 11 is blank, and rows 12 to 20
 * form a margin section. A row number picks the same item in both switches, so a caption and its
 * figure must always be moved together.
 */
package com.fenmetor.accountsummery.alkahirtablemodel;

import com.fenmetor.accountsummery.ASTableModel;
import com.fenmetor.pro.shared.Language;

public class ASALKAHIRTableModel extends ASTableModel {

    /**
     * Each value lines up with the switches below. ROW_COUNT covers rows 0 to 20,
     * ROW_COUNT_REGULAR covers rows 0 to 10 before the blank row, TURNING_ROW is the margin
     * heading row 12, and BLOCKED_AMT_ROW is the blocked amount row 3. Reordering the cases means
     * updating these numbers too.
     */
    public ASALKAHIRTableModel() {
        ROW_COUNT = 21;
        ROW_COUNT_REGULAR = 11;
        HEIGHT = 425;
        HEIGHT_REGULAR = 300;
        TURNING_ROW = 12;
        BLOCKED_AMT_ROW = 3;
    }

    /**
     * Nothing is cached, so every call asks the getters again. Captions get two leading spaces and
     * most figures get two trailing spaces. Rows -1, 9 and 13 return the getter result without
     * padding, and row 3 adds a single space.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // This empty string is returned for the blank row 11, for caption rows outside 0 to 20,
        // and for any column other than 0 or 1.
        String value = "";
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return "  " + Language.getString("AS_DEFAULT_CURRENCY");
                case 1:
                    return "  " + Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 2:
                    return "  " + Language.getString("AS_UNSETTLED_SALE");
                case 3:
                    return "  " + Language.getString("AS_BLOCKED_ACC");
                case 4:
                    return "  " + Language.getString("AS_PENDING_DEPOSITS");
                case 5:
                    return "  " + Language.getString("AS_OD_LIMIT");
                case 6:
                    return "  " + Language.getString("AS_INVESTMENT_ACC_BAL");
                case 7:
                    return "  " + Language.getString("AS_PORTFOLIO_VALUATION");
                case 8:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 9:
                    return "  " + Language.getString("TOTAL_AC_VAL");
                case 10:
                    return "  " + Language.getString("TRADE_AS_TOT_PORTF_VAL");
                // Row 11 is empty in both columns and separates the balances from the margin
                // section.
                case 11:
                    return value;
                // Row 12 is a section heading, so its cell in column 1 holds only padding.
                case 12:
                    return "  " + Language.getString("AS_MARGIN_DETAILS");
                case 13:
                    return "  " + Language.getString("MARG_SYM_MARGIN_PER");
                case 14:
                    return "  " + Language.getString("MURABAHA_MARGIN");
                case 15:
                    return "  " + Language.getString("MARGIN_FEES");
                case 16:
                    return "  " + Language.getString("COVER_AMOUNT");
                case 17:
                    return "  " + Language.getString("AS_O_PRCT_BUYING_POWER");
                case 18:
                    return "  " + Language.getString("AS_50_PRCT_BUYING_POWER");
                case 19:
                    return "  " + Language.getString("AS_75_PRCT_BUYING_POWER");
                case 20:
                    return "  " + Language.getString("AS_10O_PRCT_BUYING_POWER");
                default:
                    return value;
            }
        } else if (columnIndex == 1) {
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
                    return getBlocked_account(accountIDs) + " ";
                case 4:
                    return getPendingDeposits(accountIDs) + "  ";
                case 5:
                    return getOd_limit(accountIDs) + "  ";
                case 6:
                    return getInvesment_acc_balance(accountIDs) + "  ";
                case 7:
                    return getPortfolio_valuation(accountIDs) + "  ";
                case 8:
                    return getBuying_power(accountIDs) + "  ";
                case 9:
                    return getTotalAccountValue(accountIDs);
                case 10:
                    return getNetPortfolioPosition(accountIDs) + "  ";
                case 11:
                    return value;
                case 12:
                    return "  ";
                case 13:
                    return getMarginLimit(accountIDs);
                // The figure for this caption comes from isMarginEnabledForAs, and the
                // concatenation turns it into text.
                case 14:
                    return "  " + isMarginEnabledForAs(accountIDs) + "  ";
                case 15:
                    return "  " + getMarginFees(accountIDs) + "  ";
                case 16:
                    return "  " + getCoverAmount(accountIDs) + "  ";
                case 17:
                    return "  " + get0PctBuyingPower(accountIDs) + "  ";
                case 18:
                    return "  " + get50PctBuyingPower(accountIDs) + "  ";
                case 19:
                    return "  " + get75PctBuyingPower(accountIDs) + "  ";
                case 20:
                    return "  " + get100PctBuyingPower(accountIDs) + "  ";
                // Unlisted rows in this column give padding, while the caption column gives an
                // empty string.
                default:
                    return "  ";
            }
        }
        return value;
    }
}
