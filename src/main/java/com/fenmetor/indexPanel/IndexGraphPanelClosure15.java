/*
 * Action handler that asks ModuleLauncher to open a new ID_OPTION_CHAIN module, passing the owning
 * panel's screenId so the module belongs to that screen.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class IndexGraphPanelClosure15 implements ActionListener {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure15(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The read-only check runs on every click, so nothing opens while the workspace is
        // read-only; the localized FEATURE_NOT_SUPPORT message is shown over the current frame
        // instead.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            ModuleLauncher.openNewModule("ID_OPTION_CHAIN", this.panel.screenId);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
