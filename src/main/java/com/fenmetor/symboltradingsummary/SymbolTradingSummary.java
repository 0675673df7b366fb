/*
 * Typed getters over a DataObject, each reading one field code; PriceSnapshotCache fills these
 * objects under dictionary field codes, so a getter finds a value only when the code matches its
 * key.
 */
package com.fenmetor.symboltradingsummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.SharedMethods;

public class SymbolTradingSummary extends DataObject {

    public String getSymbol() {return getStringValue("SYMBOL");}

    public String getShortDescription() {return getStringValue("SHRT_DSC");}

    public double getLastTradePrice() {return getDoubleValue("LAST_TRADED_PRICE");}

    public double getChange() {return getDoubleValue("CHANGE");}

    public double getPercentChange() {return getDoubleValue("PCT_CHANGE");}

    public double getOpen() {return getDoubleValue("OPEN");}

    public double getHigh() {return getDoubleValue("HIGH");}

    public double getLow() {return getDoubleValue("LOW");}

    public double getTurnover() {return getDoubleValue("TURNOVER");}

    public long getVolume() {return getLongValue("VOLUME");}

    public int getNoOfTrades() {return getIntValue("NO_OF_TRADES");}

    public double getClose() {return getDoubleValue("CLOSE");}

    /**
     * The key combines the SYMBOL and EXCHANGE fields, with null passed as the third argument to
     * SharedMethods.getSymbolKey.
     */
    @Override
    public String getSymbolKey() {
        return SharedMethods.getSymbolKey(getStringValue("SYMBOL"), getStringValue("EXCHANGE"), null);
    }
}
