package com.fenmetor.pro.ui;

import com.jidesoft.popup.JidePopup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the empty part of the quick access preview closes it.
 */
class PreviewPanelCloseListener extends MouseAdapter {
    final DesktopContainer desktop;
    final JidePopup popup;

    PreviewPanelCloseListener(DesktopContainer desktop, JidePopup popup) {
        this.desktop = desktop;
        this.popup = popup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any click that reaches this listener closes the popup. Thumbnails have their own
        // listener, which also hides it.
        popup.hidePopup();
    }
}
