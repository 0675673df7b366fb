/*
 * Keeps name-to-object properties in its own concurrent map behind a lazily created instance. The
 * overridden putProperty and getProperty use this map rather than the parent's.
 */
package com.fenmetor.pro.core;

import java.util.concurrent.ConcurrentHashMap;

public class PropertyContext extends PropertyStore {
    private final ConcurrentHashMap<String, Object> properties2 = new ConcurrentHashMap<>();
    private static PropertyContext instance;

    private PropertyContext() {
    }

    public static PropertyContext getContext() {
        if (instance == null) {
            instance = new PropertyContext();
        }
        return instance;
    }

    public void setProperty(Object name, Object value) {

    }

    public Object getProperty(Object name) {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void putProperty(String name, Object value) {
        properties2.put(name, value);
    }

    @Override
    public Object getProperty(String name) {
        return properties2.get(name);
    }

    public Object removeProperty(String name) {
        return properties2.remove(name);
    }

    /**
     * Replaces a value only when the key already exists and returns the old value. When the key is
     * absent it returns null and stores nothing.
     */
    public Object replaceValue(String key, Object value) {
        return properties2.replace(key, value);
    }
}
