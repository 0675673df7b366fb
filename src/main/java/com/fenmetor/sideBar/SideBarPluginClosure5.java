/*
 * Menu action that adds a folder to the workspace tree and opens an editor on its name. It takes
 * the selected node, or the root when nothing is selected, and builds the name from the nearest
 * folder. It asks NavigatorContext to add the folder, finds the new node again from the root
 * through its list of child indexes, then expands the parent and starts editing. In a read-only
 * shared workspace it only shows the not-supported message.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Reason: Adds a new folder to the workspace tree and starts editing its name
 */
class SideBarPluginClosure5 implements ActionListener {
    final SideBarPlugin plugin;

    SideBarPluginClosure5(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            DefaultMutableTreeNode selectedNode;
            if (plugin.workspaceTree.getSelectionPath() != null) {
                selectedNode = (DefaultMutableTreeNode) plugin.workspaceTree.getSelectionPath().getLastPathComponent();
            } else {/*If no folder is selected,then adding to root*/
                selectedNode = plugin.workspaceTree.getRoot();
            }
            NavigatorTreeNodeObject slNodeObject = (NavigatorTreeNodeObject) selectedNode.getUserObject();
            // For a non-folder selection, only the naming switches to the parent folder;
            // addNewFolder below still receives slNodeObject, the object of the node that was
            // originally selected.
            if (!slNodeObject.getType().equals("FOLDER")) {/*If select item is not folder then the name is created from its parent*/
                selectedNode = (DefaultMutableTreeNode) selectedNode.getParent();
            }
            String newFolderNameStr = plugin.createNewFolderName((NavigatorTreeNodeObject) selectedNode.getUserObject());/*Creating name for new folder*/
            NavigatorTreeNodeObject newFolderNode = NavigatorContext.getSharedInstance().addNewFolder(slNodeObject, newFolderNameStr);
            // The new node is located by the child-index path that NavigatorContext reports for
            // it, walked down from the tree root, and its TreePath is what editing starts on.
            ArrayList nodePathIndexList = NavigatorContext.getSharedInstance().getPathIndexList(newFolderNode);
            DefaultMutableTreeNode rootNode = plugin.workspaceTree.getRoot();
            DefaultMutableTreeNode newFNode = NavigatorContext.getSharedInstance().getNodeForGivenPath(rootNode, nodePathIndexList);/*finding newly added node*/
            TreePath nodePath = new TreePath(newFNode.getPath());
            // The repaint is queued on the event queue, while the expand and start-editing calls
            // below run at once.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    plugin.workspaceTree.updateUI();
                }
            });
            plugin.workspaceTree.expandPath(new TreePath(((DefaultMutableTreeNode) newFNode.getParent()).getPath()));/*Expanding the parent node*/
            // Editing is switched on just for this edit, because startEditingAtPath opens no
            // editor on a non-editable tree.
            plugin.workspaceTree.setEditable(true);
            plugin.workspaceTree.startEditingAtPath(nodePath);
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
