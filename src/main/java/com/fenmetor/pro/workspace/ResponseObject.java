package com.fenmetor.pro.workspace;

/**
 * Wraps a response as a status string plus a DAT payload; STAT has no accessor, so it can only be
 * filled by reflection-based mapping.
 */
public class ResponseObject {

    private String STAT;
    private ResponseDataObject DAT;

    /**
     * @return the DAT
     */
    public ResponseDataObject getDAT() {
        return DAT;
    }

    /**
     * @param dat the DAT to set
     */
    public void setDAT(ResponseDataObject dat) {
        this.DAT = dat;
    }
}
