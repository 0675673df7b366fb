/*
 * Handles the No button of the replace prompt by setting the store's isOkToAdd to false, so the
 * new key is refused.
 */
package com.fenmetor.pro.commands.shortcut;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceCancelListener implements ActionListener {

    final ShortCutKeyStore owner;

    ReplaceCancelListener(ShortCutKeyStore owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setOkToAdd(false);
    }

}
