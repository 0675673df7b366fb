/*
 * Routes every action event it receives straight to the panel's button52ActionPerformed, on the
 * thread that fires the event.
 */
package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelVirtualKeyboardRealClosure52 implements ActionListener {
    /**
     * Fixed at construction; a null panel only fails once the first event arrives.
     */
    final PanelVirtualKeyboardReal keyboardPanel;

    PanelVirtualKeyboardRealClosure52(PanelVirtualKeyboardReal panel) {
        this.keyboardPanel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.keyboardPanel.button52ActionPerformed(event);
    }
}
