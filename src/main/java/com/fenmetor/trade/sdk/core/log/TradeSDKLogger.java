package com.fenmetor.trade.sdk.core.log;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

/**
 * Log of the trading connection (requests written, frames read, replies converted). Entries go to
 * the application log; plain entries only while Settings.isIsTradeSdkLogsEnabled() is on, errors
 * always.
 */
public class TradeSDKLogger {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private TradeSDKLogger() {
    }

    public static void log(Class<?> clazz, Object message) {
        // The setting is read on every call, so switching it takes effect at once. Errors ignore
        // it.
        if (Settings.isIsTradeSdkLogsEnabled()) {
            DFNLogger.log(clazz, "[TRADE-SDK] " + message);
        }
    }

    public static void error(Class<?> clazz, Object message, Throwable e) {
        DFNLogger.error(clazz, "[TRADE-SDK] " + message, e);
    }
}
