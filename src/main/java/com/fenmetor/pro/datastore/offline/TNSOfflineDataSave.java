/*
 * Serializable holder for SymbolTradeStore entries nested under three string key levels.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.datastore.SymbolTradeStore;

import java.io.Serializable;
import java.util.Hashtable;

public class TNSOfflineDataSave implements Serializable {
    /**
     * Starts as an empty table, so a new instance returns an empty map rather than null until the
     * setter replaces it, possibly with null.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, SymbolTradeStore>>> contributorTable = new Hashtable<>();

    public Hashtable<String, Hashtable<String, Hashtable<String, SymbolTradeStore>>> getContributorTable() {
        return contributorTable;
    }

    public void setContributorTable(Hashtable<String, Hashtable<String, Hashtable<String, SymbolTradeStore>>> contributorTable) {
        this.contributorTable = contributorTable;
    }
}
