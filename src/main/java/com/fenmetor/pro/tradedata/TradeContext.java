/*
 * Keeps a two-level registry that maps a group type and a response type to the data store that
 * handles them. It also shows a timeout message when the trading connection reports a socket
 * timeout. Building the shared instance registers it as an observer of ContentDataConnection.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.trade.sdk.core.ContentDataConnection;
import com.fenmetor.trade.sdk.core.TradingShared.DfnTradingObservable;
import com.fenmetor.trade.sdk.core.TradingShared.DfnTradingObserver;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class TradeContext implements DfnTradingObserver {

    /**
     * Static, so it is shared across instances, and each constructor call replaces it with a new
     * empty table.
     */
    private static Hashtable<Integer, Hashtable<Integer, AbstractTradingDataStore>> tradeStoreTable;
    private static TradeContext self;

    public TradeContext() {

        tradeStoreTable = new Hashtable<Integer, Hashtable<Integer, AbstractTradingDataStore>>(4);
        ContentDataConnection.getSharedInstance().addObserver(this);
    }

    public void registerWithDatastoreMasterTable(int groupType, int responseType, AbstractTradingDataStore tradeStore) {

        Hashtable<Integer, AbstractTradingDataStore> hashtable = tradeStoreTable.get(groupType);

        if (hashtable == null) {
        	hashtable = new Hashtable<Integer, AbstractTradingDataStore>();
        }

        // A second registration for the same pair prints a notice and then replaces the earlier
        // store; a null store makes Hashtable.put throw NullPointerException.
        if (hashtable.get(responseType) != null) {
            System.out.println("The data store with response type " + responseType + " is already registered");
        }

        hashtable.put(responseType, tradeStore);

        tradeStoreTable.put(groupType, hashtable);
    }

    /**
     * Returns null when either the group or the response type has no entry.
     */
    public AbstractTradingDataStore getAbstractTradeDataStore(int groupType, int responseType) {

        Hashtable<Integer, AbstractTradingDataStore> hashtable = tradeStoreTable.get(groupType);

        if (hashtable != null) {
            AbstractTradingDataStore tradeStore = hashtable.get(responseType);

            if (tradeStore != null) {
                return tradeStore;
            }
        }
        return null;
    }

    public static TradeContext getSharedInstance() {
        if (self == null) {
            self = new TradeContext();
        }
        return self;
    }

    public Hashtable getTradeDataStore() {
        return tradeStoreTable;
    }

    public void update(DfnTradingObservable o, Object args) {

        // args is compared directly, so a null args throws NullPointerException; any value other
        // than SOCKET_TIMEOUT is ignored.
        if (args.equals("SOCKET_TIMEOUT")) {

            JOptionPane.showMessageDialog(null,Language.getString("TRADE_TIMEOUT_MSG"));
        }
    }
}
