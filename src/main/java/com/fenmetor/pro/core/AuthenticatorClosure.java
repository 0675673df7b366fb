/*
 * Loads the plugin context by calling PluginContext.getPluginContext for its side effect, discards
 * the result, and logs how many milliseconds that call took.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;

class AuthenticatorClosure implements Runnable {

    final Authenticator authenticator;

    AuthenticatorClosure(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        long t1 = System.currentTimeMillis();
        PluginContext.getPluginContext();
        // The logged figure is the wall-clock difference between the two currentTimeMillis
        // readings.
        long t2 = System.currentTimeMillis();
        DFNLogger.log(Authenticator.class, "**************getPluginContext**********************" + (t2 - t1));
    }
}
