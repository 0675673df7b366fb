/*
 * Implemented by data that DateUpdateThread advances about once per second.
 */
package com.fenmetor.pro.datastore.marketOverview;

public interface DateUpdater {
    public void updateDate();
}
