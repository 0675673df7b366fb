/*
 * Lists labels for the five price and volume indicators in declaration order, so array position i
 * belongs to PV_IND_(i+1). Example: getPVList()[2] is the shared price label of PV_IND_3, and
 * getIndicatorName(0, 2) gives the matching "pv_ind_3".
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public enum PriceVolumeIndicatorGroup {
    PV_IND_1(Language.getString("PRICE_CHANGE")),
    PV_IND_2(Language.getString("52_HIGHs_LOWS")),
    PV_IND_3(TechnicalScannerConfig.PRICE),
    PV_IND_4(Language.getString("VOLUME")),
    PV_IND_5(Language.getString("GAPS"));

    private String value;

    PriceVolumeIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getPVList() {
        String[] pVList = new String[values().length];
        int index = 0;

        for (PriceVolumeIndicatorGroup pricevolumeIndicatorGroup : values()) {
            pVList[index] = pricevolumeIndicatorGroup.getValue();
            index++;
        }
        return pVList;
    }
}
