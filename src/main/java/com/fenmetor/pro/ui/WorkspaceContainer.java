package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.ContainerObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Base of the workspace containers (desktops and flex sheets). A container sits on a page tab, in a
 * desktop frame or in a flex sheet cell, holds plugins and nested containers by component id, keeps
 * their saved layout in its ComponentObject, and saves itself and its children into the workspace.
 * The top row is a small tool bar (link group, save, save as, preview); the subclass adds its
 * containerComponent below it.
 */
public abstract class WorkspaceContainer extends JPanel implements WindowCallback, Linkable, SavableView,
        NavigatorStateListener, DragGestureListener, DragSourceListener, DropTargetListener, Cloneable {

    /** The desktop pane or the split pane that holds the children. */
    protected JComponent containerComponent;
    /**
     * The layout model that gets saved. It may be null: preview mode and setLinkGroup check for
     * that before writing to it.
     */
    protected ComponentObject componentObject;
    /** Where this container sits in its parent's layout: a page, a desktop frame or a flex sheet pane. */
    protected ContainerObject parentComponentObject;
    /** The Swing host: the screen tab pane, a JInternalFrame or a cell's tab pane. */
    protected Container parentContainer;
    /**
     * The navigator node of this container. When it is null, saveContainer looks it up by id.
     */
    protected NavigatorTreeNodeObject nodeObject;
    /** Node of the layout copy made by Save As Layout, see saveContainerTemplate. */
    protected NavigatorTreeNodeObject templateNodeObject;
    /**
     * Ids of child plugins, in the order they were added. addNewPluginId never adds one twice.
     */
    protected ArrayList<Integer> pluginIds = new ArrayList<Integer>();
    /**
     * Ids of nested containers; like pluginIds, no duplicates are added.
     */
    protected ArrayList<Integer> subContainerIds = new ArrayList<Integer>();
    /**
     * -1 until setId is called.
     */
    protected int id = -1;
    protected int parentContainerId = -1;
    /**
     * Chooses the screen's frame for the save dialogs and the screen's progress pane.
     */
    protected int screenId;
    /**
     * Screen coordinates of the last press, set by setXYOnScreen.
     */
    protected int screenX;
    protected int screenY;
    /** Desktop: location of the next frame. Flex sheet: row and column of the selected cell. */
    protected int nextX;
    protected int nextY;
    protected int nextIndex = -1;
    protected boolean edited = false;
    protected boolean inPreviewMode = false;
    protected boolean activeOnRoot = false;
    private boolean saved = false;
    private boolean openByTemplate = false;
    private String linkGroup;
    private LinkSelectionCombo linkSelectionCombo;
    private JPanel toolBar;
    private JPopupMenu previewModeRightClick;
    private SaveAsDialog saveDialog;

    protected WorkspaceContainer() {
        // The combo has to exist before createToolBar, which adds it to the tool bar.
        linkSelectionCombo = new LinkSelectionCombo();
        linkSelectionCombo.setPlugin(this);
        // One column. The 22-pixel row holds the tool bar and the 100% row holds whatever is added
        // next, so the subclass must add containerComponent after this constructor.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"22", "100%"}));
        toolBar = createToolBar();
        add(toolBar);
    }

    private JPanel createToolBar() {
        // Buttons sit at the trailing edge, 2 pixels apart, with no vertical gap.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 2, 0));
        panel.add(createToolButton("common/save.png", "SAVE", new ContainerSaveListener(this)));
        panel.add(createToolButton("common/save_as.png", "SAVE_AS", new ContainerSaveAsListener(this)));
        panel.add(createToolButton("common/preview.png", "WATCHLIST_PREVIEW", new ContainerPreviewToggleListener(this)));
        panel.add(linkSelectionCombo);
        return panel;
    }

    private JButton createToolButton(String icon, String tip, java.awt.event.ActionListener action) {
        JButton button = new JButton(Theme.getImageIcon(icon));
        // 20 by 20 fits inside the 22-pixel tool bar row.
        button.setPreferredSize(new Dimension(20, 20));
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setToolTipText(Language.getString(tip));
        button.addActionListener(action);
        return button;
    }

    public abstract void menuActionPerformed(String moduleKey, int x, int y);

    public abstract int addNewPluginContainer(String moduleKey, int x, int y, SymbolSearchObject symbolSearchObject, String title);

    /**
     * Opens workspace component id in this container. With removeFromCurrent the open component is
     * moved here from its present parent.
     */
    public abstract void addWorkspace(int id, boolean removeFromCurrent, boolean saved);

    public void addWorkspace(int id, boolean removeFromCurrent) {
        addWorkspace(id, removeFromCurrent, false);
    }

    public abstract void loadJsonComponents(ComponentObject componentObject, boolean duplicate, SymbolSearchObject symbolSearchObject);

    public abstract void loadTemplateJsonComponents(ComponentObject componentObject, boolean duplicate, SymbolSearchObject symbolSearchObject);

    /** Closes every child plugin and container and unregisters this container. */
    public abstract void closeSubComponents();

    /** Copies the live layout (divider proportions, frames) into the component object before a save. */
    public abstract void setCustomParameters();

    public abstract void closeInnerPlugin(AbstractPlugin plugin);

    /** Applied once the workspace is loaded. */
    public void setCustomSettings() {
    }

    // ---------------------------------------------------------------- ids and layout model

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentContainerId() {
        return parentContainerId;
    }

    public void setParentContainerId(int parentContainerId) {
        this.parentContainerId = parentContainerId;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setXYOnScreen(int x, int y) {
        screenX = x;
        screenY = y;
    }

    public void setNextXNextY(int nextX, int nextY) {
        this.nextX = nextX;
        this.nextY = nextY;
    }

    public int getNextX() {
        return nextX;
    }

    public int getNextY() {
        return nextY;
    }

    public JComponent getContainerComponent() {
        return containerComponent;
    }

    /**
     * The container's layout as saved in the workspace: its component object as JSON, taken after
     * the live layout has been copied into it.
     */
    public String getStatus() {
        // The live layout is copied into the model first, or the JSON would hold the layout from
        // the last save. A null component object serializes as "null".
        setCustomParameters();
        return new Gson().toJson(getComponentObject());
    }

    /**
     * Releases a container that was closed or deleted: it leaves its link group and drops its
     * content.
     */
    public void dispose() {
        // The container leaves its link group first. removeAll also drops the tool bar, so the
        // container is not meant to be shown again. Only the id lists are cleared; the children
        // themselves are not closed here.
        LinkStore.getSharedInstance().removePlug(this);
        if (previewModeRightClick != null) {
            previewModeRightClick.setVisible(false);
        }
        pluginIds.clear();
        subContainerIds.clear();
        removeAll();
    }

    public ComponentObject getComponentObject() {
        return componentObject;
    }

    /**
     * The model as it would be saved; subclasses refresh it from the live layout first.
     */
    public ComponentObject getComponentObject(boolean saved) {
        // The base class ignores saved and returns the model unchanged.
        return getComponentObject();
    }

    public void setComponentObject(ComponentObject componentObject) {
        this.componentObject = componentObject;
    }

    public ContainerObject getParentComponentObject() {
        return parentComponentObject;
    }

    public void setParentComponentObject(ContainerObject parentComponentObject) {
        this.parentComponentObject = parentComponentObject;
    }

    public Container getParentContainer() {
        return parentContainer;
    }

    public void setParentContainer(Container parentContainer) {
        this.parentContainer = parentContainer;
    }

    public NavigatorTreeNodeObject getNodeObject() {
        return nodeObject;
    }

    public void setNodeObject(NavigatorTreeNodeObject nodeObject) {
        this.nodeObject = nodeObject;
    }

    public void setTemplateNodeObject(NavigatorTreeNodeObject templateNodeObject) {
        this.templateNodeObject = templateNodeObject;
    }

    public ArrayList<Integer> getPluginIds() {
        return pluginIds;
    }

    public ArrayList<Integer> getSubContainerIds() {
        return subContainerIds;
    }

    public void addNewPluginId(int pluginId) {
        // A duplicate id is not added again, but the container is still marked edited.
        if (!pluginIds.contains(pluginId)) {
            pluginIds.add(pluginId);
        }
        edited = true;
    }

    public void removePluginId(int pluginId) {
        removePluginId(pluginId, true);
    }

    /**
     * The plugin's frame or pane entry is dropped from the layout too; without markEdited the
     * container keeps its saved state (used while it closes itself).
     */
    public void removePluginId(int pluginId, boolean markEdited) {
        // The cast selects remove(Object). With an int argument, remove(5) would drop the element
        // at index 5 instead of the id 5.
        pluginIds.remove((Object) pluginId);
        removeFromLayout(pluginId);
        if (markEdited) {
            edited = true;
        }
    }

    public void addNewSubContainerId(int containerId) {
        if (!subContainerIds.contains(containerId)) {
            subContainerIds.add(containerId);
        }
        edited = true;
    }

    public void removeSubContaienrId(int containerId) {
        // Same cast as in removePluginId, so the id is removed and not an index.
        subContainerIds.remove((Object) containerId);
        removeFromLayout(containerId);
        edited = true;
    }

    private void removeFromLayout(int componentId) {
        // Only a desktop layout keeps one entry per child here. Flex sheet pane entries are not
        // touched.
        if (componentObject instanceof DesktopObject) {
            DesktopFrame frame = ((DesktopObject) componentObject).getFrameByCmpId(componentId);
            if (frame != null) {
                ((DesktopObject) componentObject).removeFrame(frame);
            }
        }
    }

    // ---------------------------------------------------------------- state flags

    @Override
    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isOpenByTemplate() {
        return openByTemplate;
    }

    public void setOpenByTemplate(boolean openByTemplate) {
        this.openByTemplate = openByTemplate;
    }

    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    /**
     * A container on the selected page tab is active; its plugins follow, so only the visible ones
     * keep their live updates.
     */
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        // The loops run over copies, so a callback that changes the id lists does not break them.
        for (int pluginId : new ArrayList<Integer>(pluginIds)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            if (plugin != null) {
                plugin.setActiveOnRoot(activeOnRoot);
            }
        }
        // Nested containers pass the flag on to their own children.
        for (int containerId : new ArrayList<Integer>(subContainerIds)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null) {
                container.setActiveOnRoot(activeOnRoot);
            }
        }
    }

    /**
     * True when a child plugin or container (at any depth) has not been saved yet.
     */
    public boolean isUnsavedComponentContains() {
        // A plugin counts only through the unsaved map. A container counts through the map or,
        // recursively, through any of its children.
        for (int pluginId : pluginIds) {
            if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(pluginId)) {
                return true;
            }
        }
        for (int containerId : subContainerIds) {
            if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(containerId)) {
                return true;
            }
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null && container.isUnsavedComponentContains()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- preview mode

    public boolean isInPreviewMode() {
        return inPreviewMode;
    }

    /**
     * Shows every child without its title bar and tool bar; a right click then offers to leave the
     * preview (getPreviewModeRightClick).
     */
    public void enterPreviewMode() {
        // A second call does nothing. This stops nested containers from toggling their children
        // twice.
        if (inPreviewMode) {
            return;
        }
        inPreviewMode = true;
        toolBar.setVisible(false);
        for (int pluginId : new ArrayList<Integer>(pluginIds)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            // Plugins already in preview mode are not switched again.
            if (plugin != null && !plugin.isPreviewModeActivated()) {
                plugin.showInPreviewMode(true);
            }
        }
        for (int containerId : new ArrayList<Integer>(subContainerIds)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null) {
                container.enterPreviewMode();
            }
        }
        if (componentObject != null) {
            // The view mode is written into the model, so the preview state is saved with the
            // layout.
            componentObject.setViewMode("PREVIEW");
        }
        revalidate();
        repaint();
    }

    /**
     * Leaves preview mode for this container and its children. An inner container (called from its
     * parent) leaves the screen's selection to the parent.
     */
    public void exitPreviewMode(boolean inner) {
        // Like enterPreviewMode, a second call does nothing.
        if (!inPreviewMode) {
            return;
        }
        inPreviewMode = false;
        toolBar.setVisible(true);
        for (int pluginId : new ArrayList<Integer>(pluginIds)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            if (plugin != null && plugin.isPreviewModeActivated()) {
                plugin.exitPreviewMode();
            }
        }
        for (int containerId : new ArrayList<Integer>(subContainerIds)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null) {
                // Children are called with inner set to true, so only the outermost call changes
                // the screen's selection.
                container.exitPreviewMode(true);
            }
        }
        if (componentObject != null) {
            componentObject.setViewMode("DESIGN");
        }
        if (!inner) {
            UIContext.getSharedInstance().setSelectedPlugin(this);
        }
        revalidate();
        repaint();
    }

    public JPopupMenu getPreviewModeRightClick() {
        // Built on first use and reused afterwards; dispose hides it.
        if (previewModeRightClick == null) {
            previewModeRightClick = new JPopupMenu();
            JMenuItem item = new JMenuItem(Language.getString("EXIT_PREVIEW_MODE"));
            item.addActionListener(new ContainerExitPreviewListener(this));
            previewModeRightClick.add(item);
        }
        return previewModeRightClick;
    }

    // ---------------------------------------------------------------- saving

    public SaveAsDialog getSaveDialog() {
        if (saveDialog == null) {
            // Created once with the frame of the screen that is current at that moment. A later
            // setScreenId does not move the dialog.
            saveDialog = new SaveAsDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), this, screenId);
        }
        return saveDialog;
    }

    public void showSaveDialog(boolean saveAs) {
        getSaveDialog().showDialog(saveAs);
    }

    /**
     * Save from the menu or the tool bar (saveProfile set) saves a named container on a background
     * thread and updates the profile; an unnamed one asks for a name. Without saveProfile (the whole
     * workspace is being written) a named container is saved in place on this thread.
     */
    public void saveActionPerformed(boolean saveProfile) {
        // Being in the saved store is what makes a container named.
        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
            if (saveProfile) {
                saveExisting(true);
            } else {
                // Runs on the calling thread without a progress bar, so the caller sees the save
                // finished on return.
                new ContainerSaveExistingTask(this, false).run();
            }
        } else if (saveProfile) {
            showSaveDialog(false);
        }
    }

    public void saveAsActionPerformed() {
        showSaveDialog(isSaved());
    }

    public void saveTemplateActionPerformed() {
        new SaveAsTemplateDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), this, screenId).showDialog(true);
    }

    /**
     * Saves a named container and its children again; a container that was never saved asks for a
     * name instead.
     */
    public void saveExisting(boolean saveProfile) {
        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
            if (saveProfile) {
                // The progress bar is shown only when the profile is updated as well.
                ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
            }
            // Each call starts its own thread.
            new Thread(new ContainerSaveExistingTask(this, saveProfile), "Save existing container").start();
        } else {
            showSaveDialog(false);
        }
    }

    /**
     * Writes the children of a named container into the saved store without asking anything, for
     * example after a plugin was added or a tab was left. A container that was never saved is left
     * alone.
     */
    public void saveInBackground(boolean saveProfile) {
        // A container that was never saved is skipped without a prompt.
        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
            new Thread(new ContainerBackgroundSaveTask(this, saveProfile), "Save container in background").start();
        }
    }

    /**
     * Saves the container under name in parentNode. With asCopy a renumbered copy of an already
     * saved container is added to the navigator.
     */
    public void saveContainer(String name, NavigatorTreeNodeObject parentNode, boolean asCopy, boolean updateProfile) {
        if (nodeObject == null) {
            // Looked up by this container's id as a "CONTAINER" node.
            nodeObject = WorkspaceContext.getSelectedHomeNode(id + "", "CONTAINER");
        }
        // When this is not a copy and the node is not already under parentNode, the node moves: it
        // is removed from its old parent, then added to the new one.
        if (!asCopy && !parentNode.containsSubNodeId(nodeObject.getId())) {
            NavigatorTreeNodeObject oldParent = WorkspaceContext.getSelectedHomeNode(nodeObject.getParentId(), nodeObject.getParentType());
            if (oldParent != null && oldParent.containsSubNodeId(nodeObject.getId())) {
                // The index is taken before removeSubNode, because afterwards the node can no
                // longer be found.
                NavigatorContext.getSharedInstance().removeWorkspaceNode(oldParent, oldParent.getSubNodeIndex(nodeObject));
                oldParent.removeSubNode(nodeObject);
            }
            nodeObject.setParentId(parentNode.getId());
            parentNode.addSubNode(nodeObject);
            NavigatorContext.getSharedInstance().addWorkspaceNode(parentNode, nodeObject);
        }
        // The progress bar is shown on the calling thread before the save thread starts.
        ProgressPane.getSharedInstanceForScreen(screenId).showProgressBar();
        new Thread(new ContainerSaveTask(this, asCopy, name, updateProfile, parentNode), "Save container").start();
    }

    /**
     * Records the children of this container as saved under node: each new child gets its frame or
     * pane entry in the layout, its component in the saved store and its navigator node; nested
     * containers save their own children the same way.
     */
    void save(NavigatorTreeNodeObject node, boolean asTemplate) {
        // Nested containers are handled before plugins. The loops use copies of the id lists.
        for (int containerId : new ArrayList<Integer>(subContainerIds)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            WorkSpaceComponent component = WorkspaceContext.getPlugin(containerId);
            // Children without both a live object and a workspace component are skipped.
            if (container == null || component == null) {
                continue;
            }
            // Containers are always recorded again; plugins only while they are unsaved (see
            // below).
            addToLayout(container.getParentComponentObject(), container.getParentContainer(), container, container.getComponentObject());
            WorkspaceContext.addSavedPlugin(containerId, component);
            WorkspaceContext.addComponentObjectForContainer(containerId, container.getComponentObject());
            NavigatorTreeNodeObject containerNode = container.getNodeObject();
            // When the container has no node of its own, the node under the parent's node with the
            // same id is used.
            if (containerNode == null && node != null) {
                containerNode = node.getSubNode(containerId + "");
            }
            if (containerNode != null) {
                containerNode.setNodeText(component.getName());
                WorkspaceContext.addCreatedItem(containerNode.getPathFromRoot(), containerId);
            }
            WorkspaceContext.removeUnsavedWorksapceObject(containerId);
            // Grandchildren are saved first, so the frames they add reach this child's model
            // before it is serialized.
            container.save(containerNode, asTemplate);
            container.setCustomParameters();
            component.setContent(new Gson().toJson(container.getComponentObject()));
        }
        for (int pluginId : new ArrayList<Integer>(pluginIds)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            WorkSpaceComponent component = WorkspaceContext.getPlugin(pluginId);
            // Plugins that are already saved keep their existing entries.
            if (plugin == null || component == null || !WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(pluginId)) {
                continue;
            }
            addToLayout(plugin.getParentComponentObject(), plugin.getParentContainer(), plugin, plugin.getComponentObject());
            WorkspaceContext.addSavedPlugin(pluginId, component);
            NavigatorTreeNodeObject pluginNode = plugin.getNodeObject();
            if (pluginNode != null) {
                pluginNode.setNodeText(component.getName());
                WorkspaceContext.addCreatedItem(pluginNode.getPathFromRoot(), pluginId);
            }
            WorkspaceContext.removeUnsavedWorksapceObject(pluginId);
        }
    }

    private void addToLayout(ContainerObject place, Container host, Component child, ComponentObject childObject) {
        if (componentObject instanceof DesktopObject) {
            // A frame is added only once; the check uses the list's contains.
            if (place instanceof DesktopFrame && !((DesktopObject) componentObject).getFrames().contains(place)) {
                ((DesktopObject) componentObject).addFrame((DesktopFrame) place);
            }
        } else if (place instanceof com.fenmetor.pro.ui.shared.FlexSheetPane && host instanceof JTabbedPane) {
            com.fenmetor.pro.ui.shared.FlexSheetPane pane = (com.fenmetor.pro.ui.shared.FlexSheetPane) place;
            if (!pane.containsComponent(childObject.getId())) {
                // The pane position is the child's tab index in its host. indexOfComponent gives
                // -1 when the child is not in that tab pane.
                pane.addComponent(((JTabbedPane) host).indexOfComponent(child), childObject);
            }
        }
    }

    /**
     * Completes Save As Layout: the dialog has already copied this container's components under new
     * ids and put the copy's node (templateNodeObject) under the layouts root; this names the copy,
     * stores its layout and sends the profile.
     */
    public void saveContainerTemplate(String name, NavigatorTreeNodeObject parentNode, boolean withTemplate) {
        // Without a copy node there is nothing to complete.
        if (templateNodeObject == null) {
            return;
        }
        try {
            // The copy's node id must be numeric. A NumberFormatException ends in the catch below
            // and is logged.
            int templateId = Integer.parseInt(templateNodeObject.getId());
            WorkSpaceComponent template = WorkspaceContext.getPlugin(templateId);
            template.setName(name);
            template.setTemplate(true);
            templateNodeObject.setNodeText(name);
            Gson gson = new Gson();
            // The JSON round trip makes a separate copy, so the edits below do not touch the live
            // model.
            ComponentObject layout = gson.fromJson(gson.toJson(getComponentObject()), getComponentObject().getClass());
            layout.setId(templateId);
            // -1: the layout copy has no parent container.
            layout.setContainerId(-1);
            if (layout instanceof DesktopObject) {
                // The frames are rebuilt from the copied plugins, so the copy's layout refers to
                // the new ids. Children that are not plugins, or whose place is not a
                // DesktopFrame, get no frame.
                ArrayList<DesktopFrame> frames = new ArrayList<DesktopFrame>();
                for (NavigatorTreeNodeObject child : templateNodeObject.getSubNodes()) {
                    AbstractPlugin copy = WorkspaceContext.getWorkspacePlugin(Integer.parseInt(child.getId()));
                    if (copy != null && copy.getParentComponentObject() instanceof DesktopFrame) {
                        frames.add((DesktopFrame) copy.getParentComponentObject());
                    }
                }
                ((DesktopObject) layout).setFrames(frames);
            }
            template.setContent(gson.toJson(layout));
            WorkspaceContext.addTemplateNode(templateId, templateNodeObject);
            WorkspaceContext.addCreatedItem(templateNodeObject.getPathFromRoot(), templateId);
            if (withTemplate) {
                // The profile request is sent only with withTemplate; the navigator trees are
                // refreshed in either case.
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId);
            }
            NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
        } catch (Exception e) {
            DFNLogger.error(WorkspaceContainer.class, "", e);
        }
    }

    /**
     * Drops a stale child node from parentNode, as the save closures do when a child moved away.
     */
    private void removeNode(NavigatorTreeNodeObject parentNode, NavigatorTreeNodeObject node, int componentId) {
        int index = parentNode.getSubNodeIndex(node);
        // The view is updated only when the node is found. The model removal and the unsaved entry
        // are cleared in any case.
        if (index > -1) {
            NavigatorContext.getSharedInstance().removeWorkspaceNode(parentNode, index);
        }
        parentNode.removeSubNode(node);
        WorkspaceContext.removeUnsavedWorksapceObject(componentId);
    }

    /**
     * Marks everything below a container saved, after the container itself was marked.
     */
    private void markSubComponentsSaved() {
        // Nested containers are marked saved and not edited, then recurse. Plugins are marked
        // saved and notified.
        for (int containerId : subContainerIds) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null) {
                container.setSaved(true);
                container.setEdited(false);
                container.markSubComponentsSaved();
            }
        }
        for (int pluginId : pluginIds) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            if (plugin != null) {
                plugin.setSaved(true);
                plugin.notifySaved(true);
            }
        }
    }

    /**
     * Static entry points that let other classes of this package reach the private methods.
     */
    static void removeNodeOf(WorkspaceContainer container, NavigatorTreeNodeObject parentNode, NavigatorTreeNodeObject node, int componentId) {
        container.removeNode(parentNode, node, componentId);
    }

    static void markSubComponentsSavedOf(WorkspaceContainer container) {
        container.markSubComponentsSaved();
    }

    // ---------------------------------------------------------------- WindowCallback

    /**
     * Closes this container when it is a page of its screen; containers inside frames and cells are
     * closed by their parent.
     */
    @Override
    public void close(int windowId) {
        // Only a container that is a page closes itself; otherwise this does nothing.
        if (parentComponentObject instanceof PageObject) {
            UIContext.getSharedInstance().closeTabComponent(windowId, this, true, true);
        }
    }

    @Override
    public void rename(int windowId, boolean addOnlyMode) {
        UIContext.getSharedInstance().reNameCmp(windowId, addOnlyMode, this);
    }

    // ---------------------------------------------------------------- Linkable

    /**
     * A symbol picked in this container's link group goes to every child that follows a symbol.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbol) {
        // Children that are not Linkable are skipped; instanceof also skips a null lookup.
        for (int pluginId : new ArrayList<Integer>(pluginIds)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            if (plugin instanceof Linkable) {
                ((Linkable) plugin).fireLinkSymbolChanged(symbol);
            }
        }
        for (int containerId : new ArrayList<Integer>(subContainerIds)) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            if (container != null) {
                container.fireLinkSymbolChanged(symbol);
            }
        }
    }

    @Override
    public void setLinkGroup(String group) {
        // The group is also written into the model so that it is saved. With no model only the
        // field changes.
        linkGroup = group;
        if (componentObject != null) {
            componentObject.setLinkGroup(group);
        }
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return linkSelectionCombo;
    }

    // ---------------------------------------------------------------- NavigatorStateListener

    @Override
    public void changeNavigatorState(boolean collapsed) {
    }

    @Override
    public void changeNavigatorState(boolean collapsed, boolean insideInvisibleContainer) {
    }

    // ---------------------------------------------------------------- drag and drop

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * A navigator node dropped here opens that component (or a new module of the node's type); a
     * component dragged from another container is moved here. On a desktop the drop point becomes
     * the frame position, on a flex sheet the cell under the drop is selected.
     */
    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            Transferable transferable = event.getTransferable();
            // Only the first offered flavor is read.
            Object data = transferable.getTransferData(transferable.getTransferDataFlavors()[0]);
            Component target = event.getDropTargetContext().getComponent();
            Point point = event.getLocation();
            // A drop on the pane itself gives the drop point. A drop inside a flex sheet cell
            // gives the row's index in the outer split pane, then the cell's index within that
            // row.
            if (target == containerComponent) {
                setNextXNextY(point.x, point.y);
            } else if (containerComponent instanceof JideSplitPane && target.getParent() != null
                    && target.getParent().getParent() instanceof JideSplitPane) {
                JideSplitPane row = (JideSplitPane) target.getParent().getParent();
                setNextXNextY(((JideSplitPane) containerComponent).indexOfPane(row), row.indexOfPane(target.getParent()));
            }
            if (data instanceof NavigatorTreeNodeObject) {
                NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) data;
                // Folders cannot be opened, so they are ignored.
                if (!node.getType().equals("FOLDER")) {
                    try {
                        int componentId = Integer.parseInt(node.getId());
                        // Refuses to open this container in itself or in one of its own
                        // descendants, which would create a cycle.
                        if (componentId != id && !WorkspaceContext.isAncestorOf(componentId, id)) {
                            addWorkspace(componentId, false);
                        }
                    } catch (NumberFormatException e) {
                        menuActionPerformed(node.getType().equals(ComponentKind.FLEX_SHEET.name()) ? node.getType() : node.getId(), 1, 1);
                    }
                }
            } else if (data instanceof ComponentObject) {
                ComponentObject object = (ComponentObject) data;
                // Skips a component that is already a child here, is this container, or is an
                // ancestor of it.
                if (object.getContainerId() != id && object.getId() != id && !WorkspaceContext.isAncestorOf(object.getId(), id)) {
                    // removeFromCurrent is true, so the component moves here from its present
                    // parent.
                    addWorkspace(object.getId(), true);
                }
            }
            // The drop is reported complete even when nothing was opened, for example a folder or
            // a refused node.
            event.dropComplete(true);
        } catch (Exception e) {
            DFNLogger.error(WorkspaceContainer.class, "", e);
            event.dropComplete(false);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares its id lists, component object and tool bar with this
        // container.
        return super.clone();
    }
}
