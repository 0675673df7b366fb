package com.fenmetor.pro.renewal;

/**
 * The package detail reply, read with Gson: the renewal options of a billing code.
 */
public class RenewResponseObjects {

    /**
     * Null, not an empty array, when the reply has no responseObject field.
     */
    private RenewDatas[] responseObject;

    public RenewDatas[] getResponseObject() {
        return responseObject;
    }
}
