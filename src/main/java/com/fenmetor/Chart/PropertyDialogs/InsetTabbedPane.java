package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * Tabbed pane with tight tab-area insets.
 */
class InsetTabbedPane extends DfnTabbedPane {
    final IndicatorPropertiesDialog owner;

    InsetTabbedPane(IndicatorPropertiesDialog owner) {
        super();
        this.owner = owner;
    }

    public void updateUI() {
        // The insets are overridden in the global UIManager defaults only around super.updateUI(),
        // then put back, so other tabbed panes keep theirs.
        final Object tabAreaInset = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
        super.updateUI();
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", tabAreaInset);
    }
}
