package com.fenmetor.pro.core.webstart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the login window exits like its Exit button; opening it puts the cursor in the user name.
 */
class AuthenticatorDialogClosure5 extends WindowAdapter {
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure5(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        // The user name field gets focus, so typing starts there.
        dialog._uid.requestFocusInWindow();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Goes the same way as the Exit button and Escape.
        dialog.Cancel_actionPerformed();
    }
}
