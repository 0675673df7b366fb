/*
 * Holds one account record: ids, authentication and account status, package, login name and
 * password, contact details, a free-form user data string, country code, contributor codes and a
 * nested WorkSpaceUserDetails. AuthStatus and UserData start as empty strings, the other
 * references start as null and the int fields start at 0.
 */
package com.fenmetor.pro.workspace;

import java.util.List;

public class WorkspaceUser {
    private int UserId;
    private String AuthStatus = "";
    private int AccountStatus;
    private int PackageId;
    private String UserName;
    private String Password;
    private String Email;
    private String Address;
    private String Telnumber;
    private String Mobile;
    private String UserData = "";
    private String CountryCode;
    private int ProfileId;
    private int GroupId;
    private int AuthProfileId;
    private List<ContributionCode> ContributorCodeList;
    private WorkSpaceUserDetails UserDetails;

    public WorkspaceUser() {
    }

    public void setAuthStatus(String authStatus) {
        this.AuthStatus = authStatus;
    }

    public void setAccountStatus(int status) {
        this.AccountStatus = status;
    }

    public void setUserData(String userData) {
        this.UserData = userData;
    }

    /**
     * Returns the stored reference itself, which stays null until the UserDetails field is
     * assigned.
     */
    public WorkSpaceUserDetails getUserDetails() {
        return this.UserDetails;
    }

    public int getProfileId() {
        return this.ProfileId;
    }
}
