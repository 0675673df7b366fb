/*
 * Declares one callback method that takes an exchange code, used to report that a history updater
 * has completed.
 */
package com.fenmetor.pro.metastock;

public interface HistoryUpdaterListener {

    public void historyUpdaterProcessCompleted(String exchange);
}
