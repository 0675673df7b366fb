/*
 * Holds shared label and key text for the scanner enums and picks the indicator label array for a
 * group position.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.Language;

public class TechnicalScannerConfig {
    /**
     * These labels come from Language.getString at class initialization, so they are not
     * compile-time constants, and the enums that reference them read the value when they
     * initialize.
     */
    public static final String PRICE = Language.getString("PRICE");
    public static final String MOVING_AVERAGE = Language.getString("MOVING_AVERAGE");
    static final String CLOSE = Language.getString("CLOSE");
    static final String NO_KEY = "NO_KEY";

    static final String UPPER_KEY ="Upper";
    static final String LOWER_KEY ="Lower";

    /**
     * Positions 0 through 5 match IndicatorGroup.get; any other value returns the price and volume
     * labels, just as get falls back to PRICE_VOLUME.
     */
    public static String[] getGroupList(int groupIndex) {
        switch (groupIndex) {
            case 0:
                return PriceVolumeIndicatorGroup.getPVList();

            case 1:
                return MovingAverageIndicatorGroup.getMAList();

            case 2:
                return OscillatorIndicatorGroup.getOSList();

            case 3:
                return TrendIndicatorGroup.getTIList();

            case 4:
                return PriceMomentumIndicatorGroup.getPMIList();

            case 5:
                return ChannelIndicatorGroup.getCHNList();

            default:
                return PriceVolumeIndicatorGroup.getPVList();
        }
    }
}
