/*
 * Declares what a password-change component must provide: showing it, receiving a CountDownLatch,
 * first-login and restart flags, a first-login error message and disabling its fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.concurrent.CountDownLatch;

public interface ChangePasswordI {
    void showWindow(boolean caller);

    void setCountDownLatch(CountDownLatch countDownLatch);

    void setFirstTimeLogin(boolean firstTimeLogin);

    void setRestartAfterChangePW(boolean restartAfterChangePW);

    boolean isFirstTimeLogin();

    String getFirstLoginErrorMessage();

    void disableFields(boolean disable);
}
