/*
 * Describes a trading-password window that is shown with two flags and given a CountDownLatch. It
 * also keeps an attempt count through reset, increase and reattempt checks.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.concurrent.CountDownLatch;

public interface TradingPassword {

    void showWindow(boolean normalFlow, boolean isOrderSubmission);
    void setCountDownLatch(CountDownLatch countDownLatch);
    String getInvalidPasswordMessage();
    void resetAttemptCount();
    void increaseAttemptCount();
    boolean canReattemptPassword();
}
