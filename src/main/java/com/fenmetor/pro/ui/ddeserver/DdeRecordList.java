package com.fenmetor.pro.ui.ddeserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The DDE items clients have subscribed to, one per topic and item. It is filled from the DDE
 * callbacks and read by the polling loop at the same time, so it is thread safe.
 */
public class DdeRecordList {

    private final Map<String, DdeItem> records = new ConcurrentHashMap<String, DdeItem>();

    /**
     * Adds the item unless one for the same topic and item is already there.
     */
    public void addRecord(DdeItem item) {
        records.putIfAbsent(key(item.getTopic(), item.getColumn()), item);
    }

    public DdeItem getRecord(String topic, String item) {
        return records.get(key(topic, item));
    }

    public Object[] getRecords() {
        return records.values().toArray();
    }

    public int getSize() {
        return records.size();
    }

    private static String key(String topic, String item) {
        return topic + '\u0000' + item;
    }
}
