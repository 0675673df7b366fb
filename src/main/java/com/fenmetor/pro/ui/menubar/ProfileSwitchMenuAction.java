package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the accepted shared workspace stored at path in place of the user's own profile, then
 * moves the tick in every screen's shared workspace menu to it.
 */
public class ProfileSwitchMenuAction implements ActionListener {
    private final String path;

    public ProfileSwitchMenuAction(String path) {
        this.path = path;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Switched first, so the menus rebuilt below read the new profile.
        WorkSpaceLoader.getSharedInstance().switchBetweenProfiles(path, false, true);
        // Every screen has its own menu bar; null entries are skipped.
        for (TopMenuBar menuBar : UIContext.getSharedInstance().getMenuBars()) {
            if (menuBar != null) {
                menuBar.createAndUpdateSharedWSMenu();
            }
        }
    }
}
