package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.ProUser;

import java.util.Hashtable;

/**
 * Holds one Exchange object per exchange code. An exchange the user is subscribed to gets an empty
 * object on first lookup, which RealTimePriceDataContext then fills from the source meta; any other
 * code gives null.
 */
public class ExchangeStore {

    private static ExchangeStore self;
    private Hashtable<String, Exchange> exchanges = new Hashtable<String, Exchange>();

    private ExchangeStore() {
    }

    public static synchronized ExchangeStore getSharedInstance() {
        if (self == null) {
            self = new ExchangeStore();
        }
        return self;
    }

    public synchronized Exchange getExchange(String exchangeCode) {
        // Hashtable rejects null keys, so null is answered before the lookup.
        if (exchangeCode == null) {
            return null;
        }
        Exchange exchange = exchanges.get(exchangeCode);
        // Only subscribed exchanges are created. Any other code stays absent and gives null on
        // every call.
        if (exchange == null && ProUser.getSharedInstance().getExchangeDetails().contains(exchangeCode)) {
            exchange = new Exchange();
            exchanges.put(exchangeCode, exchange);
        }
        return exchange;
    }

    /**
     * Returns the live table keyed by exchange code, so removals by callers take effect here.
     */
    public Hashtable<String, Exchange> getAllExchanges() {
        return exchanges;
    }
}
