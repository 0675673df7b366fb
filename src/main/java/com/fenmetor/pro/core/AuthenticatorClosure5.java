/*
 * Runnable that logs a start marker and then loads the last snapshot of broadcast messages through
 * OfflineInMemUtil.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.shared.DFNLogger;

class AuthenticatorClosure5 implements Runnable {

    final Authenticator authenticator;

    AuthenticatorClosure5(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        DFNLogger.debug(Authenticator.class, "::::::::::::::::::::::::[START]:::::INSIDE LOAD STOCK LAST SNAPSHOT THREAD:::::::::::::::::::::");
        // Only a start marker is logged; no completion message follows this load.
        OfflineInMemUtil.loadBroadCastMSGLastSnapshot();
    }
}
