package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the corporate event types (main groups) and the events loaded so far, keyed by
 * "exchange:groupId", where group "0" holds all events of the exchange.
 */
public class CorporateEventsDataStore {

    private static CorporateEventsDataStore self = null;

    private final List<KeyValue<String>> eventTypes = new ArrayList<KeyValue<String>>();
    private final Map<String, List<DataObject>> eventTypesMap = new HashMap<String, List<DataObject>>();

    private CorporateEventsDataStore() {
        // "0" is always the first type, so a later addEventType("0", ...) is ignored.
        eventTypes.add(new KeyValue<String>("0", Language.getString("ALL")));
    }

    public static synchronized CorporateEventsDataStore getSharedInstance() {
        if (self == null) {
            self = new CorporateEventsDataStore();
        }
        return self;
    }

    /**
     * Adds a type once; a group id already known keeps its first description.
     */
    public synchronized void addEventType(String groupId, String description) {
        for (KeyValue<String> type : eventTypes) {
            if (type.getKey().equals(groupId)) {
                return;
            }
        }
        eventTypes.add(new KeyValue<String>(groupId, description));
    }

    public synchronized List<KeyValue<String>> getEventTypes() {
        // A copy, so callers can iterate it without holding the lock.
        return new ArrayList<KeyValue<String>>(eventTypes);
    }

    /**
     * The key's list is created on first use.
     */
    public synchronized void addToEventTypesMap(String key, DataObject event) {
        getEventDataMap(key).add(event);
    }

    /**
     * The live list of the key's events (empty until they are loaded), so a table holding it sees
     * events added later.
     */
    public synchronized List<DataObject> getEventDataMap(String key) {
        List<DataObject> events = eventTypesMap.get(key);
        if (events == null) {
            events = new ArrayList<DataObject>();
            // The created list is stored, so later adds reach the same list a table already holds.
            eventTypesMap.put(key, events);
        }
        return events;
    }
}
