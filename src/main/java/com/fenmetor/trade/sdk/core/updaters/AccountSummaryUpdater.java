/*
 * Requests account data from the shared TradingConnection every 30 seconds while active, and only
 * sleeps while inactive. init starts the single shared thread only when the pull flag read from
 * system properties is true.
 */
package com.fenmetor.trade.sdk.core.updaters;

import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

public class AccountSummaryUpdater extends Thread {

	public static AccountSummaryUpdater self;

	private boolean isActive = false;
	/**
	 * In milliseconds, so a setActive change is picked up on the next pass, up to 30 s later.
	 */
	private int SLEEP_TIME = 30000;
	
	private boolean isTradePull = false;

	private AccountSummaryUpdater() {
		setName("AccountSummaryUpdater Thread");
		
		if (System.getProperty("isTradePush") != null){
			// Boolean.valueOf gives false for a missing value or any text other than "true".
			isTradePull = Boolean.valueOf(System.getProperty("isTradePull")); 
		}
	 }

	public void init() {
		TradeSDKLogger.log(AccountSummaryUpdater.class, "Going to start AccountSummaryUpdater thread");
		if (isTradePull){
			// A Thread can be started once, so a second init with pulling on throws
			// IllegalThreadStateException.
			start();
		}
	}

	public static AccountSummaryUpdater getSharedInstance() {
		if (self == null)
			self = new AccountSummaryUpdater();
		return self;
	}

	public void run() {
		while (true) {
			if (isActive) {
				TradingConnection.getSharedInstance().sendRequestAccountData();
				try {
					sleep(SLEEP_TIME);
				} catch (Exception e) {
					TradeSDKLogger.error(AccountSummaryUpdater.class, "Error--:isActive ", e);
				}
			} else {
				try {
					sleep(SLEEP_TIME);
				} catch (Exception e) {
					TradeSDKLogger.error(AccountSummaryUpdater.class, "Error--", e);
				}
			}
		}
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void interruptThread() {
		this.interrupt();
	}
}
