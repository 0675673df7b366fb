/*
 * Holds a symbol description and an expiry date string. OtcSymbolRenderer parses the expiry as
 * MMddyy to append a month and year, so "ABC" with "031524" shows as "ABC Mar 2024" in an English
 * locale.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

public class OtcSymbolInfo {

	private String symbolDescription;
	private String expireDate;
		
	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getSymbolDescription() {
		return symbolDescription;
	}

	public void setSymbolDescription(String symbolDescription) {
		this.symbolDescription = symbolDescription;
	}

	
	
}
