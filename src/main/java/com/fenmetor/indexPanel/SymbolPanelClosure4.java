/*
 * Shows the ticker for the symbol panel's screen, unless the workspace is a read-only shared one,
 * in which case a localized not-supported message appears.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SymbolPanelClosure4 implements ActionListener {
    final SymbolPanel symbolPanel;

    SymbolPanelClosure4(final SymbolPanel symbolPanel) {
        this.symbolPanel = symbolPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The visibility flag is always true here, so this action never hides the ticker.
            UIContext.getSharedInstance().setTickerVisible(this.symbolPanel.screenId, true);
        }
        else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
