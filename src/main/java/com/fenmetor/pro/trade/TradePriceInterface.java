/*
 * Contract whose two methods each return lists of ITradeDependancyRemoval components keyed by
 * string.
 */
package com.fenmetor.pro.trade;

import java.util.ArrayList;
import java.util.Hashtable;

public interface TradePriceInterface {
    public Hashtable<String, ArrayList<ITradeDependancyRemoval>> init();

    public Hashtable<String, ArrayList<ITradeDependancyRemoval>> putTradeComponents();
}
