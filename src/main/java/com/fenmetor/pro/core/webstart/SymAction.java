package com.fenmetor.pro.core.webstart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The login window's Login and Exit buttons. A login is sent once until its answer comes.
 */
class SymAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent event) {
        AuthenticatorDialog dialog = AuthenticatorDialog.getSharedInstance();
        if (event.getSource() == dialog._ok) {
            // Same guard as Enter in AuthKeyListner, so repeated clicks send one login.
            if (!dialog.isLoginAttempted) {
                dialog.isLoginAttempted = true;
                dialog.Ok_actionPerformed();
            }
        } else if (event.getSource() == dialog._cancel) {
            dialog.Cancel_actionPerformed();
        }
    }
}
