/*
 * Holds a scan's minimum and maximum as ints, its list of ScanCriteria results and a table-object
 * string, all behind plain getters and setters. Fields that are never set keep the Java defaults
 * of 0 and null.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.ScanCriteria;

import java.util.ArrayList;

public class ScanSettings {

    private int minimum;
    private int maximum;
    private ArrayList<ScanCriteria> results;
    private String dfnTableObject;

    final int getMinimum() {
        return minimum;
    }

    final void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    final int getMaximum() {
        return maximum;
    }

    final void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    final ArrayList<ScanCriteria> getResults() {
        return results;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getResults.
     */
    final void setResults(ArrayList<ScanCriteria> results) {
        this.results = results;
    }

    public String getDfnTableObject() {
        return dfnTableObject;
    }

    public void setDfnTableObject(String dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }
}
