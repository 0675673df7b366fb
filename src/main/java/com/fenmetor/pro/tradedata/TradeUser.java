package com.fenmetor.pro.tradedata;

import com.fenmetor.trade.sdk.core.TradingUser;

/**
 * The user logged in to the trading server, as the screens see it: the name typed at login, whether
 * the login is currently authenticated, and the connection's own record of the user (TradingUser),
 * which holds the portfolios, rules and session details the server sent.
 */
public class TradeUser {

    private static TradeUser self;
    private String userName;
    private boolean isAuthenticated = false;

    private TradeUser() {
    }

    /**
     * Synchronized so concurrent first calls create one instance, shared by all screens for the
     * life of the process.
     */
    public static synchronized TradeUser getSharedInstance() {
        if (self == null) {
            self = new TradeUser();
        }
        return self;
    }

    public void setUserName(String userName) {
        // The name also picks the basket file: BasketOrdersPersistenceService saves to
        // baskets_<name>.json.
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public TradingUser getTradingUser() {
        // Not cached here: each call returns the SDK's current shared user.
        return TradingUser.getSharedInstance();
    }

    /** The user id the server gave at login. */
    public String getUserID() {
        return getTradingUser().getUserId();
    }

    /** The trading day the server reported at login (yyyyMMdd). */
    public String getCurrentDay() {
        return getTradingUser().getCurrentDay();
    }

    public String getEncryptedSecurityToken() {
        return getTradingUser().getEncryptedSecurutyToken();
    }
}
