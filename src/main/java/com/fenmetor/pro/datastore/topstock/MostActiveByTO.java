/*
 * Orders stocks by turnover, highest first. Exact ties fall back to ascending short description,
 * so equal-turnover stocks keep a fixed order.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.Stock;

import java.util.Comparator;

class MostActiveByTO implements Comparator<Stock> {
    public int compare(Stock o1, Stock o2) {
        if(o2.getTurnover() == o1.getTurnover()){
            return o1.getShortDescription().compareTo(o2.getShortDescription());
        }

        return Double.compare(o2.getTurnover(), o1.getTurnover());
    }
}
