/*
 * Closes the speed-dial dialog without saving. It marks the result as cancelled, hides the window
 * and disposes it, and leaves the workspace settings untouched.
 */
package com.fenmetor.pro.ui.speeddial;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
    final SpeedDialDialog dialog;

    CancelAction(SpeedDialDialog speedDialDialog, String text) {
        super(text);
        dialog=speedDialDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setDialogResult(SpeedDialDialog.RESULT_CANCELLED);
        dialog.setVisible(false);
        dialog.dispose();

    }
}
