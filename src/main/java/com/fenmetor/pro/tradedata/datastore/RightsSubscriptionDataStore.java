/*
 * Holds exchange configuration and rights subscription details received from the server, and shows
 * the outcome of security transfer requests in dialogs. processResponse picks its action by the
 * response's runtime type, and only subscription details notify observers. The query methods read
 * the stored ExchangeConfigList and return false or 0 until one has arrived.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigData;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeConfigList;
import com.fenmetor.trade.sdk.core.TradingShared.SecurityTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.StockTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.SubscriptionDetailsResponse;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class RightsSubscriptionDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static RightsSubscriptionDataStore instance;
    private ExchangeConfigList exchangeConfigList;
    private SubscriptionDetailsResponse subscriptionDetailsResponse;

    private ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();

    public static RightsSubscriptionDataStore getSharedInstance() {

        if (instance == null) {
            instance = new RightsSubscriptionDataStore();
        }

        return instance;
    }

    private RightsSubscriptionDataStore() {
    }


    /**
     * A null or unrecognised object matches no branch and is ignored.
     */
    @Override
    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(RightsSubscriptionDataStore.class, "<RightsSubscriptionDataStore> PROCESS RIGHTS SUBSCRIPTION DATA RESPONSE");

        if (mixObject instanceof ExchangeConfigList) {
            // Replaces the configuration without notifying observers.
            exchangeConfigList = (ExchangeConfigList) mixObject;
        } else if (mixObject instanceof SecurityTransfer) {
            int status;

            try {
                // A null or non-numeric status becomes -1, so only a status parsing to exactly 1
                // shows an information dialog; any other value shows the reason as an error.
                status = Integer.parseInt(((SecurityTransfer) mixObject).getResponseStatus());
            } catch (Exception ee) {
                status = -1;
            }

            if(status == 1) {
                // showMessageDialog is modal and blocks the thread calling processResponse until
                // the user closes it.
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), ((SecurityTransfer) mixObject).getResponseReason(), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), ((SecurityTransfer) mixObject).getResponseReason(), Language.getString("TR_ERROR"), JOptionPane.ERROR_MESSAGE );
            }

        } else if (mixObject instanceof SubscriptionDetailsResponse) {
            subscriptionDetailsResponse = (SubscriptionDetailsResponse) mixObject;
            notifyObservers("SUBS_LIST_UPDATED");
        }
    }

    /**
     * The first config entry for the exchange decides; with no matching entry or no config loaded,
     * the type is reported as not allowed.
     */
    public boolean isAllowedInstrumentType(String exchange, int instType) {
        if (exchangeConfigList != null) {
            for (ExchangeConfigData exchangeConfigData : exchangeConfigList.getExchnageLevelConfDataList()) {
                if (exchangeConfigData.getExchangeCode().equals(exchange)) {
                    return exchangeConfigData.isAllowedInstrumentType(instType);
                }
            }
        }
        return false;
    }

    public ArrayList<StockTransfer> getStockTransfers() {
        if(subscriptionDetailsResponse!= null){
            // Returns the response's own list, cast without a check; with no response held, a new
            // empty list is returned instead.
            return (ArrayList<StockTransfer>) subscriptionDetailsResponse.getDetailList();
        } else{
            return new ArrayList<StockTransfer>();
        }

    }

    /**
     * The notification lets listeners re-read getStockTransfers, which now returns an empty list.
     */
    public void clearSubsList(){
        subscriptionDetailsResponse = null;
        notifyObservers("SUBS_LIST_UPDATED");
    }

    /**
     * Zero values are skipped, and among entries for the exchange the last non-zero one wins; e.g.
     * values 2 then 3 give 3, and no config or no match gives 0.
     */
    public int getExgTypeConfig(String exchange) {
        int OneSideValidation =0;
        if (exchangeConfigList != null) {
            for (ExchangeConfigData exchangeConfigData : exchangeConfigList.getExchnageLevelConfDataList()) {
                if (exchangeConfigData.getOneSideMinMaxValidation() != 0) {
                   if(exchangeConfigData.getExchangeCode().equals(exchange)) {
                       OneSideValidation = exchangeConfigData.getOneSideMinMaxValidation();
                   }
                }
            }
        }
        return OneSideValidation;
    }

    /**
     * Unlike getExgTypeConfig, the last matching entry wins even when its value is 0; no config or
     * no match gives 0.
     */
    public int getMaximunGtdDays(String exchange) {
        int maxDays =0;
        if (exchangeConfigList != null) {
            for (ExchangeConfigData exchangeConfigData : exchangeConfigList.getExchnageLevelConfDataList()) {
                    if(exchangeConfigData.getExchangeCode().equals(exchange)) {
                        maxDays = exchangeConfigData.getGtdMaxNoOfDays();
                    }
            }
        }
        return maxDays;
    }


    /************************************************************Observable design pattern implementation*********************************/
    public void addObserver(DfnObserver observer) {
        // Duplicates are ignored, so an observer added twice is notified once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DfnObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Observers are called in registration order on the calling thread.
     */
    public void notifyObservers(Object args) {
        for (DfnObserver obs : observers) {
            obs.update(this, args);
        }
    }

    public int countObservers() {
        return observers.size();
    }
}
