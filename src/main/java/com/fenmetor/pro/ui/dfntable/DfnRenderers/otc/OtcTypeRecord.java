/*
 * Pairs a type name with a last trade date that OtcTypeRenderer parses as yyyyMMdd.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

public class OtcTypeRecord {
	
	String type;
	String lastTradeDate;
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLastTradeDate() {
		return lastTradeDate;
	}
	public void setLastTradeDate(String lastTradeDate) {
		this.lastTradeDate = lastTradeDate;
	}

	
	
}
