/*
 * Supplies the display label for each channel indicator; getCHNList returns them in declaration
 * order, so position 0 is CHN_IND_1, whose label is the shared price text.
 */
package com.fenmetor.pro.datastore.technicalscanner;

enum ChannelIndicatorGroup {
    CHN_IND_1(TechnicalScannerConfig.PRICE);

    private String value;

    ChannelIndicatorGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String[] getCHNList() {
        String[] mAList = new String[values().length];
        int index = 0;

        for (ChannelIndicatorGroup channelIndicatorGroup : values()) {
            mAList[index] = channelIndicatorGroup.getValue();
            index++;
        }
        return mAList;
    }
}
