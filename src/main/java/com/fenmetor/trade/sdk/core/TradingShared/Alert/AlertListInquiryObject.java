package com.fenmetor.trade.sdk.core.TradingShared.Alert;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AlertListInquiryObject extends CommonObject {

}
