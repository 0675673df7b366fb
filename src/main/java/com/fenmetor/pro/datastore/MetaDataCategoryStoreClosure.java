/*
 * Orders metadata categories alphabetically by description, ignoring case.
 */
package com.fenmetor.pro.datastore;

import java.util.Comparator;

final class MetaDataCategoryStoreClosure implements Comparator<MetaDataCategory> {

    public int compare(MetaDataCategory o1, MetaDataCategory o2) {
        return o1.getDescription().compareToIgnoreCase(o2.getDescription());
    }
}
