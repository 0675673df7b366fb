package com.fenmetor.pro.renewal;

/**
 * A renewal server reply, read with Gson: status 1 means the request succeeded.
 */
public class RenewResponseObject {

    private int status;
    /**
     * Null when the reply has no responseObject field; check it before use.
     */
    private RenewDataObject responseObject;

    public int getStatus() {
        return status;
    }

    public RenewDataObject getResponseObject() {
        return responseObject;
    }
}
