/*
 * Orders DataObjects by the natural String order of their SYMBOL values, which MainIndexies uses
 * to sort each index group.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.pro.datastore.DataObject;

import java.util.Comparator;

public class SymbolComparator implements Comparator<DataObject> {
    @Override
    public int compare(DataObject o1, DataObject o2) {
        String empId1 = o1.getStringValue("SYMBOL");
        String empId2 = o2.getStringValue("SYMBOL");
        return empId1.compareTo(empId2);
    }

}
