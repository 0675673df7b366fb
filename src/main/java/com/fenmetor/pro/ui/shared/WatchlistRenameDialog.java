/*
 * Collects a new watchlist name in a modal dialog, checks it as it is typed, and applies it to one
 * watchlist definition and to each duplicate definition that has a different plugin id. For each
 * definition, renameModule(definition) looks up the workspace components for that plugin id and
 * picks a path for each one. If its container is saved, renameSavedPlugin updates the navigator
 * tree, the created-item paths, the titles and the stored copy. If not, renameUnSavedPlugin either
 * saves the item under the new name or only retitles it. Afterwards the definition names, the
 * navigator trees, the easy-search entries, the background save and every menu bar's My Stocks
 * list are updated, all from the name held in txtNewName.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WatchlistRenameDialog extends JDialog implements ActionListener {
     /**
      * Every renameModule(definition) call reads the new name from this field, so it must still
      * hold the entered text while the whole rename runs.
      */
     JTextField txtNewName;
    private JButton btnOk;
    private JButton btnCancel;
    private int pluginId;
    private String oldName;
    private boolean isSaved;
    private WatchlistDefinition definition;
    /**
     * Other definitions to rename together with the primary one; may be null.
     */
    private List<WatchlistDefinition> dupList;
    /**
     * Used for the owner frame, for centering, for the owners of warning dialogs and for
     * WorkSpaceLoader update requests.
     */
    int screenId;

    public WatchlistRenameDialog(int screenID, WatchlistDefinition definition, List<WatchlistDefinition> dupList) {
        super(UIContext.getSharedInstance().getFrameInScreen(screenID), Language.getString("RENAME") + " '" + Language.getString("WATCHLIST") + "'", true);
        this.dupList = dupList;
        // Replaces the plain modal flag passed to super, so only windows in the owner's document
        // hierarchy are blocked.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);
        this.screenId = screenID;
        // Captured once at construction; showDialog refills the field from it each time it is
        // shown.
        oldName = definition.getDisplayName();
        this.definition = definition;
        this.setPreferredSize(new Dimension(300, 100));
        getContentPane().setLayout(new FlexGridLayout(new String[]{"80", "100%"}, new String[]{"25", "30"}, 5, 5));
        getContentPane().add(new JLabel(Language.getString("RENAME_DIALOG_NEW_NAME") + " :"));
        txtNewName = new JTextField();
        // Pressing Enter fires actionPerformed with the text field as source, which renames like
        // OK but without OK's surrounding try/catch.
        txtNewName.addActionListener(this);

        txtNewName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Rejects any of ! / : ; . ? " < > * | after whitespace is stripped. For example,
                // "My List" becomes "MyList" and passes, while "a.b" fails and the whole field is
                // cleared, not just the bad character.
                String pattern = "[^!/\\:;.?\"<>*|]*";
                if (!txtNewName.getText().replaceAll("\\s", "").matches(pattern)) {
                    JOptionPane.showMessageDialog(WatchlistRenameDialog.this, Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    txtNewName.setText("");
                } else if (txtNewName.getText().length() > 20) {
                    JOptionPane.showMessageDialog(WatchlistRenameDialog.this, String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), 20), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    txtNewName.setText("");
                }
            }
        });
        getContentPane().add(txtNewName);
        // Empty spacer cell placed before the button panel in the content grid.
        getContentPane().add(new JLabel());
        JPanel pnlButtons = new JPanel(new FlexGridLayout(new String[]{"100%", "80", "80"}, new String[]{"100%"}, 5, 0));
        // Spacer in the "100%" column so OK and Cancel sit in the two fixed 80 columns at the end.
        pnlButtons.add(new JLabel());
        btnOk = new JButton(Language.getString("OK"));
        btnOk.addActionListener(this);
        pnlButtons.add(btnOk);
        btnCancel = new JButton(Language.getString("CANCEL"));
        btnCancel.addActionListener(this);
        pnlButtons.add(btnCancel);
        getContentPane().add(pnlButtons);
        pack();
        GUISettings.applyOrientation(this);
    }

    public void showDialog() {
        // Selecting the prefilled name lets the first keystroke replace it.
        txtNewName.setText(oldName);
        txtNewName.selectAll();
        Point point = SharedMethods.getScreenCenterPoint(screenId);
        // Centers using the size computed by pack() in the constructor.
        this.setLocation(point.x - this.getWidth() / 2, point.y - this.getHeight() / 2);
        // For a modal dialog this call blocks the caller until the dialog is hidden or disposed.
        this.setVisible(true);
        this.toFront();
    }

    /**
     * OK and Enter both apply the rename, but only the OK path logs an exception thrown by
     * renameModule() instead of letting it propagate.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == btnOk) {
            try {
                renameModule();
            } catch (Exception ex) {
                DFNLogger.error(WatchlistRenameDialog.class, "Error watchlist rename dialog--", ex);
            }
        } else if (source == btnCancel) {
            // Cancel disposes without applying anything; the typed text is discarded.
            this.dispose();
        } else if (source == txtNewName) {
            renameModule();
        }
    }

    /**
     * Renames the primary definition first, then the duplicates, and only then disposes the dialog
     * and reloads the menu bars.
     */
    private void renameModule() {
        renameModule(definition);

        if (dupList != null) {
            for (WatchlistDefinition def : dupList) {
                // A duplicate that shares the primary's plugin id is skipped, so that plugin is
                // not renamed twice.
                if (definition.getPluginID() != def.getPluginID()) {
                    renameModule(def);
                }
            }
        }
        this.dispose();
        TopMenuBar[] menuBars = UIContext.getSharedInstance().getMenuBars();
        for (TopMenuBar menuBar : menuBars) {
            menuBar.reloadMyStocks();
        }
    }

    /**
     * Each stage logs its own failures, and the outer catch logs anything else, so a failure
     * partway leaves the earlier steps applied. The same name is applied to every workspace
     * component found for the plugin id. If none are found, the definition's own plugin is renamed
     * instead.
     */
    public void renameModule(WatchlistDefinition definition) {
        try {
            String newName = txtNewName.getText();
            ArrayList<WorkSpaceComponent> wsComponents = WorkspaceContext.getWorkspaceWatclists(definition.getPluginID());
            if (wsComponents.size() > 0) {
                // Declared outside the loop, so if the lookup at the next try throws for one
                // component, the value from the previous component is reused (false on the first).
                boolean isContainerSaved = false;
                WorkSpaceComponent compo;
                int pluginId;
                for (int n = 0; n < wsComponents.size(); n++) {
                    compo = wsComponents.get(n);
                    pluginId = compo.getId();

                    try {
                        // Chain: component id to plugin, to its component object, to its container
                        // id, to the container, to that container's saved flag.
                        isContainerSaved = WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject().getContainerId()).isSaved();
                    } catch (Exception ex) {
                        DFNLogger.error(WatchlistRenameDialog.class, "WorkspaceContext.getWorkspacePlugin(pluginId)", ex);
                    }
                    if (isContainerSaved) {
                        renameSavedPlugin(newName, pluginId);
                    } else {
                        renameUnSavedPlugin(newName, pluginId);
                    }
                    // Runs whichever path ran above and whether or not that path accepted the
                    // name.
                    compo.setName(newName);
                    try {
                        // Only the first entry of the panel's definitions-to-load list is renamed,
                        // and only when that list is not null.
                        if (WorkspaceContext.getWorkspacePlugin(pluginId) instanceof WatchlistPanel) {
                            ((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).setWLNames(newName);
                            if (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad() != null) {
                                (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0)).setDisplayName(newName);
                                (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0)).setWatchlistName(newName);
                            }
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(WatchlistRenameDialog.class, "getDefinitionToLoad", ex);
                    }
                }
            } else {
                // Container lookup here has no inner try, so a failure jumps to the outer catch
                // and skips every later step, including the background save.
                int pluginId = definition.getPluginID();
                //Rename Plugins
                boolean isSaved = WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject().getContainerId()).isSaved();
                if (isSaved) {
                    renameSavedPlugin(newName, pluginId);
                } else {
                    renameUnSavedPlugin(newName, pluginId);
                }

                try {
                    // Unlike the loop, this does not check getDefinitionToLoad for null, so a null
                    // list throws and is logged by this inner catch.
                    if (WorkspaceContext.getWorkspacePlugin(pluginId) instanceof WatchlistPanel) {
                        (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0)).setDisplayName(newName);
                        (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0)).setWatchlistName(newName);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(WatchlistRenameDialog.class, "getDefinitionToLoad", ex);
                }

            }

            if (definition != null) {
                definition.setWatchlistName(newName);
                definition.setDisplayName(newName);
            }

            // Queued on the event thread, so the navigator trees refresh only after the current
            // event handling finishes.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
                }
            });

            EasySearchHelper.updateEasySearchWorkspaces(definition.getPluginID(), newName);

            // Saves the container that holds the definition's plugin in the background; a failure
            // is only logged.
            try {
                (WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(definition.getPluginID()).getComponentObject().getContainerId())).saveInBackground(false);
            } catch (Exception ex) {
                DFNLogger.error(WatchlistRenameDialog.class, "WorkspaceContext.getWorkspaceContainer", ex);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistRenameDialog.class, "Error in renameModule()-", e);
        }
    }

    /**
     * Walks all descendants recursively. Any child whose current path (snapshotted by
     * setCurrentPaths before the rename) is a created-item key has its id moved to the child's new
     * path from root, so the ids stay reachable after a parent rename.
     */
    private void replaceRenamedItems(NavigatorTreeNodeObject node) {
        String newPath;
        for (NavigatorTreeNodeObject child : node.getSubNodes()) {
            newPath = child.getCurrentPath();
            if (WorkspaceContext.getCreatedItems().containsKey(newPath)) {
                WorkspaceContext.addCreatedItem(child.getPathFromRoot(), WorkspaceContext.getCreatedItemId(newPath));
                WorkspaceContext.removeCreatedItem(newPath);
            }
            replaceRenamedItems(child);
        }
    }

    /**
     * Acts only when the component is in the saved-plugin store. For watchlist-type components the
     * renamed event is fired with the old name before the stored name changes. The on-screen
     * plugin, if any, then gets its title and its tab or internal-frame title updated.
     */
    private void doRename(final NavigatorTreeNodeObject node, final int componentId, String oldName, String newName, NavigatorTreeNodeObject parentNode) {
        if (WorkspaceContext.getSavedPluginStore().containsKey(componentId)) {
            WorkSpaceComponent component = WorkspaceContext.getSavedPlugin(componentId);
            if (component.getType().equals("ID_WATCHLIST")) {
                WorkspaceContext.fireWatchListRenamed(oldName, newName);
            }
            component.setName(newName);
            if (WorkspaceContext.getWorkspacePluginStore().containsKey(componentId)) {
                AbstractPlugin onScreenPlugin = WorkspaceContext.getWorkspacePlugin(componentId);
                onScreenPlugin.setTitle(newName);
                onScreenPlugin.setWatchlistTitle(newName);
                if (onScreenPlugin.getParentContainer() instanceof JTabbedPane) {
                    JTabbedPane pane = (JTabbedPane) onScreenPlugin.getParentContainer();
                    int index = pane.indexOfComponent(onScreenPlugin);
                    ((JTabbedPane) onScreenPlugin.getParentContainer()).setTitleAt(index, newName);
                } else if (onScreenPlugin.getParentContainer() instanceof JInternalFrame) {
                    ((JInternalFrame) onScreenPlugin.getParentContainer()).setTitle(newName);
                }
                WorkspaceContext.renameComponent(componentId, newName);
            }

            node.updateNodeTextWhenParentGiven(parentNode, newName);
            // run() is called directly rather than start(), so the update request runs
            // synchronously on the calling thread before doRename returns.
            Thread rename = new Thread(new Runnable() {

                public void run() {
                    // When workspace split is enabled, no update request is sent for the renamed
                    // component.
                    if (!Settings.isIsWorkspaceSplitEnabled()) {
                        WorkSpaceLoader.getSharedInstance().processUpdateComponentRequest(componentId, screenId);
                    }
                }
            }, "saveRenamedComponent");
            rename.run();
        }
    }

    /**
     * Used for flex sheets and desktops. For an open container whose parent is a PageObject, the
     * page's tab title is set by the index that WorkspaceContext reports for that page. The
     * workspace menu is then reloaded and, as in doRename, the update request runs synchronously.
     */
    private void renameContainer(final NavigatorTreeNodeObject node, final int componentId, String newName) {
        WorkSpaceComponent component = WorkspaceContext.getSavedPlugin(componentId);
        component.setName(newName);
        node.updateNodeText(newName);
        if (WorkspaceContext.getWorkspaceContainerStore().containsKey(componentId)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(componentId);
            if (container.getParentComponentObject() instanceof PageObject) {
                PageObject page = (PageObject) container.getParentComponentObject();
                int index = WorkspaceContext.getPageIndex(page);
                JTabbedPane pane = (JTabbedPane) container.getParentContainer();
                pane.setTitleAt(index, newName);
            }
            WorkspaceContext.renameComponent(componentId, newName);
            UIContext.getSharedInstance().reloadWorkspaceMenu();
        }
        new Thread(new Runnable() {
            public void run() {
                if (!Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().processUpdateComponentRequest(componentId, screenId);
                }
            }
        }, "saveRenamedComponent").run();
    }

    /**
     * Returns silently when the plugin has no navigator node. Otherwise it renames only if the
     * trimmed name differs, the name is not empty, and no sibling of the same type already has it.
     * On rejection it shows a warning and restores the node text.
     */
    public void renameSavedPlugin(String newName, int pluginId) {
        NavigatorTreeNodeObject node = WorkspaceContext.getNode(pluginId);
        if (node == null) {
            return;
        }
        // Parent id is stored as a string; a non-numeric value throws NumberFormatException, which
        // renameModule's outer catch logs.
        int parentId = Integer.parseInt(node.getParentId());
        String newPath;
        NavigatorTreeNodeObject parentNode;
        // Ids below 1000 resolve to the HOME navigator root; for example, 5 gives the root, while
        // 1200 gives node 1200.
        if (parentId < 1000) {
            parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
        } else {
            parentNode = WorkspaceContext.getNode(parentId);
        }
        // Old path must be read before the rename changes the node text, so that its created-item
        // entry can be re-keyed.
        String oldPath = node.getPathFromRoot();
        // Snapshots current paths for replaceRenamedItems; this must happen before the node text
        // changes.
        node.setCurrentPaths();
        String oldName = WorkspaceContext.getPlugin(pluginId).getName();
        //Rename Componentobject
        if (!newName.trim().equals(oldName.trim())) {
            if (!SharedMethods.isNullOrEmptyString(newName)) {
                if (!parentNode.containsSubNodeName(newName, node.getType())) {
                    if (node.getType().equals(ComponentKind.FLEX_SHEET.name()) || node.getType().equals(ComponentKind.DESKTOP.name())) {
                        renameContainer(node, pluginId, newName);
                    } else {
                        doRename(node, pluginId, oldName, newName, parentNode);
                    }
                    // Node text is set again here because the container path does not pass the
                    // parent node.
                    node.updateNodeTextWhenParentGiven(parentNode, newName);
                    newPath = node.getPathFromRoot();
                    if (WorkspaceContext.getCreatedItems().containsKey(oldPath)) {
                        WorkspaceContext.addCreatedItem(newPath, WorkspaceContext.getCreatedItemId(oldPath));
                        WorkspaceContext.removeCreatedItem(oldPath);
                    }
                    replaceRenamedItems(node);
                    TopMenuBar[] menuBars = UIContext.getSharedInstance().getMenuBars();
                    for (TopMenuBar menuBar : menuBars) {
                        menuBar.reloadMyStocks();
                    }
                } else {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), newName, parentNode.getNodeText()), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    node.setNodeText(oldName);
                }
            } else {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("MSG_ENTER_SPREADSHEET_NAME"), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                node.setNodeText(oldName);
            }
        }
    }

    /**
     * Handles three cases. A container id goes through its own save dialog under the new name. A
     * plugin inside a saved container is saved into that container's node, and a container save is
     * then queued. A plugin in an unsaved container is only retitled, under the same checks as the
     * saved path, but a rejected name is ignored without any warning.
     */
    public void renameUnSavedPlugin(String newName, int pluginId) {
        if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginId)) {
            WorkspaceContext.getWorkspaceContainer(pluginId).getSaveDialog().saveActionPerformed(newName);
        } else if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
            final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            final int containerId = plugin.getComponentObject().getContainerId();
            final WorkspaceContainer cntr = WorkspaceContext.getWorkspaceContainer(containerId);
            if (cntr.isSaved()) {
                plugin.savePluginActionPerformed(newName, WorkspaceContext.getNode(containerId), false);
                // Deferred to the event thread so the container save runs after the plugin save
                // returns and the current event finishes.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        cntr.saveActionPerformed(true);
                    }
                });
            } else {
                NavigatorTreeNodeObject node = WorkspaceContext.getNode(pluginId);
                int parentId = Integer.parseInt(node.getParentId());
                NavigatorTreeNodeObject parentNode;
                if (parentId < 1000) {
                    parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
                } else {
                    parentNode = WorkspaceContext.getNode(parentId);
                }
                node.setCurrentPaths();
                String oldName = WorkspaceContext.getPlugin(pluginId).getName();
                //Rename Componentobject
                if (!newName.trim().equals(oldName.trim())) {
                    if (!SharedMethods.isNullOrEmptyString(newName)) {
                        if (!parentNode.containsSubNodeName(newName, node.getType())) {
                            node.updateNodeTextWhenParentGiven(parentNode, newName);
                            if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
                                plugin.setTitle(newName);
                                plugin.setWatchlistTitle(newName);
                                // Only an internal-frame parent gets its title updated on this
                                // path; tab titles are left unchanged.
                                if (plugin.getParentContainer() instanceof JInternalFrame) {
                                    ((JInternalFrame) plugin.getParentContainer()).setTitle(newName);
                                }
                                WorkspaceContext.renameComponent(pluginId, newName);
                            }
                        }
                    }
                }
            }
        }

    }
}
