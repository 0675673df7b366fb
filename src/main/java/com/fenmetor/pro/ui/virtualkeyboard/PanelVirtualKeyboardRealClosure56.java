package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelVirtualKeyboardRealClosure56 implements ActionListener {
    final PanelVirtualKeyboardReal keyboardPanel;

    PanelVirtualKeyboardRealClosure56(PanelVirtualKeyboardReal panel) {
        this.keyboardPanel = panel;
    }

    /**
     * Forwards each action event through access$8700 rather than a named panel method, passing the
     * panel first.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        PanelVirtualKeyboardReal.access$8700(this.keyboardPanel, event);
    }
}
