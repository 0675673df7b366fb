/*
 * Caches commission results by order parameters. processResponse finds the inquiry for each
 * response by sequence number, builds a TradePrice under the key from getCommissionKey and, when
 * that key matches the one TradeMessageDialog shows, pushes commission, VAT and net value to the
 * dialog. getTradeObject reads the cache back by that key. The cache map is static and shared by
 * the single instance.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.CommissionInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderCommissionResponse;

import config.AppConfig;

import java.util.Hashtable;

public class CommissionDataStore extends AbstractTradingDataStore {

    public static CommissionDataStore store;
    /**
     * Static map from commission key to TradePrice; nothing here removes entries, processResponse
     * overwrites them, and addTradePriceObject only fills gaps.
     */
    private static Hashtable<String, TradePrice> accountStore = new Hashtable<String, TradePrice>(0);

    private CommissionDataStore() {
    }

    public static CommissionDataStore getSharedInstance() {

        if (store == null) {
            store = new CommissionDataStore();
        }
        return store;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(CommissionDataStore.class, "<CommissionDataStore> PROCESS COMMISSION DATA RESPONSE");
        if (mixObject == null) {
            return;
        }
        try {
            OrderCommissionResponse object = (OrderCommissionResponse) mixObject;
            // The inquiry is found by the response's sequence number; a null result throws on the
            // next line, is logged by the catch, and leaves the cache unchanged.
            CommissionInquiryObject comObj = SharedMethods.getCommissionRequest(object.getSequenceNumber());
            TradeCoreLogger.log(CommissionDataStore.class, "...............Get CommissionInquiryObject..............." + comObj.getSequenceNumber());
            // This key must equal TradeMessageDialog.getCommissionKey() for the dialog update
            // below to run.
            String key = getCommissionKey(comObj.getSecurityAccountNumber(), comObj.getExchange(), comObj.getSymbol(), comObj.getPrice(), comObj.getQuantity(), comObj.getTimeInForce(), comObj.getSide());
            TradePrice price = new TradePrice();
            price.setBrokerCommission(object.getBrokerCommission());
            price.setCommission(object.getCommission());
            price.setOrdBrokerCommission(object.getOrdBrokerCommission());
            price.setOrdOtherCommission(object.getOrdOtherCommission());
            price.setVatAmount(object.getVatAmount());
            // For the KSE release the value is price times quantity divided by 1000; price 250.0
            // and quantity 400 give 100.0 instead of 100000.0.
            if(Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
                price.setValue((comObj.getPrice() * comObj.getQuantity() / 1000));
            }else{
                price.setValue(comObj.getPrice() * comObj.getQuantity());
            }
            // put replaces any earlier entry for the same key, so the newest response wins.
            accountStore.put(key, price);

            if ((TradeMessageDialog.getCommissionKey().equals(key))) {
                TradeMessageDialog.updateCommission(price.getCommission());
                TradeMessageDialog.updateVat(price.getVatAmount());
                // Net value types other than NET_PRICE_BUY and NET_PRICE_SELL leave the net value
                // untouched.
                if (TradeMessageDialog.getNetValueType().equals("NET_PRICE_BUY")) {
                    TradeMessageDialog.updateNetValue(price.getNetValueForBuy());
                } else if (TradeMessageDialog.getNetValueType().equals("NET_PRICE_SELL")) {
                    TradeMessageDialog.updateNetValue(price.getNetValueForSell());
                }
            }

        } catch (Exception e) {
            DFNLogger.error(CommissionDataStore.class, "Error--", e);

        }
    }

    @Override
    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {
        // portfolioID is only checked for being empty; the lookup uses symbolKey alone, which must
        // already be a full commission key.
        if (com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(portfolioID) || com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(symbolKey)) {
            return null;
        }
        if (accountStore.containsKey(symbolKey)) {
            return accountStore.get(symbolKey);

        }
        return null;
    }

    /**
     * Adds only when no entry exists, so it never overwrites a price built from a response.
     */
    public void addTradePriceObject(String key, TradePrice price) {
        if (accountStore.get(key) == null) {
            accountStore.put(key, price);
        }
    }

    /**
     * Price goes through Double's string form; portfolio P1, exchange EX, symbol SYM, price 25.0
     * and qty 100 give "P1_EX_SYM_25.0_100". NCBC appends the time-in-force and PHSE the side.
     */
    public String getCommissionKey(String portfolio, String exchnage, String symbol, double price, long qty, int tiff,int side) {
        if (AppConfig.isNCBC()) {
            return portfolio + "_" + exchnage + "_" + symbol + "_" + price + "_" + qty + "_" + tiff;
        }else if(AppConfig.isPHSE()){
            return portfolio + "_" + exchnage + "_" + symbol + "_" + price + "_" + qty + "_" + side;
        }else {
            return portfolio + "_" + exchnage + "_" + symbol + "_" + price + "_" + qty;
        }
    }
}
