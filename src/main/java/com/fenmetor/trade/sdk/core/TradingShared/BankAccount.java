package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BankAccount {

}
