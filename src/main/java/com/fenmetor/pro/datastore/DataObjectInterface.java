/*
 * Read-only view of a typed field record: getters by key and type, a search over all types, and
 * the symbol key.
 */
package com.fenmetor.pro.datastore;

public interface DataObjectInterface {

    public int getIntValue(String key);

    public double getDoubleValue(String key);

    public long getLongValue(String key);

    public String getStringValue(String key);

    public Boolean getBoolValue(String key);

    public Object getIfInAny(String key);

    public String getSymbolKey();
}
