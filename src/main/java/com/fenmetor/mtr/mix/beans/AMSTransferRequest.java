package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AMSTransferRequest extends TransferObject {

    private String mubasherNo;
    /**
     * Primitive int, so it reads 0 when never set; an unset status and an explicit 0 look the
     * same.
     */
    private int status;

    public String getMubasherNo() {
        return mubasherNo;
    }

    public void setMubasherNo(String mubasherNo) {
        this.mubasherNo = mubasherNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
