/*
 * Saves a workspace container and its unsaved plugins as a Runnable. When saveProfile is set, it
 * first drops navigator subnodes whose desktop, flex sheet or plugin no longer belongs to this
 * container. Each unsaved plugin is then registered in the saved-plugin store, and moved to a
 * newly allocated id when its own id is already taken there. The container's component object is
 * then written as Gson JSON into its saved entry, and menus and navigators are refreshed. The
 * container, its sub-containers and its plugins are flagged saved only if all of this finishes
 * without an exception; otherwise the error is logged and an error report is opened.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.util.ArrayList;

class ContainerBackgroundSaveTask implements Runnable
{
        /**
         * When true, stale navigator subnodes are pruned before the plugins are saved.
         */
        final boolean saveProfile;
        final WorkspaceContainer workspaceContainer;

       ContainerBackgroundSaveTask(WorkspaceContainer workspaceContainer, boolean saveProfile )
        {
            this.workspaceContainer = workspaceContainer;
            this.saveProfile = saveProfile;

        }

        @Override
        public void run()
        {           
            boolean isSaved = false;
            try
            {
                // Looks up the home navigator node by container id when none is cached; the
                // pruning step reads its subnodes.
                if (workspaceContainer.nodeObject == null)
                {
                    workspaceContainer.nodeObject = WorkspaceContext.getSelectedHomeNode(workspaceContainer.id + "", "CONTAINER");
                }
                
                if(saveProfile) {
                    // The pruning loop walks a snapshot because removeNodeOf may alter the live
                    // subnode list.
                    ArrayList<NavigatorTreeNodeObject> subnodesCopy = new ArrayList<NavigatorTreeNodeObject>();
                     for (NavigatorTreeNodeObject node : workspaceContainer.nodeObject.getSubNodes())
                    {
                        subnodesCopy.add(node);
                    }
                             
                    for (NavigatorTreeNodeObject node : subnodesCopy)
                    {
                        // Node ids are numeric strings; a non-numeric id throws
                        // NumberFormatException, and the catch below then aborts the whole save.
                        int wkspaceId = Integer.valueOf(node.getId());
                        // Desktop and flex-sheet nodes are containers and are checked against the
                        // container store; every other node type is checked as a plugin.
                        if (node.getType().equals(ComponentKind.DESKTOP.name()) || node.getType().equals(ComponentKind.FLEX_SHEET.name()))
                        {
                            if (WorkspaceContext.getWorkspaceContainerStore().containsKey(wkspaceId))
                            {
                                // An open container keeps its node only while its parent is this
                                // container; otherwise its node and its saved entry are removed.
                                if (WorkspaceContext.getWorkspaceContainer(wkspaceId).getParentContainerId() != workspaceContainer.id)
                                {
                                    WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                                    WorkspaceContext.removeSavedPlugin(wkspaceId);
                                }
                            } else
                            {
                                // A container that is not open is dropped outright, together with
                                // its unopened-container record.
                                WorkspaceContainer.removeNodeOf(workspaceContainer, workspaceContainer.nodeObject, node, wkspaceId);
                                WorkspaceContext.removeFromUnOpenedContainers(wkspaceId);
                                WorkspaceContext.removeSavedPlugin(wkspaceId);
                            }
                        } else
                        {
                            // Plugins follow the same rule: an open plugin stays only if its
                            // component object still names this container, and one that is not
                            // open is dropped along with its unopened record.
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
                }

                for (int cmpId : workspaceContainer.pluginIds)
                {
                    WorkSpaceComponent workspaceComponent = WorkspaceContext.getPlugin(cmpId);
                    AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(cmpId);

                    // Plugins not in the unsaved set only need saveExisting; the remaining steps
                    // register new ones.
                    if (!WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(cmpId)) {
                        plugin.saveExisting(true);
                        continue;
                    }

                        // On a desktop, the plugin's frame is appended to the desktop object that
                        // is serialised at the end of run.
                        if (workspaceContainer.componentObject.getType().equals(ComponentKind.DESKTOP))
                        {
                            ((DesktopObject) workspaceContainer.componentObject).addFrame((DesktopFrame) plugin.getParentComponentObject());
                        } 


                        int newPlgWkspId = cmpId;
                        // If no saved entry holds cmpId, the existing component is stored under
                        // it. Otherwise a copy is stored under an id from getNextCmpId, and the
                        // plugin, its component object, the plugin store and this container's id
                        // list all move to that id. For example, unsaved plugin 12 whose id is
                        // already saved becomes, say, 40 everywhere.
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
                             // The cast makes List.remove drop the value cmpId rather than the
                             // element at index cmpId.
                             workspaceContainer.pluginIds.remove((Object) cmpId);
                            workspaceContainer.pluginIds.add(newPlgWkspId);
                        }
                        NavigatorTreeNodeObject existingNode = plugin.getNodeObject();
                        existingNode.setNodeText(workspaceComponent.getName());
                        // Clears the unsaved mark under the old id, which is the key it was
                        // recorded under.
                        WorkspaceContext.removeUnsavedWorksapceObject(cmpId);
                        // Records the created item by the node's path from the root, paired with
                        // the final id.
                        WorkspaceContext.addCreatedItem(existingNode.getPathFromRoot(), newPlgWkspId);
                    
                                        // Uses the plugin instance directly, since cmpId may have been
                                        // unregistered above when a new id was allocated.
                                        plugin.saveExisting(true);
                }

                // Runs after the loop so that frames added above are part of the JSON stored in
                // the container's saved entry.
                WorkspaceContext.getSavedPlugin(workspaceContainer.id).setContent(new Gson().toJson(workspaceContainer.getComponentObject()));
               
                workspaceContainer.edited = false;
                WorkspaceContext.getPluginStatusForGivenContainer(workspaceContainer.id);
                // Becomes true only if every step above completed without throwing.
                isSaved = true;


                workspaceContainer.edited = false;
                // Refreshes every menu bar, all navigator trees, the ordering of the home
                // navigator and the workspace menu so the saved names are shown.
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
                // isSaved stays false after any failure, so none of the saved flags below are set.
                DFNLogger.error(WorkspaceContainer.class, "", ex);
                new ErrorReportPlugin();
            }




            // Saved flags reach sub-containers and their contents through
            // markSubComponentsSavedOf, then each plugin; each plugin has its own try, so one
            // failure is logged and the rest are still marked.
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
                        try{

                        AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
                        plugin.setSaved(true);
                        plugin.notifySaved(true);
                        }catch(Exception e){
                            DFNLogger.error(WorkspaceContainer.class, "", e);
                        }
                        
                    }
                }
            } 
        }

    }
