package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

/**
 * The login itself, off the event thread: the user name and password go to the authentication
 * server (two tries); an accepted user ("200") is validated with the key it returned, which loads
 * the user's entitlements, and then logged in to the price server. No answer at all switches to
 * the offline mode, where only a user who logged in on this machine before is let in. finalizing
 * then reports a refusal or closes the window.
 */
class AuthenticatorDialogClosure9 implements Runnable {
    final AuthenticatorDialog dialog;
    final String username;
    final String password;

    AuthenticatorDialogClosure9(AuthenticatorDialog dialog, String username, String password) {
        this.dialog = dialog;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        WebStartProgress.getSharedInstance(dialog).showProgressBar();
        // At most two sends. It stops early once any answer comes, whether accepted or refused.
        while (!dialog.isServerResponseCame && dialog.attempts < 2) {
            dialog.sendAuthentication(username, password);
            dialog.attempts++;
        }
        if (!dialog.isServerResponseCame) {
            // There was no answer after both tries, so this switches to offline mode.
            Settings.setPriceOfflineModeEnabled(true);
        } else if ("200".equals(dialog.status)) {
            ProUser.getSharedInstance().setUserName(username);
            ProUser.getSharedInstance().setPassword(password);
            try {
                // The price server is contacted only if validation succeeds.
                if (Authenticator.getSharedInstance().sendAuthValidationReq()) {
                    RealTimePriceDataContext.createServerConnection(false, false);
                }
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "Price server login failed", e);
            }
            // Set even when validation or the price login failed, from what ProUser reports.
            dialog.isUserAuthenticated = ProUser.isRealTimeAuthenticated();
        }
        // Runs on every path, including offline mode and a refusal.
        dialog.finalizing(username, password);
    }
}
