package com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal;

/**
 * Trading data object; fields as the connection fills them.
 */
public class DayTrade {

}
