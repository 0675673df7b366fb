/*
 * A module's entry in the navigator grid. Each updateUI builds a new NavigatorMenuItemUI and sets
 * the navigator colours again, so a tree-wide UI refresh does not reset it to the default look.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.shared.Theme;

import javax.swing.JMenuItem;

class ModuleMenuItem extends JMenuItem {

    NavigatorMenuItemUI menuUi;
    final GlobalSearchPopup popup;

    ModuleMenuItem(GlobalSearchPopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    public void updateUI() {

        super.updateUI();
        // The first updateUI call comes from the superclass constructor, before popup is assigned,
        // so that UI gets a null owner.
        menuUi = new NavigatorMenuItemUI(popup);
        menuUi.setAcceleratorForeColor(Theme.getColor("NAVIGATOR_FORE_COLOR"));
        setUI(menuUi);
        setForeground(Theme.getColor("NAVIGATOR_FORE_COLOR"));
        setBackground(Theme.getColor("NAVIGATOR_BACK_COLOR"));
    }
}
