/*
 * Treats a value as filtered when it is absent from the symbol list. The value is cast to String,
 * so non-String input throws ClassCastException.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.jidesoft.filter.AbstractFilter;

import java.util.List;

public class SymbolFilter extends AbstractFilter<Object> {

    private List<String> symbolsList;

    public SymbolFilter(List<String> symbolsList) {

        this.symbolsList = symbolsList;
    }

    public List<String> getSymbolsList() {
        return symbolsList;
    }

    @Override
    public boolean isValueFiltered(Object symbolInfoObj) {
        return !getSymbolsList().contains((String) symbolInfoObj);
    }
}
