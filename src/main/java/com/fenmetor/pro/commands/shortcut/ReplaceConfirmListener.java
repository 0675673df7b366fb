/*
 * Handles the Yes button of the replace prompt. It first unassigns the command that holds the key:
 * the store's entry under that code when there is one, else the dialog's getAddedModule result for
 * the new object's shortcut text. It then sets isOkToAdd to true so the new key can be added.
 */
package com.fenmetor.pro.commands.shortcut;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceConfirmListener implements ActionListener {

    final String key;

    final ShortCutKeyObject scObj;

    final ShortCutKeyStore owner;

    ReplaceConfirmListener(ShortCutKeyStore owner, String shortCutKey, ShortCutKeyObject scObj) {
        this.owner = owner;
        this.key = shortCutKey;
        this.scObj = scObj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.shortCutKeyMap.get(key) != null) {
            ShortCutDefineDialog.getSharedInstance().unassignDeletedKeys(owner.shortCutKeyMap.get(key).getKeyCommand());
        } else {
            ShortCutDefineDialog.getSharedInstance().unassignDeletedKeys(
                    ShortCutDefineDialog.getSharedInstance().getAddedModule(scObj.getShortCutText()));
        }
        owner.setOkToAdd(true);
    }
}
