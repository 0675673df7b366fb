/*
 * Button that installs a new DfniTitleButtonUI on every setUI call, ignoring the UI passed in.
 * This includes the call made during JButton construction.
 */
package com.fenmetor.indexPanel;

import com.jtattoo.plaf.dfni.DfniTitleButtonUI;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

class MainIndexPanelClosure3 extends JButton {
    MainIndexPanelClosure3(MainIndexPanel panel) {
    }

    @Override
    public void setUI(ButtonUI ui) {
        super.setUI(new DfniTitleButtonUI());
    }
}
