/*
 * Describes a terms-and-conditions window that can be initialised, given a CountDownLatch and
 * shown.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.concurrent.CountDownLatch;

public interface TermsAndConditions {

    void showWindow(boolean isOrderSubmission);
    void setCountDownLatch(CountDownLatch countDownLatch);
    void init();
}
