/*
 * Wraps one sector's live breadth and trading figures as a DataObject filled from a sector
 * overview feed row. Its identity comes from a static Sector when one is given and otherwise from
 * the stored SEC field.
 */
package com.fenmetor.pro.datastore.sectoroverview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Sector;

public class RealTimeSector extends DataObject {

    private Sector staticSector;

    public RealTimeSector(Sector staticSector) {
        this.staticSector = staticSector;
        if (staticSector != null) {
            this.put("DESC", staticSector.getSectorDescription());
        }
    }

    public String getSectorId() {
        // With no static sector, the id, description and code all return the SEC field value.
        if (staticSector == null)
            return this.getStringValue("SEC");
        return staticSector.getSectorId();
    }

    public String getSectorDescription() {
        if (staticSector == null)
            return this.getStringValue("SEC");
        return staticSector.getSectorDescription();
    }

    public String getSectorCode() {
        if (staticSector == null)
            return this.getStringValue("SEC");
        return staticSector.getSectorCode();
    }

    public int getUps() {
        return this.getIntValue("UPS");
    }

    public int getDowns() {
        return this.getIntValue("DWN");
    }

    public int getNoChange() {
        return this.getIntValue("FLT");
    }
    
    /**
     * Sums the up, down and unchanged counts; for example, 12 ups, 5 downs and 3 unchanged give
     * 20.
     */
    public int getTradedAmount(){
    	return getUps() + getDowns() + getNoChange();
    }

    public double getTurnover() {
        return this.getDoubleValue("TOVR");
    }

    public long getVolume() {
        return this.getLongValue("VOL");
    }

    public int getNoOfTrades() {
        return this.getIntValue("NOT");
    }
}
