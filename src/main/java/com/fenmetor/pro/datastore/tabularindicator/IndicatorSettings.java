/*
 * Holds the global bar interval; calculators use adjusted point lists when it exceeds 1, and
 * changing it triggers the shared store's updater, if set.
 */
package com.fenmetor.pro.datastore.tabularindicator;

public class IndicatorSettings {

    static int interval = 1;

    public static int getInterval() {
        return interval;
    }

    public static void setInterval(int interval) {
        IndicatorSettings.interval = interval;
        if (IndicatorDataStore.getSharedInstance().getDataUpdater() != null) {
            IndicatorDataStore.getSharedInstance().getDataUpdater().update();
        }
    }

    private IndicatorSettings() {

    }
}
