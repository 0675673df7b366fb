package com.fenmetor.pro.datastore;

import java.util.Comparator;

/**
 * Unlike the category comparator this is case sensitive, so "Zeta" comes before "alpha".
 */
final class MetaDataCategoryStoreClosure2 implements Comparator<InstrumentType> {

    /**
     * Orders instrument types by their description (case sensitive).
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     *         first argument is less than, equal to, or greater than the
     *         second.
     */
    public int compare(InstrumentType o1, InstrumentType o2) {
        return o1.getDescription().compareTo(o2.getDescription());
    }
}
