/*
 * Runs an endless loop on a thread named Date Updater Thread. Each pass calls updateDate on every
 * DateUpdater listed by MarketSummeryDataStore and then sleeps for about one second.
 */
package com.fenmetor.pro.datastore.marketOverview;

import java.util.Enumeration;

public class DateUpdateThread extends Thread{

    public DateUpdateThread() {
        super();
        setName("Date Updater Thread");
    }

    public void run() {
        while (true) {
            Enumeration uStores = MarketSummeryDataStore.getSharedInstance().getDateUpdateStores().elements();
            while (uStores.hasMoreElements()) {
                // An exception from one updater is swallowed, so the remaining updaters still get
                // their tick.
                try {
                    DateUpdater updater = (DateUpdater) uStores.nextElement();
                    updater.updateDate();
                } catch (Exception e) {
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
}
