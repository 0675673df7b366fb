/*
 * Lists seven order kinds as plain constants with no attached values.
 */
package com.fenmetor.EasyLanguage;

public enum BuySellOrderType {
    Market, Limit, Stop, OrHigher, OrLower, ThisBarOnClose, OpenNextBar
}
