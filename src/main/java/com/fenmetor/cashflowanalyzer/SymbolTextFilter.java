/*
 * Case-insensitive substring filter on symbol text.
 */
package com.fenmetor.cashflowanalyzer;

import com.jidesoft.filter.AbstractFilter;

class SymbolTextFilter extends AbstractFilter<String> {
    final String text;
    final CashFlowAnalyzerUIClosure6 owner;

    SymbolTextFilter(CashFlowAnalyzerUIClosure6 cashflowanalyzerui_6, String str) {
        super();
        this.owner = cashflowanalyzerui_6;
        this.text = str;
    }

    /**
     * Returning true hides the value. With text "ab", "XABY" is kept because its lowercase form
     * "xaby" contains "ab", while "XYZ" is filtered out.
     */
    public boolean isValueFiltered(String value) {
        return !value.toLowerCase().contains(this.text.toLowerCase());
    }
}
