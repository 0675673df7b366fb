package com.fenmetor.pro.datastore;

/**
 * A sector of an exchange, from the source meta's SECTOR_DEFINITIONS table.
 */
public class Sector {

    /**
     * Both getSectorId and getSectorCode return this field, so setting the id also changes the
     * code.
     */
    private String sectorId;
    private String sectorDescription;

    public String getSectorId() {
        return sectorId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    /**
     * The sector's code is its id.
     */
    public String getSectorCode() {
        return sectorId;
    }

    public String getSectorDescription() {
        return sectorDescription;
    }

    public void setSectorDescription(String sectorDescription) {
        this.sectorDescription = sectorDescription;
    }
}
