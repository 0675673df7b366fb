/*
 * The options button action. It switches the popup between collapsed and expanded and stores that
 * choice in expandedPreferred, so later showGlobalSearchPopup calls open expanded only if the user
 * last chose expanded.
 */
package com.fenmetor.pro.ui.globalsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsToggleListener implements ActionListener {

    final GlobalSearchPopup popup;

    OptionsToggleListener(GlobalSearchPopup popup) {
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent e) {

        if (popup.optionsExpanded) {
            popup.collapse();
            popup.expandedPreferred = false;
        }
        else {
            popup.expand();
            popup.expandedPreferred = true;
        }
    }
}
