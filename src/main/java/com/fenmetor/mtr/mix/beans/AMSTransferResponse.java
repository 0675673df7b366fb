package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AMSTransferResponse extends TransferObject {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
