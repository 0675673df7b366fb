/*
 * Implements ISymbolDataStore by recording the given base symbol in a public field and returning
 * it unchanged.
 */
package com.fenmetor.pro.datastore;

public class BaseSymbolDataStore implements ISymbolDataStore {

	public String baseSymbol;
	private static BaseSymbolDataStore self;

	public static BaseSymbolDataStore getSharedInstance(){
		if (self == null)
			return new BaseSymbolDataStore();
		return null;
	}

	@Override
	public String getBaseSymbol(String p_baseSymbol) {
		baseSymbol = p_baseSymbol;
		return baseSymbol;
	}
}
