/*
 * Offers a whitespace-aware empty-string check and a lookup of slice order status text. Both sit
 * behind a lazily created singleton that reads the isSambaEnable system property.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.trade.sdk.core.SharedMethods;

public class TradeSharedMethods {
	
	private static  TradeSharedMethods instance;
	private boolean isSamba = false;


		
	/**
	 * default constructor
	 */
	private TradeSharedMethods(){
		// Boolean.valueOf is true only for "true", ignoring case, so any other value, or a missing
		// property, leaves isSamba false.
		if(System.getProperty("isSambaEnable") != null)
		isSamba = (Boolean.valueOf(System.getProperty("isSambaEnable")));

	}
	
	public static TradeSharedMethods getSharedInstance(){
		if(instance == null){
			instance = new TradeSharedMethods();
		}
		return instance;
	}


    /**
     * checks if a String is null or empty
     *
     * @param string
     * @return true if null or empty else false
     */

    public static boolean isNullOrEmptyString(String string) {
        // Whitespace-only strings count as empty: "  " trims to "" and returns true.
        if ((string == null) || (string.trim().equals(""))) {
            return true;
        } else
            return false;
    }
	
    public String sliceOrderStatus(char slice_order_status) {
		String sliceOrderStatusString ="";

		if(SharedMethods.isNullOrEmptyString(sliceOrderStatusString)) {
			sliceOrderStatusString = TradeStatus.getSliceOrderString(slice_order_status);
		}
		return sliceOrderStatusString;
	}

}
