/*
 * Declares a symbol-keyed quote record whose fields are read by name and written by type.
 */
package com.fenmetor.pro.chart;

public interface QuoteRecord {
    String getStockSymbolKey();
    Object getQuoteField(String field);
    void putDouble(String field, double value);
    void putBoolean(String field, boolean value);
    void putString(String field, String value);

}
