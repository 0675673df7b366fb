/*
 * Holds one process-wide IOTPDialog in a static field. getOTPDialogInstance returns null until
 * setOTPInstance supplies one, and each later call replaces the previous instance.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class OTPDialogFactory {

    private static IOTPDialog instance = null;

    public static IOTPDialog getOTPDialogInstance() {
        return instance;
    }

    public static void setOTPInstance(IOTPDialog iotpInstance) {
        instance = iotpInstance;
    }
}
