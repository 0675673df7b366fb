/*
 * Switches the workspace loader back to the default profile, then rebuilds the shared workspace
 * menu of every non-null menu bar that the UI context holds, so each screen's menu shows the
 * switch.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes back from a shared workspace to the user's own profile.
 */
public class DefaultProfileMenuAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        WorkSpaceLoader.getSharedInstance().switchToDefaultProfile();
        for (TopMenuBar menuBar : UIContext.getSharedInstance().getMenuBars()) {
            if (menuBar != null) {
                menuBar.createAndUpdateSharedWSMenu();
            }
        }
    }
}
