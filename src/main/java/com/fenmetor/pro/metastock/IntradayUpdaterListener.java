package com.fenmetor.pro.metastock;

/**
 * Declares one callback method that takes an exchange code, used to report that an intraday
 * updater has completed.
 */
public interface IntradayUpdaterListener {

    public void intradayUpdaterProcessCompleted(String exchange);
}
