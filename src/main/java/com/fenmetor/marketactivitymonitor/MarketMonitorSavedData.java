/*
 * Carries one monitor window's saved state in a form Gson writes to and reads from a single JSON
 * string. Filter criteria, both filter lists and the table layout are held as nested JSON strings
 * and parsed on their own by setStatus. Table colour and font settings are kept as a map.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

class MarketMonitorSavedData {
    private String filterCriteria;
    /**
     * An int, so JSON without a size yields 0, and setStatus copies that value straight into the
     * window size.
     */
    private int height;
    private int width;
    private String actionListStr;
    private String symbolListStr;
    /**
     * Compared with the keys of the exchange combo box entries when the selection is restored.
     */
    private String exchange;
    private String tableString;
    /**
     * Passed to and taken from CommonTableSettings as a whole map.
     */
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;


    public String getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getActionListStr() {
        return actionListStr;
    }

    public void setActionListStr(String actionListStr) {
        this.actionListStr = actionListStr;
    }

    public String getSymbolListStr() {
        return symbolListStr;
    }

    public void setSymbolListStr(String symbolListStr) {
        this.symbolListStr = symbolListStr;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getTableString() {
        return tableString;
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }

    public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
    }

    public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }
}
