/*
 * Keeps a reference count per string key. Increment and decrement run under one private lock, and
 * a key is removed once its count falls to zero, so an absent key stands for zero.
 */
package com.fenmetor.pro.datastore.Chart;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequestCounter {

    private Hashtable counterStore;
    private final Object counterStoretLock = new Object();

    public RequestCounter() {
        counterStore = new Hashtable();
    }

    /**
     * The first call for a key stores and returns 1; later calls return the previous count plus
     * one.
     */
    public int increment(String key) {
        synchronized (counterStoretLock) {
            Integer newCount = null;
            Integer existingCount = (Integer) counterStore.get(key);
            if (existingCount == null) {
                newCount = new Integer(1);
            } else {
                newCount = new Integer(existingCount.intValue() + 1);
            }
            counterStore.put(key, newCount);
            return newCount;
        }
    }

    /**
     * A key at 1 is removed rather than stored as 0, and a missing key returns 0 without going
     * negative.
     */
    public int decrement(String key) {
        synchronized (counterStoretLock) {
            Integer newCount = null;
            Integer existingCount = (Integer) counterStore.get(key);
            if (existingCount != null) {
                if (existingCount.intValue() == 1) {
                    counterStore.remove(key);
                    return 0;
                } else {
                    newCount = new Integer(existingCount.intValue() - 1);
                    counterStore.put(key, newCount);
                    return newCount;
                }
            } else {
                return 0;
            }
        }
    }

    public Enumeration getKeys() {
        return counterStore.keys();
    }

    /**
     * A missing key yields null, whose unboxing throws; the exception is caught and 0 is returned.
     */
    public int getCountFor(String key) {
        try {
            return (Integer) counterStore.get(key);
        } catch (Exception e) {
            return 0;
        }

    }

    public void clear() {
        counterStore.clear();
    }
}
