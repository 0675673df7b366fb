/*
 * Opens the speed-dial configuration dialog when the user left-clicks an empty add tile. In a
 * read-only shared workspace it shows a not-supported message instead. Before opening the dialog,
 * it stores the current screen's selected tab as the panel's desktop.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class AddClickListener extends MouseAdapter {
    final SpeedDialPanel panel;

    AddClickListener(SpeedDialPanel speedDialPanel) {
        super();
        this.panel=speedDialPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            if(!SharedMethods.isReadOnlySharedWorkspace()) {
                panel.desktop = (DesktopContainer)UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
                // Walks four parents up from the clicked tile label to reach the enclosing
                // SpeedDialPanel: tile label, its cell panel, the grid, the centre box, then the
                // panel. That panel becomes the dialog's parent panel.
                SpeedDialPanel uiIcon = (SpeedDialPanel) ((ImageLabel) e.getSource()).getParent().getParent().getParent().getParent();
                SpeedDialDialog window = new SpeedDialDialog(uiIcon, UIContext.getFrame());
                window.init();
            }else {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
            }
        }
    }
}
