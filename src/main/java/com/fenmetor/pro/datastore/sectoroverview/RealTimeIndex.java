/*
 * Wraps one index's live figures as a DataObject that is filled by field id from a sector overview
 * feed row. When no static Index is given, it falls back to its own stored fields. The identity
 * getters read the static Index when one is present, and the price getters always read the stored
 * values.
 */
package com.fenmetor.pro.datastore.sectoroverview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Index;

public class RealTimeIndex extends DataObject {

    private Index staticIndex;

    public RealTimeIndex(Index staticIndex) {
        this.staticIndex = staticIndex;
        // Seeds DESC from the static index; a DESC column in a feed row stored later replaces it.
        if (staticIndex != null) {
            this.put("DESC", staticIndex.getDescription());
        }
    }

    public String getIndexId() {
        // Without a static index, the id, description and code all return the same S field.
        if (staticIndex == null)
            return this.getStringValue("S");
        return staticIndex.getIndexId();
    }

    public String getDescription() {
        if (staticIndex == null)
            return this.getStringValue("S");
        return staticIndex.getDescription();
    }

    public String getIndexCode() {
        if (staticIndex == null)
            return this.getStringValue("S");
        return staticIndex.getIndexCode();
    }

    public String getIndexType() {
        if (staticIndex == null) {
            return null;
        }
        return staticIndex.getIndexType();
    }

    public double getIndex() {
        return this.getDoubleValue("IDX");
    }

    public double getChange() {
        return this.getDoubleValue("NCHG");
    }

    public double getPctChange() {
        return this.getDoubleValue("PCHG");
    }

    public double getHigh() {
        return this.getDoubleValue("HIG");
    }

    public double getLow() {
        return this.getDoubleValue("LOW");
    }

    public double getPreviousClosed() {
        return this.getDoubleValue("PCP");
    }
}
