/*
 * Thread subclass that removes the shared temporary splash window when run, holding the
 * Authenticator it was constructed with.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.ui.TempSplashWindow;

class AuthenticatorClosure3 extends Thread {

    final Authenticator authenticator;

    AuthenticatorClosure3(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        TempSplashWindow.getSharedInstance().remove();
    }
}
