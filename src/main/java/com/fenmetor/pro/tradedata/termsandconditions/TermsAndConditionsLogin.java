package com.fenmetor.pro.tradedata.termsandconditions;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditions;

import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * The terms-and-conditions step of the trade login: when the trading server says the user must
 * accept the terms, the terms window is shown (modal) and a thread waiting on the latch is released
 * once it is closed.
 */
public class TermsAndConditionsLogin implements TermsAndConditions {

    private static TermsAndConditionsLogin self;
    private CountDownLatch countDownLatch;

    private TermsAndConditionsLogin() {
    }

    public static synchronized TermsAndConditionsLogin getSharedInstance() {
        if (self == null) {
            self = new TermsAndConditionsLogin();
        }
        return self;
    }

    public void init() {
        TermsAndConditionsWindow.getSharedInstance();
    }

    public void setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    /**
     * Shows the terms window on the Swing event thread, then counts the latch down once showWindow
     * returns.
     */
    public void showWindow(boolean isOrderSubmission) {
        Runnable show = new Runnable() {
            public void run() {
                try {
                    TermsAndConditionsWindow.getSharedInstance().showWindow();
                } catch (Exception e) {
                    TradeCoreLogger.error(TermsAndConditionsLogin.class, "Terms and conditions window", e);
                } finally {
                    // Counted down in finally so a thread waiting on the latch is released even
                    // when the window fails to show. With no latch set, nothing is waiting.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            }
        };
        // On the event thread the window runs at once, so the latch is down before this returns.
        // Any other thread queues it, since Swing must be touched only on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
