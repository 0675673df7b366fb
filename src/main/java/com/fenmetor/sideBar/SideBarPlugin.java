/*
 * Builds the navigator's three trees inside JIDE collapsible panes and keeps them in step with
 * WorkspaceContext's navigator panels. loadSideBarComponents fills them all. addSideBarComponents,
 * removeSideBarComponents, updateSideBar and updateWorkspaceTree apply later changes to the
 * workspace or layouts tree picked by side-bar id, and each queues a follow-up task on the event
 * thread. applyEditedName, reached through applyEditedTreeName, checks a typed name against its
 * siblings before renaming the node and, for a saved item, the workspace component. sideBarState
 * records which tree was clicked last, so selections in the other trees can be cleared.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorPanelObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The navigator of a screen (plugin ID_SIDE_BAR): collapsible panes with the saved workspace tree
 * (HOME, side bar id 0, also 11 and 12 for template-made nodes), the layouts tree (LAYOUTS, id 10)
 * and the modules tree (MODULES: desktop, flex sheet and the plugins of each side-bar category,
 * with a quick filter). A double click opens the item; the workspace tree also has a folder menu.
 */
public class SideBarPlugin extends AbstractSideBar implements Themeable {

    /**
     * The HOME tree (tree id 0). The folder popup menu and name editing work on this tree.
     */
    SideBarTree workspaceTree;
    /** A further tree of saved items; this navigator has none, so the listeners skip it. */
    SideBarTree secondaryTree;
    /**
     * Tree id 2. Its pane stays hidden while the workspace has no LAYOUTS panel.
     */
    SideBarTree layoutTree;
    /**
     * Tree id 3. It displays the filter's model, not modulesModel.
     */
    SideBarTree modulesTree;
    /**
     * Holds the new, rename and two delete items; the two delete items each have their own
     * SideBarPluginClosure7.
     */
    JPopupMenu folderPopupMenu;
    JMenuItem newFolderMenuItem;
    JMenuItem renameFolderMenuItem;
    JMenuItem deleteFolderMenuItem;
    JMenuItem deleteItemMenuItem;
    /**
     * Raised by LayoutTreeMouseHandler on a right click in the layouts tree.
     */
    JPopupMenu templatePopupMenu;
    /**
     * A copy of the screen id, passed with the profile update sent after a rename.
     */
    int screenId2;
    /** The tree clicked last: 0 the workspace tree, 2 the layouts tree, 3 the modules tree. */
    int sideBarState = -1;
    /**
     * The unfiltered modules model. loadSideBarComponents sets its root, and the filter derives
     * the displayed model from it.
     */
    private DefaultTreeModel modulesModel;
    private SideBarPluginClosure9 modulesFilter;
    private CollapsiblePane homePane;
    private CollapsiblePane layoutPane;
    private CollapsiblePane modulesPane;

    public SideBarPlugin() {
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String configId) {
        // The no-argument constructor builds no UI. Each copy therefore gets this plugin's beans
        // and then createUI; its trees, panes and menus stay null until that runs.
        SideBarPlugin sideBar = new SideBarPlugin();
        sideBar.setBeans(getPluginBean(), getConfigBean());
        sideBar.createUI();
        return sideBar;
    }

    private void createUI() {
        setLayout(new BorderLayout());
        CollapsiblePanes panes = new CollapsiblePanes();
        panes.setAxis(SwingConstants.VERTICAL);
        panes.setGap(2);

        workspaceTree = new SideBarTree(new NavigatorTreeNodeObject());
        workspaceTree.setTreeId(0);
        workspaceTree.setRootVisible(false);
        workspaceTree.setEditable(false);
        workspaceTree.addMouseListener(new SideBarPluginClosure3(this));
        workspaceTree.getCellEditor().addCellEditorListener(new SideBarPluginClosure4(this));
        homePane = new CollapsiblePane(Language.getString("HOME"));
        homePane.setContentPane(workspaceTree);
        homePane.addCollapsiblePaneListener(new SideBarPluginClosure2(this));
        panes.add(homePane);

        layoutTree = new SideBarTree(new NavigatorTreeNodeObject());
        layoutTree.setTreeId(2);
        layoutTree.setRootVisible(false);
        layoutTree.addMouseListener(new LayoutTreeMouseHandler());
        layoutPane = new CollapsiblePane(Language.getString("LAYOUTS"));
        layoutPane.setContentPane(layoutTree);
        // Hidden until loadSideBarComponents finds a LAYOUTS panel.
        layoutPane.setVisible(false);
        panes.add(layoutPane);

        modulesTree = new SideBarTree(new NavigatorTreeNodeObject());
        modulesTree.setTreeId(3);
        modulesTree.setRootVisible(false);
        // Captured before the setModel below, because after it getModel would return the filter's
        // display model instead.
        modulesModel = (DefaultTreeModel) modulesTree.getModel();
        modulesFilter = new SideBarPluginClosure9(this, modulesModel);
        modulesFilter.setTree(modulesTree);
        modulesTree.setModel(modulesFilter.getDisplayTreeModel());
        modulesTree.addMouseListener(new SideBarPluginClosure10(this));
        JPanel modulesPanel = new JPanel(new BorderLayout());
        modulesPanel.setOpaque(false);
        // The filter field sits above the modules tree in the same pane.
        modulesPanel.add(modulesFilter, BorderLayout.NORTH);
        modulesPanel.add(modulesTree, BorderLayout.CENTER);
        modulesPane = new CollapsiblePane(Language.getString("MODULES"));
        modulesPane.setContentPane(modulesPanel);
        modulesPane.addCollapsiblePaneListener(new SideBarPluginClosure(this));
        panes.add(modulesPane);
        panes.addExpansion();

        folderPopupMenu = new JPopupMenu();
        newFolderMenuItem = new JMenuItem(Language.getString("NEW_FOLDER"));
        newFolderMenuItem.addActionListener(new SideBarPluginClosure5(this));
        renameFolderMenuItem = new JMenuItem(Language.getString("RENAME"));
        renameFolderMenuItem.addActionListener(new SideBarPluginClosure6(this));
        deleteFolderMenuItem = new JMenuItem(Language.getString("DELETE"));
        deleteFolderMenuItem.addActionListener(new SideBarPluginClosure7(this));
        deleteItemMenuItem = new JMenuItem(Language.getString("DELETE"));
        // Uses the same action class as the folder delete, with its own instance.
        deleteItemMenuItem.addActionListener(new SideBarPluginClosure7(this));
        folderPopupMenu.add(newFolderMenuItem);
        folderPopupMenu.add(renameFolderMenuItem);
        folderPopupMenu.add(deleteFolderMenuItem);
        folderPopupMenu.add(deleteItemMenuItem);

        templatePopupMenu = new JPopupMenu();
        JMenuItem deleteTemplateMenuItem = new JMenuItem(Language.getString("DELETE"));
        deleteTemplateMenuItem.addActionListener(new SideBarPluginClosure8(this));
        templatePopupMenu.add(deleteTemplateMenuItem);

        add(panes, BorderLayout.CENTER);
        Theme.getSharedInstance().registerComponent(this);
        // Applies the UI's orientation to the whole panel and its children, so the panes and trees
        // mirror for right-to-left layouts.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    @Override
    public void setPluginScreenId(int screenId) {
        super.setPluginScreenId(screenId);
        // Keeps its own copy of the id that the superclass also stores.
        screenId2 = screenId;
    }

    // ------------------------------------------------------------------------ trees

    @Override
    public void loadSideBarComponents(boolean reloaded) {
        loadTree(workspaceTree, WorkspaceContext.getNavigatorPanel("HOME"));
        NavigatorPanelObject layouts = WorkspaceContext.getNavigatorPanel("LAYOUTS");
        // The layouts pane shows only when the workspace defines a LAYOUTS panel. Otherwise it is
        // hidden and the layouts tree keeps whatever it held before.
        layoutPane.setVisible(layouts != null);
        if (layouts != null) {
            loadTree(layoutTree, layouts);
        }
        // Setting a new root on the source model is how the modules tree's displayed content gets
        // refreshed through the filter.
        modulesModel.setRoot(createModulesRoot());
        // A missing panel leaves the pane's collapse state as it is.
        applyCollapsedState(homePane, WorkspaceContext.getNavigatorPanel("HOME"));
        applyCollapsedState(modulesPane, WorkspaceContext.getNavigatorPanel("MODULES"));
        // Both tasks are queued to run after the current event, once the rebuilt trees are in
        // place.
        SwingUtilities.invokeLater(new SideBarPluginClosure11(this));
        SwingUtilities.invokeLater(new SideBarPluginClosure12(this));
    }

    private void loadTree(SideBarTree tree, NavigatorPanelObject panel) {
        // A missing panel or root leaves the tree's current model untouched.
        if (panel == null || panel.getRootNode() == null) {
            return;
        }
        NavigatorTreeNodeObject rootObject = panel.getRootNode();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootObject);
        // Walks an array copy of the root's sub nodes rather than the live collection.
        for (Object subNode : rootObject.getSubNodes().toArray()) {
            NavigatorTreeNodeObject subNodeObject = (NavigatorTreeNodeObject) subNode;
            // Top-level nodes saved without a parent get the root as their folder parent, and
            // later parent lookups such as applyEditedName's rely on this. The change is made to
            // the panel's own node objects.
            if (subNodeObject.getParentId() == null) {
                subNodeObject.setParentId(rootObject.getId());
                subNodeObject.setParentType("FOLDER");
            }
            NavigatorContext.getSharedInstance().addTreeSubNode(root, rootObject, subNodeObject);
        }
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
    }

    /**
     * The modules panel's own nodes (desktop and the flex sheet sizes) followed by one folder per
     * side-bar category holding its plugins, named by their menu text.
     */
    private DefaultMutableTreeNode createModulesRoot() {
        NavigatorPanelObject panel = WorkspaceContext.getNavigatorPanel("MODULES");
        NavigatorTreeNodeObject rootObject = panel.getRootNode();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootObject);
        // The panel's own sub nodes come first, before the category folders below.
        for (Object subNode : rootObject.getSubNodes().toArray()) {
            NavigatorContext.getSharedInstance().addTreeSubNode(root, rootObject, (NavigatorTreeNodeObject) subNode);
        }
        // Adds one folder per category, in the map's iteration order. The category key is both the
        // folder id and, through Language, the source of its label.
        for (Map.Entry<String, ArrayList<AbstractPlugin>> category : PluginContext.getPluginContext().getSideBarPluginList().entrySet()) {
            NavigatorTreeNodeObject folder = new NavigatorTreeNodeObject();
            folder.setId(category.getKey());
            folder.setType("FOLDER");
            folder.setNodeText(Language.getString(category.getKey()));
            folder.setParentId(rootObject.getId());
            folder.setParentType("FOLDER");
            DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(folder);
            for (AbstractPlugin plugin : category.getValue()) {
                NavigatorTreeNodeObject module = new NavigatorTreeNodeObject();
                // Each module node carries the plugin id, which SideBarNodeRenderer resolves to
                // the module's icon.
                module.setId(plugin.getPluginID());
                module.setType("PLUGIN");
                module.setNodeText(Language.getString(plugin.getLanguageID()));
                module.setParentId(category.getKey());
                module.setParentType("FOLDER");
                folderNode.add(new DefaultMutableTreeNode(module));
            }
            root.add(folderNode);
        }
        return root;
    }

    private void applyCollapsedState(CollapsiblePane pane, NavigatorPanelObject panel) {
        try {
            if (panel != null) {
                // Only a stored value of 1 collapses the pane; any other value expands it.
                pane.setCollapsed(panel.isCollapsed() == 1);
            }
        } catch (PropertyVetoException e) {
            // A listener vetoing the change leaves the pane as it was; the veto is only logged.
            DFNLogger.error(SideBarPlugin.class, "", e);
        }
    }

    /**
     * The tree a navigator change is meant for: 10 is the layouts tree, every other id the
     * workspace tree.
     */
    private SideBarTree getTree(int sideBarId) {
        // For example, ids 0, 11 and 12 all go to the workspace tree.
        return sideBarId == 10 ? layoutTree : workspaceTree;
    }

    /**
     * Walks down from the root by child indexes in the tree's (sorted) order.
     */
    private DefaultMutableTreeNode getNode(SideBarTree tree, ArrayList<Integer> pathIndexes) {
        DefaultMutableTreeNode node = tree.getRoot();
        // An empty list returns the root, and [1, 0] is the first child of the root's second
        // child. Any exception from a bad index is caught and logged by the callers.
        for (int index : pathIndexes) {
            node = (DefaultMutableTreeNode) tree.getModel().getChild(node, index);
        }
        return node;
    }

    /**
     * {sideBarId, node} adds the node under the root; {sideBarId, parent path, tree node} adds the
     * tree node under the parent at that path.
     */
    @Override
    public void addSideBarComponents(Object[] params) {
        try {
            SideBarTree tree = getTree((Integer) params[0]);
            DefaultMutableTreeNode parent;
            DefaultMutableTreeNode child;
            if (params.length == 2) {
                parent = tree.getRoot();
                // The root's user object is the parent object NavigatorContext needs to attach the
                // new node.
                NavigatorTreeNodeObject rootObject = (NavigatorTreeNodeObject) parent.getUserObject();
                child = null;
                // With two params, NavigatorContext builds the tree node from the
                // NavigatorTreeNodeObject. child stays null, so nothing is expanded afterwards.
                NavigatorContext.getSharedInstance().addTreeSubNode(parent, rootObject, (NavigatorTreeNodeObject) params[1]);
            } else {
                parent = getNode(tree, (ArrayList<Integer>) params[1]);
                child = (DefaultMutableTreeNode) params[2];
                // With three params, the caller's ready-made tree node is added under the parent
                // as given.
                parent.add(child);
            }
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);
            if (child != null) {
                // Opens the parent so the new node is visible.
                tree.expandPath(new TreePath(parent.getPath()));
            }
        } catch (Exception e) {
            DFNLogger.error(SideBarPlugin.class, "", e);
        }
        // Queued whether or not the change succeeded.
        SwingUtilities.invokeLater(new SideBarPluginClosure13(this));
    }

    /**
     * {sideBarId, index} removes a child of the root; {sideBarId, parent path, index} a child of
     * the parent at that path.
     */
    @Override
    public void removeSideBarComponents(Object[] params) {
        try {
            SideBarTree tree = getTree((Integer) params[0]);
            DefaultMutableTreeNode parent;
            int index;
            if (params.length == 2) {
                parent = tree.getRoot();
                index = (Integer) params[1];
            } else {
                parent = getNode(tree, (ArrayList<Integer>) params[1]);
                index = (Integer) params[2];
            }
            // The child is fetched by its index in the model's order and then removed as an
            // object. This way the index matches the order the tree shows, even where that differs
            // from the parent's own child order.
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) tree.getModel().getChild(parent, index);
            parent.remove(child);
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);
        } catch (Exception e) {
            DFNLogger.error(SideBarPlugin.class, "", e);
        }
        // Queued even when the removal failed and was only logged.
        SwingUtilities.invokeLater(new SideBarPluginClosure14(this));
    }

    /**
     * Shows renamed or reordered nodes of the tree {sideBarId}.
     */
    @Override
    public void updateSideBar(Object[] params) {
        // Windows set their titles from any thread; the tree changes on the event thread only.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> updateSideBar(params));
            return;
        }
        SideBarTree tree = getTree((Integer) params[0]);
        // The selection is saved here and set again after the change event, so the selected row
        // stays selected.
        TreePath selection = tree.getSelectionPath();
        ((DefaultTreeModel) tree.getModel()).nodeChanged(tree.getRoot());
        tree.setSelectionPath(selection);
        SwingUtilities.invokeLater(new SideBarPluginClosure15(this));
    }

    /**
     * Rebuilds the workspace tree from the HOME panel, keeping the expanded folders open.
     */
    @Override
    public void updateWorkspaceTree() {
        ArrayList<String> expanded = new ArrayList<String>();
        // Only visible rows are checked, so an expanded folder inside a collapsed one is not
        // recorded. Nodes are remembered by id because the rebuild makes every tree node new.
        for (int row = 0; row < workspaceTree.getRowCount(); row++) {
            TreePath path = workspaceTree.getPathForRow(row);
            if (workspaceTree.isExpanded(path)) {
                expanded.add(((NavigatorTreeNodeObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getId());
            }
        }
        loadTree(workspaceTree, WorkspaceContext.getNavigatorPanel("HOME"));
        // The row count is read afresh on each pass, so expanding a folder brings its children
        // into later passes. For example, with folder A and its subfolder B both open before, A is
        // reopened at row 0, then B appears at row 1 and is reopened too.
        for (int row = 0; row < workspaceTree.getRowCount(); row++) {
            TreePath path = workspaceTree.getPathForRow(row);
            if (expanded.contains(((NavigatorTreeNodeObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getId())) {
                workspaceTree.expandPath(path);
            }
        }
        SwingUtilities.invokeLater(new SideBarPluginClosure16(this));
    }

    @Override
    public Object getSelectedObject() {
        return getSelectedObject(workspaceTree);
    }

    @Override
    public Object getSelectedTemplateObject() {
        return getSelectedObject(layoutTree);
    }

    private Object getSelectedObject(SideBarTree tree) {
        // Returns null when the tree is missing or nothing is selected; otherwise the user object
        // of the last node in the selection path.
        if (tree == null || tree.getSelectionPath() == null) {
            return null;
        }
        return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    // ------------------------------------------------------------------------ folders

    /**
     * "New Folder", or "New Folder 2", "New Folder 3", ... when the name is taken in parent.
     */
    String createNewFolderName(NavigatorTreeNodeObject parent) {
        String base = Language.getString("NEW_FOLDER");
        String name = base;
        // Only folder names count, so an item with the base name does not force a number. If the
        // base name and the base name followed by 2 are both taken, the loop tries 3 and returns
        // it.
        for (int count = 2; parent.containsSubNodeName(name, "FOLDER"); count++) {
            name = base + " " + count;
        }
        return name;
    }

    /**
     * Applies the name typed in the tree's editor to the edited node: a folder is renamed in the
     * navigator, a saved workspace item in the workspace too. An empty name or one already used
     * beside it is refused.
     */
    private void applyEditedName(SideBarTree tree) {
        TreeNodeEditor editor = (TreeNodeEditor) tree.getCellEditor();
        NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) editor.getCellEditorValue();
        // The typed name is trimmed, so a name of spaces alone counts as empty.
        String newName = editor.getCellEditorNewValue().trim();
        // An unchanged or empty name returns quietly, with no warning and no profile update.
        if (node == null || newName.isEmpty() || newName.equals(node.getNodeText())) {
            return;
        }
        // The parent is found through the parent id and type on the node, which loadTree fills in
        // for top-level nodes.
        NavigatorTreeNodeObject parent = WorkspaceContext.getSelectedHomeNode(node.getParentId(), node.getParentType());
        // Only siblings of the same type are checked, so a folder and an item may share a name.
        if (parent != null && parent.containsSubNodeName(newName, node.getType())) {
            javax.swing.JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(),
                    Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), Language.getString("SAVE_ERROR"), javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (node.getType().equals("FOLDER")) {
            node.setNodeText(newName);
        } else {
            // A non-folder's id must be its numeric component id; any other text throws
            // NumberFormatException here.
            int componentId = Integer.parseInt(node.getId());
            // The created-item entry is keyed by the path from the root. It is therefore removed
            // while the old name is still in place, and added back after the rename.
            WorkspaceContext.removeCreatedItem(node.getPathFromRoot());
            node.setNodeText(newName);
            WorkspaceContext.renameComponent(componentId, newName);
            WorkspaceContext.addCreatedItem(node.getPathFromRoot(), componentId);
        }
        // When the workspace split is enabled, no profile update is sent from here.
        if (!Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, screenId2);
        }
        SwingUtilities.invokeLater(new SideBarPluginClosure17(this));
    }

    /**
     * A static entry point, so code outside this class can apply the pending edit of a given tree.
     */
    static void applyEditedTreeName(SideBarPlugin plugin, SideBarTree tree) {
        plugin.applyEditedName(tree);
    }

    /**
     * Opens the workspace item of a node in its container, or as a new tab.
     */
    void loadWSComponent(int componentId, String nodeType, int containerIndex, String docPath) {
        WorkspaceContext.loadWSComponent(componentId, nodeType, containerIndex, docPath);
    }

    /**
     * Layouts tree: a double click opens the layout as a new workspace, a right click offers to
     * delete it.
     */
    private class LayoutTreeMouseHandler extends MouseInputAdapter {

        @Override
        public void mouseReleased(java.awt.event.MouseEvent e) {
            // Reacts to a right-button release; a read-only shared workspace gets no menu.
            if (e.getButton() == java.awt.event.MouseEvent.BUTTON3 && !SharedMethods.isReadOnlySharedWorkspace()) {
                int row = layoutTree.getRowForLocation(e.getX(), e.getY());
                // -1 means the pointer is not over a row, so no menu opens.
                if (row != -1) {
                    // The row under the pointer is selected first, so the selection matches the
                    // row the menu opens on.
                    layoutTree.setSelectionRow(row);
                    templatePopupMenu.show(layoutTree, e.getX(), e.getY());
                }
            }
        }

        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
            // Acts on the current selection, which the first click of the pair has already set.
            if (e.getClickCount() == 2 && layoutTree.getSelectionPath() != null) {
                try {
                    DefaultMutableTreeNode selected = (DefaultMutableTreeNode) layoutTree.getSelectionPath().getLastPathComponent();
                    NavigatorTreeNodeObject nodeObject = (NavigatorTreeNodeObject) selected.getUserObject();
                    if (!nodeObject.getType().equals("FOLDER")) {
                        NavigatorTreeNodeObject folder = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) selected.getParent()).getUserObject();
                        // A non-numeric id throws here and is only logged.
                        loadWSComponent(Integer.parseInt(nodeObject.getId()), folder.getType(), -1, "LAYOUTS");
                    }
                } catch (Exception ex) {
                    DFNLogger.error(SideBarPlugin.class, "", ex);
                }
            }
            // Coming from another tree, that tree's selection is cleared so only one tree shows a
            // selection. This check runs on every click, single ones included.
            if (sideBarState != 2) {
                workspaceTree.setSelectionPath(null);
                modulesTree.setSelectionPath(null);
            }
            // Recorded after the check, so the clearing happens only when switching from another
            // tree.
            sideBarState = 2;
            SwingUtilities.invokeLater(new SideBarPluginClosure18(SideBarPlugin.this));
        }
    }

    // ------------------------------------------------------------------------ plugin

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        return new Object[0];
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        // Popup menus are outside the panel's component tree until shown, so each is updated on
        // its own.
        SwingUtilities.updateComponentTreeUI(folderPopupMenu);
        SwingUtilities.updateComponentTreeUI(templatePopupMenu);
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }
}
