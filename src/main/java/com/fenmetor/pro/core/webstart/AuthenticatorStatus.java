/*
 * Holds the outcome of an authentication request as three Strings, a status ID and an error ID
 * with its message, each null until set and stored without checks.
 */
package com.fenmetor.pro.core.webstart;

public class AuthenticatorStatus {
    private String StatusId;
    private String ErrorId;
    private String ErrorMsg;

    public String getStatusId() {
        return StatusId;
    }
    public void setStatusId(String statusId) {
        StatusId = statusId;
    }
    public String getErrorId() {
        return ErrorId;
    }
    public void setErrorId(String errorId) {
        ErrorId = errorId;
    }
    public String getErrorMsg() {
        return ErrorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }
}
