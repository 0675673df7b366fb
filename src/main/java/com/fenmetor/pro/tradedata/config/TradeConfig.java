/*
 * Mutable static trade flags, all true by default and writable by any class.
 */
package com.fenmetor.pro.tradedata.config;

public class TradeConfig {

    public static boolean IS_REFRESH_ENABLE = true;
    public static boolean IS_AMEND_FULL_QTY = true;
    public static boolean IS_CLOSE_WINDOW_AFTER_ORDER_EXEC = true;
}
