/*
 * Lazily created singleton that keeps the bank records from the latest bank-details response and
 * hands them out on request.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.BankDetailsResponse;
import com.fenmetor.trade.sdk.core.TradingShared.BankRecord;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;

public class BankDetailDataStore extends AbstractTradingDataStore {

    private static BankDetailDataStore instance;
    private ArrayList<BankRecord> bankRecords;

    public static BankDetailDataStore getSharedInstance(){
        if(instance == null){
            instance = new BankDetailDataStore();
        }
        return instance;
    }

    private BankDetailDataStore(){
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(BankDetailDataStore.class,"<BankDetailDataStore> PROCESS BANK DETAIL DATA RESPONSE");
        if(mixObject == null){
            return;
        }
        try{

            // A response of another type throws ClassCastException, which is logged below, and the
            // previous records stay in place.
            BankDetailsResponse bankDetailsResponse = (BankDetailsResponse)mixObject;
            // The stored reference is replaced, not merged, so each response overwrites the last
            // one.
            bankRecords =bankDetailsResponse.getBankRecords();
        }catch (Exception e){
            TradeCoreLogger.error(BankDetailDataStore.class,"Error.. ",e);
        }
    }

    /**
     * Returns null until a response has been processed, and otherwise the same list object the
     * store holds.
     */
    public ArrayList<BankRecord> getBankRecords(){
        return bankRecords;
    }
}
