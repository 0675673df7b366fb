/*
 * Holds, for one indicator identified by a string id, the lists of ScanItem choices offered for
 * each part of a scan criterion: settings with their type and subtype, operator, benchmark, and
 * benchmark settings with their type and subtype. Only the id is set at construction, and each
 * list stays null until its setter runs. The getters return the stored list itself, so callers
 * that change a returned list change what this object holds.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import java.util.List;

public class IndicatorSettings {
    private String indId;
    private List<ScanItem> bmsSubType;
    private List<ScanItem> settings;
    private List<ScanItem> settingsType;
    private List<ScanItem> settingsSubType;
    private List<ScanItem> operator;
    private List<ScanItem> benchmark;
    private List<ScanItem> bmSettings;
    private List<ScanItem> bmsType;


    /**
     * No list is created here, so any list read before its setter has run comes back null.
     */
    public IndicatorSettings(String indId) {
        this.indId = indId;
    }

    /**
     * getOp and getBm are the accessors for the operator and benchmark lists, even though their
     * names differ from the field names.
     */
    public List<ScanItem> getOp() {
        return operator;
    }

    public void setOp(List<ScanItem> operator) {
        this.operator = operator;
    }

    public List<ScanItem> getBm() {
        return benchmark;
    }

    public void setBm(List<ScanItem> benchmark) {
        this.benchmark = benchmark;
    }

    /**
     * The ID-cased accessors read and replace the indId given to the constructor.
     */
    public String getIndID() {
        return indId;
    }

    public void setIndID(String indId) {
        this.indId = indId;
    }

    public List<ScanItem> getSettings() {
        return settings;
    }

    public void setSettings(List<ScanItem> settings) {
        this.settings = settings;
    }

    public List<ScanItem> getSettingsType() {
        return settingsType;
    }

    public void setSettingsType(List<ScanItem> settingsType) {
        this.settingsType = settingsType;
    }

    public List<ScanItem> getBmSettings() {
        return bmSettings;
    }

    public void setBmSettings(List<ScanItem> bmSettings) {
        this.bmSettings = bmSettings;
    }

    public List<ScanItem> getBmsType() {
        return bmsType;
    }

    public void setBmsType(List<ScanItem> bmsType) {
        this.bmsType = bmsType;
    }

    public List<ScanItem> getSettingsSubType() {
        return settingsSubType;
    }

    public void setSettingsSubType(List<ScanItem> settingsSubType) {
        this.settingsSubType = settingsSubType;
    }

    public List<ScanItem> getBmsSubType() {
        return bmsSubType;
    }

    public void setBmsSubType(List<ScanItem> bmsSubType) {
        this.bmsSubType = bmsSubType;
    }
}
