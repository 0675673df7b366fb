/*
 * Opens the speed-dial configuration dialog when the settings icon is left-clicked, after storing
 * the current screen's selected tab as the panel's desktop. In a read-only shared workspace, a
 * click with any button shows a not-supported message instead.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class SettingsClickListener extends MouseAdapter {
    final SpeedDialPanel panel;

    SettingsClickListener(SpeedDialPanel speedDialPanel) {
        super();
        this.panel=speedDialPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if(!SharedMethods.isReadOnlySharedWorkspace()) {
            if (e.getButton() == MouseEvent.BUTTON1) {

                panel.desktop = (DesktopContainer)UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
                // The settings icon sits in the top box, which belongs directly to the
                // SpeedDialPanel, so two getParent calls reach the panel; a grid tile needs four.
                SpeedDialPanel uiIcon = (SpeedDialPanel) ((ImageLabel) e.getSource()).getParent().getParent();
                SpeedDialDialog window = new SpeedDialDialog(uiIcon, UIContext.getFrame());

                window.init();

            }

        }else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }

    }
}
