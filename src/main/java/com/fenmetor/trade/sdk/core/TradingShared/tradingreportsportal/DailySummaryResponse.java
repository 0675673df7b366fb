package com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

/**
 * Trading data object; fields as the connection fills them.
 */
public class DailySummaryResponse extends CommonObject {

}
