/*
 * Declares two callbacks, one for a trade connection and one for its loss.
 */
package com.fenmetor.pro.tradedata;

public interface TradeConnectionStatusListner {
	void tradeConnect();
	
	void tradeDisConnect();
}
