/*
 * Gives trade-side code one shared entry point for three session steps: opening the first SSO
 * connection to the trade server over HTTP or the other transport, as a setting picks; passing the
 * price authorization reply held by RealtimeTradeDataContext on to Authenticator; and blocking the
 * caller until the trading password dialog answers. The instance is created on the first
 * getSharedInstance call and reused after that.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.ui.TradingPasswordDialog;
import com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse;

import config.AppConfig;

import java.util.concurrent.CountDownLatch;

public class TradeSharedMethods extends SharedMethods implements ITradeDependancyRemoval {
    private static TradeSharedMethods self;

    /**
     * Creates the instance on the first call; every later call returns the stored one.
     */
    public static TradeSharedMethods getSharedInstance()
    {
        if (self == null) {
            self = new TradeSharedMethods();
        }
        return self;
    }

    public void initialTradeServerSSOConnection(String tradeToken, String session) {
        // Both connection paths get the same token and session; only the HTTP mode setting decides
        // which one runs.
        if (Settings.isTradeHttpModeEnable()) {
            RealtimeTradeDataContext.createInitialTradeServerHTTPSSOConnection(tradeToken, session);
        } else {
            RealtimeTradeDataContext.createInitialTradeServerSSOConnection(tradeToken, session);
        }
    }

    public void authenticatePriceFromOMS() {
        PriceAuthResponse priceAuthResponseObject = RealtimeTradeDataContext.getPriceAuthResponseObject();
        // Only the fields the price auth response carries are forwarded, and the null arguments
        // leave the other positions empty. The user ID comes from the TradeUser singleton, not
        // from the response.
        Authenticator.getSharedInstance().authenticatePriceUserFromTheOMS(null,priceAuthResponseObject.getInactiveExchanges(),
                null,priceAuthResponseObject.getExpireDates(),priceAuthResponseObject.getNewsProviders()
                ,priceAuthResponseObject.getExpiredExchanges(),null,priceAuthResponseObject.getExchangeInformation(),
                priceAuthResponseObject.getWindowTypes(), TradeUser.getSharedInstance().getUserID(),null,null
        ,priceAuthResponseObject.getPriceUser(),priceAuthResponseObject.getServerInfo());
    }

    public void validateTradingPassword() {
        // When the trading password feature is off, the method returns at once without showing the
        // dialog.
        if (AppConfig.isTradingPasswordEnabled()) {
            try {
                // A latch of count one lets the dialog release this thread. The dialog is handed
                // the latch before it is shown, so it can count it down.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                TradingPasswordDialog tradingPasswordDialog = TradingPasswordDialog.getSharedInstance();
                tradingPasswordDialog.setCountDownLatch(countDownLatch);
                tradingPasswordDialog.showWindow(true, false);
                TradeCoreLogger.log(TradeSharedMethods.class, "wait for TradingPassword response +++++++++++++");
                // Waits with no timeout until the count reaches zero.
                countDownLatch.await();
                TradeCoreLogger.log(TradeSharedMethods.class, "released TradingPassword response +++++++++++++");
            } catch (Exception e) {
                TradeCoreLogger.error(TradeSharedMethods.class, "validateTradingPassword error... ", e);
            }
        }
    }


}
