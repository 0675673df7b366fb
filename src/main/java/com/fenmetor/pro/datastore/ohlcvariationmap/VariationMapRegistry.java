/*
 * Keeps one shared table of VariationRecord objects keyed by symbol key, and ties the life of a
 * background VariationUpdater thread to that table: adding the first record starts the thread, and
 * removing the last one switches it off. updateRecordStatus creates or refreshes a record for
 * symbols on a default market, marking it enabled and visible now. The updater thread reads the
 * same table and disables or removes records whose visible time has not been refreshed.
 */
package com.fenmetor.pro.datastore.ohlcvariationmap;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.util.Hashtable;

public class VariationMapRegistry {

    private static VariationMapRegistry sharedInstance;
    private Hashtable<String, VariationRecord> variationTable = new Hashtable<String, VariationRecord>();
    private VariationUpdater updater;

    public static final int OHLC_MAP_COUNT = 43;

    public static VariationMapRegistry getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new VariationMapRegistry();
        }
        return sharedInstance;
    }

    private VariationMapRegistry() {
    }

    /**
     * Returns the existing record or creates and stores a new one; a null key returns null and
     * leaves the table alone. A newly created record starts disabled, so unless setEnable(true)
     * follows, the updater removes it on its next pass over that symbol.
     */
    public VariationRecord get(String symbolKey) {
        if (symbolKey == null) {
            return null;
        } else {
            VariationRecord variationRecord = variationTable.get(symbolKey);
            if (variationRecord == null) {
                variationRecord = new VariationRecord(symbolKey);
                variationTable.put(symbolKey, variationRecord);
                // A size of 1 right after a put means the table was empty, so a fresh updater
                // thread is started here.
                if (variationTable.size() == 1) {
                    updater = new VariationUpdater();
                    updater.setActive(true);
                    updater.start();
                }
            }
            return variationRecord;
        }
    }

    public boolean remove(String symbolKey) {
        if (variationTable.containsKey(symbolKey)) {
            variationTable.remove(symbolKey);
            // The thread is not interrupted; it sees active == false after its current sleep and
            // exits.
            if (variationTable.size() == 0) {
                updater.setActive(false);
                updater = null;
            }
            return true;
        }else{
            return false;
        }
    }

    public Hashtable<String, VariationRecord> getDataTable() {
        return variationTable;
    }

    /**
     * Callers must repeat this within the updater's 20-second visibility window to keep a record
     * enabled. Symbols whose exchange or exchange details can't be found, or whose market isn't
     * the default one, are ignored, and any exception is logged.
     */
    public void updateRecordStatus(String symbolKey) {
        try {
            String exchangeKey = SharedMethods.getExchangeFromKey(symbolKey);
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeKey);
            if (exchange == null) return;
            ExchangeDetails exchangeDetails = ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchange.getSourceId());
            if (exchangeDetails == null) return;
            if (exchangeDetails.isDefaultMarket()) {
                VariationRecord record = get(symbolKey);
                record.setEnable(true);
                record.setLastVisibleTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            DFNLogger.error(VariationMapRegistry.class, "[updateRecordStatus()]", e);
        }
    }
}
