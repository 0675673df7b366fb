/*
 * Lists the label of the single price momentum indicator; getPMIList always returns a one-element
 * array holding the localized SHORT_PRICE_ROC text, which is read once when the enum initializes.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

enum PriceMomentumIndicatorGroup {
    PMI_IND_1(Language.getString("SHORT_PRICE_ROC"));

    private String value;

    PriceMomentumIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getPMIList() {
        String[] pMIList = new String[values().length];
        int index = 0;

        for (PriceMomentumIndicatorGroup priceMomentumIndicatorGroup : values()) {
            pMIList[index] = priceMomentumIndicatorGroup.getValue();
            index++;
        }
        return pMIList;
    }
}
