/*
 * Builds the MIX request envelopes sent to the trading server. getMixObject fills the header with
 * group and request type. It adds session, transaction and user IDs read from the TradingUser
 * singleton, the language from TradingConnection, and a client IP. getPulsMixObject sets only
 * group and request type. The local host address is resolved once, when the lazily created shared
 * instance is built.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.MIXHeader;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

class MixStore {
    private String clientIp;
    private static MixStore self;

    /**
     * If the local address cannot be resolved, the IP falls back to an empty string and the error
     * is logged, so construction does not fail on this.
     */
    private MixStore() {
        try {
            clientIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            clientIp = "";
            TradeSDKLogger.error(MixStore.class, "error in getting clientIp", e);
        }
    }

    public static MixStore getSharedInstance() {
        if (self == null) {
            self = new MixStore();
        }
        return self;
    }

    public MIXObject getMixObject(int group, int requestType, byte path) {
        MIXObject baseMixObject = new MIXObject();
        MIXHeader header = new MIXHeader();
        header.setGroup(group);
        header.setRequestType(requestType);
        header.setSessionID(TradingUser.getSharedInstance().getSessionId());
        header.setTrsID(TradingUser.getSharedInstance().getTrsID());
        header.setUserID(TradingUser.getSharedInstance().getUserId());
        header.setLanguageID(TradingConnection.getSharedInstance().getLanguage());
        // A non-empty publicip system property takes precedence over the locally resolved address.
        if (!SharedMethods.isNullOrEmptyString(System.getProperty("publicip")))
            header.setClientIP(System.getProperty("publicip"));
        else
            header.setClientIP(getClientIp());
        header.setChannelID(14);
        baseMixObject.setMIXHeader(header);
        return baseMixObject;
    }

    /**
     * This header carries no session, user, language or IP fields, only group and request type.
     */
    public MIXObject getPulsMixObject(int group, int requestType, byte path) {
        MIXObject baseMixObject = new MIXObject();
        MIXHeader header = new MIXHeader();
        header.setGroup(group);
        header.setRequestType(requestType);
        baseMixObject.setMIXHeader(header);
        return baseMixObject;
    }

    public String getClientIp() {
        return clientIp;
    }

}
