/*
 * Supplies one shared account data store that takes margin buying power from the portfolio's
 * account summary when there is one. The instance is created on the first call to
 * getSharedInstance.
 */
package com.fenmetor.pro.tradedata.datastore.AccountStores;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;

/**
 *
 *  NCB Based Order account data store class.
 */
public class NCBAccountDataStore extends AccountDataStore {
    private static NCBAccountDataStore self;

    public static NCBAccountDataStore getSharedInstance() {
        if (self == null) {
            self = new NCBAccountDataStore();
        }
        return self;
    }

    @Override
    public double getMarginBuyingPower(String portfolioID, String symbolKey) {

        // Passes only the symbol part of the key to the account summary. When the portfolio has no
        // summary, the parent's calculation is used.
        AccountSummery marginObject = getAccountOfPortfolio(portfolioID);
        if (marginObject != null) {
            return marginObject.getOrderBuyingPower(SharedMethods.getSymbolFromKey(symbolKey));
        }
        return super.getMarginBuyingPower(portfolioID, symbolKey);
    }
}
