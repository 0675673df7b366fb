package com.fenmetor.pro.datastore;

/**
 * Exchange specific symbol rules; SymbolDataStoreFactory keeps one per exchange.
 */
public interface ISymbolDataStore {

    /**
     * Returns the base symbol key for the given symbol key.
     */
    public String getBaseSymbol(String symbolKey);
}
