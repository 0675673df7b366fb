/*
 * Saves a workspace container in one run, either as a template copy built from fresh ids or as a
 * first-time save of the container itself, then refreshes the HOME navigator and workspace menu.
 * The template path clones the container's tree node and its sub-nodes' components, records
 * old-to-new ids and rewrites a desktop's JSON with them. The normal path registers the
 * container's plugin and home node and stores its serialized component object as content. Success
 * is true outright, or the result of a profile update request when updateProfile is set. Success
 * marks the container, its sub-containers and plugins saved; failure removes the node and saved
 * plugins and shows a warning.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jidesoft.utils.SortedList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

	class ContainerSaveTask
implements Runnable {
    /**
     * Chooses the template-copy path in run instead of the first-time save path.
     */
    final boolean asTemplate;
    /**
     * New display name, applied to the plugin, the tree node and the frame or tab title.
     */
    final String name;
    /**
     * When set, success depends on the profile update request instead of being assumed.
     */
    final boolean updateProfile;
    /**
     * Navigator node that the container's node is removed from if the save fails.
     */
    final NavigatorTreeNodeObject parentNode;
    final WorkspaceContainer container;

    ContainerSaveTask(WorkspaceContainer container, boolean asTemplate, String name, boolean updateProfile, NavigatorTreeNodeObject parentNode) {
        this.container = container;
        this.asTemplate = asTemplate;
        this.name = name;
        this.updateProfile = updateProfile;
        this.parentNode = parentNode;
    }

    @Override
    public void run() {
        // Stays false if any exception reaches the outer catch, which sends control to the failure
        // cleanup further down.
        boolean result = false;
        // Declared outside the try so the failure dialog can read its type.
        WorkSpaceComponent nodePlugin = null;
        try {
            nodePlugin = WorkspaceContext.getPlugin(this.container.id);
            int homeNodeId = -1;
            if (this.asTemplate) {
                int id = this.container.id;
                ArrayList<Integer> unList = new ArrayList<Integer>();
                Hashtable<Integer, Integer> idMapping = new Hashtable<Integer, Integer>();
                NavigatorTreeNodeObject root = WorkspaceContext.getNode(id);
                try {
                    // The cloned root gets a fresh id and is registered as a home node with its
                    // own plugin copy, so the template has an entry separate from the container's.
                    NavigatorTreeNodeObject parent = (NavigatorTreeNodeObject)root.clone();
                    int parentId = WorkspaceContext.getNextCmpId();
                    int rootId = Integer.parseInt(parent.getId());
                    WorkSpaceComponent plugin = WorkspaceContext.getPlugin(rootId);
                    WorkSpaceComponent workSpace = (WorkSpaceComponent)plugin.clone();
                    workSpace.setId(parentId);
                    WorkspaceContext.addSavedUserPlugin(parentId, workSpace);
                    parent.setId(String.valueOf(parentId));
                    WorkspaceContext.addHomeNode(parentId, parent);
                    WorkspaceContext.addNodePluginList(String.valueOf(parentId));
                    // idMapping records old id to new id for the root and each cloned sub-node;
                    // the desktop JSON is rewritten through it further down.
                    idMapping.put(rootId, parentId);
                    // Clone each sub node's component under a new id; unsaved ones are skipped when unsaved components exist
                    for (NavigatorTreeNodeObject node : parent.getSubNodes()) {
                        // When unsaved components exist, sub-nodes with no saved plugin go into
                        // unList instead of being cloned; for example a sub-node with id 12 and no
                        // saved plugin ends up in unList as 12, is later removed from the template
                        // root, and any desktop frame whose component id is 12 is dropped.
                        if (!this.container.isUnsavedComponentContains()) {
                            int newId = WorkspaceContext.getNextCmpId();
                            int oldId = Integer.parseInt(node.getId());
                            WorkSpaceComponent nplugin = (WorkSpaceComponent)WorkspaceContext.getPlugin(oldId).clone();
                            nplugin.setId(newId);
                            WorkspaceContext.addSavedUserPlugin(newId, nplugin);
                            node.setId(String.valueOf(newId));
                            node.setParentId(String.valueOf(parentId));
                            // Each cloned node is registered under its new id and reparented to
                            // the template root's id.
                            WorkspaceContext.addToAllNodes(newId, node);
                            idMapping.put(oldId, newId);
                            WorkspaceContext.addNodePluginList(String.valueOf(newId));
                            continue;
                        }
                        int oldId = Integer.parseInt(node.getId());
                        if (WorkspaceContext.getSavedPlugin(oldId) == null) {
                            unList.add(Integer.valueOf(oldId));
                            continue;
                        }
                        int newId = WorkspaceContext.getNextCmpId();
                        WorkSpaceComponent nplugin = (WorkSpaceComponent)WorkspaceContext.getPlugin(oldId).clone();
                        nplugin.setId(newId);
                        WorkspaceContext.addSavedUserPlugin(newId, nplugin);
                        node.setId(String.valueOf(newId));
                        node.setParentId(String.valueOf(parentId));
                        WorkspaceContext.addToAllNodes(newId, node);
                        idMapping.put(oldId, newId);
                        WorkspaceContext.addNodePluginList(String.valueOf(newId));
                    }
                    // Copying root's sub-nodes first lets the next loop walk a snapshot while
                    // removeNodeOf is called with root for each dropped node.
                    ArrayList<NavigatorTreeNodeObject> newList = new ArrayList<NavigatorTreeNodeObject>();
                    for (NavigatorTreeNodeObject node : root.getSubNodes()) {
                        newList.add(node);
                    }
                    // Drop nodes that do not belong to this container
                    for (NavigatorTreeNodeObject node : newList) {
                        int tmpRid = Integer.valueOf(node.getId());
                        // Nodes that are neither desktops nor flex sheets are handled as plugins:
                        // one found in the workspace plugin store is dropped only if its component
                        // belongs to another container, and one not in the store is dropped and
                        // also removed from the unopened plugins.
                        if (!node.getType().equals(ComponentKind.DESKTOP.name()) && !node.getType().equals(ComponentKind.FLEX_SHEET.name())) {
                            if (WorkspaceContext.getWorkspacePluginStore().containsKey(tmpRid)) {
                                if (WorkspaceContext.getWorkspacePlugin(tmpRid).getComponentObject().getContainerId() != this.container.id) {
                                    WorkspaceContainer.removeNodeOf(this.container, root, node, tmpRid);
                                    WorkspaceContext.removeSavedPlugin(tmpRid);
                                }
                                continue;
                            }
                            WorkspaceContainer.removeNodeOf(this.container, root, node, tmpRid);
                            WorkspaceContext.removeFromUnOpenedPlugins(tmpRid);
                            WorkspaceContext.removeSavedPlugin(tmpRid);
                            continue;
                        }
                        // Desktops and flex sheets are handled the same way as containers,
                        // compared by parent container id, with the unopened containers list
                        // cleared when the container is not in the store.
                        if (WorkspaceContext.getWorkspaceContainerStore().containsKey(tmpRid)) {
                            if (WorkspaceContext.getWorkspaceContainer(tmpRid).getParentContainerId() != this.container.id) {
                                WorkspaceContainer.removeNodeOf(this.container, root, node, tmpRid);
                                WorkspaceContext.removeSavedPlugin(tmpRid);
                            }
                            continue;
                        }
                        WorkspaceContainer.removeNodeOf(this.container, root, node, tmpRid);
                        WorkspaceContext.removeFromUnOpenedContainers(tmpRid);
                        WorkspaceContext.removeSavedPlugin(tmpRid);
                    }
                    for (Integer n : unList) {
                        int tm = n;
                        // Only ids still present under the template root are removed.
                        if (!parent.containsSubNodeId(String.valueOf(tm))) continue;
                        parent.removeSubNodeByNodeId(String.valueOf(tm));
                    }
                    // For a desktop template the stored JSON is parsed, the desktop id and each
                    // kept frame's component and container ids are mapped through idMapping, and
                    // frames whose component is in unList are dropped before re-serializing; with
                    // mapping {5→40, 12→41}, a frame holding component 12 in container 5 becomes
                    // component 41 in container 40.
                    if (workSpace.getType().equals(ComponentKind.DESKTOP.name())) {
                        DesktopObject desktopObj = new Gson().fromJson(workSpace.getContent(), DesktopObject.class);
                        desktopObj.setId(idMapping.get(desktopObj.getId()));
                        List<DesktopFrame> desktopFrames = desktopObj.getFrames();
                        // Frames to drop are gathered first and removed after the loop, so
                        // desktopFrames is not changed while it is iterated.
                        ArrayList<DesktopFrame> teList2 = new ArrayList<DesktopFrame>();
                        for (DesktopFrame frame : desktopFrames) {
                            ComponentObject comp = frame.getComponent();
                            if (!unList.contains(comp.getId())) {
                                comp.setContainerId(idMapping.get(comp.getContainerId()));
                                comp.setId(idMapping.get(comp.getId()));
                                continue;
                            }
                            teList2.add(frame);
                        }
                        for (DesktopFrame frame : teList2) {
                            desktopFrames.remove(frame);
                        }
                        workSpace.setContent(new Gson().toJson((Object)desktopObj));
                    }
                    plugin.setName(this.name);
                    // The template root is attached under the HOME navigator's root node and added
                    // to the navigator view.
                    NavigatorTreeNodeObject templateNavigator = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
                    parent.setParentId(templateNavigator.getId());
                    templateNavigator.addSubNode(parent);
                    NavigatorContext.getSharedInstance().addWorkspaceNode(templateNavigator, parent);
                    DFNLogger.log(this.getClass(), "---------------------------------- added to template tree");
                }
                catch (Exception e) {
                    // Failures while building the template are only logged, so renaming, the
                    // shared refresh and the profile update still run and result can still become
                    // true.
                    DFNLogger.error(SaveAsTemplateDialog.class, "", e);
                }
                this.container.nodeObject.setNodeText(this.name);
                // With unsaved components present, the container itself is also saved through
                // saveExisting(true).
                if (this.container.isUnsavedComponentContains()) {
                    this.container.saveExisting(true);
                }
            } else {
                // First-time save: the container's plugin is named and registered as saved, a
                // top-level container (parentContainerId -1) also saves its page, and the node
                // moves from the unsaved objects to the home nodes.
                DFNLogger.log(this.getClass(), "----------------------------Save unsaved plugin , 1st time save ");
                nodePlugin.setName(this.name);
                WorkspaceContext.addSavedUserPlugin(this.container.id, nodePlugin);
                if (this.container.parentContainerId == -1) {
                    WorkspaceContext.addSavedPage((PageObject)this.container.parentComponentObject);
                }
                this.container.nodeObject.setNodeText(this.name);
                WorkspaceContext.removeUnsavedWorksapceObject(this.container.id);
                WorkspaceContext.addHomeNode(this.container.id, this.container.nodeObject);
                if (this.asTemplate && WorkspaceContext.getHomeNodes().containsKey(homeNodeId)) {
                    ArrayList<NavigatorTreeNodeObject> newList = new ArrayList<NavigatorTreeNodeObject>();
                    for (NavigatorTreeNodeObject child : WorkspaceContext.getHomeNode(homeNodeId).getSubNodes()) {
                        newList.add(child);
                    }
                    this.container.nodeObject.setSubNodes(new SortedList(newList, NavigatorContext.getSharedInstance().getTreeNodeComparator()));
                }
                DFNLogger.log(this.getClass(), "------------------------------------------- save subcomponents called");
                // The component object is registered for the container id before save walks the
                // node; afterwards its id and custom parameters are set and Gson serializes it as
                // the plugin's content.
                WorkspaceContext.addComponentObjectForContainer(this.container.id, this.container.componentObject);
                this.container.save(this.container.nodeObject, this.asTemplate);
                this.container.componentObject.setId(this.container.id);
                this.container.setCustomParameters();
                String content = new Gson().toJson(this.container.getComponentObject());
                DFNLogger.log(this.getClass(), "======================= container content:" + content);
                nodePlugin.setContent(content);
                this.container.nodeObject = this.container.nodeObject;
                // The node's path from the root is recorded against the container id as a created
                // item.
                WorkspaceContext.addCreatedItem(this.container.nodeObject.getPathFromRoot(), this.container.id);
            }
            // Both save paths reach this re-sort of the HOME root and menu reload before the
            // profile update.
            WorkspaceContext.getNavigatorPanel("HOME").getRootNode().rearrangSubNodes();
            UIContext.getSharedInstance().reloadWorkspaceMenu();
            if (this.updateProfile) {
                // The request is passed 0 and the screen id; its boolean becomes result.
                result = WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, this.container.screenId);
            } else {
                result = true;
            }
        }
        catch (Exception e) {
            // An exception here leaves result false, so the failure branch below undoes the
            // registrations.
            DFNLogger.error(WorkspaceContainer.class, "", e);
            new ErrorReportPlugin();
        }
        // The progress pane is hidden whatever the outcome, before the titles change or the dialog
        // opens.
        ProgressPane.getSharedInstanceForScreen(this.container.screenId).hide();
        if (result) {
            try {
                // The title target depends on the parent: an internal frame gets a window title, a
                // page's tab is found by the page index, and otherwise the tab holding this
                // container is looked up; only the page case enables set-as-default.
                if (this.container.parentContainer instanceof JInternalFrame) {
                    ((JInternalFrame)this.container.parentContainer).setTitle(this.name);
                } else if (this.container.parentComponentObject instanceof PageObject) {
                    ((JTabbedPane)this.container.parentContainer).setTitleAt(WorkspaceContext.getPageIndex((PageObject)this.container.parentComponentObject), this.name);
                    UIContext.getSharedInstance().enableSetAsDefault(this.container.screenId);
                } else {
                    int index = ((JTabbedPane)this.container.parentContainer).indexOfComponent(this.container);
                    ((JTabbedPane)this.container.parentContainer).setTitleAt(index, this.name);
                }
            }
            catch (Exception e) {
                // A title failure is logged and reported but does not stop the saved flags from
                // being set.
                DFNLogger.error(WorkspaceContainer.class, "", e);
                new ErrorReportPlugin();
            }
            // Saved and not-edited state is set on the container, then on each sub-container and
            // each plugin, looked up by id.
            this.container.setSaved(true);
            this.container.setEdited(false);
            for (Integer childId : this.container.subContainerIds) {
                WorkspaceContainer childContainer = WorkspaceContext.getWorkspaceContainer(childId);
                childContainer.setSaved(true);
                childContainer.setEdited(false);
            }
            for (Integer childId : this.container.pluginIds) {
                AbstractPlugin childPlugin = WorkspaceContext.getWorkspacePlugin(childId.intValue());
                childPlugin.setSaved(true);
                childPlugin.notifySaved(true);
            }
            // Every menu bar reloads its stock lists and all navigator trees are updated after a
            // successful save.
            TopMenuBar[] menuBars = UIContext.getSharedInstance().getMenuBars();
            for (TopMenuBar topMenuBar : menuBars) {
                topMenuBar.reloadMyStocks();
            }
            NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
            WorkspaceContext.getNavigatorPanel("HOME").getRootNode().rearrangSubNodes();
            UIContext.getSharedInstance().reloadWorkspaceMenu();
        } else {
            // The node's index is read while it is still a sub-node, so the view removal comes
            // before removing it from parentNode; saved-plugin entries for the container, its
            // sub-containers and its plugins are then dropped.
            NavigatorContext.getSharedInstance().removeWorkspaceNode(this.parentNode, this.parentNode.getSubNodeIndex(this.container.nodeObject));
            this.parentNode.removeSubNode(this.container.nodeObject);
            WorkspaceContext.removeSavedPlugin(this.container.id);
            for (Integer childId : this.container.subContainerIds) {
                WorkspaceContext.removeSavedPlugin(childId);
            }
            for (Integer childId : this.container.pluginIds) {
                WorkspaceContext.removeSavedPlugin(childId);
            }
            // COMPONENT_SAVE_ERROR is filled with the localized plugin type and the name; message
            // type 2 is JOptionPane.WARNING_MESSAGE.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(this.container.screenId), String.format(Language.getString("COMPONENT_SAVE_ERROR"), Language.getString(nodePlugin.getType()), this.name), Language.getString("SAVE"), 2);
        }
        // Called on both outcomes; its return value is not used.
        WorkspaceContext.getPluginStatusForGivenContainer(this.container.id);
    }
}
