/*
 * Holds the announcement tables that OfflineInMemUtil writes to disk and reads back as one
 * serialized object. The getters and setters pass the table references themselves and make no
 * copies.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.Announcement;

import java.io.Serializable;
import java.util.Hashtable;

public class AnnOfflineDataSave implements Serializable {

    /**
     * Two string key levels lead to an Integer key per Announcement; annSymbolTable has the same
     * shape.
     */
    private Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> annExchangeTable;
    private Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> annSymbolTable;


    public Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> getAnnExchangeTable() {
        return annExchangeTable;
    }

    public void setAnnExchangeTable(Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> annExchangeTable) {
        this.annExchangeTable = annExchangeTable;
    }

    public Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> getAnnSymbolTable() {
        return annSymbolTable;
    }

    public void setAnnSymbolTable(Hashtable<String, Hashtable<String, Hashtable<Integer, Announcement>>> annSymbolTable) {
        this.annSymbolTable = annSymbolTable;
    }
}
