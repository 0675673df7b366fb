/*
 * Registers the five indicators of indicator group 0 with TechnicalScannerUI, building one
 * IndicatorSettings per index from option lists looked up in ScanParameterSet. The group id given
 * to the constructor is stored and exposed through getId and setId but plays no part in
 * registration, so registerIndicators can be called at any point after construction.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class PriceVolumeScanner {

    private String groupId;

    PriceVolumeScanner(String groupId) {
        setId(groupId);
    }

    public String getId() {
        return groupId;
    }

    public void setId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Indicators are built and registered in index order, 0 to 4. Keys follow the pattern
     * PV_IND_<n>_<part>, where n is the index plus one, so index 3 reads PV_IND_4_SET_1,
     * PV_IND_4_OP, PV_IND_4_BM and PV_IND_4_BMS_1. A part with no key is passed null explicitly.
     */
    final void registerIndicators() {

        IndicatorSettings firstIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(0, 0));
        firstIndicator.setSettings(null);
        firstIndicator.setSettingsType(null);
        firstIndicator.setSettingsSubType(null);
        firstIndicator.setOp(ScanParameterSet.getItemListForKey("PV_IND_1_OP"));
        firstIndicator.setBm(ScanParameterSet.getItemListForKey("PV_IND_1_BM"));
        firstIndicator.setBmSettings(null);
        firstIndicator.setBmsType(null);
        firstIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(firstIndicator);

        // Unlike the others, this indicator gets no setBm list; only its settings and setOp lists
        // are filled.
        IndicatorSettings secondIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(0, 1));
        secondIndicator.setSettings(ScanParameterSet.getItemListForKey("PV_IND_2_SET_1"));
        secondIndicator.setSettingsType(null);
        secondIndicator.setSettingsSubType(null);
        secondIndicator.setOp(ScanParameterSet.getItemListForKey("PV_IND_2_OP"));
        secondIndicator.setBm(null);
        secondIndicator.setBmSettings(null);
        secondIndicator.setBmsType(null);
        secondIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(secondIndicator);


        // The third indicator fills settings, setOp and setBm, but gets no setBmSettings list.
        IndicatorSettings thirdIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(0, 2));
        thirdIndicator.setSettings(ScanParameterSet.getItemListForKey("PV_IND_3_SET_1"));
        thirdIndicator.setSettingsType(null);
        thirdIndicator.setSettingsSubType(null);
        thirdIndicator.setOp(ScanParameterSet.getItemListForKey("PV_IND_3_OP"));
        thirdIndicator.setBm(ScanParameterSet.getItemListForKey("PV_IND_3_BM"));
        thirdIndicator.setBmSettings(null);
        thirdIndicator.setBmsType(null);
        thirdIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(thirdIndicator);


        IndicatorSettings fourthIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(0, 3));
        fourthIndicator.setSettings(ScanParameterSet.getItemListForKey("PV_IND_4_SET_1"));
        fourthIndicator.setSettingsType(null);
        fourthIndicator.setSettingsSubType(null);
        fourthIndicator.setOp(ScanParameterSet.getItemListForKey("PV_IND_4_OP"));
        fourthIndicator.setBm(ScanParameterSet.getItemListForKey("PV_IND_4_BM"));
        // This is the only indicator in the group that also gets a setBmSettings list.
        fourthIndicator.setBmSettings(ScanParameterSet.getItemListForKey("PV_IND_4_BMS_1"));
        fourthIndicator.setBmsType(null);
        fourthIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(fourthIndicator);

        // The fifth indicator, like the first, has no settings list and fills only setOp and
        // setBm.
        IndicatorSettings fifthIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(0, 4));
        fifthIndicator.setSettings(null);
        fifthIndicator.setSettingsType(null);
        fifthIndicator.setSettingsSubType(null);
        fifthIndicator.setOp(ScanParameterSet.getItemListForKey("PV_IND_5_OP"));
        fifthIndicator.setBm(ScanParameterSet.getItemListForKey("PV_IND_5_BM"));
        fifthIndicator.setBmSettings(null);
        fifthIndicator.setBmsType(null);
        fifthIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(fifthIndicator);
    }
}
