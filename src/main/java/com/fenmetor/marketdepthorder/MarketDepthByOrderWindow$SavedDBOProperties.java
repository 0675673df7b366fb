package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

/**
 * Saved state of one depth-by-order window: its key, title, size and the bid and ask table
 * settings used to restore it.
 */
class MarketDepthByOrderWindow$SavedDBOProperties {
    String myKey;
    String title;
    String contributorCode;
    String exchangeCode;
    String symbolCode;
    DfnTableObject tableObject;
    int width;
    int height;
    DfnTableObject bidTableObject;
    DfnTableObject askTableObject;
    private HashMap<String, TableSettingObj> bidTableSettingObjHashMap;
    private HashMap<String, TableSettingObj> askTableSettingObjHashMap;

    public String getMyKey() {
        return this.myKey;
    }

    /**
     * The key is the only input here. Contributor, exchange and symbol are always derived from it,
     * so set them through this method rather than directly.
     */
    final void setMyKey(String myKey) {
        this.myKey = myKey;
        this.contributorCode = SharedMethods.getContributorFromKey(myKey);
        this.exchangeCode = SharedMethods.getExchangeFromKey(myKey);
        this.symbolCode = SharedMethods.getSymbolFromKey(myKey);
    }

    final void setTitle(String title) {
        this.title = title;
    }

    /**
     * True only when symbol, exchange and contributor are all non-null and non-empty.
     */
    final boolean hasCompleteKey() {
        return (!SharedMethods.isNullOrEmptyString(this.symbolCode)) && (!SharedMethods.isNullOrEmptyString(this.exchangeCode)) && (!SharedMethods.isNullOrEmptyString(this.contributorCode));
    }

    /**
     * Same test as hasCompleteKey: all three key parts must be present.
     */
    final boolean hasValidKey() {
        return (!SharedMethods.isNullOrEmptyString(this.symbolCode)) && (!SharedMethods.isNullOrEmptyString(this.exchangeCode)) && (!SharedMethods.isNullOrEmptyString(this.contributorCode));
    }

    public DfnTableObject getTableObject() {
        return this.tableObject;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public DfnTableObject getBidTableObject() {
        return this.bidTableObject;
    }

    public void setBidTableObject(DfnTableObject bidTableObject) {
        this.bidTableObject = bidTableObject;
    }

    public DfnTableObject getAskTableObject() {
        return this.askTableObject;
    }

    public void setAskTableObject(DfnTableObject askTableObject) {
        this.askTableObject = askTableObject;
    }

    /**
     * The stored map itself is returned, so changes made by a caller show up in this object.
     */
    public HashMap<String, TableSettingObj> getBidTableSettingObjHashMap() {
        return this.bidTableSettingObjHashMap;
    }

    public void setBidTableSettingObjHashMap(HashMap<String, TableSettingObj> bidTableSettingObjHashMap) {
        this.bidTableSettingObjHashMap = bidTableSettingObjHashMap;
    }

    public HashMap<String, TableSettingObj> getAskTableSettingObjHashMap() {
        return this.askTableSettingObjHashMap;
    }

    public void setAskTableSettingObjHashMap(HashMap<String, TableSettingObj> askTableSettingObjHashMap) {
        this.askTableSettingObjHashMap = askTableSettingObjHashMap;
    }
}
