/*
 * Gives four extra status characters their own localized labels and hands every other character to
 * the inherited mapping.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.Language;

public class DIBTradeStatus extends DfnTradeStatus {

    @Override
    public String getStatusString(char status) {
        switch (status) {
            case '^':
                return Language.getString("ORDER_STATUS_AMD_WAIT_CONFIRMATION");
            case 'l':
                return Language.getString("ORDER_STATUS_SELL_ALLOCATION_APPROVED");
            case '#':
                return Language.getString("ORDER_STATUS_WAIT_CONFIRM_APPROVAL");
            case 'o':
                return Language.getString("ORDER_STATUS_STAGED");

        }
        // Reached only when no case above returned, so these four characters take precedence over
        // any label the parent gives them.
        return super.getStatusString(status);

    }
}
