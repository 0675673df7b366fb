/*
 * Holds a scan id and, when registerIndicators is called, registers two moving average indicators,
 * (1, 0) and then (1, 1), with TechnicalScannerUI. Each gets its settings, operator and benchmark
 * lists from the MA_IND_1 or MA_IND_2 parameter keys. The id is not read during registration.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class MovingAverageIndicators {

    private String scanId;

    MovingAverageIndicators(String id) {
        setId(id);
    }

    final void registerIndicators() {
        IndicatorSettings basicIndicator;

        basicIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(1, 0));
        basicIndicator.setSettings(ScanParameterSet.getItemListForKey("MA_IND_1_SET_1"));
        // Only this first indicator gets a settings type list, from MA_IND_1_SET_2; the second
        // leaves it null.
        basicIndicator.setSettingsType(ScanParameterSet.getItemListForKey("MA_IND_1_SET_2"));
        basicIndicator.setSettingsSubType(null);
        basicIndicator.setOp(ScanParameterSet.getItemListForKey("MA_IND_1_OP"));
        basicIndicator.setBm(ScanParameterSet.getItemListForKey("MA_IND_1_BM"));
        basicIndicator.setBmSettings(ScanParameterSet.getItemListForKey("MA_IND_1_BMS_1"));
        basicIndicator.setBmsType(ScanParameterSet.getItemListForKey("MA_IND_1_BMS_2"));
        // Neither moving average indicator has a benchmark settings subtype; both get only the
        // BMS_1 and BMS_2 lists.
        basicIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(basicIndicator);

        // The same variable is reused for the second indicator; the first was already handed to
        // registerIndicator, so reassigning it does not touch the registered settings.
        basicIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(1, 1));
        basicIndicator.setSettings(ScanParameterSet.getItemListForKey("MA_IND_2_SET_1"));
        basicIndicator.setSettingsType(null);
        basicIndicator.setSettingsSubType(null);
        basicIndicator.setOp(ScanParameterSet.getItemListForKey("MA_IND_2_OP"));
        basicIndicator.setBm(ScanParameterSet.getItemListForKey("MA_IND_2_BM"));
        basicIndicator.setBmSettings(ScanParameterSet.getItemListForKey("MA_IND_2_BMS_1"));
        basicIndicator.setBmsType(ScanParameterSet.getItemListForKey("MA_IND_2_BMS_2"));
        basicIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(basicIndicator);
    }

    public String getId() {
        return scanId;
    }

    public void setId(String id) {
        scanId = id;
    }
}
