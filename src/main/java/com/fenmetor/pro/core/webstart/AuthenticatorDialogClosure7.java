/*
 * Opens the connection settings dialog, owned by the login window, when its link is clicked.
 */
package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.ui.settings.ConnectionSettingsDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "Connection settings" link of the login window opens the servers' connection settings.
 */
class AuthenticatorDialogClosure7 extends MouseAdapter {
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure7(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // pack sizes the dialog first, so that setLocationRelativeTo can centre it on the login
        // window by that size before it is shown.
        ConnectionSettingsDialog settingsDialog = new ConnectionSettingsDialog(dialog);
        settingsDialog.pack();
        settingsDialog.setLocationRelativeTo(dialog);
        settingsDialog.setVisible(true);
    }
}
