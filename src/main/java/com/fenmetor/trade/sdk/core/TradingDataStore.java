/*
 * Keeps server responses in two static maps keyed by integer codes. dataStore serves portfolio
 * data under 101, account data under 103 and currency data under 113, while the group trading
 * inquiry map serves the order list under 103. Callers fill the maps through the returned
 * references; the getters and availability checks only read fixed keys.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.HashMap;

public class TradingDataStore {

	/**
	 * Both maps are returned directly, so writes by callers go into this shared store. The same
	 * key 103 means account data here but order list data in the other map.
	 */
	protected static HashMap<Integer, CommonObject> dataStore = new HashMap<Integer, CommonObject>();
	protected static HashMap<Integer, CommonObject> dataStoreGroupTradingInquiry = new HashMap<Integer, CommonObject>();

	public static HashMap<Integer, CommonObject> getDataStore() {
		return dataStore;
	}

	public static HashMap<Integer, CommonObject> getDataStoreForGroupTradingInquiry() {
		return dataStoreGroupTradingInquiry;
	}

	public static CommonObject getOrderListData() {
		return dataStoreGroupTradingInquiry.get(103);
	}

	public static CommonObject getPortfolioData() {
		return dataStore.get(101);
	}

	public static CommonObject getAccountData() {
		return dataStore.get(103);
	}

	public static CommonObject getCurrencyData() {
		return dataStore.get(113);
	}

    /**
     * Each availability check tests only whether the key is present, so a key mapped to null still
     * counts as available.
     */
    public static boolean isPortfolioDataAvailable() {
        if(dataStore.containsKey(101)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isAccountDataAvailable() {
        if (dataStore.containsKey(103)) {
            return true;
        } else {
            return false;
        }
    }
	public static boolean isOrderListDataAvailable() {

		if (dataStoreGroupTradingInquiry.containsKey(103)) {

			return true;
		} else {
			return false;
		}

	}

    public static boolean isCurrencyDataAvailable() {
        if (dataStore.containsKey(113)) {
            return true;
        } else {
            return false;
        }
    }
}
