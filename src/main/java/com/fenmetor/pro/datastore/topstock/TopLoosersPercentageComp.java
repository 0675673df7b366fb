/*
 * Orders stocks by percent change, most negative first, so the largest percentage losers lead.
 * Exact ties fall back to ascending short description.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.Stock;

import java.util.Comparator;

class TopLoosersPercentageComp implements Comparator<Stock> {

    @Override
    public int compare(Stock stk1, Stock stk2) {

        if (stk2.getPercentChange() == stk1.getPercentChange()) {
            return stk1.getShortDescription().compareTo(stk2.getShortDescription());
        }

        if (stk2.getPercentChange() < stk1.getPercentChange()) {
            return 1;
        } else if (stk2.getPercentChange() > stk1.getPercentChange()) {
            return -1;
        }

        return 0;
    }
}
