/*
 * Reacts to the popup's window losing focus. It hides the whole popup unless focus moves to a JIDE
 * ResizableWindow, in which case only the search results are hidden.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.jidesoft.swing.ResizableWindow;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class PopupFocusListener implements WindowFocusListener {

    final GlobalSearchPopup popup;

    PopupFocusListener(GlobalSearchPopup popup) {
        this.popup = popup;
    }

    public void windowGainedFocus(WindowEvent windowEvent) {
    }

    public void windowLostFocus(WindowEvent windowEvent) {
        // A null opposite window, which happens when focus leaves the application's windows, is
        // not a ResizableWindow, so the whole popup is hidden.
        if (!(windowEvent.getOppositeWindow() instanceof ResizableWindow)) {
            popup.hideGlobalSearchPopup();
        }
        else {
            popup.hideSearchResults();
        }
    }
}
