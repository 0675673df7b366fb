/*
 * Holds one process-wide ChangePasswordI in a static field; getInstance returns null until
 * setInstance has been called, and each setInstance call replaces the previous instance.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class ChangePasswordFactory {
    private static ChangePasswordI instance = null;

    public static ChangePasswordI getInstance() {
        return instance;
    }

    public static void setInstance(ChangePasswordI instance) {
        ChangePasswordFactory.instance = instance;
    }
}
