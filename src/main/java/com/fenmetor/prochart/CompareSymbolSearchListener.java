/*
 * Responds to an action by opening the search popup of the compare combo on the owning chart
 * frame's bottom toolbar.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CompareSymbolSearchListener implements ActionListener {
    final GraphInternalFrame owner;

    CompareSymbolSearchListener(GraphInternalFrame owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent event) {
        // In a read-only shared workspace the popup is not opened, and a localized notice is shown
        // over the current frame instead.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            this.owner.chartFrame.getBottomToolBar().getCmbCompare().showSearchButtonPopup();
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }

    }
}
