/*
 * Holds a scan id and, when registerIndicators is called, builds one IndicatorSettings for
 * indicator (5, 0) from the CHN_IND_1 parameter lists and registers it with TechnicalScannerUI.
 * The id is set through the constructor or setId and is not read during registration.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class ChannelIndicators {

    private String scanId;

    ChannelIndicators(String id) {
        setId(id);
    }

    final void registerIndicators() {
        IndicatorSettings basicIndicator;

        basicIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(5, 0));
        basicIndicator.setSettings(ScanParameterSet.getItemListForKey("CHN_IND_1_SET_1"));
        // Settings type and subtype stay null here, while the benchmark settings get all three
        // lists from the BMS_1, BMS_2 and BMS_3 keys.
        basicIndicator.setSettingsType(null);
        basicIndicator.setSettingsSubType(null);
        basicIndicator.setOp(ScanParameterSet.getItemListForKey("CHN_IND_1_OP"));
        basicIndicator.setBm(ScanParameterSet.getItemListForKey("CHN_IND_1_BM"));
        basicIndicator.setBmSettings(ScanParameterSet.getItemListForKey("CHN_IND_1_BMS_1"));
        basicIndicator.setBmsType(ScanParameterSet.getItemListForKey("CHN_IND_1_BMS_2"));
        basicIndicator.setBmsSubType(ScanParameterSet.getItemListForKey("CHN_IND_1_BMS_3"));
        TechnicalScannerUI.registerIndicator(basicIndicator);
    }

    public String getId() {
        return scanId;
    }

    public void setId(String id) {
        scanId = id;
    }
}
