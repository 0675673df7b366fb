/*
 * Saves a workspace container in full as a Runnable. It drops navigator subnodes that no longer
 * belong to the container, calls save on each sub-container, registers unsaved plugins, and, when
 * saveProfile is set, sends a profile update through the workspace loader. A sub-container or
 * plugin whose id is already in the saved store gets a fresh id and a copied WorkSpaceComponent,
 * and the context entries move to that id. Unsaved children are also attached to the desktop or
 * flex-sheet object being saved. Success marks the whole tree saved; a failed profile save shows a
 * warning dialog instead.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.ContainerObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

class ContainerSaveExistingTask implements Runnable
{

    /**
     * When true, a profile update request is sent after the local save, the progress pane is
     * hidden at the end, and a failure is reported in a dialog. When false, reaching the end of
     * the try counts as saved.
     */
    final boolean saveProfile;

    final WorkspaceContainer workspaceContainer;

    ContainerSaveExistingTask(WorkspaceContainer workspaceContainer, boolean saveProfile)
    {
        this.workspaceContainer = workspaceContainer;
        this.saveProfile = saveProfile;
    }

    @Override
    public void run()
    {
        // Declared outside the try so the failure dialog can still name the component.
        WorkSpaceComponent thisComponent = null;
        boolean isSaved = false;
        try
        {
            // Looks up the home navigator node by container id when none is cached; the pruning
            // and the sub-container steps both depend on it.
            if (workspaceContainer.nodeObject == null)
            {
                workspaceContainer.nodeObject = WorkspaceContext.getSelectedHomeNode(workspaceContainer.id + "", "CONTAINER");
            }

            // Iterate over a copy, since removeNodeOf can change the node's subnode list while we
            // walk it.
            ArrayList<NavigatorTreeNodeObject> subnodesCopy = new ArrayList<NavigatorTreeNodeObject>();
            for (NavigatorTreeNodeObject node : workspaceContainer.nodeObject.getSubNodes())
            {
                subnodesCopy.add(node);
            }

            for (NavigatorTreeNodeObject node : subnodesCopy)
            {
                // Node ids are parsed as integers; a non-numeric id throws, and the catch then
                // aborts the save.
                int wkspaceId = Integer.valueOf(node.getId());
                // Container nodes are checked against the container store and plugin nodes against
                // the plugin store. An open item keeps its node only while it still points back to
                // this container. An item that is not open is dropped together with its unopened
                // record.
                if (node.getType().equals(ComponentKind.DESKTOP.name()) || node.getType().equals(ComponentKind.FLEX_SHEET.name()))
                {
                    if (WorkspaceContext.getWorkspaceContainerStore().containsKey(wkspaceId))
                    {
                        if (WorkspaceContext.getWorkspaceContainer(wkspaceId).getParentContainerId() != workspaceContainer.id)
                        {
                            WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                            WorkspaceContext.removeSavedPlugin(wkspaceId);
                        }
                    } else
                    {
                        WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                        WorkspaceContext.removeFromUnOpenedContainers(wkspaceId);
                        WorkspaceContext.removeSavedPlugin(wkspaceId);

                    }
                } else
                {
                    if (WorkspaceContext.getWorkspacePluginStore().containsKey(wkspaceId))
                    {

                        if (WorkspaceContext.getWorkspacePlugin(wkspaceId).getComponentObject().getContainerId() != workspaceContainer.id)
                        {
                            WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                            WorkspaceContext.removeSavedPlugin(wkspaceId);
                        }
                    } else
                    {
                        WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                        WorkspaceContext.removeFromUnOpenedPlugins(wkspaceId);
                        WorkspaceContext.removeSavedPlugin(wkspaceId);
                    }
                }
            }
            // save sub containers
            for (int cntnrId : workspaceContainer.subContainerIds)
            {
                // Each sub-container is re-parented to this container before it is saved, whether
                // or not it has unsaved changes.
                WorkSpaceComponent containerComponent = WorkspaceContext.getPlugin(cntnrId);

                WorkspaceContainer thisContainer = WorkspaceContext.getWorkspaceContainer(cntnrId);

                thisContainer.setParentContainerId(workspaceContainer.id);

                // Holds the old id unless a new one is allocated below.
                int newPlgWkspId = cntnrId;
                // Only unsaved sub-containers are attached to the layout object and renamed in the
                // navigator; saved ones are just saved again under their existing subnode.
                if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(cntnrId))
                {
                    ContainerObject innerParent = thisContainer.getParentComponentObject();
                    // newHere means no saved entry holds this id yet, so the existing component
                    // can be stored under it unchanged.
                    boolean newHere = !WorkspaceContext.getSavedPluginStore().containsKey(cntnrId);
                    if (newHere)
                    {
                        if (workspaceContainer.componentObject.getType().equals(ComponentKind.DESKTOP))
                        {
                            ((DesktopObject) workspaceContainer.componentObject).addFrame((DesktopFrame) innerParent);
                        } else
                        {
                            // In a flex sheet, the position is the tab index when the parent is a
                            // JTabbedPane, and 0 for any other parent.
                            int idx = 0;
                            if (thisContainer.getParentContainer() instanceof JTabbedPane)
                            {
                                idx = ((JTabbedPane) thisContainer.getParentContainer()).indexOfComponent(thisContainer);
                            }

                            FlexSheetPane fsp = (FlexSheetPane) innerParent;
                            
                            fsp.addComponent(idx, thisContainer.getComponentObject());
                        }

                        WorkspaceContext.addSavedPlugin(cntnrId, containerComponent);
                    } else
                    {

                        // An already-saved sub-container inside a flex-sheet pane whose
                        // getWithOutTitle is 1 keeps its id and is not re-attached. Any other
                        // already-saved one is attached and moved to a new id.
                        if ((innerParent instanceof FlexSheetPane) && ((FlexSheetPane) innerParent).getWithOutTitle() == 1)
                        {

                        } else
                        {

                            // we have to create a WorkSpaceComponent with the same content as the old one for the new id we alloc here
                            if (workspaceContainer.componentObject.getType().equals(ComponentKind.DESKTOP))
                            {
                                ((DesktopObject) workspaceContainer.componentObject).addFrame((DesktopFrame) innerParent);
                            } else
                            {
                                int idx = 0;
                                if (thisContainer.getParentContainer() instanceof JTabbedPane)
                                {
                                    idx = ((JTabbedPane) thisContainer.getParentContainer()).indexOfComponent(thisContainer);
                                }

                                FlexSheetPane fsp = (FlexSheetPane) innerParent;

                                fsp.addComponent(idx, thisContainer.getComponentObject());
                            }

                            // For example, an already-saved sub-container 7 gets, say, 55. The
                            // copy is stored under 55, the container and its component object take
                            // id 55, and the context's container entry moves from 7 to 55.
                            newPlgWkspId = WorkspaceContext.getNextCmpId();
                            WorkSpaceComponent wc = new WorkSpaceComponent();
                            wc.setId(newPlgWkspId);
                            wc.setContent(containerComponent.getContent());
                            wc.setName(containerComponent.getName());
                            wc.setProfileId(containerComponent.getProfileId());
                            wc.setType(containerComponent.getType());
                            // From here on, this iteration uses the copy, so the node text and the
                            // content written at the end go to the new entry.
                            containerComponent = wc;

                            WorkspaceContext.addSavedUserPlugin(newPlgWkspId, wc);
                            thisContainer.setId(newPlgWkspId);
                            thisContainer.getComponentObject().setId(newPlgWkspId);
                            thisContainer.getComponentObject().setContainerId(workspaceContainer.id);
                            WorkspaceContext.removeContaienr(cntnrId);
                            WorkspaceContext.addNewContainer(newPlgWkspId, thisContainer);
                        }
                    }

                    // Registered under the final id, which is the new one when an id was
                    // allocated.
                    WorkspaceContext.addComponentObjectForContainer(newPlgWkspId, thisContainer.getComponentObject());

                    // if the node has not undesired title text dont do anything just save the container
                    if ((innerParent instanceof FlexSheetPane) && ((FlexSheetPane) innerParent).getWithOutTitle() == 1)
                    {
                        // An untitled flex-sheet pane is saved under this container's node,
                        // without renaming any node or clearing its unsaved mark.
                        thisContainer.save(workspaceContainer.nodeObject, false);
                    } else
                    {

                        NavigatorTreeNodeObject workspaceNode = thisContainer.getNodeObject();
                        workspaceNode.setNodeText(containerComponent.getName());

                        // The unsaved mark is cleared under the old id, which is the key it was
                        // recorded under.
                        WorkspaceContext.removeUnsavedWorksapceObject(cntnrId);

                        thisContainer.save(workspaceNode, false);
                    }

                } else
                {
                    // Already-saved branch: newPlgWkspId still equals cntnrId, so this finds the
                    // sub-container's existing subnode by its id.
                    thisContainer.save(workspaceContainer.nodeObject.getSubNode(newPlgWkspId + ""), false);

                }


                thisContainer.setCustomParameters();
                // Written after save and setCustomParameters so the stored JSON reflects the
                // sub-container's updated component object.
                containerComponent.setContent(new Gson().toJson(thisContainer.getComponentObject()));
            }


            for (int cmpId : workspaceContainer.pluginIds)
            {
                WorkSpaceComponent workspaceComponent = WorkspaceContext.getPlugin(cmpId);
                AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(cmpId);

                // Plugins that are not in the unsaved set need nothing here and are skipped.
                if (!WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(cmpId)) {
                    continue;
                }

                // Spreadsheets keep their id. One already in the saved store gets a new PLUGIN
                // navigator node under this container and is attached to the layout only if it is
                // not already there. One that was never stored is removed from the user plugins.
                if (workspaceComponent.getType().equals("SPREADSHEET"))
                {
                    boolean isNewToCntnr = !WorkspaceContext.getSavedPluginStore().containsKey(cmpId);
                    if (!isNewToCntnr)
                    {
                        NavigatorTreeNodeObject newNodeObject = new NavigatorTreeNodeObject();
                        newNodeObject.setId(cmpId + "");
                        newNodeObject.setNodeText(workspaceComponent.getName());
                        newNodeObject.setType(ComponentKind.PLUGIN.name());
                        newNodeObject.setParentId(workspaceContainer.nodeObject.getId());
                        newNodeObject.setParentType("CONTAINER");
                        workspaceContainer.nodeObject.addSubNode(newNodeObject);
                        NavigatorContext.getSharedInstance().addWorkspaceNode(workspaceContainer.nodeObject, newNodeObject);
                        WorkspaceContext.addToAllNodes(cmpId, newNodeObject);

                        if (workspaceContainer.componentObject.getType().equals(ComponentKind.DESKTOP))
                        {
                            if (!((DesktopObject) workspaceContainer.componentObject).getFrames().contains(plugin.getParentComponentObject()))
                            {
                                ((DesktopObject) workspaceContainer.componentObject).addFrame((DesktopFrame) plugin.getParentComponentObject());
                            }
                        } else if (workspaceContainer.componentObject.getType().equals(ComponentKind.FLEX_SHEET))
                        {

                            FlexSheetPane fsp = (FlexSheetPane) plugin.getParentComponentObject();
                            if (!fsp.containsComponent(cmpId))
                            {
                                // The position is the plugin's index in its parent, which is cast
                                // to JTabbedPane.
                                fsp.addComponent(((JTabbedPane) plugin.getParentContainer()).indexOfComponent(plugin), plugin.getComponentObject());
                            }
                        }

                    } else
                    {
                        WorkspaceContext.removeUserPlugin(cmpId);
                    }

                } else
                {
                    if (workspaceContainer.componentObject.getType().equals(ComponentKind.DESKTOP))
                    {
                        ((DesktopObject) workspaceContainer.componentObject).addFrame((DesktopFrame) plugin.getParentComponentObject());
                    } else
                    {
                        // The component goes to the pane at the same row and column in the
                        // container's own FlexSheetObject, and the plugin is re-pointed to that
                        // pane.
                        FlexSheetPane fsp = (FlexSheetPane) plugin.getParentComponentObject();
                        FlexSheetObject flexSheetObject = (FlexSheetObject) workspaceContainer.componentObject;
                        FlexSheetPane fsgrid = flexSheetObject.getPane(fsp.getRow(), fsp.getColumn());
                    
                        fsgrid.addComponent(((JTabbedPane) plugin.getParentContainer()).indexOfComponent(plugin), plugin.getComponentObject());
                        plugin.setParentComponentObject(fsgrid);
                    }


                    int newPlgWkspId = cmpId;
                    // Same id rule as for sub-containers. For example, plugin 12 whose id is
                    // already saved becomes, say, 40 in the saved store, the plugin store, its
                    // component object and this container's id list.
                    boolean newHere = !WorkspaceContext.getSavedPluginStore().containsKey(cmpId);

                    if (newHere)
                    {
                        WorkspaceContext.addSavedPlugin(cmpId, workspaceComponent);
                    } else
                    {
                        newPlgWkspId = WorkspaceContext.getNextCmpId();

                        // we have to create a WorkSpaceComponent with the same content as the old one for the new id we alloc here
                        WorkSpaceComponent wc = new WorkSpaceComponent();
                        wc.setId(newPlgWkspId);
                        wc.setContent(workspaceComponent.getContent());
                        wc.setName(workspaceComponent.getName());
                        wc.setProfileId(workspaceComponent.getProfileId());
                        wc.setType(workspaceComponent.getType());

                        WorkspaceContext.addSavedUserPlugin(newPlgWkspId, wc);
                        
                        plugin.setPluginId(newPlgWkspId);
                        plugin.getComponentObject().setId(newPlgWkspId);
                        plugin.getComponentObject().setContainerId(workspaceContainer.id);
                        WorkspaceContext.removeWorkspacePlugin(cmpId);
                        WorkspaceContext.addWorkspacePlugin(newPlgWkspId, plugin);
                        // The cast makes List.remove drop the value cmpId rather than the element
                        // at that index.
                        workspaceContainer.pluginIds.remove((Object) cmpId);
                        workspaceContainer.pluginIds.add(newPlgWkspId);
                    }
                    NavigatorTreeNodeObject existingNode = plugin.getNodeObject();
                    existingNode.setNodeText(workspaceComponent.getName());
                    // The unsaved mark is cleared under cmpId, the key it was recorded under.
                    WorkspaceContext.removeUnsavedWorksapceObject(cmpId);
                    // Registered under the new id when one was allocated, cmpId otherwise.
                    WorkspaceContext.addCreatedItem(existingNode.getPathFromRoot(), newPlgWkspId);
                }
            }
            workspaceContainer.setCustomParameters();
            workspaceContainer.edited = false;
            // Fetched before the profile request so the failure dialog can name the component.
            thisComponent = WorkspaceContext.getPlugin(workspaceContainer.id);

            if (saveProfile)
            {
                // This result decides isSaved; false skips the saved flags and leads to the
                // warning dialog below.
                isSaved = WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, workspaceContainer.screenId);
                if (isSaved && Settings.isIsWorkspaceSplitEnabled())
                {
                    // A split of the workspace is attempted only after a successful profile save,
                    // and only when splitting is enabled in settings.
                    WorkSpaceLoader.getSharedInstance().isSplitWorkspaceAfterWorkspaceSaved();
                }
            } else
            {
                isSaved = true;
            }

            workspaceContainer.edited = false;
            TopMenuBar[] topMenuBarPanels = UIContext.getSharedInstance().getMenuBars();
            for (TopMenuBar panel : topMenuBarPanels)
            {
                panel.reloadMyStocks();
            }

            NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
            WorkspaceContext.getNavigatorPanel("HOME").getRootNode().rearrangSubNodes();
            UIContext.getSharedInstance().reloadWorkspaceMenu();

        } catch (Exception ex)
        {
            DFNLogger.error(WorkspaceContainer.class, "", ex);
            new ErrorReportPlugin();
        }

        if (saveProfile)
        {
            // Sits after the try so the progress pane also closes when an exception was thrown.
            ProgressPane.getSharedInstanceForScreen(workspaceContainer.screenId).hide();
        }


        // Saved flags reach sub-containers and their contents through markSubComponentsSavedOf,
        // then each plugin under its current id.
        if (isSaved)
        {
            workspaceContainer.setSaved(true);
            workspaceContainer.setEdited(false);
            {
                for (int id : workspaceContainer.subContainerIds)
                {
                    WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(id);
                    container.setSaved(true);
                    container.setEdited(false);
                    WorkspaceContainer.markSubComponentsSavedOf(container);
                }

                for (int id : workspaceContainer.pluginIds)
                {
                    AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
                    plugin.setSaved(true);
                    plugin.notifySaved(true);
                }
            }
        } else
        {
            if (saveProfile)
            {
                // thisComponent is null if the exception came before it was looked up, so it is
                // looked up here in that case.
                if (thisComponent == null)
                {
                    thisComponent = WorkspaceContext.getPlugin(workspaceContainer.id);
                }
                // Formats COMPONENT_SAVE_ERROR with the localised component type and the component
                // name, and shows it as a warning on the container's screen frame.
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(workspaceContainer.screenId), String.format(Language.getString("COMPONENT_SAVE_ERROR"), Language.getString(thisComponent.getType()), thisComponent.getName()), Language.getString("SAVE"), JOptionPane.WARNING_MESSAGE);
            }
        }

    }

}
