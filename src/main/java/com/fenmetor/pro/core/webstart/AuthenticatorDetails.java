/*
 * Carries the values of one authentication exchange: the user's identity and contact fields,
 * group, package and country codes, a current and a new password, plus nested user details and a
 * status object. Every field is set and read through accessors with no checks, so any of them may
 * be null until set. IsSSO and IsSafeMode are kept as Strings, not booleans, so callers compare
 * their text.
 */
package com.fenmetor.pro.core.webstart;

public class AuthenticatorDetails {
    private String UserId;
    private String Address;
    private String UserName;
    private String Password;

    private String Email;
    private String Telnumber;
    private String Mobile;

    private String GroupId;
    private String PackageId;
    private String CountryCode;

    private String AuthProfileId;
    private String NewPassword;

    /**
     * Nested objects are held by reference; the getters return the same instance a caller passed
     * in, so later changes to it show here too.
     */
    private AuthenticatorUserDetails UserDetails;
    private AuthenticatorStatus AuthStatus;

    private String IsSSO;
    private String IsSafeMode;

    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getPassword() {
        return Password;
    }
    public void setPassword(String password) {
        Password = password;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public String getTelnumber() {
        return Telnumber;
    }
    public void setTelnumber(String telnumber) {
        Telnumber = telnumber;
    }
    public String getMobile() {
        return Mobile;
    }
    public void setMobile(String mobile) {
        Mobile = mobile;
    }
    public String getGroupId() {
        return GroupId;
    }
    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
    public String getPackageId() {
        return PackageId;
    }
    public void setPackageId(String packageId) {
        PackageId = packageId;
    }
    public String getCountryCode() {
        return CountryCode;
    }
    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }
    public String getAuthProfileId() {
        return AuthProfileId;
    }
    public void setAuthProfileId(String authProfileId) {
        AuthProfileId = authProfileId;
    }
    public String getNewPassword() {
        return NewPassword;
    }
    /**
     * NewPassword is kept apart from Password, so both values can be held at once.
     */
    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
    public String getIsSSO() {
        return IsSSO;
    }
    public void setIsSSO(String isSso) {
        IsSSO = isSso;
    }
    public String getIsSafeMode() {
        return IsSafeMode;
    }
    public void setIsSafeMode(String isSafeMode) {
        IsSafeMode = isSafeMode;
    }

    public AuthenticatorUserDetails getUserDetails() {
        return UserDetails;
    }
    public void setUserDetails(AuthenticatorUserDetails userDetails) {
        UserDetails = userDetails;
    }

    /**
     * The status accessors are named for the user but read and write the AuthStatus field.
     */
    public AuthenticatorStatus getUserStatus() {
        return AuthStatus;
    }

    public void setUserStatus(AuthenticatorStatus userStatus) {
        AuthStatus = userStatus;
    }

}
