/*
 * Thread subclass whose run removes the shared temporary splash window; the stored Authenticator
 * is kept as given.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.ui.TempSplashWindow;

class AuthenticatorClosure4 extends Thread {

    final Authenticator authenticator;

    AuthenticatorClosure4(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        TempSplashWindow.getSharedInstance().remove();
    }
}
