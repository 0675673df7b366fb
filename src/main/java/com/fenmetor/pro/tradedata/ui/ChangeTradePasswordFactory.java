package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordI;

/**
 * Hands out the password-change dialogs of the trade module: the one the login steps drive
 * (first-time login, expired password), which changes the login and trading passwords, and the
 * one the Trade menu opens to change the login password. Each is made once.
 */
public class ChangeTradePasswordFactory {

    private static ChangeTradePasswordCommon changePassword;
    private static ChangeTradePassword changeTradePassword;

    private ChangeTradePasswordFactory() {
    }

    /**
     * Synchronized so concurrent first calls get the same dialog. The instance from
     * ChangeTradePasswordCommon.getInstance is kept and returned on every later call.
     */
    public static synchronized ChangePasswordI getChangePassword() {
        if (changePassword == null) {
            changePassword = ChangeTradePasswordCommon.getInstance();
        }
        return changePassword;
    }

    /**
     * The Trade-menu dialog is built on the first call and reused after that.
     */
    public static synchronized ITradeDependancyRemoval getChangeTradePassword() {
        if (changeTradePassword == null) {
            changeTradePassword = new ChangeTradePassword();
        }
        return changeTradePassword;
    }
}
