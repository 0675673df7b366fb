/*
 * Builds and keeps in step the navigator trees of the workspace UI: the home, layouts, modules,
 * workbook and symbol-search panels, in both the saved tree objects and the Swing tree nodes each
 * screen's side bar shows. One lazily created shared instance holds the comparators. A static
 * counter gives out numeric folder ids. When existing folders are loaded, the counter is raised
 * past their ids so later folders get higher ones. Tree changes reach side bars as an id plus a
 * list of child indexes from the top node, built by getPathIndexList. Deletions mostly confirm on
 * the calling thread, then show a progress bar and finish in a closure on a new thread.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.FlexSheetContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.NavigatorPanelObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.SortedList;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Callers reach the one instance through getSharedInstance. The tree-building and delete methods
 * also read and update static state in WorkspaceContext and UIContext.
 */
public class NavigatorContext {

    /**
     * Orders NavigatorTreeNodeObject entries for every SortedList made by
     * getNewTreeNodeObjectSortedList. getTreeNodeComparator hands the same object out.
     */
    private Comparator treeNodeComparator = new NavigatorContextClosure(this);

    /**
     * Orders Swing tree children in getNodeForGivenPath, so path indexes there count positions in
     * this sorted order, not in insertion order.
     */
    private Comparator wsComparator = new NavigatorContextClosure2(this);

    /**
     * Holds the shared instance. It is null until the first getSharedInstance call creates it.
     */
    private static NavigatorContext self = null;
    /**
     * Highest folder id handed out or seen while loading. It is static, so all callers share one
     * sequence.
     */
    private static int maxHomeFolderId = 0;

    /**
     * Private, so the only instance is the one getSharedInstance creates.
     */
    private NavigatorContext() {

    }

    /**
     * Creates the instance on first use. Every later call returns that same object.
     */
    public static NavigatorContext getSharedInstance() {
        if (self == null) {
            self = new NavigatorContext();
        }
        return self;
    }

    /**
     * Pre-increments, so the returned id is one past the highest recorded. From 0 the first call
     * returns 1; after a loaded folder "7" raises the counter, the next call returns 8.
     */
    public static int getNextHomeFolderId() {
        return ++maxHomeFolderId;
    }

    /**
     * Wraps nodeObject in a Swing node, attaches it under node if it passes the checks below, then
     * recurses into its children. A folder with the id "FOLDER" gets a fresh numeric id. A folder
     * with a numeric id raises the counter, so folder "12" loaded while the counter is 4 sets it
     * to 12. A non-folder with a numeric id is attached only if its plugin is known. Otherwise it
     * is dropped from parentNodeObject's children.
     */
    public void addTreeSubNode(final DefaultMutableTreeNode node, final NavigatorTreeNodeObject parentNodeObject, final NavigatorTreeNodeObject nodeObject) {
        final DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(nodeObject);
        // The null check comes first, so a node without a type goes down the non-folder branch.
        if (nodeObject.getType() != null && nodeObject.getType().equals("FOLDER")) {
            if (nodeObject.getId().equals("FOLDER")) {
                final int id = getNextHomeFolderId();
                nodeObject.setId("" + id);
            } else {
                // Any folder id other than the literal "FOLDER" must parse as an integer, or
                // NumberFormatException escapes from here.
                int folderId = Integer.valueOf(nodeObject.getId());
                if (folderId > maxHomeFolderId) {
                    maxHomeFolderId = folderId;
                }
            }
            node.add(subNode);

        } else {
            int pluginId;
            try {
                pluginId = Integer.valueOf(nodeObject.getId());
            } catch (NumberFormatException e) {
                pluginId = -1;
            }
            if (pluginId != -1) {
                // A plugin already in the saved plugin store keeps its id and is attached
                // unchanged.
                if (WorkspaceContext.getSavedPluginStore().containsKey(pluginId)) {
                    node.add(subNode);
                } else {
                    // If the plugin isn't saved, the company components are searched. A match
                    // replaces the node's id with the component's id and sets that component's
                    // type id to 1 before the node is attached.
                    WorkSpaceComponent savedComponent = WorkspaceContext.checkComponentInCompanyComponents(pluginId);
                    if (savedComponent != null) {
                        nodeObject.setId("" + savedComponent.getId());
                        node.add(subNode);
                        savedComponent.setComponentTypeId(1);
                    } else {
                        // With neither lookup matching, the object is taken out of its parent's
                        // model list and its Swing node is never added under node.
                        parentNodeObject.removeSubNode(nodeObject);
                    }
                }
            } else if (pluginId == -1) {
                node.add(subNode);
            }
        }
        // Copies the children to an array first. A recursive call can remove a child from
        // nodeObject's own list at the removeSubNode step, and that would disturb iteration over
        // the live list.
        Object[] subNodes = nodeObject.getSubNodes().toArray();
        for (int i = 0, count = subNodes.length; i < count; i++) {
            NavigatorTreeNodeObject subNodeObject = (NavigatorTreeNodeObject) subNodes[i];
            // A child without a parent id inherits this node's id as it stands after the remapping
            // above. A new folder's children therefore point at its fresh numeric id.
            if (subNodeObject.getParentId() == null) {
                subNodeObject.setParentId(nodeObject.getId());
            }
            // A missing parent type is filled in from this node: FOLDER under a folder, CONTAINER
            // under anything else.
            if (subNodeObject.getParentType() == null) {
                if (nodeObject.getType().equals("FOLDER")) {
                    subNodeObject.setParentType("FOLDER");
                } else {
                    subNodeObject.setParentType("CONTAINER");
                }
            }
            // nodeObject is passed as the parent, so a rejected grandchild is removed from the
            // right list.
            addTreeSubNode(subNode, nodeObject, subNodeObject);
        }
    }

    /**
     * Same walk as addTreeSubNode, but this node itself is attached with no plugin-store check
     * whatever its id. Its children still go through addTreeSubNode and so are checked.
     */
    private final void addTreeSubNode1(final DefaultMutableTreeNode node, final NavigatorTreeNodeObject nodeObject) {
        final DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(nodeObject);
        if (nodeObject.getType() != null && nodeObject.getType().equals("FOLDER")) {
            if (nodeObject.getId().equals("FOLDER")) {
                final int id = getNextHomeFolderId();
                nodeObject.setId("" + id);
            } else {
                int folderId = Integer.valueOf(nodeObject.getId());
                if (folderId > maxHomeFolderId) {
                    maxHomeFolderId = folderId;
                }
            }
            node.add(subNode);

        } else {
            int pluginId;
            try {
                pluginId = Integer.valueOf(nodeObject.getId());
            } catch (NumberFormatException e) {
                pluginId = -1;
            }
            node.add(subNode);
        }
        for (final NavigatorTreeNodeObject subNodeObject : nodeObject.getSubNodes()) {
            if (subNodeObject.getParentId() == null) {
                subNodeObject.setParentId(nodeObject.getId());
            }
            if (subNodeObject.getParentType() == null) {
                if (nodeObject.getType().equals("FOLDER")) {
                    subNodeObject.setParentType("FOLDER");
                } else {
                    subNodeObject.setParentType("CONTAINER");
                }
            }
            addTreeSubNode(subNode, nodeObject, subNodeObject);
        }
    }

    /**
     * Builds, without attaching, one flex-sheet layout entry. For row 2 and column 3 the id is
     * "2,3" and the text is "2 x 3 " followed by the localized FLEX_SHEET label, the whole string
     * passed once more through Language.getString.
     */
    private final NavigatorTreeNodeObject addFlexSheetSubNode(final int row, final int col, final NavigatorTreeNodeObject parentNodeObject) {
        NavigatorTreeNodeObject nodeObject = new NavigatorTreeNodeObject();
        nodeObject.setType(ComponentKind.FLEX_SHEET.toString());
        nodeObject.setId(row + "," + col);
        nodeObject.setNodeText(Language.getString(row + " x " + col + " " + Language.getString("FLEX_SHEET")));
        // The entry points back at the given parent by id and is typed as a folder child.
        nodeObject.setParentId(parentNodeObject.getId());
        nodeObject.setParentType("FOLDER");
        return nodeObject;

    }

    /**
     * Shows the plugin with this id. Container id -1 means the plugin sits directly on a page, so
     * only that page's tab on the plugin's screen is selected. Otherwise the pages above its
     * container are brought up on this thread, and NavigatorContextClosure3 finishes on a new
     * thread.
     */
    public void focusSpreadsheet(final int pluginId) {
        final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
        final int containerId = plugin.getComponentObject().getContainerId();
        if (containerId == -1) {
            // In the -1 case the plugin's parent component is cast to PageObject, so it must be
            // one.
            final PageObject pageObject = (PageObject) plugin.getParentComponentObject();
            int screenId = plugin.getScreenId();
            int pageIndex = WorkspaceContext.getPageIndex(pageObject);
            UIContext.getSharedInstance().selectTab(screenId, pageIndex);
        } else {
            final WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(containerId);
            focusParentContainer(workspaceContainer);
            Runnable runnable = new NavigatorContextClosure3(this, plugin);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Climbs through parent container ids until a container whose parent component is a
     * PageObject. Then it selects that page's tab on the page's screen. Recursion depth equals
     * nesting depth, and every id in the chain must resolve to a container.
     */
    private final void focusParentContainer(final WorkspaceContainer container) {
        if (container.getParentComponentObject() instanceof PageObject) {
            final PageObject pageObject = (PageObject) container.getParentComponentObject();
            int screenId = pageObject.getScreenId();
            int pageIndex = WorkspaceContext.getPageIndex(pageObject);
            UIContext.getSharedInstance().selectTab(screenId, pageIndex);
        } else {
            focusParentContainer(WorkspaceContext.getWorkspaceContainer(container.getParentContainerId()));
        }
    }

    /**
     * Shows a container. A top-level container (parent id -1) just selects its page tab. A nested
     * one first brings up the outermost page through focusParentContainer. Then it selects its own
     * internal frame or tab.
     */
    public void focusContainer(final int containerId) {
        final WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(containerId);
        final int id = workspaceContainer.getComponentObject().getContainerId();
        if (id == -1) {
            final PageObject pageObject = (PageObject) workspaceContainer.getParentComponentObject();
            int screenId = workspaceContainer.getScreenId();
            int pageIndex = WorkspaceContext.getPageIndex(pageObject);
            UIContext.getSharedInstance().selectTab(screenId, pageIndex);
        } else {
            WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(id);
            focusParentContainer(parentContainer);
            // Inside a flex sheet the container's parent component is the pane holding it. Its row
            // and column go to the parent container's setNextXNextY.
            if (parentContainer instanceof FlexSheetContainer) {
                FlexSheetPane pane = (FlexSheetPane) workspaceContainer.getParentComponentObject();
                parentContainer.setNextXNextY(pane.getRow(), pane.getColumn());
            }
            if (workspaceContainer.getParentContainer() instanceof JInternalFrame) {
                // setSelected can be vetoed. The PropertyVetoException is logged, and toFront is
                // skipped because it follows in the same try.
                try {
                    ((JInternalFrame) workspaceContainer.getParentContainer()).setSelected(true);
                    ((JInternalFrame) workspaceContainer.getParentContainer()).toFront();
                } catch (PropertyVetoException pe) {
                    DFNLogger.error(this.getClass(), "Internal frame focus error", pe);
                }
            } else if (workspaceContainer.getParentContainer() instanceof JTabbedPane) {
                ((JTabbedPane) workspaceContainer.getParentContainer()).setSelectedComponent(workspaceContainer);
            }
        }
    }

    /**
     * Sends {sideBarID, treeNode} to side bars. Screen 0 always gets it. Further screens get it
     * only while single navigation is off, so with it on a two-monitor setup updates one
     * navigator.
     */
    public void addTreeNodeToAllNavigators(final int sideBarID, final NavigatorTreeNodeObject treeNode) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            if (i == 0 || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);

                if (sideBar != null) {
                    sideBar.addSideBarComponents(new Object[]{sideBarID, treeNode});
                }
            }
        }
    }

    /**
     * Copies the tree-object hierarchy into fresh Swing nodes, depth first. Each subtree is
     * complete before it is attached to its parent.
     */
    private final void addSubNodesToDefaultMutableTreeNode(NavigatorTreeNodeObject mainNodeObject, DefaultMutableTreeNode mainNode) {
        for (NavigatorTreeNodeObject subNodeObject : mainNodeObject.getSubNodes()) {
            DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(subNodeObject);
            addSubNodesToDefaultMutableTreeNode(subNodeObject, subNode);
            mainNode.add(subNode);
        }
    }

    /**
     * Builds a separate Swing subtree for each screen. DefaultMutableTreeNode.add takes a node
     * away from any previous parent, so one shared subtree would end up in only one side bar.
     */
    public void addTreeNodeToAllNavigatorsWhenParentSpecified(final int sideBarID, final ArrayList<Integer> parentPathList, final NavigatorTreeNodeObject childNodeObject) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            if (i == 0 || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childNodeObject);
                addSubNodesToDefaultMutableTreeNode(childNodeObject, childNode);
                AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);
                if (sideBar != null) {
                    // The three-element payload carries the parent path as root-first child
                    // indexes, as built by getPathIndexList.
                    sideBar.addSideBarComponents(new Object[]{sideBarID, parentPathList, childNode});
                }
            }
        }
    }

    /**
     * Asks every screen's navigator to refresh its workspace tree. Unlike the add and remove
     * broadcasts, this ignores the single-navigation setting.
     */
    public void updatingWorkspaceTree() {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);
            if (sideBar != null) {
                sideBar.updateWorkspaceTree();
            }
        }
    }

    /**
     * Each index in the list is taken from the sorted children of the previous result, descending
     * one level per index. An empty list returns the start node.
     */
    public DefaultMutableTreeNode getNodeForGivenPath(DefaultMutableTreeNode tempNode, ArrayList<Integer> indexList) {
        // Starts at the given node and descends one level per index. Example: [2, 0] picks the
        // third child in sorted order, then that node's first sorted child. An index past the end
        // throws IndexOutOfBoundsException.
        DefaultMutableTreeNode finalNode = tempNode;
        for (int i = 0; i < indexList.size(); i++) {
            // Children are copied into a list because the enumeration can't be sorted. Sorting the
            // copy leaves the tree's own child order untouched.
            List childTreeNodeList = Collections.list(finalNode.children());
            Collections.sort(childTreeNodeList, wsComparator);
            finalNode = (DefaultMutableTreeNode) childTreeNodeList.get(indexList.get(i));

        }
        return finalNode;
    }

    /**
     * Two-element payload {sideBarID, index}, used where the index counts from the side bar's top
     * level. deletePlugin uses it for the workbook spreadsheet folders.
     */
    public void removeTreeNodeFromAllNavigators(final int sideBarID, final int indexOfChild) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            if (i == 0 || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);
                if (sideBar != null) {
                    sideBar.removeSideBarComponents(new Object[]{sideBarID, indexOfChild});
                }
            }
        }
    }

    /**
     * Same screen filter as the add broadcasts. The payload names the parent by its index path and
     * the child by its index within that parent.
     */
    public void removeTreeNodeFromAllNavigatorsWhenParentSpecified(final int sideBarID, final ArrayList<Integer> parentPathList, final int childIndex) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            if (i == 0 || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);
                if (sideBar != null) {
                    sideBar.removeSideBarComponents(new Object[]{sideBarID, parentPathList, childIndex});
                }
            }
        }
    }

    /**
     * Sends only the side bar id, asking each selected navigator to rebuild that side bar.
     */
    public void updateTreesInAllNavigators(int sideBarID) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < screens.length; i++) {
            if (i == 0 || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                AbstractSideBar sideBar = UIContext.getSharedInstance().getNavigator(i);
                if (sideBar != null) {
                    sideBar.updateSideBar(new Object[]{sideBarID});
                }
            }
        }
    }

    /**
     * Shows the localized already-opened message, with name inserted, over the frame of the given
     * screen. It returns the dialog's result once setVisible returns. The options are YES then NO.
     */
    public int showCopySpreadsheetMessage(String name, int screenId) {
        Object[] options = {Language.getString("YES"), Language.getString("NO")};
        DCPMessageDialog dialog = new DCPMessageDialog(Language.getString("SPREADSHEET_ALREADY_OPENED"),
                true, String.format(Language.getString("SPREADSHEET_ALREADY_OPENED_MESSAGE"), name), options,
                UIContext.getSharedInstance().getFrameInScreen(screenId));
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * The fresh counter value is both the new folder's id and its module-location key. A selected
     * folder receives the new folder directly. For any other selection, addToParentFolder climbs
     * to the nearest folder above it. Example: a module inside folder 5 is selected, so the new
     * folder goes into folder 5.
     */
    public NavigatorTreeNodeObject addNewFolder(NavigatorTreeNodeObject selectedNodeObject, String folderName) {
        NavigatorTreeNodeObject nodeObject = new NavigatorTreeNodeObject();
        int path = getNextHomeFolderId();
        nodeObject.setId("" + path);
        nodeObject.setNodeText(folderName);
        nodeObject.setType("FOLDER");
        if (selectedNodeObject.getType().equals("FOLDER")) {
            nodeObject.setParentId(selectedNodeObject.getId());
            nodeObject.setParentType("FOLDER");
            // Side bars are told first, using the parent's path, and the model list is updated
            // after. Both describe the same parent.
            addWorkspaceNode(selectedNodeObject, nodeObject);
            selectedNodeObject.addSubNode(nodeObject);
        } else {
            // addToParentFolder has already broadcast the add by the time it returns the folder
            // found.
            NavigatorTreeNodeObject parent = addToParentFolder(selectedNodeObject, nodeObject);
            nodeObject.setParentId(parent.getId());
            nodeObject.setParentType("FOLDER");
            parent.addSubNode(nodeObject);
        }
        WorkspaceContext.addModuleLocation(path, nodeObject);
        return nodeObject;
    }

    /**
     * Walks parent links until a node whose parent type is FOLDER. It broadcasts the add under
     * that folder, found through the module-location map, and returns it. The parent id is parsed
     * as an int before the type is checked, so container parent ids along the way must be numeric
     * too.
     */
    private final NavigatorTreeNodeObject addToParentFolder(NavigatorTreeNodeObject toAddNode, NavigatorTreeNodeObject addingNode) {
        int parentID = Integer.valueOf(toAddNode.getParentId());
        if (toAddNode.getParentType().equals("FOLDER")) {
            NavigatorTreeNodeObject parentFolderNode = WorkspaceContext.getModuleLocation(parentID);
            addWorkspaceNode(parentFolderNode, addingNode);
            return parentFolderNode;
        } else {
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getSelectedHomeNode((toAddNode.getParentId()), toAddNode.getParentType());
            return addToParentFolder(parentNode, addingNode);
        }
    }

    /**
     * Wraps the list in a JIDE SortedList using treeNodeComparator. Items appear in comparator
     * order, not in the order they were added.
     */
    public SortedList<NavigatorTreeNodeObject> getNewTreeNodeObjectSortedList(List<NavigatorTreeNodeObject> list) {
        return new SortedList<NavigatorTreeNodeObject>(list, treeNodeComparator);
    }

    /**
     * Resolves the parent's index path and broadcasts the child to side bar id 0. The next three
     * methods do the same with side bar ids 11, 12 and 10.
     */
    public void addWorkspaceNode(NavigatorTreeNodeObject parentNodeObject, NavigatorTreeNodeObject childNodeObject) {
        ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
        addTreeNodeToAllNavigatorsWhenParentSpecified(0, pathList, childNodeObject);
    }

    public void addTemplateWorkspaceNode(NavigatorTreeNodeObject parentNodeObject, NavigatorTreeNodeObject childNodeObject) {
        ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
        addTreeNodeToAllNavigatorsWhenParentSpecified(11, pathList, childNodeObject);
    }

    public void addHomeTemplateWorkspaceNode(NavigatorTreeNodeObject parentNodeObject, NavigatorTreeNodeObject childNodeObject) {
        ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
        addTreeNodeToAllNavigatorsWhenParentSpecified(12, pathList, childNodeObject);
    }

    /**
     * An index of -1, meaning the child wasn't found, sends nothing. Callers can pass
     * getSubNodeIndex's result directly.
     */
    public void removeWorkspaceNode(NavigatorTreeNodeObject parentNodeObject, int indexToBeRemoved) {

        if (indexToBeRemoved > -1) {
            ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
            removeTreeNodeFromAllNavigatorsWhenParentSpecified(0, pathList, indexToBeRemoved);
        }
    }

    public void addTemplateNode(NavigatorTreeNodeObject parentNodeObject, NavigatorTreeNodeObject childNodeObject) {
        ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
        addTreeNodeToAllNavigatorsWhenParentSpecified(10, pathList, childNodeObject);
    }

    public void removeTemplateNode(NavigatorTreeNodeObject parentNodeObject, int indexToBeRemoved) {
        if (indexToBeRemoved > -1) {
            ArrayList<Integer> pathList = getPathIndexList(parentNodeObject);
            removeTreeNodeFromAllNavigatorsWhenParentSpecified(10, pathList, indexToBeRemoved);
        }
    }

    /**
     * Walks up from the node through parent id and type lookups, recording its index inside each
     * parent. The list is then reversed to run top-down. Example: index 3 inside folder A, and A
     * is index 1 inside the top node, gives [3, 1] and then [1, 3]. A node with no parent id
     * yields an empty list.
     */
    public ArrayList<Integer> getPathIndexList(final NavigatorTreeNodeObject secondNodeObject) {
        ArrayList<Integer> pathList = new ArrayList<Integer>();
        NavigatorTreeNodeObject childNodeObject = secondNodeObject;
        if (secondNodeObject.getParentId() != null) {
            NavigatorTreeNodeObject parentNodeObject = WorkspaceContext.getSelectedHomeNode((secondNodeObject.getParentId()), secondNodeObject.getParentType());
            // The walk ends at a node with no parent id or where the lookup returns null. That top
            // node isn't part of the list.
            while (parentNodeObject != null) {
                int pathIndex = parentNodeObject.getSubNodeIndex(childNodeObject);
                pathList.add(pathIndex);
                childNodeObject = parentNodeObject;
                if (childNodeObject.getParentId() != null) {
                    parentNodeObject = WorkspaceContext.getSelectedHomeNode(childNodeObject.getParentId(), childNodeObject.getParentType());
                } else {
                    parentNodeObject = null;
                }
            }
            Collections.reverse(pathList);
        }
        return pathList;
    }

    /**
     * Closes an open plugin window. An unknown id does nothing. With checkSelected true, a plugin
     * whose frame is selected is left open, and its parent container must then be a
     * FocusableInternalFrame. plugin.closePlugin(true) returning false also leaves everything in
     * place.
     */
    public void closePlugin(final int pluginId, boolean checkSelected) {
        final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
        if (plugin == null) {
            return;
        }
        if (checkSelected && ((FocusableInternalFrame) plugin.getParentContainer()).isSelected()) {
            return;
        }
        if (plugin.closePlugin(true)) {
            DFNLogger.log(getClass(), "--------------------------------- desktop close frame - close plugin - return true ---------------------");
            // The plugin leaves the workspace store and any unsaved-changes entry before its frame
            // is disposed.
            WorkspaceContext.removeWorkspacePlugin(plugin.getPluginId());
            if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(plugin.getPluginId())) {
                WorkspaceContext.removeUnsavedWorksapceObject(plugin.getPluginId());
            }
            ((JInternalFrame) plugin.getParentContainer()).dispose();
            // The selected plugin is cleared when the closed plugin is a chart, or when a plugin
            // is selected and it is not a chart. A selected chart survives closing a non-chart
            // plugin.
            if (plugin.getPluginID().equals("ID_PRO_CHART") ||
                    ((UIContext.getSharedInstance().getSelectedPlugin() != null) && !UIContext.getSharedInstance().getSelectedPlugin().getPluginID().equals("ID_PRO_CHART"))) {
                UIContext.getSharedInstance().setSelectedPlugin(null);
            }
            ((JInternalFrame) plugin.getParentContainer()).dispose();
        }
    }

    /**
     * Deletes one component and returns whether the delete went through. Watchlist bookkeeping
     * comes first, then a permission check for spreadsheets. Next it marks the saved copy,
     * detaches the plugin from its container or page, and removes tree entries. After the local or
     * server delete, success removes the plugin's UI; failure puts the tree node back.
     */
    public boolean deletePlugin(final int pluginId, final NavigatorTreeNodeObject nodeObject, boolean removeFromContainer) {
        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getPlugin(pluginId);
        String type = WorkspaceContext.getPlugin(pluginId).getType();
        // Watchlist and market-watch plugins are dropped from the conditional-watchlist records
        // and from the predefined-watchlist ids in workspace settings.
        if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH")) {
            ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(pluginId, -1);
            WorkspaceContext.getWorkspaceSettingsObject().removeSavedPredefinedWLId(pluginId);
        }

        // A spreadsheet may be deleted only if it is component type 0 owned by the current
        // profile, or component type 1. A spreadsheet is never a watchlist type, so a refusal here
        // returns false before anything has changed.
        if (workSpaceComponent.getType().equals("SPREADSHEET")
                && !((workSpaceComponent.getComponentTypeId() == 0) && (UserData.getSharedInstance().getProfileId() == workSpaceComponent.getProfileId()))
                && !(workSpaceComponent.getComponentTypeId() == 1)) {
            JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("ERROR_PERMISSION_DENIED_DELETE"), Language.getString("DELETE_SPREADSHEET"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Status -1 is set on the saved copy, the same marker deleteInternalContainer puts on the
        // plugins it removes.
        if (WorkspaceContext.getSavedPlugin(pluginId) != null) {
            WorkspaceContext.getSavedPlugin(pluginId).setStatus(-1);
        }

        int containerId = 0;
        // Detaching happens only when asked and only for a plugin currently open in the workspace
        // store.
        if (removeFromContainer && WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
            final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);

            containerId = plugin.getComponentObject().getContainerId();
            // Container id -1 means the plugin sits directly on a page, handled in the else
            // branch.
            if (containerId != -1) {
                final WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
                final ComponentObject componentObject = container.getComponentObject();
                // A desktop drops the plugin's frame, and a flex sheet drops the plugin from the
                // pane at its row and column. The container then forgets the plugin id. The saved
                // container content is re-serialized to JSON so it no longer lists the plugin.
                if (componentObject.getType().equals(ComponentKind.DESKTOP)) {
                    ((DesktopObject) componentObject).removeFrame((DesktopFrame) plugin.getParentComponentObject());
                } else if (componentObject.getType().equals(ComponentKind.FLEX_SHEET)) {
                    final FlexSheetPane pane = (FlexSheetPane) plugin.getParentComponentObject();
                    FlexSheetObject flexObject = (FlexSheetObject) componentObject;
                    flexObject.getPane(pane.getRow(), pane.getColumn()).removeComponent(pluginId);
                }
                container.removePluginId(pluginId);
                if (WorkspaceContext.getSavedPlugin(containerId) != null) {
                    WorkspaceContext.getSavedPlugin(containerId).setContent(new Gson().toJson(componentObject));
                }
            } else {
                // A page-level plugin removes its page from the saved pages of that page's screen.
                final PageObject pageObject = (PageObject) plugin.getParentComponentObject();
                WorkspaceContext.removeSavedPage(pageObject.getScreenId(), pageObject);
            }
        }

        NavigatorTreeNodeObject parentFolderNode = null;
        if (workSpaceComponent.getType().equals("SPREADSHEET")) { // workBook component
            // A spreadsheet can also appear in a home folder. Its index there is taken and
            // broadcast while the entry is still present, and only then is the entry removed from
            // the model.
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getParentInHomeFolder(pluginId);

            if (parentNode != null) {
                int index = parentNode.getSubNodeIndex(parentNode.getSubNode(pluginId + ""));
                removeWorkspaceNode(parentNode, index);
                parentNode.removeSubNodeByNodeId(pluginId + "");
            }

            // Component type 0 owned by the current profile is a global spreadsheet, type 1 a
            // local one; anything else was refused before the delete began.
            if ((workSpaceComponent.getComponentTypeId() == 0) && (UserData.getSharedInstance().getProfileId() == workSpaceComponent.getProfileId())) { //Global Spreadsheet
                WorkspaceContext.removeGlobalSpreadsheet(pluginId);
                // The index is taken from the global workbook's SPREADSHEET folder and removed
                // from side bar id 2. The local branch below uses MY_WORKBOOK and side bar id 1
                // the same way.
                parentFolderNode = WorkspaceContext.getNavigatorPanel("GLOBAL_WORKBOOK").getRootNode().getSubNode("SPREADSHEET");
                int index = parentFolderNode.getSubNodeIndex(nodeObject);
                removeTreeNodeFromAllNavigators(2, index);
            } else if ((workSpaceComponent.getComponentTypeId() == 1)) { //Local Spreadsheet

                WorkspaceContext.removeLocalSpreadsheet(pluginId);
                parentFolderNode = WorkspaceContext.getNavigatorPanel("MY_WORKBOOK").getRootNode().getSubNode("SPREADSHEET");
                int index = parentFolderNode.getSubNodeIndex(nodeObject);
                removeTreeNodeFromAllNavigators(1, index);

            }
        } else if (nodeObject != null) {
            // For other components the created-item entry under the node's path and the home-node
            // entry go first. The parent's index for the node is then broadcast as a removal.
            WorkspaceContext.removeCreatedItem(nodeObject.getPathFromRoot());
            WorkspaceContext.removeHomeNode(pluginId);
            parentFolderNode = WorkspaceContext.getSelectedHomeNode(nodeObject.getParentId(), nodeObject.getParentType());
            int index = parentFolderNode.getSubNodeIndex(nodeObject);
            removeWorkspaceNode(parentFolderNode, index);
        }
        // Every branch that reaches here with a node has set parentFolderNode above. The model
        // removal is kept until now so the failure path can add the node back to the same parent.
        if (nodeObject != null) {
            parentFolderNode.removeSubNode(nodeObject);
        }
        boolean result = true;
        // With the workspace split enabled, the saved plugin is removed locally, and an exception
        // is only logged, leaving result true. Otherwise the server's delete response decides
        // result.
        if (Settings.isIsWorkspaceSplitEnabled()) {
            try {
                WorkspaceContext.removeSavedPlugin(pluginId);
            } catch (Exception e) {
                DFNLogger.error(WorkSpaceLoader.class, "Error in remove saved plugin-", e);
            }
        } else {
            result = WorkSpaceLoader.getSharedInstance().processDeleteComponentRequest(pluginId, UIContext.getSharedInstance().getCurrentScreenId());
        }

        if (result) {

            // On success the plugin's UI goes only if it is still open and detaching was asked
            // for.
            if (removeFromContainer && WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
                final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
                // An internal frame is removed from its parent component. A tab is removed from
                // its tabbed pane. Then the last remaining tab is made non-closable and the one
                // before it selected, so with four tabs left, index 3 loses its close button and
                // index 2 is selected.
                if (plugin.getParentContainer() instanceof JInternalFrame) {
                    if (plugin.getParentContainer().getParent() == null) {
                        try {
                            ((JInternalFrame) plugin.getParentContainer()).setMaximum(true);
                        } catch (PropertyVetoException ex) {
                            DFNLogger.error(NavigatorContext.class, "", ex);
                        }
                    }
                    plugin.getParentContainer().getParent().remove(plugin.getParentContainer());
                } else if (plugin.getParentContainer() instanceof JTabbedPane) {
                    plugin.getParentContainer().remove(plugin);
                    ((JideTabbedPane) plugin.getParentContainer()).setTabClosableAt(((JTabbedPane) plugin.getParentContainer()).getTabCount() - 1, false);
                    ((JideTabbedPane) plugin.getParentContainer()).setSelectedIndex(((JTabbedPane) plugin.getParentContainer()).getTabCount() - 2);
                }
                // The plugin leaves the workspace store and is then closed.
                WorkspaceContext.removeWorkspacePlugin(pluginId);
                plugin.closePlugin(true);
            }
        } else {
            // On failure the node goes back into its parent's model list and is broadcast again
            // under side bar id 0.
            if (nodeObject != null) {
                parentFolderNode.addSubNode(nodeObject);
                addWorkspaceNode(parentFolderNode, nodeObject);
            }
        }

        return result;

    }

    /**
     * result starts at 0, which equals JOptionPane.YES_OPTION. Skipping the dialog therefore
     * counts as confirmed. With confirmation the progress bar is shown and
     * NavigatorContextClosure4 runs on a thread named "Delete Folder". Without it the closure runs
     * synchronously on the caller's thread.
     */
    public void deleteFolder(final NavigatorTreeNodeObject nodeObject, boolean showConfirmationMessage, final int screenId) {
        Object[] options = {Language.getString("YES"), Language.getString("NO")};
        int result = 0;
        final String name = nodeObject.getNodeText();
        if (showConfirmationMessage) {
            result = JideOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT"),
                    Language.getString(nodeObject.getType()), name), Language.getString("DELETE"), JideOptionPane.YES_NO_OPTION, JideOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        }
        if (result == JOptionPane.YES_OPTION) {
            if (showConfirmationMessage) {
                ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            }
            final Runnable runnable = new NavigatorContextClosure4(this, nodeObject, screenId, showConfirmationMessage, name);
            if (showConfirmationMessage) {
                Thread deleteFolderThread = new Thread(runnable, "Delete Folder");
                deleteFolderThread.start();
            } else {
                runnable.run();
            }

        }
    }

    /**
     * Mirrors deleteFolder, but the dialog and the new thread are both keyed on
     * closeAllOpenComponets being false. When it is true, the closure runs synchronously with no
     * prompt. The node id must parse as an integer.
     */
    public void deleteContainer(NavigatorTreeNodeObject containerNode, final boolean closeAllOpenComponets, final int screenId, final boolean sendDeleteToServer) {
        final int containerId = Integer.valueOf(containerNode.getId());
        Object[] options = {Language.getString("YES"), Language.getString("NO")};
        int result = 0;
        final String name = containerNode.getNodeText();
        final String type = Language.getString(containerNode.getType());
        if (!closeAllOpenComponets) {
            result = JideOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT"),
                    type, name), Language.getString("DELETE"), JideOptionPane.YES_NO_OPTION, JideOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        }
        if (result == JOptionPane.YES_OPTION) {
            if (!closeAllOpenComponets) {
                ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            }
            final Runnable runnable = new NavigatorContextClosure5(this, containerId, sendDeleteToServer, containerNode,
                    closeAllOpenComponets, screenId, type, name);
            if (!closeAllOpenComponets) {
                Thread deleteContainerThread = new Thread(runnable, "Delete Container");
                deleteContainerThread.start();
            } else {
                runnable.run();
            }
            // Runs right after the thread is started, so the search entry can go before the
            // background delete has finished.
            EasySearchHelper.removeWorkspace(containerId);
        }
    }

    /**
     * Starts NavigatorContextClosure6 on a new thread at once, with no dialog or progress bar. The
     * node id must parse as an integer.
     */
    public void deleteDesktop(NavigatorTreeNodeObject desktopNode, final boolean closeAllOpenComponets, final int screenId, final boolean sendDeleteToServer) {
        final int containerId = Integer.valueOf(desktopNode.getId());
        final Runnable runnable = new NavigatorContextClosure6(this, containerId, desktopNode);
        Thread deleteContainerThread = new Thread(runnable, "Delete Container");
        deleteContainerThread.start();
    }

    /**
     * Same flow as deleteContainer using NavigatorContextClosure7, without the easy-search
     * removal.
     */
    public void deleteTemplateContainer(NavigatorTreeNodeObject containerNode, final boolean closeAllOpenComponets, final int screenId, final boolean sendDeleteToServer) {
        final int containerId = Integer.valueOf(containerNode.getId());
        Object[] options = {Language.getString("YES"), Language.getString("NO")};
        int result = 0;
        final String name = containerNode.getNodeText();
        final String type = Language.getString(containerNode.getType());
        if (!closeAllOpenComponets) {
            result = JideOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT"),
                    type, name), Language.getString("DELETE"), JideOptionPane.YES_NO_OPTION, JideOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        }
        if (result == JOptionPane.YES_OPTION) {
            if (!closeAllOpenComponets) {
                ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            }
            final Runnable runnable = new NavigatorContextClosure7(this, containerId, sendDeleteToServer, containerNode,
                    closeAllOpenComponets, screenId, type, name);
            if (!closeAllOpenComponets) {
                Thread deleteContainerThread = new Thread(runnable, "Delete Container");
                deleteContainerThread.start();
            } else {
                runnable.run();
            }
        }
    }

    /**
     * The component's kind label comes from its plugin's language id in the plugin registry. It
     * always asks for confirmation. On YES it shows the progress bar and runs
     * NavigatorContextClosure8 on a thread named "Delete Spreadsheet".
     */
    public void deleteModule(final NavigatorTreeNodeObject nodeObject, final int screenId) {
        final int componentId = Integer.valueOf(nodeObject.getId());
        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getPlugin(componentId);
        final String type = Language.getString(PluginContext.getPluginContext().getPlugin(workSpaceComponent.getType()).getLanguageID());
        Object[] options = {Language.getString("YES"), Language.getString("NO")};
        int result = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT"),
                type, workSpaceComponent.getName()), String.format(Language.getString("DELETE_COMPONENT"), type),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (result == JOptionPane.YES_OPTION) {
            ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            final Runnable runnable = new NavigatorContextClosure8(this, componentId, nodeObject, screenId, type, workSpaceComponent);
            Thread deleteSpreadsheetThread = new Thread(runnable, "Delete Spreadsheet");
            deleteSpreadsheetThread.start();
        }
    }

    /**
     * Defaults to showing the confirmation dialog.
     */
    public void deleteWatchListByFeatureComponent(int screenId, int pluginId) {
        deleteWatchListByFeatureComponent(screenId, pluginId, true);
    }

    /**
     * A watchlist with a parent watchlist id above 0 is deleted through that parent. Otherwise its
     * own id is used. Example: parent id 0 with plugin 42 deletes through 42. The definition
     * passed on carries only that id.
     */
    public void deleteWatchListByFeatureComponent(int screenId, int pluginId, boolean showConfirmationMessage) {
        int parentID = WorkspaceContext.getParentWLId(pluginId);
        DFNLogger.error(NavigatorContext.class, "ParentID : " + parentID, null);
        int actualID = (parentID > 0) ? parentID : pluginId;
        DFNLogger.error(NavigatorContext.class, "ParentID NEW : " + actualID, null);
        WatchlistDefinition definition = new WatchlistDefinition();
        definition.setPluginID(actualID);
        DFNLogger.error(NavigatorContext.class, " definition : " + definition, null);
        deleteWatchlistModules(screenId, definition, showConfirmationMessage);
    }

    /**
     * Defaults to showing the confirmation dialog.
     */
    public void deleteWatchlistModules(final int screenId, final WatchlistDefinition watchlistDefinition) {
        deleteWatchlistModules(screenId, watchlistDefinition, true);
    }

    /**
     * Gathers every workspace component registered for the watchlist id and clones them, so the
     * background work gets its own copies. The dialog runs on the calling thread, and choosing NO
     * deletes nothing.
     */
    public void deleteWatchlistModules(final int screenId, final WatchlistDefinition watchlistDefinition, boolean showConfirmationMessage) {

        DFNLogger.error(NavigatorContext.class, "definition pluginID : " + watchlistDefinition.getPluginID(), null);
        ArrayList<WorkSpaceComponent> components1 = WorkspaceContext.getWorkspaceWatclists(watchlistDefinition.getPluginID());
        DFNLogger.error(NavigatorContext.class, "components : " + components1 + ",size :" + components1.size(), null);
        // A component whose clone fails is logged and left out, so the copy can be shorter than
        // the original list.
        final ArrayList<WorkSpaceComponent> components = cloneList(components1);
        WorkSpaceComponent workSpaceComponent = WorkspaceContext.getPlugin(watchlistDefinition.getPluginID());
        DFNLogger.error(NavigatorContext.class, "WorkspaceComponent : " + workSpaceComponent, null);
        final String type = Language.getString(PluginContext.getPluginContext().getPlugin(workSpaceComponent.getType()).getLanguageID());
        Object[] options = {Language.getString("YES"), Language.getString("NO")};

        final int pluginId = workSpaceComponent.getId();
        if (showConfirmationMessage) {

            int result = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT"),
                    type, workSpaceComponent.getName()), String.format(Language.getString("DELETE_COMPONENT"), type),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (result == JOptionPane.YES_OPTION) {
                deleteWatchlistModule(screenId, components, workSpaceComponent, pluginId, type, showConfirmationMessage);
            }
        } else {
            deleteWatchlistModule(screenId, components, workSpaceComponent, pluginId, type, showConfirmationMessage);
        }
    }

    /**
     * Unlike deleteFolder, this shows the progress bar even when no confirmation was asked. The
     * closure runs on a thread named "Delete All Watchlists".
     */
    private final void deleteWatchlistModule(final int screenId, final ArrayList<WorkSpaceComponent> components, final WorkSpaceComponent workSpaceComponent, final int pluginId, final String type, final boolean showConfirmationMessage) {
        ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
        final Runnable runnable = new NavigatorContextClosure9(this, components, workSpaceComponent, pluginId, screenId,
                showConfirmationMessage, type);
        Thread deleteSpreadsheetThread = new Thread(runnable, "Delete All Watchlists");
        deleteSpreadsheetThread.start();
    }

    /**
     * Tears down a container depth first: nested containers first, then each plugin, then the
     * container itself. An id that no longer resolves is skipped. Stale sub-container ids
     * therefore end the recursion quietly.
     */
    final void deleteInternalContainer(int containerId) {
        final WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
        if (container == null) {
            return;
        }
        for (Integer subId : container.getSubContainerIds()) {
            deleteInternalContainer(subId);
        }
        for (Integer id : container.getPluginIds()) {
            final int pluginId = id;
            // The plugin is looked up before it is removed from the workspace store and is closed
            // last. closePlugin(false) is used here, where the single-plugin paths pass true.
            final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            WorkspaceContext.removeWorkspacePlugin(pluginId);
            String type = WorkspaceContext.getPlugin(pluginId).getType();
            if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH")) {
                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(pluginId, -1);
                WorkspaceContext.getWorkspaceSettingsObject().removeSavedPredefinedWLId(pluginId);
            }
            if (WorkspaceContext.getSavedPlugin(pluginId) != null) {
                WorkspaceContext.getSavedPlugin(pluginId).setStatus(-1);
            }
            plugin.closePlugin(false);
        }
        // The container leaves the workspace, its saved copy gets status -1, and its UI is
        // disposed last.
        WorkspaceContext.removeContaienr(containerId);
        if (WorkspaceContext.getSavedPlugin(containerId) != null) {
            WorkspaceContext.getSavedPlugin(containerId).setStatus(-1);
        }
        container.dispose();
    }

    /**
     * Deletes whatever is selected in this screen's navigator. Folders go to deleteFolder with a
     * prompt. Desktops and flex sheets go to deleteContainer with a prompt and a server delete.
     * Anything else is treated as a module. No selection does nothing.
     */
    public void deleteHomeNode(int screenId) {
        NavigatorTreeNodeObject selectedNodeObject = (NavigatorTreeNodeObject) UIContext.getSharedInstance().getNavigator(screenId).getSelectedObject();
        if (selectedNodeObject != null) {
            String type = selectedNodeObject.getType();
            if (type.equals("FOLDER")) {
                deleteFolder(selectedNodeObject, true, screenId);
            } else if (type.equals(ComponentKind.DESKTOP.name()) || type.equals(ComponentKind.FLEX_SHEET.name())) {
                deleteContainer(selectedNodeObject, false, screenId, true);
            } else {
                deleteModule(selectedNodeObject, screenId);
            }
        }
    }

    /**
     * Only desktop and flex-sheet templates can be deleted. Other selected types are ignored.
     */
    public void deleteTemplateNode(int screenId) {
        NavigatorTreeNodeObject selectedNodeObject = (NavigatorTreeNodeObject) UIContext.getSharedInstance().getNavigator(screenId).getSelectedTemplateObject();
        if (selectedNodeObject != null) {
            String type = selectedNodeObject.getType();
            if (type.equals(ComponentKind.DESKTOP.name()) || type.equals(ComponentKind.FLEX_SHEET.name())) {
                deleteTemplateContainer(selectedNodeObject, false, screenId, true);
            }
        }
    }

    /**
     * Every non-folder node with sub type LOCAL is renamed to the watchlist name of the
     * full-market definition for the exchange from getLocalExchange. A created-item entry under
     * the old name is re-keyed to the new name with the same id. All children are visited whatever
     * their type.
     */
    public void loadLocalWatchlistNames(NavigatorTreeNodeObject tempNode) {
        Iterator itr = tempNode.getSubNodes().iterator();
        while (itr.hasNext()) {
            NavigatorTreeNodeObject childObject = (NavigatorTreeNodeObject) itr.next();
            if (!childObject.getType().equals("FOLDER")) {
                if (childObject.getSubType() != null && childObject.getSubType().equals("LOCAL")) {
                    String nodeName = childObject.getNodeText();
                    String localWLName = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(getLocalExchange()).getWatchlistName();
                    if (WorkspaceContext.getCreatedItems().containsKey(nodeName)) {
                        Integer nodeId = WorkspaceContext.getCreatedItemId(nodeName);
                        WorkspaceContext.removeCreatedItem(nodeName);
                        WorkspaceContext.addCreatedItem(localWLName, nodeId);
                    }
                    childObject.setNodeText(localWLName);
                    loadLocalWatchlistNames(childObject);
                } else {
                    loadLocalWatchlistNames(childObject);
                }
            } else {
                loadLocalWatchlistNames(childObject);
            }
        }
    }

    /**
     * Registers every non-folder node in the subtree as a created item under its path from the
     * root, keyed to its numeric id. Folders aren't registered, but their children are. A
     * non-numeric non-folder id throws NumberFormatException.
     */
    public void updateLocalWatchlistPaths(NavigatorTreeNodeObject tempNode) {
        Iterator itr = tempNode.getSubNodes().iterator();
        while (itr.hasNext()) {
            NavigatorTreeNodeObject childObject = (NavigatorTreeNodeObject) itr.next();
            if (!childObject.getType().equals("FOLDER")) {
                WorkspaceContext.addCreatedItem(childObject.getPathFromRoot(), Integer.valueOf(childObject.getId()));
            }
            updateLocalWatchlistPaths(childObject);
        }
    }

    /**
     * Makes sure the panels exist and are normalized. An existing HOME panel with an unset root id
     * gets a root folder "0" with an empty sorted child list, and a root id "HOME" becomes "0".
     * The tree is then registered. A missing HOME panel is created with root id "HOME" and isn't
     * registered here.
     */
    public void loadTreeNodes() {
        Set keys = WorkspaceContext.getNavigatorPanels().keySet();
        if (keys.contains("HOME")) {
            NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("HOME");
            NavigatorTreeNodeObject root = panel.getRootNode();
            if (root.getId() == null) {
                root.setId("0");
                root.setNodeText(Language.getString("HOME"));
                root.setType("FOLDER");
                ArrayList mList = new ArrayList<NavigatorTreeNodeObject>();
                root.setSubNodes(getNewTreeNodeObjectSortedList(mList));
            }
            // addFolderSubNodesToStores parses the root id as an integer, so "HOME" must become
            // "0" first.
            if (root.getId().equals("HOME")) {
                root.setId("0");
            }
            addFolderSubNodesToStores(root);
        } else {
            NavigatorPanelObject panel = new NavigatorPanelObject();
            panel.setType("HOME");
            panel.setTitle(Language.getString("HOME"));
            NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
            root.setId("HOME");
            root.setNodeText(Language.getString("HOME"));
            root.setType("FOLDER");
            panel.setRootNode(root);
            WorkspaceContext.addNavigatorPanel(panel);
        }

        // An existing LAYOUTS tree is registered the same way as HOME. It is never created here.
        if (keys.contains("LAYOUTS")) {
            NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("LAYOUTS");
            NavigatorTreeNodeObject root = panel.getRootNode();
            addFolderSubNodesToStores(root);
        }


        if (!keys.contains("MODULES")) {
            NavigatorPanelObject panel = new NavigatorPanelObject();
            panel.setType("MODULES");
            panel.setTitle(Language.getString("MODULES"));
            NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
            root.setId("MODULES");
            root.setNodeText(Language.getString("MODULES"));
            root.setType("FOLDER");
            panel.setRootNode(root);
            WorkspaceContext.addNavigatorPanel(panel);
        }

        // Runs whether MODULES was just created or loaded, so both get the DESKTOP and FLEX_SHEET
        // entries.
        checkNodesInModulesTree();

        // Both workbook panels and their fixed folders are set up only when the product id is 41.
        if (ProUser.getSharedInstance().getProductID() == 41) {
            if (!keys.contains("GLOBAL_WORKBOOK")) {
                NavigatorPanelObject panel = new NavigatorPanelObject();
                panel.setType("GLOBAL_WORKBOOK");
                panel.setTitle(Language.getString("GLOBAL_WORKBOOK"));
                NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
                root.setId("GLOBAL_WORKBOOK");
                root.setNodeText(Language.getString("GLOBAL_WORKBOOK"));
                root.setType("FOLDER");
                panel.setRootNode(root);
                WorkspaceContext.addNavigatorPanel(panel);
            }
            checkNodesInGlobalWorkBook();
            if (!keys.contains("MY_WORKBOOK")) {
                NavigatorPanelObject panel = new NavigatorPanelObject();
                panel.setType("MY_WORKBOOK");
                panel.setTitle(Language.getString("MY_WORKBOOK"));
                NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
                root.setId("MY_WORKBOOK");
                root.setNodeText(Language.getString("MY_WORKBOOK"));
                root.setType("FOLDER");
                panel.setRootNode(root);
                WorkspaceContext.addNavigatorPanel(panel);
            }
            checkNodesInMyWorkBook();
        }
        // SYMBOL_SEARCH gets only an empty folder root when it is missing.
        if (!keys.contains("SYMBOL_SEARCH")) {
            NavigatorPanelObject panel = new NavigatorPanelObject();
            panel.setType("SYMBOL_SEARCH");
            panel.setTitle(Language.getString("SYMBOL_SEARCH"));
            NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
            root.setId("SYMBOL_SEARCH");
            root.setNodeText(Language.getString("SYMBOL_SEARCH"));
            root.setType("FOLDER");
            panel.setRootNode(root);
            WorkspaceContext.addNavigatorPanel(panel);
        }
    }

    /**
     * Registers a folder under its numeric id as a module location and recurses into its
     * sub-folders. Each component node is kept and registered as a home node with its component
     * children, or removed. Children are copied to an array because removeSubNode runs inside the
     * loop.
     */
    private final void addFolderSubNodesToStores(NavigatorTreeNodeObject rootNode) {
        WorkspaceContext.addModuleLocation(Integer.valueOf(rootNode.getId()), rootNode);
        NavigatorTreeNodeObject[] nodes = rootNode.getSubNodes().toArray(new NavigatorTreeNodeObject[rootNode.getSubNodes().size()]);
        for (final NavigatorTreeNodeObject nodeObject : nodes) {
            if (nodeObject.getType().equals("FOLDER")) {
                addFolderSubNodesToStores(nodeObject);
            } else {
                int nodeId = Integer.valueOf(nodeObject.getId());
                // A negative id under a profile above 0 is remapped as its last three digits plus
                // profile times 1000. Id -1005 with profile 3 gives 1005 % 1000 = 5, then 5 + 3000
                // = 3005. The node keeps the new id.
                if (UserData.getSharedInstance().getProfileId() > 0 && nodeId < 0) {
                    nodeId = -nodeId % 1000 + UserData.getSharedInstance().getProfileId() * 1000;
                    nodeObject.setId("" + nodeId);
                }
                String type = "";
                // If the plugin lookup fails, the error is logged and type stays empty. That never
                // matches the exclusion list, so the node is kept.
                try {
                    type = WorkspaceContext.getPlugin(nodeId).getType();
                } catch (Exception e) {
                    DFNLogger.error(NavigatorContext.class, "Exception in addFolderSubNodesToStores()->", e);
                }
                // A node whose id equals its folder's id, or whose plugin type is on the
                // save-exclusion list, is removed from the tree rather than registered.
                if (nodeObject.getId().equals(rootNode.getId()) || SharedMethods.getWSSaveExcludePluginIDList().contains(type)) {
                    rootNode.removeSubNode(nodeObject);
                } else {
                    WorkspaceContext.addHomeNode(nodeId, nodeObject);
                    addComponentSubNodes(nodeObject);
                }
            }
        }
    }

    /**
     * Same remapping and filtering as addFolderSubNodesToStores, one level further down. Kept
     * nodes go into the all-nodes store, not the home-node store. Folders nested under a component
     * are neither registered nor descended into.
     */
    private final void addComponentSubNodes(NavigatorTreeNodeObject parentNode) {
        NavigatorTreeNodeObject[] subNodes = parentNode.getSubNodes().toArray(new NavigatorTreeNodeObject[parentNode.getSubNodes().size()]);
        for (final NavigatorTreeNodeObject nodeObject : subNodes) {
            if (!nodeObject.getType().equals("FOLDER")) {
                int nodeId = Integer.valueOf(nodeObject.getId());
                if (UserData.getSharedInstance().getProfileId() > 0 && nodeId < 0) {
                    nodeId = -nodeId % 1000 + UserData.getSharedInstance().getProfileId() * 1000;
                    nodeObject.setId("" + nodeId);
                }
                String type = "";
                try {
                    type = WorkspaceContext.getPlugin(nodeId).getType();
                } catch (Exception e) {
                    DFNLogger.error(NavigatorContext.class, "Exception in addComponentSubNodes()->", e);
                }
                if (nodeObject.getId().equals(parentNode.getId()) || SharedMethods.getWSSaveExcludePluginIDList().contains(type)) {
                    parentNode.removeSubNode(nodeObject);
                } else {
                    WorkspaceContext.addToAllNodes(nodeId, nodeObject);
                    addComponentSubNodes(nodeObject);
                }
            }
        }
    }

    /**
     * Returns the source id of the first exchange, in the store's iteration order, that has one,
     * or null when none does.
     */
    private final String getLocalExchange() {
        Collection<Exchange> list = ExchangeStore.getSharedInstance().getAllExchanges().values();
        for (Exchange exchangeObject : list) {
            if (exchangeObject.getSourceId() != null) {
                return exchangeObject.getSourceId();
            }
        }
        return null;
    }

    /**
     * Adds the DESKTOP and FLEX_SHEET entries to the modules tree when their ids are missing. They
     * are appended straight to the root's child list.
     */
    private final void checkNodesInModulesTree() {
        NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("MODULES");
        NavigatorTreeNodeObject root = panel.getRootNode();
        if (!root.containsSubNodeId(ComponentKind.DESKTOP.toString())) {
            NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
            subNode.setId(ComponentKind.DESKTOP.toString());
            subNode.setType(ComponentKind.DESKTOP.toString());
            subNode.setNodeText(Language.getString(ComponentKind.DESKTOP.toString()));
            subNode.setParentId(root.getId());
            subNode.setParentType("FOLDER");
            root.getSubNodes().add(subNode);
        }
        if (!root.containsSubNodeId(ComponentKind.FLEX_SHEET.toString())) {
            NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
            subNode.setId(ComponentKind.FLEX_SHEET.toString());
            subNode.setType(ComponentKind.FLEX_SHEET.toString());
            subNode.setNodeText(Language.getString(ComponentKind.FLEX_SHEET.toString()));
            subNode.setParentId(root.getId());
            subNode.setParentType("FOLDER");
            ArrayList<NavigatorTreeNodeObject> mList = new ArrayList<NavigatorTreeNodeObject>();
            // The ten layouts are added in this order but wrapped in a sorted list, so the tree
            // shows them in comparator order.
            mList.add(addFlexSheetSubNode(1, 1, subNode));
            mList.add(addFlexSheetSubNode(1, 2, subNode));
            mList.add(addFlexSheetSubNode(2, 1, subNode));
            mList.add(addFlexSheetSubNode(1, 3, subNode));
            mList.add(addFlexSheetSubNode(3, 1, subNode));
            mList.add(addFlexSheetSubNode(2, 2, subNode));
            mList.add(addFlexSheetSubNode(2, 3, subNode));
            mList.add(addFlexSheetSubNode(3, 2, subNode));
            mList.add(addFlexSheetSubNode(2, 4, subNode));
            mList.add(addFlexSheetSubNode(4, 2, subNode));
            subNode.setSubNodes(getNewTreeNodeObjectSortedList(mList));
            root.getSubNodes().add(subNode);
        }
    }

    /**
     * Creates a missing root and a missing SPREADSHEET folder, so later lookups of "SPREADSHEET"
     * under GLOBAL_WORKBOOK never get null. With product id 41 it adds the DCP_FILE and
     * FILE_SCHEDULE folders too.
     */
    private final void checkNodesInGlobalWorkBook() {
        NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("GLOBAL_WORKBOOK");
        if (panel.getRootNode() == null) {
            NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
            root.setId("GLOBAL_WORKBOOK");
            root.setType("FOLDER");
            root.setNodeText(Language.getString("GLOBAL_WORKBOOK"));
            panel.setRootNode(root);
        }
        if (panel.getRootNode().getSubNode("SPREADSHEET") == null) {
            NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
            subNode.setId("SPREADSHEET");
            subNode.setType("FOLDER");
            subNode.setNodeText(Language.getString("SPREADSHEETS"));
            subNode.setParentId(panel.getRootNode().getId());
            subNode.setParentType("FOLDER");
            panel.getRootNode().addSubNode(subNode);
        }
        if (ProUser.getSharedInstance().getProductID() == 41) {
            if (panel.getRootNode().getSubNode("DCP_FILE") == null) {
                NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
                subNode.setId("DCP_FILE");
                subNode.setType("FOLDER");
                subNode.setNodeText(Language.getString("FILES"));
                subNode.setParentId(panel.getRootNode().getId());
                subNode.setParentType("FOLDER");
                panel.getRootNode().addSubNode(subNode);
            }
            if (panel.getRootNode().getSubNode("FILE_SCHEDULE") == null) {
                NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
                subNode.setId("FILE_SCHEDULE");
                subNode.setType("FOLDER");
                subNode.setNodeText(Language.getString("FILE_SCHEDULES"));
                subNode.setParentId(panel.getRootNode().getId());
                subNode.setParentType("FOLDER");
                panel.getRootNode().addSubNode(subNode);
            }
        }
    }

    /**
     * Like checkNodesInGlobalWorkBook, with one difference when SPREADSHEET is missing. Every
     * existing root child is moved into the new folder before the root is cleared. Items kept
     * directly under the root therefore end up inside the SPREADSHEET folder.
     */
    private final void checkNodesInMyWorkBook() {
        NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("MY_WORKBOOK");
        if (panel.getRootNode() == null) {
            NavigatorTreeNodeObject root = new NavigatorTreeNodeObject();
            root.setId("MY_WORKBOOK");
            root.setType("FOLDER");
            root.setNodeText(Language.getString("MY_WORKBOOK"));
            panel.setRootNode(root);
        }
        if (panel.getRootNode().getSubNode("SPREADSHEET") == null) {
            NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
            subNode.setId("SPREADSHEET");
            subNode.setType("FOLDER");
            subNode.setNodeText(Language.getString("SPREADSHEETS"));
            subNode.setParentId(panel.getRootNode().getId());
            subNode.setParentType("FOLDER");
            for (NavigatorTreeNodeObject nodeObject : panel.getRootNode().getSubNodes()) {
                subNode.addSubNode(nodeObject);
            }
            panel.getRootNode().getSubNodes().clear();
            panel.getRootNode().addSubNode(subNode);
        }
        if (ProUser.getSharedInstance().getProductID() == 41) {
            if (panel.getRootNode().getSubNode("DCP_FILE") == null) {
                NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
                subNode.setId("DCP_FILE");
                subNode.setType("FOLDER");
                subNode.setNodeText(Language.getString("FILES"));
                subNode.setParentId(panel.getRootNode().getId());
                subNode.setParentType("FOLDER");
                panel.getRootNode().addSubNode(subNode);
            }
            if (panel.getRootNode().getSubNode("FILE_SCHEDULE") == null) {
                NavigatorTreeNodeObject subNode = new NavigatorTreeNodeObject();
                subNode.setId("FILE_SCHEDULE");
                subNode.setType("FOLDER");
                subNode.setNodeText(Language.getString("FILE_SCHEDULES"));
                subNode.setParentId(panel.getRootNode().getId());
                subNode.setParentType("FOLDER");
                panel.getRootNode().addSubNode(subNode);
            }
        }
    }

    /**
     * Exposes the comparator used by getNewTreeNodeObjectSortedList, for callers that build their
     * own sorted child lists.
     */
    public Comparator getTreeNodeComparator() {
        return treeNodeComparator;
    }

    /**
     * Type 1 checks the DCP_FILE folder of MY_WORKBOOK and type 0 the one of GLOBAL_WORKBOOK. Any
     * other type returns false. Those folders are created only when the product id is 41, so they
     * must exist before this is called.
     */
    public boolean containsFileKey(int dcpFileTypeId, String parentId) {
        if (dcpFileTypeId == 1) {
            NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("MY_WORKBOOK");
            NavigatorTreeNodeObject dcp = panel.getRootNode().getSubNode("DCP_FILE");
            return dcp.containsSubNodeId(parentId);
        } else if (dcpFileTypeId == 0) {
            NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("GLOBAL_WORKBOOK");
            NavigatorTreeNodeObject dcp = panel.getRootNode().getSubNode("DCP_FILE");
            return dcp.containsSubNodeId(parentId);
        }
        return false;
    }

    /**
     * Presizes the result to the source size and clones each element. Failures are logged and
     * skipped, so the result never holds nulls but can have fewer items.
     */
    public ArrayList<WorkSpaceComponent> cloneList(ArrayList<WorkSpaceComponent> list) {
        ArrayList<WorkSpaceComponent> clonedList = new ArrayList<WorkSpaceComponent>(list.size());
        for (WorkSpaceComponent workSpaceComponent : list) {
            try {
                clonedList.add((WorkSpaceComponent) workSpaceComponent.clone());
            } catch (Exception e) {
                DFNLogger.error(NavigatorContext.class, "Error in cloning--", e);
            }
        }
        return clonedList;
    }
}
