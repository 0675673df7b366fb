/*
 * Orders forecasts by the case-sensitive String order of getSymbol, which SymbolForecastStore uses
 * to sort its symbol lists.
 */
package com.fenmetor.pro.datastore.symbolforecast;

import java.util.Comparator;

public class SymbolNameComparator implements Comparator<SymbolForecast> {

    final SymbolForecastStore owner;

    public SymbolNameComparator(SymbolForecastStore owner) {
        this.owner = owner;
    }

    @Override
    public int compare(SymbolForecast forecast1, SymbolForecast forecast2) {
        return forecast1.getSymbol().compareTo(forecast2.getSymbol());
    }
}
