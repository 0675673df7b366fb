/*
 * Keeps portfolio data current by asking the shared TradingConnection every 30 seconds while
 * active, either for one selected portfolio or for all of them. init starts the single shared
 * thread only when the pull flag from system properties is true. setSelectedPOrtfolio and
 * setActive may be called at any time and take effect on the next pass.
 */
package com.fenmetor.trade.sdk.core.updaters;

import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

public class PortfolioUpdater extends Thread {

	public static PortfolioUpdater self;

	private boolean isActive = false;
	private int SLEEP_TIME = 30000;
	/**
	 * Null, empty or "ALL" means every portfolio; for example "P1" leads to
	 * requestPortfolioData("P1").
	 */
	private String selectedPortfolio;
	
	private boolean isTradePull = false;

	private PortfolioUpdater() {
		setName("PortfolioUpdater Thread");
		
		if (System.getProperty("isTradePush") != null){
			isTradePull = Boolean.valueOf(System.getProperty("isTradePull"));
		}
	}
	
	public void init() {
		TradeSDKLogger.log(AccountSummaryUpdater.class, "Going to start PortfolioUpdater thread");
		if (isTradePull){
			start();
		}
	}

	public static PortfolioUpdater getSharedInstance() {
		if (self == null)
			self = new PortfolioUpdater();
		return self;
	}

	public void setSelectedPOrtfolio(String portId) {
		this.selectedPortfolio = portId;
	}

	@Override
	public void run() {
		while (true) {
			if (isActive) {
				// A specific portfolio is requested unless none or "ALL" is selected
				if (!"ALL".equals(selectedPortfolio) && !SharedMethods.isNullOrEmptyString(selectedPortfolio)) {
					TradingConnection.getSharedInstance().requestPortfolioData(selectedPortfolio);
				} else {
					TradingConnection.getSharedInstance().requestPortfolioData();
				}
				
				try {
					// The sleep comes after the request, so once active the thread sends its first
					// request within 30 s and repeats every 30 s.
					sleep(SLEEP_TIME);
				} catch (Exception e) {
					TradeSDKLogger.error(PortfolioUpdater.class, "Error--", e);
				}
			} else {
				try{
					sleep(SLEEP_TIME);
				}
				catch(Exception e){
					TradeSDKLogger.error(PortfolioUpdater.class, "Error--", e);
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
