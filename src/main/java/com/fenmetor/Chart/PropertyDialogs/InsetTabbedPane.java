/*
 * Creates its look-and-feel delegate under temporary tab-area insets of 1, 1, 0, 1.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.dialog.StandardDialog;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * Tabbed pane with tight tab-area insets, for the property and format dialogs.
 */
class InsetTabbedPane extends DfnTabbedPane {
    final StandardDialog owner;

    InsetTabbedPane(StandardDialog owner) {
        super();
        this.owner = owner;
    }

    /**
     * The global UIManager default is swapped only around super.updateUI() and restored
     * afterwards, so other tabbed panes keep the shared value.
     */
    public void updateUI() {
        final Object tabAreaInset = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
        super.updateUI();
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", tabAreaInset);
    }
}
