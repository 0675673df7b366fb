/*
 * Symbol store whose base symbol is the key with each "`O" replaced by "`N", so "ABC`O" becomes
 * "ABC`N".
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

public class PHSESymbolDataStore extends BaseSymbolDataStore {
	private static PHSESymbolDataStore self;

	public static PHSESymbolDataStore getSharedInstance() {
		if (self == null)
			return new PHSESymbolDataStore();
		else
			return null;
	}

	@Override
	public String getBaseSymbol(String symbolKey) {
		String symbol;
		// Null or empty keys are returned unchanged.
		if (!SharedMethods.isNullOrEmptyString(symbolKey) && symbolKey.contains("`O")) {
			symbol = symbolKey.replace("`O", "`N");
		} else {
			symbol = symbolKey;
		}
		return symbol;
	}
}
