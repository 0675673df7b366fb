package com.fenmetor.pro.tradedata.log;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

/**
 * Log of the trading screens and data stores. Entries go to the application log (DFNLogger);
 * plain entries are written only while Settings.isIsTradeCoreLogsEnabled() is on, errors always.
 */
public class TradeCoreLogger {

    private static TradeCoreLogger self;

    private TradeCoreLogger() {
        DFNLogger.getSharedInstance();
    }

    public static synchronized TradeCoreLogger getSharedInstance() {
        if (self == null) {
            self = new TradeCoreLogger();
        }
        return self;
    }

    /**
     * The setting is checked on every call, so switching it takes effect at once, and the message
     * text is built only while it is on.
     */
    public static void log(Class<?> clazz, Object message) {
        if (Settings.isIsTradeCoreLogsEnabled()) {
            DFNLogger.log(clazz, "[TRADE] " + message);
        }
    }

    public static void error(Class<?> clazz, Object message, Throwable e) {
        DFNLogger.error(clazz, "[TRADE] " + message, e);
    }
}
