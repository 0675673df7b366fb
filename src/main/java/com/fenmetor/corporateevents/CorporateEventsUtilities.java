/*
 * Keeps static state for the corporate events screens that any caller in the process can read and
 * change. It holds a list of exchange code and description pairs, two display flags that the event
 * tasks read when they build display strings, and a map from a date-exchange-group key to the
 * events on that key. populateExchanges must run before getExchanges returns anything. The event
 * tasks fill the map on the Swing thread.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.KeyValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Comparator;

public class CorporateEventsUtilities {

    /**
     * Filled once by populateExchanges. Each entry's key is the exchange code and its value is the
     * long description, and the list is sorted by description.
     */
    private static List<KeyValue<String>> exchanges = new ArrayList<KeyValue<String>>();
    private static boolean isSymbolCodeSelected;
    private static boolean isLongDescSelected;
    private static Map<String, Set<DataObject>> dateEventMapping = new HashMap<String, Set<DataObject>>();
    /**
     * Shared formatter for dates written as eight digits, year first.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    public CorporateEventsUtilities() {
    }

    public static void populateExchanges() {
        // A non-empty list means it was already built. If no exchange qualifies, the list stays
        // empty and it is rebuilt on the next call.
        if (exchanges.size() > 0) {
            return;
        }
        List<String> list = ProUser.getSharedInstance().getExchangeDetails();
        List<String> describedExchanges = new ArrayList<String>(list.size());
        String s;
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            s = iterator.next();
            // Skips codes the exchange store does not know, and virtual exchanges.
            if (ExchangeStore.getSharedInstance().getExchange(s) == null || ExchangeStore.getSharedInstance().getExchange(s).isVirtualExchange()) {
                continue;
            }
            // Stored as "description,code", for example "Main Market,MM".
            describedExchanges.add(ExchangeStore.getSharedInstance().getExchange(s).getLongDescription() + "," + s);
        }

        // entries are "longDescription,code"; the code becomes the key
        for (Iterator<String> iterator = describedExchanges.iterator(); iterator.hasNext(); exchanges.add(new KeyValue<String>(s.split(",")[1], s.split(",")[0]))) {
            // The for-update runs after each body and splits the entry back apart. "Main
            // Market,MM" becomes key "MM" with value "Main Market".
            s = iterator.next();
        }

        // ExchangeSorter compares values, so the list is ordered by description.
        Collections.sort(exchanges, new ExchangeSorter());
    }

    public static List<KeyValue<String>> getExchanges() {
        return exchanges;
    }

    public static boolean isSymbolCodeSelected() {
        return isSymbolCodeSelected;
    }

    public static void setSymbolCodeSelected(boolean flg) {
        isSymbolCodeSelected = flg;
    }

    public static boolean isLongDescSelected() {
        return isLongDescSelected;
    }

    public static void setLongDescSelected(boolean flg) {
        isLongDescSelected = flg;
    }

    public static Map<String, Set<DataObject>> getDateEventMapping() {
        return dateEventMapping;
    }

    /**
     * Creates an empty set the first time a key is seen. The tasks build the key as start date
     * plus exchange plus group id.
     */
    public static void addToDateEventMapping(String key, DataObject dObj) {
        if (!dateEventMapping.containsKey(key)) {
            dateEventMapping.put(key, new HashSet<DataObject>());
        }
        dateEventMapping.get(key).add(dObj);
    }

    static class ExchangeSorter implements Comparator<KeyValue<String>> {

        @Override
        public int compare(KeyValue<String> obj1, KeyValue<String> obj2) {
            // Plain String order, so uppercase letters sort before lowercase.
            return obj1.getValue().compareTo(obj2.getValue());
        }
    }

    public enum ShowOption {

        BOTH, TABLE, CALENDAR;

        private ShowOption() {
        }
    }
}
