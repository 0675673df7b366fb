/*
 * Orders stocks by their NO_OF_TRADES integer value, most trades first. Equal counts fall back to
 * ascending short description.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.Stock;

import java.util.Comparator;

class MostActiveByTrades implements Comparator<Stock> {
    public int compare(Stock o1, Stock o2) {
        if (o2.getIntValue("NO_OF_TRADES") == o1.getIntValue("NO_OF_TRADES")) {
            return o1.getShortDescription().compareTo(o2.getShortDescription());
        }
        // A positive result places o1 after o2, so the stock with more trades sorts earlier.
        return o2.getIntValue("NO_OF_TRADES") - o1.getIntValue("NO_OF_TRADES");
    }
}
