/*
 * Lookup contract that returns margin symbol keys per exchange, discount and concentration values
 * per symbol, and a product name for a cash symbol.
 */
package com.fenmetor.pro.trade;

import java.util.ArrayList;

public interface MarginSymbolStoreInterface {
    public ArrayList<String> getMarginSymbolKeyList(String exchange);

    public double getDiscountForSymbol(String exchange, String symbol);

    public double getConcentrationForSymbol(String exchange, String sSymbol);

    public String getProductName(String cashsymbol);
}
