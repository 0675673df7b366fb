/*
 * Base class that holds properties by name in a ConcurrentHashMap, which rejects null names and
 * values. init does nothing unless a subclass overrides it.
 */
package com.fenmetor.pro.core;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PropertyStore {
    private ConcurrentHashMap<String, Object> properties = null;

    public PropertyStore() {
        properties = new ConcurrentHashMap<String, Object>();
    }

    public void init() {

    }

    public void putProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

}
