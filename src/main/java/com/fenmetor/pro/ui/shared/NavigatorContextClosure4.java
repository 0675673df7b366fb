/*
 * Deletes a folder node from the navigator. Each child is handled by type: nested folders go back
 * through the context's deleteFolder, desktops and flex sheets through deleteContainer, and other
 * nodes through deletePlugin. Then the folder's module location and tree node are dropped. When
 * rootFolder is set, it also sends a profile update and hides the screen's progress pane. If the
 * update succeeded, it shows a confirmation naming the folder.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import javax.swing.JOptionPane;

/**
 * Deletes a folder node together with its sub folders, containers and plugins.
 */
class NavigatorContextClosure4 implements Runnable {
    final NavigatorTreeNodeObject nodeObj;
    final int screenId;
    /**
     * When false, the run ends after the tree removal, with no profile update, progress hiding or
     * message.
     */
    final boolean rootFolder;
    final String folderName;
    final NavigatorContext context;

    NavigatorContextClosure4(NavigatorContext context, NavigatorTreeNodeObject nodeObj, int screenId, boolean rootFolder, String folderName) {
        this.context = context;
        this.nodeObj = nodeObj;
        this.screenId = screenId;
        this.rootFolder = rootFolder;
        this.folderName = folderName;
    }

    @Override
    public void run() {
        try {
            // The parent is looked up before any removal because it is needed afterwards to detach
            // this node.
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getModuleLocation(Integer.valueOf(nodeObj.getParentId()));
            // The sub nodes are taken as an array first, so the loop runs over a fixed count while
            // children are deleted.
            Object childNodes[] = nodeObj.getSubNodes().toArray();
            int size = childNodes.length;
            for (int j = 0; j < size; j++) {
                NavigatorTreeNodeObject childNode = (NavigatorTreeNodeObject) childNodes[j];
                String nodeType = childNode.getType();
                if (nodeType.equals("FOLDER")) {
                    context.deleteFolder(childNode, false, screenId);
                } else if (!nodeType.equals(ComponentKind.DESKTOP.toString()) && !nodeType.equals(ComponentKind.FLEX_SHEET.toString())) {
                    int pluginId = Integer.parseInt(childNode.getId());
                    if (!WorkspaceContext.getPlugin(pluginId).getType().equals("SPREADSHEET")) {
                        NavigatorContext.getSharedInstance().deletePlugin(pluginId, childNode, true);
                    }
                } else {
                    context.deleteContainer(childNode, true, screenId, true);
                }
            }

            WorkspaceContext.removeModuleLocation(Integer.valueOf(nodeObj.getId()));
            // The index is read while the node is still in the parent, before removeSubNode drops
            // it.
            context.removeWorkspaceNode(parentNode, parentNode.getSubNodeIndex(nodeObj));
            parentNode.removeSubNode(nodeObj);
        } catch (Exception e) {
            DFNLogger.error(NavigatorContext.class, "", e);
        }
        if (rootFolder) {
            boolean updated = false;
            try {
                updated = WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId);
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "", ex);
            }
            if (rootFolder) {
                // The progress pane is hidden even when the profile update failed; the dialog
                // needs a successful update.
                ProgressPane.getSharedInstanceForScreen(screenId).hide();
            }
            if (updated) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT_SUCCESSFULL"), new Object[]{
                    Language.getString("FOLDER"), folderName
                }
                ), Language.getString("DELETE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
