/*
 * Groups four stock tables into one serializable snapshot that OfflineInMemUtil saves and reloads.
 * Each field starts null and is set only through its setter, and the getters return the stored
 * references.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.Stock;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the fields
 * can make earlier snapshot files fail to deserialize, and the loader logs that failure and treats
 * it as no snapshot.
 */
public class StockOfflineDataSave implements Serializable {

    /**
     * Three string key levels lead down to a Stock; contriButorTable has two.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> exchangeContriButorTable;
    private Hashtable<String, Hashtable<String, Stock>> contriButorTable;
    private Hashtable<String, String> customDescriptionsTable;
    private Hashtable<String, Stock> stockTable;

    public Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> getExchangeContriButorTable() {
        return exchangeContriButorTable;
    }

    public void setExchangeContriButorTable(Hashtable<String, Hashtable<String, Hashtable<String, Stock>>> exchangeContriButorTable) {
        this.exchangeContriButorTable = exchangeContriButorTable;
    }

    public Hashtable<String, Hashtable<String, Stock>> getContriButorTable() {
        return contriButorTable;
    }

    public void setContriButorTable(Hashtable<String, Hashtable<String, Stock>> contriButorTable) {
        this.contriButorTable = contriButorTable;
    }

    public Hashtable<String, String> getCustomDescriptionsTable() {
        return customDescriptionsTable;
    }

    public void setCustomDescriptionsTable(Hashtable<String, String> customDescriptionsTable) {
        this.customDescriptionsTable = customDescriptionsTable;
    }

    public Hashtable<String, Stock> getStockTable() {
        return stockTable;
    }

    public void setStockTable(Hashtable<String, Stock> stockTable) {
        this.stockTable = stockTable;
    }
}
