/*
 * Acts as an ActionListener that hands the event object, unchanged, from whatever source it is
 * registered on to the panel.
 */
package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelVirtualKeyboardRealClosure56 implements ActionListener {
    /**
     * Fixed at construction; a null panel only fails once the first event arrives, not when the
     * listener is registered.
     */
    final PanelVirtualKeyboardReal keyboardPanel;

    PanelVirtualKeyboardRealClosure56(PanelVirtualKeyboardReal panel) {
        this.keyboardPanel = panel;
    }

    /**
     * Forwards each action event to the panel's close action.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        this.keyboardPanel.closeActionPerformed(event);
    }
}
