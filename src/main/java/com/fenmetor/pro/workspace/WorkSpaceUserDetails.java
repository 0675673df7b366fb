/*
 * Carries a user's profile: ids for the user, group, profile and role, names and personal details,
 * a billing code, and exchange and window-type lists each held as a single string, plus a status
 * and a session id.
 */
package com.fenmetor.pro.workspace;

public class WorkSpaceUserDetails {

    private int UserId;
    /**
     * Fields initialized to an empty string read back as empty when never set, while UserName,
     * Status and SessionId start as null and the int ids start at 0.
     */
    private String VerifiedBy = "";
    private String UserName;
    private String FirstName = "";
    private String SecondName = "";
    private String Gender = "";
    private String MaritialStatus = "";
    private String Title = "";
    private String Status;
    private int GroupId;
    private int ProfileId;
    private int RoleId;
    private String BillingCode = "";
    private String ExchangeList = "";
    private String WindowTypes = "";
    private String SessionId;

    /**
     * getUserId is the only getter in this class; the other fields are written through the setters
     * below and are not read back through any method shown here.
     */
    public int getUserId() {
        return UserId;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.VerifiedBy = verifiedBy;
    }

    public void setFirstName(String firstname) {
        this.FirstName = firstname;
    }

    public void setSecondName(String secondName) {
        this.SecondName = secondName;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public void setMaritialStatus(String maritalStatus) {
        this.MaritialStatus = maritalStatus;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setBillingCode(String billingCode) {
        this.BillingCode = billingCode;
    }

    public void setExchangeList(String exchangeList) {
        this.ExchangeList = exchangeList;
    }

    public void setWindowTypes(String windowTypes) {
        this.WindowTypes = windowTypes;
    }
}
