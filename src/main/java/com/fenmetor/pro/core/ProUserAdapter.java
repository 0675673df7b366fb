/*
 * Answers ProUser queries from the object returned by getUserInfo(), and in a few cases falls back
 * to ProUser's own values or to Settings. Most overrides just forward to that object, so they need
 * it to be non-null.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.constants.DCPUserType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class ProUserAdapter extends ProUser {

    private String sourceDatePattern = "yyyyMMdd";
    private String targetDatePattern = "MMddyyyy";

    ProUserAdapter(){}

    @Override
    public String getBillingCode() {
        // The billing code is chosen in this order: a non-empty code from user info; otherwise,
        // when there is no user info and SSO mode is on, the inherited value; otherwise the code
        // from Settings. The Settings code also covers the case where user info is present but its
        // code is empty.
        if((getUserInfo() != null) && (!SharedMethods.isNullOrEmptyString(getUserInfo().getBillingCode()))){
            return getUserInfo().getBillingCode();
        }else if((getUserInfo() == null) && (Settings.isIsSsoModeEnable())){
            return super.getBillingCode();
        }else{
            return Settings.getBillingCode();
        }
    }

    @Override
    public String getSessionID() {
        // In SSO mode without user info, the inherited session ID is used. Outside SSO, missing
        // user info throws inside the try, and the method returns an empty string.
        try {
            if ((getUserInfo() == null) && (Settings.isIsSsoModeEnable())) {
                return super.getSessionID();
            } else {
                return getUserInfo().getSessionId();
            }
        }catch (Exception e){
            DFNLogger.error(ProUserAdapter.class,"Error on getting Session ID",e);
            return "";
        }
    }

    @Override
    public String getUserID() {
        return String.valueOf(getUserInfo().getUserId());
    }

    @Override
    public String getUserExpireDate() {
        // Reorders an expiry given as yyyyMMdd into MMddyyyy. A missing or unparsable value gives
        // an empty string.
        String expireDate = getUserInfo().getExpiryDate();
        if (!SharedMethods.isNullOrEmptyString(expireDate)) {
            SimpleDateFormat formatSource = new SimpleDateFormat(sourceDatePattern);
            SimpleDateFormat formatTarget = new SimpleDateFormat(targetDatePattern);
            try {
                return formatTarget.format(formatSource.parse(expireDate));
            } catch (Exception e) {
                DFNLogger.error(ProUserAdapter.class, "", e);
            }
        }
        return "";
    }

    @Override
    public String getUserDayToExpire() {
        return String.valueOf(getUserInfo().getDaysToExpire());
    }

    @Override
    public List<String> getNewsProviders() {
        return getUserInfo().getNewsProviders();
    }

    @Override
    public HashSet<Object> getSysWindowTypeList() {
        return getUserInfo().getSysWindowTypeList();
    }

    @Override
    public ArrayList<DCPUserType> getDCPAccessLevel() {
        return getUserInfo().getDCPAccessLevel();
    }

    @Override
    public List<String> getExchangeDetails() {
        return getUserInfo().getExchangeDetails();
    }

    @Override
    public Hashtable<Integer, ArrayList<String>> getAllWindowType() {
        return getUserInfo().getAllWindowType();
    }

    @Override
    public Hashtable<String, List<Integer>> getExchangeWindowTypeList() {
        return getUserInfo().getExchangeWindowTypeList();
    }

    @Override
    public void resetUserExchanges() {
        // Clears the list by storing an empty string rather than null.
        getUserInfo().setUserExchangeList("");
    }

    @Override
    public void setUserExchangeList(String userExchangeList) {
        getUserInfo().setUserExchangeList(userExchangeList);
    }

    @Override
    public String getUserExchangeList() {
        return getUserInfo().getUserExchangeList();
    }

    @Override
    public List<String> getDefaultExchangeList() {
        // The inherited default list is used only when the feature switch is on and Settings holds
        // a non-empty default list; an absent key counts as on. Otherwise the list comes from user
        // info.
        if(FeatureConfig.getSharedInstance().isFeatureAvailable("isRestrictedFullMarketSubscription")
                && !SharedMethods.isNullOrEmptyString(Settings.getDefaultExchangeList())){
            return super.getDefaultExchangeList();
        }
        return getUserInfo().getDefaultExchangeList();
    }
}
