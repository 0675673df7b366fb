package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AMSTransferResponse extends TransferObject {

    /**
     * Defaults to 0 until set, so unset and an explicit 0 cannot be told apart.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
