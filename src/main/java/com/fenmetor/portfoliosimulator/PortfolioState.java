/*
 * Holds one snapshot of the simulator window that Gson turns to and from JSON: the column layouts
 * of the transaction, valuation and valuation-all tables, the panel's view settings, the window's
 * width, height and container state, and table settings keyed by string. The plugin fills it in
 * getStatus and reads it back in setStatus and loadDefaultConfiguration, where a width or height
 * of 0 counts as unset.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.portfoliosimulator.PortfolioViewSettings;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

class PortfolioState {

    private DfnTableObject transactionTableObject;
    private DfnTableObject valuationTableObject;
    private DfnTableObject valuationAllTableObject;
    private PortfolioViewSettings statusKeeper;
    private int width;
    private int height;
    private int containerState;
    /**
     * Copied whole to and from the CommonTableSettings map by the plugin.
     */
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;
    // owning plugin; not part of the JSON state
    final transient PortfolioSimulatorPlugin plugin;

    /**
     * Container state starts at 0, the same value the plugin falls back to when no state exists.
     */
    PortfolioState(PortfolioSimulatorPlugin plugin) {
        this.plugin = plugin;
        this.containerState = 0;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public DfnTableObject getTransactionTableObject() {
        return this.transactionTableObject;
    }

    public void setTransactionTableObject(DfnTableObject transactionTableObject) {
        this.transactionTableObject = transactionTableObject;
    }

    public DfnTableObject getValuationAllTableObject() {
        return valuationAllTableObject;
    }

    public void setValuationAllTableObject(DfnTableObject valuationAllTableObject) {
        this.valuationAllTableObject = valuationAllTableObject;
    }

    public DfnTableObject getValuationTableObject() {
        return valuationTableObject;
    }

    public void setValuationTableObject(DfnTableObject valuationTableObject) {
        this.valuationTableObject = valuationTableObject;
    }

    public PortfolioViewSettings getStatusKeeper() {
        return statusKeeper;
    }

    public void setStatusKeeper(PortfolioViewSettings statusKeeper) {
        this.statusKeeper = statusKeeper;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getContainerState() {
        return containerState;
    }

    public void setContainerState(int containerState) {
        this.containerState = containerState;
    }

    public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
    }

    public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }
}
