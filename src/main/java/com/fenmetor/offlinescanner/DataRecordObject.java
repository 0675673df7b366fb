/*
 * Wraps a Stock and a ScanPoint as a keyed DataObject record. Symbol, exchange and decimal places
 * come from the stock, and price figures from the scan point, all copied at construction. Records
 * sort by the absolute percent change of their scan points.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.SharedMethods;

public class DataRecordObject extends DataObject implements
        Comparable<DataRecordObject> {

    private transient Stock stock;
    private transient ScanPoint scanPoint;


    /**
     * Both arguments are dereferenced here, so neither may be null.
     */
    public DataRecordObject(Stock stock, ScanPoint scanPoint) {
        this.scanPoint = scanPoint;
        this.stock = stock;
        put("SYMBOL", stock.getSymbol());
        put("EXCHANGE", stock.getExchange());
        put("DECIMAL_PLACES", stock.getDecimalPlaces());

        // LAST is filled from the scan point's closing price.
        put("LAST", scanPoint.Close);
        put("CHANGE", scanPoint.Change);
        put("PCT_CHANGE", scanPoint.PercentChange);
        put("HIGH", scanPoint.High);
        put("LOW", scanPoint.Low);
    }

    public Stock getStock() {
        return stock;
    }

    @Override
    public int compareTo(DataRecordObject otherDRO) {
        // A null scan point on either side makes the pair compare equal. Otherwise, -3.2 against
        // 1.5 compares 3.2 with 1.5, so this record sorts after.
        if (this.scanPoint != null && otherDRO.scanPoint != null) {
            // ordered by absolute percent change
            return new Double(Math.abs(this.scanPoint.PercentChange)).compareTo(new Double(Math.abs(otherDRO.scanPoint.PercentChange)));
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object comparingDRO) {
        return super.equals(comparingDRO);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        try {
            // A null or empty symbol key contributes 0. Any exception, such as from a null stock,
            // keeps the hash computed so far.
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(this.getStock().getSymbolKey()) ? 0 : this.getStock().getSymbolKey().hashCode());
            if (this.scanPoint != null) {
                hash = 7 * hash + this.scanPoint.hashCode();
            }
        } catch (Exception e) {
        }
        return hash;
    }
}
