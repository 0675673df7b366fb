/*
 * A button whose setUI ignores the supplied ButtonUI and installs a new DfniTitleButtonUI on every
 * call, so look-and-feel updates keep that style.
 */
package com.fenmetor.indexPanel;

import com.jtattoo.plaf.dfni.DfniTitleButtonUI;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

class IndexGraphPanelClosure2 extends JButton {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure2(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setUI(final ButtonUI ui) {
        super.setUI(new DfniTitleButtonUI());
    }
}
