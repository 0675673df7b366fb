/*
 * Lists labels for the two moving-average indicators in declaration order, so position 0 is
 * MA_IND_1 with the moving-average text and position 1 is MA_IND_2 with the shared price text.
 */
package com.fenmetor.pro.datastore.technicalscanner;

enum MovingAverageIndicatorGroup {
    MA_IND_1(TechnicalScannerConfig.MOVING_AVERAGE),
    MA_IND_2(TechnicalScannerConfig.PRICE);

    private String value;

    MovingAverageIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getMAList() {
        String[] mAList = new String[values().length];
        int index = 0;

        for (MovingAverageIndicatorGroup movingAverageIndicatorGroup : values()) {
            mAList[index] = movingAverageIndicatorGroup.getValue();
            index++;
        }
        return mAList;
    }
}
