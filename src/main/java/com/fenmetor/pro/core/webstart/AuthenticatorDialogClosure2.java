package com.fenmetor.pro.core.webstart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Language button of the login window: switches the window to "en".
 */
class AuthenticatorDialogClosure2 implements ActionListener {
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure2(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes only the language code; the dialog itself applies the switch.
        dialog.languageSelectionAction("en");
    }
}
