/*
 * Holds saved view state as plain fields: width, height, the selected tab index, one table JSON
 * string each for Fulmkt, UnusualVol, Loosers and Gainers, and a map of table setting objects. The
 * accessors store and return values exactly as given, with no checks or copying.
 */
package com.fenmetor.theoreticalopen;

import com.fenmetor.pro.ui.dfntable.TableSettingObj;

import java.util.HashMap;

public class TheoreticalOpenSettings {

    /**
     * Width, height and selected tab default to 0 when they are never set.
     */
    private int width;
    private int height;
    private String tableJsonFulmkt;
    private String tableJsonUnusualVol;
    private String tableJsonLoosers;
    private String tableJsonGainers;
    /**
     * The getter returns the same map instance that was set, so any change made through it is seen
     * by every holder of that map.
     */
    private HashMap<String, TableSettingObj> tableSettingObjHashMap;
    /**
     * Index of the tab that was selected.
     */
    private int selectedTab;
    private HashMap<String, TableSettingObj> secondaryTableSettings;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTableJsonFulmkt() {
        return tableJsonFulmkt;
    }

    public void setTableJsonFulmkt(String tableJsonFulmkt) {
        this.tableJsonFulmkt = tableJsonFulmkt;
    }

    public String getTableJsonUnusualVol() {
        return tableJsonUnusualVol;
    }

    public String getTableJsonLoosers() {
        return tableJsonLoosers;
    }

    public void setTableJsonLoosers(String tableJsonLoosers) {
        this.tableJsonLoosers = tableJsonLoosers;
    }

    public void setTableJsonUnusualVol(String tableJsonUnusualVol) {
        this.tableJsonUnusualVol = tableJsonUnusualVol;
    }

    public String getTableJsonGainers() {
        return tableJsonGainers;
    }

    public void setTableJsonGainers(String tableJsonGainers) {
        this.tableJsonGainers = tableJsonGainers;
    }

    public HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
        return tableSettingObjHashMap;
    }

    public void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
        this.tableSettingObjHashMap = tableSettingObjHashMap;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }


}
