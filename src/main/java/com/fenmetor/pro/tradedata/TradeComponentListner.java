/*
 * Callbacks invoked by TradeComponentListnerHandler when trading connects or disconnects.
 */
package com.fenmetor.pro.tradedata;

public interface TradeComponentListner {

	public void onTradeConnect();
	public void onTradeDisconnect();
	
}
