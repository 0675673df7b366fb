package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelVirtualKeyboardRealClosure55 extends MouseAdapter {
    final PanelVirtualKeyboardReal keyboardPanel;

    PanelVirtualKeyboardRealClosure55(PanelVirtualKeyboardReal panel) {
        this.keyboardPanel = panel;
    }

    /**
     * Only clicks are forwarded, to panelMouseClicked; presses, releases, moves and drags keep
     * MouseAdapter's empty defaults.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        this.keyboardPanel.panelMouseClicked(event);
    }
}
