package com.fenmetor.trade.sdk.core.TradingShared.Conditional;

/**
 * Trading data object; fields as the connection fills them.
 */
public class ConditionalBehaviour {

}
