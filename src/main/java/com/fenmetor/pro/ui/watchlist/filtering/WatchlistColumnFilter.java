/*
 * Decides for one watchlist column whether a cell value is hidden, where true from isValueFiltered
 * hides it. The filter id picks the mode: the status mode keeps only Boolean true, and other modes
 * show only values whose text is among the filter keys.
 */
package com.fenmetor.pro.ui.watchlist.filtering;

import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.jidesoft.filter.AbstractFilter;

import java.util.Vector;

public class WatchlistColumnFilter extends AbstractFilter {

    public static Integer SYMBOL_SERACH_CLASS = -1500;

    private String filterId;

    private Vector<Object> filterKeys = new Vector<Object>();

    public WatchlistColumnFilter() {
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public Vector<Object> getFilterKeys() {
        return filterKeys;
    }

    public void setFilterKeys(Vector<Object> filterKeys) {
        this.filterKeys = filterKeys;
    }

    public boolean isValueFiltered(Object value) {
        // symbol search rows are never filtered
        if (value instanceof WatchlistRow) {
            WatchlistRow row = (WatchlistRow) value;
            if (row.isSymbolSearchRow()) {
                return false;
            }
        }


        // Null, false or a non-Boolean value, whose cast fails, hides the row.
        if (filterId.equals("FILTER_STATUS")) {
            try {
                if (value == null) {
                    return true;
                }
                boolean val = (Boolean) value;
                return !val;
            }
            catch (Exception c) {
                return true;
            }
        }

        // With no keys nothing is hidden; with keys {"A"}, "A" is shown and "B" hidden.
        if (filterKeys.size() < 1) {
            return false;
        }

        // value is among the filter keys
        if (value != null && filterKeys.contains(value.toString())) {
            return false;
        }

        // keeps symbol search placeholder values visible
        if (SYMBOL_SERACH_CLASS.equals(value)) {
            return false;
        }

        return true;
    }

}
