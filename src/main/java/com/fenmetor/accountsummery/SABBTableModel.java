/*
 * Provides a 10-row cash and portfolio summary that hides itself while the trade connection is
 * down. The constructor sets the inherited layout fields and registers the model with the shared
 * TradeComponentListnerHandler. Its onTradeConnect and onTradeDisconnect callbacks flip
 * isTradeConnected, and getRowCount then reports either the inherited count or zero. getValueAt
 * maps rows 0 to 9 to localized labels and to values from inherited getters on accountIDs.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.TradeComponentListner;
import com.fenmetor.pro.tradedata.TradeComponentListnerHandler;

public class SABBTableModel extends ASTableModel implements TradeComponentListner {

    /**
     * Starts true, so rows are visible from construction until the first disconnect callback.
     */
    private boolean isTradeConnected = true;

    public SABBTableModel() {

        ROW_COUNT = 10;
        ROW_COUNT_REGULAR = 10;

        HEIGHT = 270;
        HEIGHT_REGULAR = 270;

        TURNING_ROW = -1;
        // The turning, blocked amount and customer name rows are all -1, which matches none of
        // rows 0 to 9.
        BLOCKED_AMT_ROW = -1;

        CUSTOMER_NAME_ROW = -1;

        // Registration happens last in the constructor, after the layout fields are set. This
        // object is handed to the shared handler before construction ends.
        TradeComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
    }

    @Override
    public int getRowCount() {
        // While disconnected the model reports zero rows, so a JTable shows no rows whatever
        // getValueAt would return.
        if (isTradeConnected) {
            return super.getRowCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == 0) {

            switch (rowIndex) {
                case 0:
                    return "  " + Language.getString("AS_CASH_AVAILABLE_FOR_WITHDRAWAL");
                case 1:
                    return "  " + Language.getString("AS_UNSETTLED_SALE");
                case 2:
                    return "  " + Language.getString("TRADING_BLOCK_AMOUNT");
                case 3:
                    return "  " + Language.getString("AS_OD_LIMIT");
                case 4:
                    return "  " + Language.getString("AS_PENDING_DEPOSITS");
                case 5:
                    return "  " + Language.getString("CASH");
                case 6:
                    return "  " + Language.getString("PS_HOLDING");
                case 7:
                    return "  " + Language.getString("AS_TOTAL_PORTFOLIO");
                case 8:
                    return "  " + Language.getString("AS_BUYING_POWER");
                case 9:
                    return "  " + Language.getString("MARG_SYM_MARGIN_PER");

                default:
                    return "";
            }

        } else if (columnIndex == 1) {


            switch (rowIndex) {
                case -1:
                    return getDefaultCurrencyFromPortfolio(accountIDs);

                case 0:
                    return getCash_available_for_withdrawal(accountIDs) + "  ";
                case 1:
                    return getUnsettled_sale(accountIDs) + "  ";
                case 2:
                    return getBlocked_account(accountIDs) + "  ";
                case 3:
                    return getOd_limit(accountIDs) + "  ";
                case 4:
                    return getPendingDeposits(accountIDs) + "  ";
                case 5:
                    return getInvesment_acc_balance(accountIDs) + "  ";
                case 6:
                    return getPortfolio_valuation(accountIDs) + "  ";
                case 7:
                    return getTotalPortfolio(accountIDs) + "  ";
                case 8:
                    return getBuying_power(accountIDs) + "  ";
                case 9:
                    // The margin row returns the result of getMarginLimit as is, with no padding
                    // appended.
                    return getMarginLimit(accountIDs);

                default:
                    return "  ";
            }

        } else {
            return "";
        }

    }

    public void onTradeConnect() {
        isTradeConnected = true;
    }

    public void onTradeDisconnect() {
        isTradeConnected = false;
    }
}
