/*
 * Orders summary entries and bare Double prices by price, so the data manager can sort its price
 * list and binary-search it either by entry or by a raw price. An entry's price is its MBP_PRICE
 * when it has an MBP_TYPE, otherwise its TRADE_PRICE.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.datastore.DataObject;

import java.util.Comparator;

class PriceComparator implements Comparator {
    final TimeAndSalesDataManager dataManager;

    PriceComparator(TimeAndSalesDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Sorts ascending by price. With decimalCount 2, 10.255 against 10.25 gives 10255 - 10250 = 5,
     * while 10.2501 and 10.2504 both round to 10250 and compare equal. Any other operand type, or
     * an exception, yields 0.
     */
    public int compare(Object o, Object o1) {
        try {
            if ((o instanceof DataObject) || (o instanceof Double)) {
                if ((o1 instanceof DataObject) || (o1 instanceof Double)) {
                    double p1;
                    if (o instanceof DataObject) {
                        p1 = ((DataObject)o).getActualIntValue("MBP_TYPE") != null ? ((DataObject)o).getDoubleValue("MBP_PRICE") : ((DataObject)o).getDoubleValue("TRADE_PRICE");
                    }
                    else {
                        p1 = ((Double)o).doubleValue();
                    }

                    double p2;
                    if (o1 instanceof DataObject) {
                        p2 = ((DataObject)o1).getActualIntValue("MBP_TYPE") != null ? ((DataObject)o1).getDoubleValue("MBP_PRICE") : ((DataObject)o1).getDoubleValue("TRADE_PRICE");
                    }
                    else {
                        p2 = ((Double)o1).doubleValue();
                    }

                    // Compare prices rounded to one digit beyond the symbol's decimal count
                    return (int)(Math.round(p1 * Math.pow(10.0D, this.dataManager.decimalCount + 1)) -
                            Math.round(p2 * Math.pow(10.0D, this.dataManager.decimalCount + 1)));
                }
            }
        }
        catch (Exception ex) {
        }
        return 0;
    }
}
