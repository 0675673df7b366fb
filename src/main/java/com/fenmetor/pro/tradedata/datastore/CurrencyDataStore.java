/*
 * Singleton store of exchange rates, keyed by base then target currency, filled from exchange-rate
 * responses and read through the conversion-rate getters. Before processResponse has run, the
 * getters return 1 and the currency list holds only SAR. Each processResponse ends by notifying
 * observers with "CURRENCY_DATA_PROCESS". Reading a pair that was never received creates a
 * zero-rate entry and adds both codes to the currency list.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.Currency;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeRates;
import com.fenmetor.trade.sdk.core.TradingShared.ExchangeRatesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrencyDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static CurrencyDataStore instance;
    private HashMap<String, HashMap<String, Currency>> currencyStoreMap;
    private ArrayList<String> currencyList;
    /**
     * processResponse sets this even when parsing fails; from then on, rates come from the map and
     * missing pairs come from a new Currency(0.0, 0.0).
     */
    private boolean isResponseCame = false;
    private ArrayList<DfnObserver> observers;

    private CurrencyDataStore() {
        currencyStoreMap = new HashMap<String, HashMap<String, Currency>>();
        currencyList = new ArrayList<String>();
        observers = new ArrayList<DfnObserver>();
    }

    public ArrayList<String> getCurrencyList() {
        // SAR goes into the real list, so once added before the first response it stays next to
        // the received codes.
        if (!isResponseCame && currencyList != null && currencyList.isEmpty()) {
            currencyList.add("SAR");
        }

        return currencyList;
    }

    /**
     * Returns false for a duplicate, so the list holds each code once.
     */
    public boolean addCurrencyID(String currencyID) {
        if (currencyList.contains(currencyID)) {
            return false;
        } else {
            return currencyList.add(currencyID);
        }
    }

    private void addCurrency(String base, String target, double buyRate, double sellRate) {
        Currency currency = getCurrencyObject(base, target);
        currency.setBuyRate(buyRate);
        currency.setSellRate(sellRate);
    }

    /**
     * Creates missing inner maps and entries on demand, so it never returns null; both base and
     * target are registered in currencyList when first seen.
     */
    private Currency getCurrencyObject(String base, String target) {
        HashMap<String, Currency> map = null;
        map = currencyStoreMap.get(base);
        if (map == null) {
            map = new HashMap<String, Currency>();
            currencyStoreMap.put(base, map);
            addCurrencyID(base);
        }
        Currency currency = map.get(target);
        if (currency == null) {
            currency = new Currency(0.0, 0.0);
            map.put(target, currency);
            addCurrencyID(target);
        }
        return currency;
    }

    public double getBuyConvRate(String base, String target) {
        try {
            // Checked before isResponseCame, so a same-currency pair is 1 at any time; a null base
            // throws, and the catch leads to returning 1.
            if (base.equals(target)) {
                return 1;
            }
            if (!isResponseCame) {
                return 1;
            }
            return getCurrencyObject(base, target).getBuyRate();

        } catch (Exception e) {

        }
        return 1;
    }

    public double getSellConvRate(String base, String target) {
        try {
            if (base.equals(target)) {
                return 1;
            }
            if (!isResponseCame) {
                return 1;
            }
            return getCurrencyObject(base, target).getSellRate();

        } catch (Exception e) {

        }
        // On failure this returns 0.0, while getBuyConvRate returns 1.
        return 0.0;
    }

    public static CurrencyDataStore getSharedInstance() {
        if (instance == null) {
            instance = new CurrencyDataStore();
        }
        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(CurrencyDataStore.class, "<CurrencyDataStore> PROCESS CURRENCY DATA RESPONSE");
        if (mixObject == null) {
            return;
        }
        try {
            ExchangeRatesResponse exchangeRatesResponse = (ExchangeRatesResponse) mixObject;
            List<ExchangeRates> exchangeRates = exchangeRatesResponse.getExchRates();
            if (exchangeRates == null) {
                return;
            }
            for (ExchangeRates rate : exchangeRates) {
                addCurrency(rate.getBaseCurrency(), rate.getTargetCurrency(), rate.getBuyRate(), rate.getSellRate());
            }
        } catch (Exception e) {
            TradeCoreLogger.error(CurrencyDataStore.class, "", e);
        }
        // Set before notifying, so observers that read rates during the update get the received ones.
        isResponseCame = true;
        notifyObservers("CURRENCY_DATA_PROCESS");
    }

    /**
     * Uses the sell rate; value 100 with a sell rate of 3.75 gives 375.0, and before any response
     * the rate is 1, so 100 comes back unchanged.
     */
    public double getAdjustedPriceForBuy(String fromCurrency, String toCurrency, double value) {
        try {
            double rate = getSellConvRate(fromCurrency, toCurrency);
            return value * rate;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Duplicates are ignored, so each observer gets one update per notification.
     */
    public void addObserver(DfnObserver observer) {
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
     * Called by processResponse after each response, on that caller's thread.
     */
    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    public int countObservers() {
        return observers.size();
    }
}
