/*
 * Action listener that makes the ticker visible for the panel's screen, or, when the workspace is
 * a read-only shared one, leaves the ticker alone and shows a localized not-supported dialog over
 * the current frame.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Launches the ticker window
 */

class MainIndexPanelClosure16 implements ActionListener {
    final MainIndexPanel panel;

    MainIndexPanelClosure16(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            UIContext.getSharedInstance().setTickerVisible(panel.screenId, true);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
