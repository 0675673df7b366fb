/*
 * Carries one basket notification: the basket's name and code, plus which BsktOrdNotification kind
 * occurred. Its fields are plain mutable values and stay null until set.
 */
package com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores;

public class BasketUpdate {
	
	private String bsktName;
	private String bsktCode;
	private IBasketOrderDataStore.BsktOrdNotification bsktNotif;
	
	public String getBsktName() {
		return bsktName;
	}
	public void setBsktName(String bsktName) {
		this.bsktName = bsktName;
	}
	public String getBsktCode() {
		return bsktCode;
	}
	public void setBsktCode(String bsktCode) {
		this.bsktCode = bsktCode;
	}
	public IBasketOrderDataStore.BsktOrdNotification getBsktNotif() {
		return bsktNotif;
	}
	public void setBsktNotif(IBasketOrderDataStore.BsktOrdNotification bsktNotif) {
		this.bsktNotif = bsktNotif;
	}
	
}
