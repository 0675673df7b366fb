/*
 * Orders stocks by net change, most negative first, which puts the steepest losers at the head.
 * Exact ties fall back to ascending short description.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.Stock;

import java.util.Comparator;

class TopLoosersChange implements Comparator<Stock> {

    @Override
    public int compare(Stock stk1, Stock stk2) {

        if (stk2.getChange() == stk1.getChange()) {
            return stk1.getShortDescription().compareTo(stk2.getShortDescription());
        }

        if (stk2.getChange() < stk1.getChange()) {
            return 1;
        } else if (stk2.getChange() > stk1.getChange()) {
            return -1;
        }

        return 0;
    }
}
