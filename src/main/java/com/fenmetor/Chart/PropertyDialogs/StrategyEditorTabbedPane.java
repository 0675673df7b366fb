/*
 * A tabbed pane whose UI delegate is built with tab area insets of 1, 1, 0, 1 instead of the
 * look-and-feel default.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

class StrategyEditorTabbedPane extends DfnTabbedPane {
    final StrategyEditorDialog dialog;

    StrategyEditorTabbedPane(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateUI() {
        // Temporarily override the tab area insets while the UI delegate is installed
        Object previousInsets = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
        // The insets are set before super.updateUI so the delegate reads them when it installs.
        // They are restored afterwards so other tabbed panes keep the global value.
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
        super.updateUI();
        UIManager.getDefaults().put("TabbedPane.tabAreaInsets", previousInsets);
    }
}
