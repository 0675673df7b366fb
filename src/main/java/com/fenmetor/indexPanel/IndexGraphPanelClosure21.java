/*
 * Action handler that makes the ticker visible for the owning panel's screen through
 * UIContext.setTickerVisible with true, so it only shows the ticker and never hides it. In a
 * read-only shared workspace it leaves the ticker unchanged and shows the localized
 * FEATURE_NOT_SUPPORT message.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class IndexGraphPanelClosure21 implements ActionListener {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure21(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            UIContext.getSharedInstance().setTickerVisible(this.panel.screenId, true);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
