/*
 * Every 30 seconds, while active, asks the shared TradingConnection for the order list; while
 * inactive it only sleeps. init starts the single shared thread only if the pull flag read from
 * system properties is true.
 */
package com.fenmetor.trade.sdk.core.updaters;

import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

public class OrderListUpdater extends Thread {

	public static OrderListUpdater self;

	private boolean isActive = false;
	private int SLEEP_TIME = 30000;
	
	private boolean isTradePull = false;

	private OrderListUpdater() {
		setName("OrderListUpdater Thread");
		
		if (System.getProperty("isTradePush") != null){
			isTradePull = Boolean.valueOf(System.getProperty("isTradePull")); 
		}
	}

	public void init() {
		TradeSDKLogger.log(OrderListUpdater.class, "Going to start OrderListUpdater thread");
		if (isTradePull){
			start();
		}
	}

	public static OrderListUpdater getSharedInstance() {
		if (self == null)
			self = new OrderListUpdater();
		return self;
	}

	public void run() {
		while (true) {
			// The flag is checked once per cycle, so after setActive(true) the first request waits
			// out the current sleep.
			if (isActive) {
				TradingConnection.getSharedInstance().requestOrderListData();
				try {
					sleep(SLEEP_TIME);
				} catch (Exception e) {
					TradeSDKLogger.error(OrderListUpdater.class, "Error--", e);
				}
			} else {
				try {
					sleep(SLEEP_TIME);
				} catch (Exception e) {
					TradeSDKLogger.error(OrderListUpdater.class, "Error--", e);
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
		// This only cuts the current sleep short; run catches and logs the exception and keeps
		// looping.
		this.interrupt();
	}
}
