/*
 * Builds the settings for the single indicator at position 0 of indicator group 4 and registers it
 * with TechnicalScannerUI. The group id given to the constructor is only stored and read back;
 * registration does not use it.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class PmiScanner {

    private String groupId;

    PmiScanner(String groupId) {
        setId(groupId);
    }

    final void registerIndicators() {

        // Only the setOp and setBm lists are filled from ScanParameterSet; every other option list
        // is passed null.
        IndicatorSettings pmiFistIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(4, 0));
        pmiFistIndicator.setSettings(null);
        pmiFistIndicator.setSettingsType(null);
        pmiFistIndicator.setSettingsSubType(null);
        pmiFistIndicator.setOp(ScanParameterSet.getItemListForKey("PMI_IND_1_OP"));
        pmiFistIndicator.setBm(ScanParameterSet.getItemListForKey("PMI_IND_1_BM"));
        pmiFistIndicator.setBmSettings(null);
        pmiFistIndicator.setBmsType(null);
        pmiFistIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(pmiFistIndicator);
    }

    public String getId() {
        return groupId;
    }

    public void setId(String groupId) {
        this.groupId = groupId;
    }
}
