/*
 * Contract for a one-time-password dialog: it takes a phone number and a CountDownLatch, can be
 * shown or hidden, and tracks attempts through reset, increase and a reattempt check.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.concurrent.CountDownLatch;

public interface IOTPDialog {

    public void setPhoneNumber(String phoneNumber);

    public void setCountDownLatch(CountDownLatch countDownLatch);

    public void showOTPDialog(boolean showDialog);

    public void enableOPTDialogOkButton(boolean enable);

    public void resetAttemptCount();

    public void increaseAttemptCount();

    public boolean canReattemptOTP();

    public String getInvalidOTPMsg();

    public String getSessionExpiredMsg();
}
