/*
 * Handles a click on the login window's proxy link by reading the saved proxy config, when one
 * exists, into Properties and opening the proxy settings dialog over the login window with them.
 */
package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

/**
 * The "Proxy settings" link of the login window opens the proxy settings with the saved proxy.
 */
class AuthenticatorDialogClosure6 extends MouseAdapter {
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure6(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Stays null when no proxy config exists or reading it throws, and the settings dialog is
        // then given null.
        Properties proxyProperties = null;
        if (FileSystemManager.isProxyConfigAvailable()) {
            try {
                proxyProperties = FileSystemManager.readProxyFile(FileSystemManager.getProxyFilePath());
            } catch (Exception ex) {
                // A failed read is only logged, so the click still opens the dialog.
                DFNLogger.error(AuthenticatorDialog.class, "Read proxy file ", ex);
            }
        }
        new ProxySettingsDialog(dialog, proxyProperties).showDialog();
    }
}
