package com.fenmetor.pro.core.webstart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the login window logs in (once until the answer comes); Escape exits.
 */
class AuthKeyListner extends KeyAdapter {

    @Override
    public void keyPressed(KeyEvent e) {
        AuthenticatorDialog dialog = AuthenticatorDialog.getSharedInstance();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // The flag blocks a second login while one awaits its answer; the refusal handlers
            // clear it.
            if (!dialog.isLoginAttempted) {
                dialog.isLoginAttempted = true;
                dialog.Ok_actionPerformed();
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.Cancel_actionPerformed();
        }
    }
}
