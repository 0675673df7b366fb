/*
 * Holds a scan id and, when registerIndicators is called, registers two oscillator indicators, (2,
 * 0) and then (2, 1), with TechnicalScannerUI. Each uses only its settings, operator and benchmark
 * lists from the OS_IND_1 or OS_IND_2 keys. The id is not read during registration.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;

public class OscillatorIndicators {

    private String scanId;

    OscillatorIndicators(String id) {
        setId(id);
    }

    final void registerIndicators() {
        IndicatorSettings basicIndicator;

        basicIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(2, 0));
        basicIndicator.setSettings(ScanParameterSet.getItemListForKey("OS_IND_1_SET_1"));
        basicIndicator.setSettingsType(null);
        basicIndicator.setSettingsSubType(null);
        basicIndicator.setOp(ScanParameterSet.getItemListForKey("OS_IND_1_OP"));
        basicIndicator.setBm(ScanParameterSet.getItemListForKey("OS_IND_1_BM"));
        // Unlike the channel and moving average indicators, oscillators get no benchmark settings,
        // type or subtype lists, so all three stay null.
        basicIndicator.setBmSettings(null);
        basicIndicator.setBmsType(null);
        basicIndicator.setBmsSubType(null);
        TechnicalScannerUI.registerIndicator(basicIndicator);

        basicIndicator = new IndicatorSettings(IndicatorGroup.getIndicatorName(2, 1));
        basicIndicator.setSettings(ScanParameterSet.getItemListForKey("OS_IND_2_SET_1"));
        basicIndicator.setSettingsType(null);
        basicIndicator.setSettingsSubType(null);
        basicIndicator.setOp(ScanParameterSet.getItemListForKey("OS_IND_2_OP"));
        basicIndicator.setBm(ScanParameterSet.getItemListForKey("OS_IND_2_BM"));
        basicIndicator.setBmSettings(null);
        basicIndicator.setBmsType(null);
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
