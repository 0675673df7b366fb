/*
 * Orders stocks by volume, largest first. Equal volumes fall back to ascending short description,
 * which keeps the order stable.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.Stock;

import java.util.Comparator;

class MostActiveByVol implements Comparator<Stock> {
    public int compare(Stock o1, Stock o2) {
        if(o2.getVolume() == o1.getVolume()){
            return o1.getShortDescription().compareTo(o2.getShortDescription());
        }

        return Long.compare(o2.getVolume(), o1.getVolume());
    }
}
