package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * Tab pane of the symbol format dialog, with narrow tab area insets.
 */
class SymbolFormatTabbedPane extends DfnTabbedPane {
    final SymbolFormatDialog owner;

    SymbolFormatTabbedPane(SymbolFormatDialog owner) {
        super();
        this.owner = owner;
    }

    public void updateUI() {
        // The tab area insets are narrowed only while this pane takes its UI, then put back.
        final Object tabAreaInset = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
        super.updateUI();
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", tabAreaInset);
    }
}
