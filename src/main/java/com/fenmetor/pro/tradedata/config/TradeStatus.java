/*
 * Static facade that picks one ITradeStatusFactory when the class is first loaded and forwards
 * every status lookup to it. The Samba check wins over the release code, and any release code
 * without its own case gets DfnTradeStatus.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;

import config.AppConfig;

import java.util.Vector;

public class TradeStatus {



    private static ITradeStatusFactory tradeStatusFactory;

    static{
        // This runs once at class initialisation, so later changes to AppConfig do not switch the
        // factory.
        if(AppConfig.isSamba()){
            tradeStatusFactory = new SambaTradeStatus();
        }else{
            switch (AppConfig.releaseCode()){
                case NCBC:
                    tradeStatusFactory=new NCBCTradeStatus(); break;
                case SABB:
                    tradeStatusFactory=new SABBTradeStatus(); break;
                case RIYADCAP:
                    tradeStatusFactory=new RCTradeStatus(); break;
                case DIB:
                    tradeStatusFactory=new DIBTradeStatus(); break;
                case AAA:
                    tradeStatusFactory=new AAATradeStatus(); break;
                default:
                    tradeStatusFactory=new DfnTradeStatus();
            }
        }
    }

    public static String getStatusString(char statusCode){
        return tradeStatusFactory.getStatusString(statusCode);
    }

    public static Vector<KeyValue<Character>> getTradeStatusList() {
        return tradeStatusFactory.getTradeStatusList();
    }

    public static int getFirstDropDownSelectedIndex(){
        return tradeStatusFactory.getFirstDropDownSelectedIndex();
    }

    /**
     * Forwards to the factory's getSliceOrderStatus, which SambaTradeStatus does not override.
     */
    public static String getSliceOrderString(char statusCode){
        return tradeStatusFactory.getSliceOrderStatus(statusCode);
    }
}
