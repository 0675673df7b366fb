/*
 * Lists labels for the two oscillator indicators in declaration order: position 0 is OS_IND_1 with
 * the localized RSI text, and position 1 is OS_IND_2 with the shared price text.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

enum OscillatorIndicatorGroup {
    OS_IND_1(Language.getString("RSI")),
    OS_IND_2(TechnicalScannerConfig.PRICE);

    private String value;

    OscillatorIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getOSList() {
        String[] oSList = new String[values().length];
        int index = 0;

        for (OscillatorIndicatorGroup osIndicatorGroup : values()) {
            oSList[index] = osIndicatorGroup.getValue();
            index++;
        }
        return oSList;
    }
}
