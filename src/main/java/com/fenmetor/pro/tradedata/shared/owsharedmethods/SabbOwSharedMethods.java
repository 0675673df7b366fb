/*
 * Loads portfolios where the default can also come from a saved setting. A header becomes the
 * default when it is flagged or its ID equals the non-empty Settings.getTradeDefaultPortfolio()
 * value. Caching, trimming and error handling follow the base.
 */
package com.fenmetor.pro.tradedata.shared.owsharedmethods;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.util.ArrayList;
import java.util.Vector;

public class SabbOwSharedMethods extends CommonOWSharedMethods{
	public synchronized Vector<KeyValue<String>> loadPortfolio() {
		ArrayList<PortfolioHeader> headerlist = TradingUser.getSharedInstance().getPortfolios();
		try {
			if (portfolioList == null || portfolioList.size() == 0) {

				portfolioList = new Vector<KeyValue<String>>();
				if (headerlist != null) {
					for (PortfolioHeader portfolioHeader : headerlist) {
						// The later qualifying header wins: setting "P2" with P1 flagged then P2
						// gives P2, and the reverse order gives P1. The setting is compared with
						// the untrimmed ID, while the list stores the trimmed one.
						if (portfolioHeader.isDefault()
								|| (!SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio()) && portfolioHeader.getPortflioID().equals(Settings.getTradeDefaultPortfolio()))) {
							defaultPortfolio = portfolioHeader;
						}
						portfolioList.add(new KeyValue<>(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim()));
					}
				}

			}
		} catch (Exception e) {
			TradeCoreLogger.error(SabbOwSharedMethods.class,"Exception in loadPortfolio()-",e);
		}
		return portfolioList;
	}
}
