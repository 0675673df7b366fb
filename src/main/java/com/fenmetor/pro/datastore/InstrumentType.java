package com.fenmetor.pro.datastore;

/**
 * An instrument type from the dictionary meta's instrument type definitions; asset classes group
 * them.
 */
public class InstrumentType {

    /**
     * Reads 0 until set, and the description stays null until set.
     */
    private int instrumentTypeId;
    private String description;

    public int getInstrumentTypeId() {
        return instrumentTypeId;
    }

    public void setInstrumentTypeId(int instrumentTypeId) {
        this.instrumentTypeId = instrumentTypeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
