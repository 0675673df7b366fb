/*
 * Orders string key-value pairs alphabetically by their values, ignoring case; a negative result
 * puts o1 before o2.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.KeyValue;

import java.util.Comparator;

class MetaDataCategoryStoreClosure3 implements Comparator<KeyValue<String>> {

    final MetaDataCategoryStore owner;

    MetaDataCategoryStoreClosure3(MetaDataCategoryStore owner) {
        this.owner = owner;

    }

    public int compare(KeyValue<String> o1, KeyValue<String> o2) {
        return (o1.getValue()).compareToIgnoreCase(o2.getValue());
    }
}
