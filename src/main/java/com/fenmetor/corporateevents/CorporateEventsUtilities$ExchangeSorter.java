package com.fenmetor.corporateevents;

import com.fenmetor.pro.shared.KeyValue;

import java.util.Comparator;

/**
 * Orders exchange entries by their value, the long description.
 */
class CorporateEventsUtilities$ExchangeSorter implements Comparator<KeyValue<String>> {

    @Override
    public int compare(KeyValue<String> obj1, KeyValue<String> obj2) {
        return obj1.getValue().compareTo(obj2.getValue());
    }
}
