/*
 * Registers the two indicators of indicator group 3 with TechnicalScannerUI, building each from
 * option lists read from ScanParameterSet. The stored group id is not used during registration.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class TrendIndicatorScanner {

    private String groupId;

    TrendIndicatorScanner(String groupId) {
        setId(groupId);
    }

    /**
     * Keys follow TI_IND_<n>_<part>, with n the index plus one. SET_1, SET_2 and SET_3 feed
     * settings, settings type and settings subtype in that order, and a part with no key is passed
     * null.
     */
    final void registerIndicators() {
        IndicatorSettings trendIndicator1 = new IndicatorSettings(IndicatorGroup.getIndicatorName(3, 0));
        trendIndicator1.setSettings(ScanParameterSet.getItemListForKey("TI_IND_1_SET_1"));
        trendIndicator1.setSettingsType(ScanParameterSet.getItemListForKey("TI_IND_1_SET_2"));
        trendIndicator1.setSettingsSubType(null);
        trendIndicator1.setOp(ScanParameterSet.getItemListForKey("TI_IND_1_OP"));
        trendIndicator1.setBm(ScanParameterSet.getItemListForKey("TI_IND_1_BM"));
        // Only the first indicator gets a setBmSettings list, and it has no settings subtype.
        trendIndicator1.setBmSettings(ScanParameterSet.getItemListForKey("TI_IND_1_BMS_1"));
        trendIndicator1.setBmsType(null);
        trendIndicator1.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(trendIndicator1);

        IndicatorSettings trendIndicator2 = new IndicatorSettings(IndicatorGroup.getIndicatorName(3, 1));
        trendIndicator2.setSettings(ScanParameterSet.getItemListForKey("TI_IND_2_SET_1"));
        trendIndicator2.setSettingsType(ScanParameterSet.getItemListForKey("TI_IND_2_SET_2"));
        // The second indicator is the only one with a settings subtype, read from TI_IND_2_SET_3.
        trendIndicator2.setSettingsSubType(ScanParameterSet.getItemListForKey("TI_IND_2_SET_3"));
        trendIndicator2.setOp(ScanParameterSet.getItemListForKey("TI_IND_2_OP"));
        trendIndicator2.setBm(ScanParameterSet.getItemListForKey("TI_IND_2_BM"));
        trendIndicator2.setBmSettings(null);
        trendIndicator2.setBmsType(null);
        trendIndicator2.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(trendIndicator2);
    }


    public String getId() {
        return groupId;
    }

    public void setId(String groupId) {
        this.groupId = groupId;
    }
}
