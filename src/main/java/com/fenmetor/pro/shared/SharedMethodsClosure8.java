/*
 * Compares KeyValues by their value text, ignoring case. A null value counts as empty, so it sorts
 * first.
 */
package com.fenmetor.pro.shared;

import java.util.Comparator;

/**
 * Orders KeyValues by their shown text (SharedMethods.sortKeyValueCollection).
 */
class SharedMethodsClosure8 implements Comparator<KeyValue> {

    public int compare(KeyValue a, KeyValue b) {
        String va = a.getValue() == null ? "" : a.getValue();
        String vb = b.getValue() == null ? "" : b.getValue();
        return va.compareToIgnoreCase(vb);
    }
}
