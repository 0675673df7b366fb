/*
 * Closes each plugin under a navigator node like the save-and-close action, but passes false as
 * the second closePlugin argument, then saves the node's workspace container in the background.
 * Per-plugin exceptions are logged and skipped, so one failure does not stop the rest. In a
 * read-only shared workspace only a not-supported dialog is shown.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ClosePluginsKeepSaveListener implements ActionListener {
    final NavigatorTreeNodeObject node;
    final TopMenuBar owner;

    ClosePluginsKeepSaveListener(TopMenuBar owner, NavigatorTreeNodeObject node) {
        this.owner = owner;
        this.node = node;
    }

    public void actionPerformed(ActionEvent evt) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            for (int i = 0; i < node.getSubNodes().size(); i++) {
                // The id is parsed before the try block, so a non-numeric sub-node id throws
                // NumberFormatException, which aborts the loop and skips the save.
                int subNodeId = Integer.valueOf(node.getSubNodes().get(i).getId());
                try {
                    NavigatorContext.getSharedInstance().closePlugin(subNodeId, false);
                } catch (Exception ex) {
                    DFNLogger.error(TopMenuBar.class, "Error", ex);
                }
            }
            WorkspaceContext.getWorkspaceContainer(Integer.parseInt(node.getId())).saveInBackground(true);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
