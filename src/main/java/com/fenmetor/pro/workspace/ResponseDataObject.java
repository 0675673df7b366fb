package com.fenmetor.pro.workspace;

/**
 * Holds the status and error fields of a server response; the capitalised field names are kept as
 * they stand, so any name-based mapping from JSON uses them.
 */
public class ResponseDataObject {

    private int StatusId;
    private int ErrorId;
    private String ErrorMsg;

    /**
     * @return the StatusId
     */
    public int getStatusId() {
        return StatusId;
    }

    /**
     * @param statusId the StatusId to set
     */
    public void setStatusId(int statusId) {
        this.StatusId = statusId;
    }

    /**
     * @return the ErrorId
     */
    public int getErrorId() {
        return ErrorId;
    }

    /**
     * @param errorId the ErrorId to set
     */
    public void setErrorId(int errorId) {
        this.ErrorId = errorId;
    }

    /**
     * @return the ErrorMsg
     */
    public String getErrorMsg() {
        return ErrorMsg;
    }

    /**
     * @param errorMsg the ErrorMsg to set
     */
    public void setErrorMsg(String errorMsg) {
        this.ErrorMsg = errorMsg;
    }
}
