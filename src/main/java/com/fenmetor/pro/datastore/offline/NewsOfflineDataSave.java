/*
 * Bundles three news tables into one serializable object for offline storage. Each table maps a
 * string key to a list of News, and the getters return the fields as stored.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.News;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class NewsOfflineDataSave implements Serializable{

    private Hashtable<String, ArrayList<News>> newsMasterTable;
    private Hashtable<String, ArrayList<News>> newsSymbolTable;
    private Hashtable<String, ArrayList<News>> newsExchangeTable;

    public Hashtable<String, ArrayList<News>> getNewsMasterTable() {
        return newsMasterTable;
    }

    /**
     * Takes a raw Hashtable, so the compiler does not check that the values are ArrayLists of
     * News; the other two setters work the same way.
     */
    public void setNewsMasterTable(Hashtable newsMasterTable) {
        this.newsMasterTable = newsMasterTable;
    }

    public Hashtable<String, ArrayList<News>> getNewsSymbolTable() {
        return newsSymbolTable;
    }

    public void setNewsSymbolTable(Hashtable newsSymbolTable) {
        this.newsSymbolTable = newsSymbolTable;
    }

    public Hashtable<String, ArrayList<News>> getNewsExchangeTable() {
        return newsExchangeTable;
    }

    public void setNewsExchangeTable(Hashtable newsExchangeTable) {
        this.newsExchangeTable = newsExchangeTable;
    }
}
