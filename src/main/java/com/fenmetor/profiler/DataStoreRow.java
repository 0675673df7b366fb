/*
 * Row holder for a data store entry, carrying an id string and an integer value.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.datastore.DataObject;

public class DataStoreRow extends DataObject {
    String id;
    int value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
