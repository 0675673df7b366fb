/*
 * Represents a market summary entry ordered by a numeric priority string: PRIS when the summary
 * flag is set, PRI otherwise. Its symbol key is read from the CONTRIBUTOR_CODE field. Double
 * values come from the shared StockDataStore entry for that key, not from this object. hashCode
 * mixes the symbol key with whichever priority is active.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;

public class MarketSummaryItem extends DataObject implements Comparable<MarketSummaryItem> {

    private boolean summery;

    /**
     * Priorities compare as integers, so "9" sorts before "10". A missing or non-numeric value on
     * either side makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int compareTo(MarketSummaryItem dataObject) {
        if (summery) {
            String pri1 = getStringValue("PRIS");
            String pri2 = dataObject.getStringValue("PRIS");

            Integer pri01 = Integer.valueOf(pri1);
            Integer pri02 = Integer.valueOf(pri2);
            return pri01.compareTo(pri02);
        } else {
            String pri1 = getStringValue("PRI");
            String pri2 = dataObject.getStringValue("PRI");

            Integer pri01 = Integer.valueOf(pri1);
            Integer pri02 = Integer.valueOf(pri2);
            return pri01.compareTo(pri02);
        }
    }

    public void setSummery(boolean summery) {
        this.summery = summery;
    }

    /**
     * Each double lookup is sent to the shared stock store entry for this item's symbol key.
     */
    @Override
    public double getDoubleValue(String fieldID) {
        return StockDataStore.getSharedInstance().get(getSymbolKey()).getDoubleValue(fieldID);
    }

    @Override
    public String getSymbolKey() {
        return getStringValue("CONTRIBUTOR_CODE");
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Starts from 7 * 3 = 21, adds the symbol key's hash (0 when the key is empty), then adds the
     * active priority string's hash. If reading the priority throws, the exception is dropped and
     * the hash built so far is returned.
     */
    @Override
    public int hashCode() {
        int prime = 7;
        int hash = 3;
        try {
            hash = prime * hash + (SharedMethods.isNullOrEmptyString(this.getSymbolKey()) ? 0 : this.getSymbolKey().hashCode());
            if (summery) {
                hash = hash + this.getStringValue("PRIS").hashCode();
            } else {
                hash = hash + this.getStringValue("PRI").hashCode();
            }
        } catch (Exception e) {
        }

        return hash;
    }
}
