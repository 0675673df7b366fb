/*
 * Menu action that deletes a template node by passing this plugin's screen id to
 * NavigatorContext.deleteTemplateNode, which does the choosing and removing. A read-only shared
 * workspace gets the localized not-supported message over the current frame instead.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Reason: Delete the selected template node
 */
class SideBarPluginClosure8 implements ActionListener {
    final SideBarPlugin plugin;

    SideBarPluginClosure8(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            NavigatorContext.getSharedInstance().deleteTemplateNode(plugin.screenId2);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
