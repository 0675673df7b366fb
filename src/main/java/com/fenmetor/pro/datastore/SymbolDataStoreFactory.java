package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

import config.AppConfig.ExchangeCode;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class SymbolDataStoreFactory. Singleton Factory class.
 * This will hold a map of ISymbolDataStore instances.
 * This class can be used to get isuue code SymbolDataStore implementation methods.
 * For Now getBaseSymbol is supported.
 * @see ISymbolDataStore
 */
public class SymbolDataStoreFactory {


	/** The self. */
	private static SymbolDataStoreFactory self;



	/** The instance map. */
	private static Map<String, ISymbolDataStore> instanceMap = new HashMap<String, ISymbolDataStore>();

	/**
	 * Instantiates a new symbol data store factory.
	 */
	private SymbolDataStoreFactory() {

	}

	/**
	 * Used to get the shared instance.
	 *
	 * @return SymbolDataStoreFactory instance
	 */
	public static SymbolDataStoreFactory getSharedInstance(String exchange) {
		// Lazy creation without locking; each new exchange gets its store the first time it is
		// asked for.
		if (self == null)
			self = new SymbolDataStoreFactory();

		// Stores are cached per exchange, so each exchange is resolved only once.
		if(instanceMap.get(exchange) == null){
			instanceMap.put(exchange, createSymbolStore(exchange));
		}

		return self;
	}

	/**
	 * Creates the symbol store.
	 *
	 * @param exchange
	 *            the exchange
	 * @return the iSymbol data store
	 */
	private static ISymbolDataStore createSymbolStore(String exchange) {
		// PHSE gets the suffix-rewriting store; every other exchange shares the base store.
		if (ExchangeCode.PHSE.toString().equals(exchange))
			return PHSESymbolDataStore.getSharedInstance();
		else
			return BaseSymbolDataStore.getSharedInstance();
	}

	/**
	 * Returns the base symbol for the symbol key, using the exchange based symbol data store.
	 * Same method can be used to get symbol keys from any other implemented SymbolDataStore based on SymbolDataStore instance
	 *
	 * @param sKey the symbol key
	 * @return symbol code
	 */
	public String getBaseSymbol(String sKey) {
		// Throws NullPointerException if getSharedInstance was never called for the key's
		// exchange.
		return instanceMap.get(SharedMethods.getExchangeFromKey(sKey)).getBaseSymbol(sKey);
	}


	
}
