/*
 * Handles a symbol panel button action by opening the announcements module on the panel's screen,
 * or by showing a not-supported message in a read-only shared workspace.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SymbolPanelClosure3 implements ActionListener {
    final SymbolPanel symbolPanel;

    SymbolPanelClosure3(final SymbolPanel symbolPanel) {
        this.symbolPanel = symbolPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // The module opens against the owning panel's screenId so it lands on that screen.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            ModuleLauncher.openNewModule("ID_ANNOUNCEMENTS", this.symbolPanel.screenId);
        }
        else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
