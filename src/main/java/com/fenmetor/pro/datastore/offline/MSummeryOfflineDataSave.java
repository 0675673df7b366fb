/*
 * Serializable holder for MarketSummery entries keyed by string, saved and restored as a whole by
 * OfflineInMemUtil.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.marketOverview.MarketSummery;

import java.io.Serializable;
import java.util.Hashtable;

public class MSummeryOfflineDataSave  implements Serializable {

    /**
     * Null until the setter is called, because no default table is created.
     */
    private Hashtable<String, MarketSummery> marketSummeryStore;

    public Hashtable<String, MarketSummery> getMarketSummeryStore() {
        return marketSummeryStore;
    }

    public void setMarketSummeryStore(Hashtable<String, MarketSummery> marketSummeryStore) {
        this.marketSummeryStore = marketSummeryStore;
    }
}
