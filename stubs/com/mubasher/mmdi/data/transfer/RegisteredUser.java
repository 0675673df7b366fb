// Stand-in for the market-data SDK's RegisteredUser: the price server's answer to a login — whether
// the user is authenticated or blocked, the status and message, session and user ids, expiry, and
// the entitlements (exchanges, window types, news providers, contribution access levels).
package com.mubasher.mmdi.data.transfer;

import com.mubasher.mmdi.constants.DCPUserType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RegisteredUser {

    private boolean serverResponseCame;
    private boolean authenticated;
    private boolean userBlocked;
    private String status;
    private String authenticationMessage;
    private String userId;
    private String sessionId;
    private String expiryDate;
    private int daysToExpire;
    private String billingCode;
    private String cmID;
    private String userExchangeList;
    private final List<String> exchangeDetails = new ArrayList<String>();
    private final List<String> defaultExchangeList = new ArrayList<String>();
    private final List<String> newsProviders = new ArrayList<String>();
    private final HashSet<Object> sysWindowTypeList = new HashSet<Object>();
    private final ArrayList<DCPUserType> dcpAccessLevel = new ArrayList<DCPUserType>();
    private final Hashtable<String, List<Integer>> exchangeWindowTypeList = new Hashtable<String, List<Integer>>();
    private final Hashtable<Integer, ArrayList<String>> allWindowType = new Hashtable<Integer, ArrayList<String>>();

    /**
     * Builds the user from the server's login reply (key=value pairs, see the data folder's README);
     * a null reply means no answer came.
     */
    public static RegisteredUser fromReply(Map<String, String> reply, String noAnswerMessage) {
        RegisteredUser u = new RegisteredUser();
        if (reply == null) {
            u.authenticationMessage = noAnswerMessage;
            return u;
        }
        u.serverResponseCame = true;
        u.authenticated = "1".equals(reply.get("authenticated"));
        u.userBlocked = "1".equals(reply.get("blocked"));
        u.status = reply.get("status");
        u.authenticationMessage = emptyToNull(reply.get("message"));
        u.userId = reply.get("userId");
        u.sessionId = reply.get("sessionId");
        u.expiryDate = reply.get("expiryDate");
        try {
            u.daysToExpire = Integer.parseInt(reply.get("daysToExpire").trim());
        } catch (Exception e) {
            u.daysToExpire = 0;
        }
        u.billingCode = reply.get("billingCode");
        u.cmID = emptyToNull(reply.get("cmId"));
        u.userExchangeList = reply.get("userExchanges");
        List<String> inactive = split(reply.get("inactive"), "\\|");
        for (String record : split(reply.get("exchanges"), "\\|")) {
            String code = record.split(",")[0].trim();
            if (!code.isEmpty() && !inactive.contains(code)) {
                u.exchangeDetails.add(code);
            }
        }
        u.defaultExchangeList.addAll(split(reply.get("defaultExchanges"), ","));
        u.newsProviders.addAll(split(reply.get("newsProviders"), ","));
        for (String wt : split(reply.get("sysWindowTypes"), ",")) {
            try {
                u.sysWindowTypeList.add(Integer.valueOf(wt));
            } catch (NumberFormatException ignored) {
            }
        }
        for (String level : split(reply.get("dcp"), ",")) {
            try {
                u.dcpAccessLevel.add(DCPUserType.valueOf(level));
            } catch (IllegalArgumentException ignored) {
            }
        }
        for (String entry : split(reply.get("windowTypes"), ";")) {
            int colon = entry.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String exchange = entry.substring(0, colon).trim();
            List<Integer> types = new ArrayList<Integer>();
            for (String wt : split(entry.substring(colon + 1), ",")) {
                try {
                    Integer type = Integer.valueOf(wt);
                    types.add(type);
                    ArrayList<String> exchanges = u.allWindowType.get(type);
                    if (exchanges == null) {
                        exchanges = new ArrayList<String>();
                        u.allWindowType.put(type, exchanges);
                    }
                    exchanges.add(exchange);
                } catch (NumberFormatException ignored) {
                }
            }
            u.exchangeWindowTypeList.put(exchange, types);
        }
        return u;
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static List<String> split(String s, String regex) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String part : s.split(regex)) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    public boolean isServerResponseCame() {
        return serverResponseCame;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isUserBlocked() {
        return userBlocked;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthenticationMessage() {
        return authenticationMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getDaysToExpire() {
        return daysToExpire;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getCmID() {
        return cmID;
    }

    public String getUserExchangeList() {
        return userExchangeList;
    }

    public void setUserExchangeList(String userExchangeList) {
        this.userExchangeList = userExchangeList;
    }

    public List<String> getExchangeDetails() {
        return exchangeDetails;
    }

    public List<String> getDefaultExchangeList() {
        return defaultExchangeList;
    }

    public List<String> getNewsProviders() {
        return newsProviders;
    }

    public HashSet<Object> getSysWindowTypeList() {
        return sysWindowTypeList;
    }

    public ArrayList<DCPUserType> getDCPAccessLevel() {
        return dcpAccessLevel;
    }

    public Hashtable<String, List<Integer>> getExchangeWindowTypeList() {
        return exchangeWindowTypeList;
    }

    public Hashtable<Integer, ArrayList<String>> getAllWindowType() {
        return allWindowType;
    }
}
