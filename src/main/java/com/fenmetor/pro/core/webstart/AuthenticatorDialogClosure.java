package com.fenmetor.pro.core.webstart;

import javax.swing.JPasswordField;

/**
 * The password field of the login window.
 */
class AuthenticatorDialogClosure extends JPasswordField {
    /**
     * Kept so the field can reach its login window.
     */
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }
}
