package com.fenmetor.pro.ui;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopup;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.ComponentTransferable;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopInternalFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FeatureComponentStrategies;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.speeddial.SpeedDialPanel;
import com.fenmetor.pro.ui.tabpreview.ImageUtils;
import com.fenmetor.pro.ui.tabpreview.ScaledImageLabel;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.popup.JidePopup;
import com.jtattoo.plaf.BaseInternalFrameTitlePane;
import com.mubasher.mmdi.constants.DCPUserType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Registers itself as drop target, drag-gesture listener and theme listener, so it receives the
 * callbacks in dragGestureRecognized, dragExit and applyTheme; the Swing pane that holds the
 * frames is containerComponent, built in the constructor.
 */
public class DesktopContainer extends WorkspaceContainer implements ColorPalette, Themeable {
    /**
     * Step added to the last frame's position for each new frame of the same module when
     * cascading: a module last placed at (255, 185) opens its next frame at (270, 210), as long as
     * hasRoomBelow allows it.
     */
    private int cascadeOffsetXSpace = 15;
    private int cascadeOffsetYSpace = 25;
    /**
     * Backdrop frame that holds the speed-dial panel. It sits on layer -100 under every plugin
     * frame, has no title pane, and is maximized to fill the desktop.
     */
    private DesktopInternalFrame speedDialFrame;
    private SpeedDialPanel desktopPanel;
    /**
     * Frames hidden by deactivateFrame, newest first; index 0 is always the most recent, which
     * reactivateLastFrame shows again.
     */
    private List<DeactivatedFrame> undoList;
    /**
     * Package-visible and replaced wholesale by createSymbolSpecificMenu, so code that keeps a
     * reference to the old menu won't see the new one.
     */
    RightClickMenu rightClickMenu;
    /**
     * Counters for watchlist numbering on this desktop. getComponentObject writes them into the
     * DesktopObject and setComponentObject reads them back, so numbering carries on across save
     * and reload.
     */
    private int maxWatchlistId;
    private int maxMultiColumnWatchlistId;
    /**
     * Last placement per module key, written by addPluginToDesktop and addNewPluginContainer and
     * read on the next open of that module to cascade the new frame below and to the right of the
     * previous one.
     */
    private HashMap<String, FramePosition> framePositionMap;
    /**
     * Static, so it is shared by every desktop instance; updateFrameLayers walks all registered
     * frames across all desktops. Entries are added in loadPlugin and addNewPluginContainer and
     * are removed when the plugin frame is closed.
     */
    private static Hashtable<JInternalFrame, AbstractPlugin> frameContentMap = new Hashtable<JInternalFrame, AbstractPlugin>();
    /**
     * While this is "NORMAL", getPlugins discards savedBounds on every call and restoreLocations
     * does nothing; any other value keeps the bounds recorded before the first rearrangement so
     * they can be put back.
     */
    String layoutMode = "NORMAL";
    /**
     * Frame bounds captured by getPlugins the first time each frame is seen since the map was last
     * reset; restoreLocations moves frames back to these rectangles.
     */
    private Hashtable<Container, Rectangle> savedBounds = new Hashtable<Container, Rectangle>();
    /** The name of the threads restoring plugins placed from a profile; an import saves once they have ended. */
    public static final String RESTORE_THREAD = "PluginRestore";

    /**
     * Order matters: the theme registration and the pane come first because the speed-dial frame,
     * listeners and menu all attach to containerComponent. The speed-dial frame is maximized only
     * after it has been added to the pane, and a vetoed maximize is logged without stopping
     * construction.
     */
    public DesktopContainer() {

        undoList = new ArrayList<DeactivatedFrame>();
        framePositionMap = new HashMap<String, FramePosition>();
        Theme.getSharedInstance().registerComponent(this);
        containerComponent = new ThemedDesktopPane(this);
        speedDialFrame = new DesktopInternalFrame();
        speedDialFrame.pack();
        speedDialFrame.setVisible(true);
        // A negative layer keeps the speed-dial frame behind every plugin frame, and
        // removeBackgroundFrames uses layer < 0 to leave it out of cascade and tile layouts.
        speedDialFrame.setLayer(-100);
        ((BasicInternalFrameUI) speedDialFrame.getUI()).setNorthPane(null);
        speedDialFrame.setBorder(BorderFactory.createEmptyBorder());

        // Needs both speedDialFrame and containerComponent to exist, since it adds the panel to
        // the frame and then refreshes the pane.
        addDesktopPanelToContainer();

        containerComponent.addComponentListener(new DesktopResizeListener(this));

        componentObject = new DesktopObject();
        // The drop target is bound to the pane and reports to this container; no reference is kept
        // because the target registers itself with the component.
        new ComponentDropTarget(containerComponent, this);
        // Created after the pane exists because the menu is bound to containerComponent;
        // applyTheme later calls into it.
        rightClickMenu = new RightClickMenu(containerComponent, this);
        containerComponent.addMouseListener(new DesktopMouseHandler(this));
        containerComponent.addContainerListener(new DesktopFrameContainerListener(this));
        containerComponent.setName("Desktop");
        containerComponent.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        containerComponent.add(speedDialFrame);
        add(containerComponent);
        try {
            speedDialFrame.setMaximum(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(DesktopContainer.class, "", e);
        }
    }



    /**
     * Builds a new, empty nested desktop under the given id and registers it twice with
     * WorkspaceContext: as a live container and as a saved-component record of type id 1 named
     * with the localized DESKTOP string. The record's profile comes from the current user data.
     */
    public static DesktopContainer createFreshCopy(int id, WorkspaceContainer parentContainer) {
        WorkSpaceComponent object = new WorkSpaceComponent();
        object.setProfileId(UserData.getSharedInstance().getProfileId());
        object.setComponentTypeId(1);


        DesktopContainer desktop = new DesktopContainer();
        int containerId = -1;
        // With no parent the container id stays -1, so a top-level desktop records -1 as its
        // parent; otherwise the parent also lists the new id among its sub-containers.
        if (parentContainer != null) {
            parentContainer.addNewSubContainerId(id);
            containerId = parentContainer.getId();
        }
        desktop.setParentContainerId(containerId);
        desktop.setId(id);
        desktop.getComponentObject().setContainerId(containerId);
        desktop.getComponentObject().setId(id);
        WorkspaceContext.addNewContainer(id, desktop);

        // The enum text is both the record's type and the language key for its visible name.
        String title = ComponentKind.DESKTOP.toString();
        object.setName(Language.getString(title));
        object.setType(title);
        object.setId(id);
        WorkspaceContext.addNewPlugin(id, object);
        GUISettings.applyOrientation(desktop);
        return desktop;
    }


    /**
     * Re-applies layers to every plugin frame registered by any desktop, because frameContentMap
     * is static. With layering on, each frame goes back to its plugin's default layer; with it
     * off, all of them drop to layer 0.
     */
    public static void updateFrameLayers() {
        for (JInternalFrame frame : frameContentMap.keySet()) {
            if (Settings.isIsLayeringEnabled()) {
                frame.setLayer(frameContentMap.get(frame).getDefaultComponentLayer());
            } else {
                frame.setLayer(0);
            }
            // The current size is pinned as preferred size before updateUI, so any later pack()
            // keeps the frame at the size the user left it.
            frame.setPreferredSize(frame.getSize());
            frame.updateUI();
        }
    }

    /**
     * Swaps in a menu built with the extra boolean flag; the pane gets a new RightClickMenu, so
     * any state held by the previous one is lost.
     */
    public void createSymbolSpecificMenu() {
        rightClickMenu = new RightClickMenu(containerComponent, this, true);
    }

    @Override
    public void applyTheme() {
        // updateComponentTreeUI installs fresh UI delegates, which rebuild the speed-dial frame's
        // title pane and border; both are stripped again right after so the backdrop stays
        // title-less and borderless.
        SwingUtilities.updateComponentTreeUI(this);
        ((BasicInternalFrameUI) speedDialFrame.getUI()).setNorthPane(null);
        rightClickMenu.applyTheme();
        speedDialFrame.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Publishes the content of the newly selected frame as the global selection. It does nothing
     * in preview mode, for a null frame or for an empty frame. A container becomes both the
     * selected plugin and the current container, while a plugin only becomes the selected plugin.
     */
    public void setSelectedFrame(int i, final JInternalFrame currentFrame) {
        if (!inPreviewMode) {
            if (null != currentFrame && currentFrame.getContentPane().getComponentCount() > 0) {
                if (currentFrame.getContentPane().getComponent(0) instanceof AbstractPlugin) {
                    AbstractPlugin plugin = (AbstractPlugin) currentFrame.getContentPane().getComponent(0);
                    UIContext.getSharedInstance().setSelectedPlugin(plugin);
                } else if (currentFrame.getContentPane().getComponent(0) instanceof WorkspaceContainer) {
                    WorkspaceContainer container = (WorkspaceContainer) currentFrame.getContentPane().getComponent(0);
                    UIContext.getSharedInstance().setSelectedPlugin(container);
                    UIContext.getSharedInstance().setCurrentSelectedContainer(container);
                }

            }
        }
    }

    @Override
    public void menuActionPerformed(String moduleKey, int x, int y) {
        PluginContext.getPluginContext().getPlugin(moduleKey);
        addPluginToDesktop(moduleKey, x, y);
    }

    /**
     * Same flow as addPluginToDesktop for plugin keys only, but it returns the plugin that was
     * created and does not cascade from framePositionMap or save the parent. JWindow and dialog
     * plugins return straight from PluginContext and never use the internal frame built here.
     */
    public AbstractPlugin addNewPlugin(String moduleKey, int x, int y) {
        int frameLocX;
        int frameLocY;
        AbstractPlugin plugin = null;
        AbstractPlugin loadedPlugin;
        JInternalFrame frame = createInternalFrameAt(nextX, nextY);
        // Default size is half the pane minus a margin: a 1000 x 700 pane gives a 490 x 330 frame.
        // The frame starts at the inherited nextX and nextY before it is re-centred below.
        int frameWidth = (containerComponent.getWidth() - 20) / 2;
        int frameHeight = (containerComponent.getHeight() - 40) / 2;
        frame.setPreferredSize(new Dimension(frameWidth, frameHeight));
        DesktopFrame desktopFrame = createDesktopFrame(frameWidth, frameHeight, nextX, nextY);
        // The component id is reserved before the plugin type is known, so JWindow and dialog
        // plugins receive it too.
        int containerId = WorkspaceContext.getNextCmpId();
        // The close button does not dispose the frame by itself; the listeners added next receive
        // the close event and the DesktopFrame record it concerns.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
        frame.addInternalFrameListener(adapter);
        frame.addPropertyChangeListener(adapter);
        frame.addComponentListener(new ComponentBoundsListener(this, desktopFrame));
        plugin = PluginContext.getPluginContext().getPlugin(moduleKey);
        plugin.initiallyActiveOnRoot = true;
        if (plugin.isUIPlugin()) {
            if (plugin.isJWindowParentPlugin()) {
                return PluginContext.getPluginContext().addPluginToJWindow(moduleKey, plugin, containerId, screenX,
                        screenY, null, this.screenId);
            } else if (plugin.isDialogParentPlugin()) {
                // Dialog plugins are centred on the current main frame: a 1200 x 800 frame and a
                // 400 x 300 plugin give screenX 400 and screenY 250. The results are stored in the
                // inherited screenX and screenY fields.
                final int parentWidth = UIContext.getSharedInstance().getCurrentFrame().getWidth();
                final int parentHeight = UIContext.getSharedInstance().getCurrentFrame().getHeight();
                screenX = parentWidth / 2 - plugin.getComponentWidth() / 2;
                screenY = parentHeight / 2 - plugin.getComponentHeight() / 2;
                return PluginContext.getPluginContext().addPluginToDialog(moduleKey, plugin, containerId, screenX, screenY,
                        null, this.screenId);
            }else {
                loadedPlugin = loadPlugin(moduleKey, frame, desktopFrame, containerId);
            }
        }else{
            // A non-UI plugin gets a fresh copy with an empty status and nothing is put into the
            // frame, so the content-count check below skips adding the frame to the desktop.
            loadedPlugin = PluginContext.getPluginContext().getPluginFreshCopy(moduleKey);
            plugin.initiallyActiveOnRoot = true;
            loadedPlugin.setStatus(new Object[0]);
        }
        // This module always opens maximized; a failed maximize is ignored and the frame keeps its
        // preferred size.
        if (moduleKey.equals("ID_FULL_MULTI_COLUMN_WATCHLIST")) {
            try {
                frame.setMaximum(true);
            } catch (Exception e) {
            }
        }
        GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
        ComponentAddEdit componentAddEdit = new ComponentAddEdit(frame, containerComponent);
        UIContext.support.postEdit(componentAddEdit);
        // Only a frame that actually received content is selected, raised, added and positioned;
        // otherwise it is dropped and only the undo edit and the repaint remain.
        if (frame.getContentPane().getComponentCount() != 0) {
            try {
                frame.setSelected(true);
            } catch (PropertyVetoException pve) {
                DFNLogger.error(getClass(), "", pve);
                new ErrorReportPlugin();
            }
            frame.toFront();
            containerComponent.add(frame);
            // Final showing of the frame is deferred to the event queue, after the frame has been
            // added and placed below.
            SwingUtilities.invokeLater(new NewPluginFrameShowTask(this, frame, loadedPlugin, desktopFrame, moduleKey));
            // Centres the frame in the pane: a 1000-wide pane and a 490-wide frame give x = 500 -
            // 245 = 255. A frame larger than the pane gives a negative value, which is replaced by
            // 20 and also written to the DesktopFrame record.
            frameLocX = containerComponent.getWidth() / 2 - frame.getWidth() / 2;
            frameLocY = containerComponent.getHeight() / 2 - frame.getHeight() / 2;
            if (frameLocX < 0) {
                frameLocX = 20;
               desktopFrame.setLocationX(frameLocX);
            }
            if (frameLocY < 0) {
                frameLocY = 20;
                desktopFrame.setLocationY(frameLocY);
            }
            frame.setLocation(frameLocX, frameLocY);
        }
        containerComponent.repaint();
        containerComponent.updateUI();
        edited = true;
        DFNLogger.log(DesktopContainer.class, "..........End addPluginToDesktop.....................");
        return loadedPlugin;
    }

    /**
     * Main entry for the add-from-menu path. DESKTOP and FLEX_SHEET keys build nested containers;
     * any other key is a plugin. The new frame is then centred or cascaded, its position is
     * recorded for the module, and the parent container is saved in the background.
     */
    private void addPluginToDesktop(String moduleKey, int x, int y) {

       DFNLogger.log(DesktopContainer.class, "..........Start addPluginToDesktop.....................");
        int frameLocX;
        int frameLocY;
        AbstractPlugin plugin = null;
        JInternalFrame frame = createInternalFrameAt(nextX, nextY);
       DFNLogger.log(DesktopContainer.class, "..........JInternalFrame...................." + frame);
        int frameWidth = (containerComponent.getWidth() - 20) / 2;
        int frameHeight = (containerComponent.getHeight() - 40) / 2;
        frame.setPreferredSize(new Dimension(frameWidth, frameHeight));
        DesktopFrame desktopFrame = createDesktopFrame(frameWidth, frameHeight, nextX, nextY);
        int containerId = WorkspaceContext.getNextCmpId();
        String title = "";
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
        frame.addInternalFrameListener(adapter);
        frame.addPropertyChangeListener(adapter);
        frame.addComponentListener(new ComponentBoundsListener(this, desktopFrame));
        // A nested desktop is created as a child of this one under the reserved id, put into the
        // frame and linked to the DesktopFrame record in both directions.
        if (moduleKey.equals(ComponentKind.DESKTOP.name())) {
            DesktopContainer desktopContainer = createFreshCopy(containerId, this);
            frame.add(desktopContainer, BorderLayout.CENTER);
            frame.pack();
            desktopContainer.setParentContainer(frame);
            desktopContainer.setScreenId(this.screenId);
            title = Language.getString("DESKTOP");

            frame.setTitle(title);
            frame.setFrameIcon(Theme.getImageIcon("rightclick/desktop.png"));
            desktopFrame.setComponent(desktopContainer.getComponentObject());
            desktopContainer.setParentComponentObject(desktopFrame);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("Desktop");

            // Adds a navigator node for the new desktop under this container's node and records it
            // as unsaved, so an unsaved container shows up in the tree and can be removed again on
            // close.
            NavigatorTreeNodeObject node = this.nodeObject;
            NavigatorTreeNodeObject dNode = new NavigatorTreeNodeObject();
            dNode.setId(containerId + "");
            dNode.setNodeText(title);
            dNode.setType(ComponentKind.DESKTOP.toString());
            dNode.setParentId(node.getId());
            dNode.setParentType("CONTAINER");
            node.addSubNode(dNode);
            NavigatorContext.getSharedInstance().addWorkspaceNode(node, dNode);
            WorkspaceContext.addUnsavedWorkspaceObject(containerId, dNode);
            WorkspaceContext.addToAllNodes(containerId, dNode);
            desktopContainer.setNodeObject(dNode);

        } else if (moduleKey.equals(ComponentKind.FLEX_SHEET.name())) {
            // The menu coordinates x and y are passed through as the new sheet's grid size
            // arguments and also end up in the analytics tag, for example "FlexSheet_2_3".
            FlexSheetContainer sheetContainer = FlexSheetContainer.createFreshCopy(containerId, x, y, null, this, false);
            sheetContainer.setParentContainer(frame);
            sheetContainer.setScreenId(this.screenId);
            frame.add(sheetContainer, BorderLayout.CENTER);
            frame.pack();
           frame.setTitle(Language.getString("FLEX_SHEET"));
            frame.setFrameIcon(Theme.getImageIcon("rightclick/flex_sheet.png"));
            desktopFrame.setComponent(sheetContainer.getComponentObject());
            sheetContainer.setParentComponentObject(desktopFrame);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("FlexSheet_" + x + "_" + y);

        } else {
            // The registered plugin is used only to test its kind; the instance placed in the
            // frame comes from loadPlugin or getPluginFreshCopy.
            AbstractPlugin modulePlugin = PluginContext.getPluginContext().getPlugin(moduleKey);
            modulePlugin.initiallyActiveOnRoot = true;
            if (modulePlugin.isUIPlugin()) {
                if (modulePlugin.isJWindowParentPlugin()) {
                    PluginContext.getPluginContext().addPluginToJWindow(moduleKey, modulePlugin, containerId, screenX, screenY,
                            null, this.screenId);
                    return;
                } else if (modulePlugin.isDialogParentPlugin()) {
                    PluginContext.getPluginContext().addPluginToDialog(moduleKey, modulePlugin, containerId, screenX, screenY,
                            null, this.screenId);
                    return;
                } else {
                    // For plugins that ask for it, loading is queued on the event thread instead
                    // of running here, so plugin stays null at this point.
                    if (modulePlugin.openInSeparateThread()) {
                        SwingUtilities.invokeLater(new DeferredPluginLoadTask(this, moduleKey, frame, desktopFrame, containerId));
                    } else {
                        plugin = loadPlugin(moduleKey, frame,
                                desktopFrame, containerId);
                        // loadPlugin returns null when PluginContext could not create a copy; the
                        // method stops without adding the frame, posting an undo edit or saving.
                        if (plugin == null) {
                            return;
                        }

                    }
                }
            } else {
                // A non-UI plugin gets a fresh copy with empty status and nothing is put into the
                // frame, so the frame is not added below.
                plugin = PluginContext.getPluginContext().getPluginFreshCopy(moduleKey);
                modulePlugin.initiallyActiveOnRoot = true;
                plugin.setStatus(new Object[0]);
            }

            if (moduleKey.equals("ID_FULL_MULTI_COLUMN_WATCHLIST")) {
                try {
                    frame.setMaximum(true);
                } catch (Exception e) {

                }
            }
            GoogleAnalyticsUpdater.getSharedInstance().addTag(modulePlugin.getPluginName());
        }
        ComponentAddEdit componentAddEdit = new ComponentAddEdit(frame, containerComponent);
        UIContext.support.postEdit(componentAddEdit);
        if (frame.getContentPane().getComponentCount() != 0) {
            try {
                frame.setSelected(true);

            } catch (PropertyVetoException pve) {
                DFNLogger.error(getClass(), "", pve);
                new ErrorReportPlugin();
            }
            frame.toFront();
            containerComponent.add(frame);

            SwingUtilities.invokeLater(new NewPluginFrameShowTask(this, frame, plugin, desktopFrame, moduleKey));

            // Starts from the centred position; the cascade check below may replace it with an
            // offset from the last frame of the same module.
            frameLocX = containerComponent.getWidth() / 2 - frame.getWidth() / 2;
            frameLocY = containerComponent.getHeight() / 2 - frame.getHeight() / 2;

            // cascade from the last frame opened for this module while there is room below it
            if (framePositionMap.containsKey(moduleKey)) {
                FramePosition position = framePositionMap.get(moduleKey);
                int lastX = position.getxCoordinate();
                int lastY = position.getyCoordinate();
               if (hasRoomBelow(containerComponent.getHeight(), lastY + cascadeOffsetYSpace, frame.getHeight())) {
                    frameLocX = lastX + cascadeOffsetXSpace;
                    frameLocY = lastY + cascadeOffsetYSpace;
                }
           }


           // Negative values (frame larger than the pane) become 20 and are written to the
           // DesktopFrame record as well; other positions are applied to the frame only.
           if (frameLocX < 0) {
             frameLocX = 20;
                desktopFrame.setLocationX(frameLocX);
            }
            if (frameLocY < 0) {
                frameLocY = 20;
                desktopFrame.setLocationY(frameLocY);
            }
            // The final position is recorded after clamping, so the next open of this module
            // cascades from where this frame actually went.
            framePositionMap.put(moduleKey, new FramePosition(this, frameLocX, frameLocY));
            frame.setLocation(frameLocX, frameLocY);
        }
        containerComponent.repaint();
        containerComponent.updateUI();
        edited = true;
        // The pane's parent is this container (added in the constructor), so this asks this
        // desktop to save in the background; any failure, including a failed cast, is only logged.
        try {
            ((WorkspaceContainer) containerComponent.getParent()).saveInBackground(false);
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
        DFNLogger.log(DesktopContainer.class, "..........End addPluginToDesktop.....................");
    }

    /**
     * Creates the plugin into the given frame through addPluginToFrame, then copies its size,
     * state and layer into the DesktopFrame record, registers the frame in frameContentMap and
     * selects it. Returns null only when no plugin could be created.
     */
    private AbstractPlugin loadPlugin(String moduleKey, final JInternalFrame container,
            DesktopFrame desktopFrame, final int containerId) {
        DFNLogger.log(DesktopContainer.class, "...............Start loadPlugin....................");
        final AbstractPlugin plugin = addPluginToFrame(moduleKey, null, container, containerId, null);
        if (plugin == null) {
            return plugin;
        }

        // The record takes the plugin's component size and default state, replacing the half-pane
        // size the caller put in it.
        desktopFrame.setWidth(plugin.getComponentWidth());
        desktopFrame.setHeight(plugin.getComponentHeight());
        desktopFrame.setState(plugin.getDefaultComponentState());

        try {
            // Registered before the layer is set, so a later updateFrameLayers can reapply this
            // plugin's default layer.
            frameContentMap.put(container, plugin);

            // Front-layer plugins go onto Settings.FRONT_LAYER_ID only while layering is enabled;
            // otherwise the plugin's own default layer applies. The record stores the layer as a
            // string.
            if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(moduleKey)) {
                container.setLayer(Settings.FRONT_LAYER_ID);
                desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
            } else {
                container.setLayer(plugin.getDefaultComponentLayer());
                desktopFrame.setLayer(plugin.getDefaultComponentLayer() + "");
            }
            // Capabilities are only switched off here; createInternalFrameAt turned them all on.
            if (!plugin.isMaximizable()) {
                container.setMaximizable(false);
            }
            if (!plugin.isResizable()) {
                container.setResizable(false);
            }
            container.add(plugin);
            container.pack();
            plugin.setParentContainer(container);
            plugin.setPluginScreenId(screenId);
            // A plugin with a feature panel has it placed in the frame's title pane; this cast
            // assumes the installed title pane is the JTattoo BaseInternalFrameTitlePane.
            if (plugin.getFeatureComponent().getFeaturePanel() != null) {
                ((BaseInternalFrameTitlePane) ((BasicInternalFrameUI) container
                        .getUI()).getNorthPane())
                        .setCustomizedTitlePanel(plugin.getFeatureComponent().getFeaturePanel());
            }
        } catch (Exception exception) {
            // Any failure while attaching is logged and reported, but the method still goes on to
            // select the frame and link the record to the plugin.
            DFNLogger.error(getClass(),
                    "Plugin not created at loading time.\n PLUGIN ID - "
                            + moduleKey, exception);
            new ErrorReportPlugin();
        }
        try {
            container.setSelected(true);
        } catch (PropertyVetoException pve) {
            DFNLogger.error(getClass(), "", pve);
            new ErrorReportPlugin();
        }
        // Links record and plugin both ways, so the record can later be found from the plugin and
        // the plugin's component object is what gets saved.
        desktopFrame.setComponent(plugin.getComponentObject());
        plugin.setParentComponentObject(desktopFrame);
        DFNLogger.log(DesktopContainer.class, "...............End loadPlugin....................");
        return plugin;
    }

    /**
     * Opens a plugin in a new internal frame, cascading from the last frame opened for the same module.
     * @return the new component id, or -1 if the plugin could not be created
     */
    @Override
    public int addNewPluginContainer(String moduleKey, int x, int y, SymbolSearchObject objParam, String title) {
        // Unlike the menu path, the DesktopFrame record is added to this desktop's DesktopObject
        // here, the plugin's default state (maximized or iconified) is applied, and the frame is
        // shown according to isPluginVisible.
        int containerId;
        JInternalFrame container;
        AbstractPlugin plugin = null;
        // Space left around the plugin's default size, halved below to centre it: a 1000 x 700
        // pane and a 400 x 300 plugin give (300, 200).
        int screenWidth = containerComponent.getWidth() - PluginContext.getPluginContext().getPlugin(moduleKey).getComponentWidth();
        int screenHeight = containerComponent.getHeight() - PluginContext.getPluginContext().getPlugin(moduleKey).getComponentHeight();

        int frameLocationX = screenWidth / 2;
        int frameLocationY = screenHeight / 2;

        // A plugin larger than the pane gives a negative half-space, which is replaced by 20.
        if (frameLocationX < 0) {
            frameLocationX = 20;
        }
        if (frameLocationY < 0) {
            frameLocationY = 20;
        }

       // Cascades from the last frame of this module when at least half the plugin's height fits
       // below the offset position: last at (300, 200) on a 700-high pane with a 300-high plugin
       // gives 700 - 225 = 475 > 150, so the frame goes to (315, 225).
       if (framePositionMap.containsKey(moduleKey)) {
            FramePosition position = framePositionMap.get(moduleKey);
            int lastX = position.getxCoordinate();
            int lastY = position.getyCoordinate();

           if (hasRoomBelow(containerComponent.getHeight(), lastY + cascadeOffsetYSpace,
                    PluginContext.getPluginContext().getPlugin(moduleKey).getComponentHeight())) {
                frameLocationX = lastX + cascadeOffsetXSpace;
                frameLocationY = lastY + cascadeOffsetYSpace;
            }

        }
        // The position is recorded in framePositionMap before the plugin is created, so it is kept
        // even when creation fails and -1 is returned.
        container = createInternalFrameAt(frameLocationX, frameLocationY);
        framePositionMap.put(moduleKey, new FramePosition(this, frameLocationX, frameLocationY));

        containerId = WorkspaceContext.getNextCmpId();
        plugin = addPluginToFrame(moduleKey, objParam, container,
                containerId, title);

        // No plugin means nothing was added to the desktop; the frame was never attached to the
        // pane and is simply dropped.
        if (plugin == null) {
            return -1;
        }
        DesktopFrame desktopFrame = createDesktopFrame(plugin.getComponentWidth(), plugin.getComponentHeight(), frameLocationX, frameLocationY);
        desktopFrame.setState(plugin.getDefaultComponentState());

        try {
            // Layer rules match loadPlugin; after them, the opener rule below may raise the layer
            // further.
            frameContentMap.put(container, plugin);
            if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(moduleKey)) {
                container.setLayer(Settings.FRONT_LAYER_ID);
                desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
            } else {
                container.setLayer(plugin.getDefaultComponentLayer());
                desktopFrame.setLayer(plugin.getDefaultComponentLayer() + "");
            }
            // A window opened from the selected window (its opener) takes the opener's higher layer, so it shows above it.
            JInternalFrame opener = ((JDesktopPane) containerComponent).getSelectedFrame();
            if (opener != null && opener.getLayer() > container.getLayer()) {
                container.setLayer(opener.getLayer());
                desktopFrame.setLayer(opener.getLayer() + "");
            }
            if (!plugin.isMaximizable()) {
                container.setMaximizable(false);
            }
            if (!plugin.isResizable()) {
                container.setResizable(false);
            }
            container.add(plugin);
            plugin.setParentContainer(container);
            plugin.setPluginScreenId(this.screenId);
            if (plugin.getFeatureComponent().getFeaturePanel() != null) {
                ((BaseInternalFrameTitlePane) ((BasicInternalFrameUI) container
                        .getUI()).getNorthPane())
                        .setCustomizedTitlePanel(plugin.getFeatureComponent().getFeaturePanel());
            }
        } catch (Exception exception) {
            DFNLogger.error(getClass(),
                    "Pluging not created at loading time.\n PLUGIN ID - "
                            + moduleKey, exception);
            new ErrorReportPlugin();
        }
        // Links record and plugin both ways and adds the record to this desktop's DesktopObject,
        // so it is saved with the layout and found by getFrameByCmpId.
        desktopFrame.setComponent(plugin.getComponentObject());
        plugin.setParentComponentObject(desktopFrame);
        ((DesktopObject) componentObject).addFrame(desktopFrame);
        container.pack();
        container.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
        container.addInternalFrameListener(adapter);
        container.addPropertyChangeListener(adapter);
        container.addComponentListener(new ComponentBoundsListener(this, desktopFrame));
        // The frame is shown or hidden according to the plugin's visibility flag before it joins
        // the pane.
        container.setVisible(plugin.isPluginVisible());
        ComponentAddEdit componentAddEdit = new ComponentAddEdit(container, containerComponent);
        UIContext.support.postEdit(componentAddEdit);
        containerComponent.add(container);

        try {
            container.setSelected(true);
        } catch (PropertyVetoException pve) {
            DFNLogger.error(getClass(), "", pve);
            new ErrorReportPlugin();
        }

        // State 1 maximizes the frame and state 2 iconifies it; any other value leaves it normal.
        // A vetoed change is logged.
        if (desktopFrame.getState() == 1) {
            try {
                container.setMaximum(true);
            } catch (PropertyVetoException exp) {
                DFNLogger.error(getClass(), "", exp);
            }
        } else if (desktopFrame.getState() == 2) {
            try {
                container.setIcon(true);
            } catch (PropertyVetoException exp) {
                DFNLogger.error(getClass(), "", exp);
            }
        }
        container.toFront();
        containerComponent.repaint();
        containerComponent.updateUI();
        edited = true;
        // Saves this desktop in the background, as in addPluginToDesktop; failures are only
        // logged.
        try {
            ((WorkspaceContainer) containerComponent.getParent()).saveInBackground(false);
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
        return containerId;
    }

    /**
     * Creates a fresh plugin copy under containerId through PluginContext, sizes and titles the
     * frame, and adds an unsaved navigator node under this container's node. The plugin is not put
     * into the frame here; callers do that. Any exception is logged and whatever plugin exists so
     * far, possibly null, is returned.
     */
    private AbstractPlugin addPluginToFrame(String moduleKey, SymbolSearchObject objParam,
                                            JInternalFrame frame, int containerId, String title) {
        AbstractPlugin plugin = null;
        try {
            String pluginName = "";
            // Watchlists take the next global watchlist number, retrying while the name is taken;
            // after 1000 tries the last generated name is kept whether or not it is still in use.
            if (moduleKey.equals("ID_WATCHLIST")) {
               pluginName = Language.getString(PluginContext.getPluginContext().getPlugin(moduleKey).getLanguageID()) + " " + WorkspaceContext.getNextWatchlistID();
                int iterationTimes = 0;
                while (WorkspaceContext.isWLNameExists(pluginName)) {
                    pluginName = Language.getString(PluginContext.getPluginContext().getPlugin(moduleKey).getLanguageID())
                            + " " + WorkspaceContext.getNextWatchlistID();
                    iterationTimes += 1;
                    if (iterationTimes == 1000) {
                        break;
                    }
                }
            } else if (moduleKey.equals("ID_MULTI_COLUMN_WATCHLIST")) {
                // Multi-column watchlists are numbered by this desktop's own counter, so a first
                // one is numbered 1 on a fresh desktop.
                pluginName = Language.getString(PluginContext.getPluginContext().getPlugin(moduleKey).getLanguageID()) + " " + nextMultiColumnWatchlistId();
            } else {
                pluginName = Language.getString(PluginContext.getPluginContext().getPlugin(moduleKey).getLanguageID());
            }
            // A null result means PluginContext could not create the plugin; callers treat null as
            // failure.
            plugin = PluginContext.getPluginContext().addFreshCopyToAbstractContainer(containerId,
                    moduleKey, this, objParam, title);
            if (plugin == null) {
                return plugin;
            }
            try {
                plugin.setActiveOnRoot(true);
            } catch (Exception e1) {
                DFNLogger.error(getClass(), "", e1);
            }

            DFNLogger.log(DesktopContainer.class, ".........Height........" + plugin.getDefaultComponentHeight());
            DFNLogger.log(DesktopContainer.class, ".........Width........" + plugin.getDefaultComponentWidth());
            // The frame's preferred size is the plugin's default size, so the callers' pack() uses
            // it.
            frame.setPreferredSize(new Dimension(plugin.getDefaultComponentWidth(), plugin
                    .getDefaultComponentHeight()));

            DFNLogger.log(DesktopContainer.class, "addPluginToFrame Title;" + pluginName);
            frame.setFrameIcon(plugin.getModuleImageIcon());
            frame.setTitle(pluginName);

            DFNLogger.log(DesktopContainer.class, "............Desktop.this.nodeObject..............." + this.nodeObject);
            // Each new plugin gets a navigator node whose id is the component id; closeFrame and
            // closeSubComponents remove it again while the id is still listed as unsaved.
            NavigatorTreeNodeObject node = this.nodeObject;
            NavigatorTreeNodeObject dNode = new NavigatorTreeNodeObject();
            dNode.setId(containerId + "");
            dNode.setNodeText(pluginName);
            dNode.setType(ComponentKind.PLUGIN.name());
            dNode.setParentId(node.getId());
            dNode.setParentType("CONTAINER");
            node.addSubNode(dNode);
            NavigatorContext.getSharedInstance().addWorkspaceNode(node, dNode);
            WorkspaceContext.addUnsavedWorkspaceObject(containerId, dNode);
            WorkspaceContext.addToAllNodes(containerId, dNode);
            plugin.setNodeObject(dNode);

        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
        return plugin;
    }

    /**
     * Builds a frame at the saved location of a DesktopFrame record, then lets SharedMethods
     * adjust the position for the current language direction.
     */
    private JInternalFrame createInternalFrame(DesktopFrame desktopFrame) {
        JInternalFrame frame = createInternalFrameAt(desktopFrame.getLocationX(), desktopFrame.getLocationY());
        DFNLogger.log(DesktopContainer.class, "Desktop | createNewJInternalFrame | " + frame);
        SharedMethods.setLocationDependsOnLanguage(desktopFrame, frame);
        return frame;
    }

    /**
     * New frames are resizable, closable, maximizable and iconifiable with a BorderLayout; callers
     * turn some of these off for plugins that don't allow them.
     */
    private JInternalFrame createInternalFrameAt(int x, int y) {
        JInternalFrame frame = new FocusableInternalFrame();
        frame.setLayout(new BorderLayout());
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.setLocation(x, y);
        GUISettings.applyOrientation(frame);
        return frame;
    }


    /**
     * Adds an existing component by id. Containers are either moved here, pasted as copies or
     * rebuilt from their saved object; plugins are moved or placed through placePlugin, and
     * spreadsheets get extra checks. The frame is only added when it received content.
     */
    @Override
    public void addWorkspace(int id, boolean removeFromCurrent, boolean saved) {
        // Default size is half the pane minus a margin: a 1000 x 700 pane gives 492 x 335. The
        // frame opens at the inherited nextX and nextY, which copyPluginsAndContainers sets before
        // each call.
        JInternalFrame frame = createInternalFrameAt(nextX, nextY);
        int frameWidth = (containerComponent.getWidth() - 15) / 2;
        int frameHeight = (containerComponent.getHeight() - 30) / 2;
        frame.setPreferredSize(new Dimension(frameWidth, frameHeight));
        WorkspaceContainer addedContainer = null;
        boolean isPasted = false;
        DesktopFrame desktopFrame = createDesktopFrame(frameWidth, frameHeight, nextX, nextY);

        WorkSpaceComponent object = WorkspaceContext.getPlugin(id);

        // Desktop and flex-sheet ids are containers and take the first branch; any other type is
        // treated as a plugin.
        if (object.getType().equals(ComponentKind.DESKTOP.name()) ||
                object.getType().equals(ComponentKind.FLEX_SHEET.name())) {
            // Moving detaches the container from its old parent, whether a flex-sheet tab or an
            // internal frame, and unregisters it there before it is re-parented to this desktop.
            if (removeFromCurrent) {
                WorkspaceContainer oldContainer = WorkspaceContext.getWorkspaceContainer(id);
                WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(oldContainer.getComponentObject().getContainerId());
                parentContainer.removeSubContaienrId(id);
                // A tab parent also drops the component from the sheet pane record; a frame parent
                // removes the frame from its desktop and its DesktopFrame record from that
                // desktop's DesktopObject.
                if (oldContainer.getParentContainer() instanceof JTabbedPane) {
                    oldContainer.getParentContainer().remove(oldContainer);
                    ((FlexSheetPane) oldContainer.getParentComponentObject()).removeComponent(id);
                } else if (oldContainer.getParentContainer() instanceof JInternalFrame) {
                    JInternalFrame parentFrame = (JInternalFrame) oldContainer.getParentContainer();
                    parentFrame.getParent().remove(parentFrame);
                    ((DesktopObject) parentContainer.getComponentObject()).removeFrame((DesktopFrame) oldContainer.getParentComponentObject());
                }
                containerComponent.updateUI();
                addedContainer = oldContainer;
                addedContainer.setParentContainerId(this.id);
            }

            // For a copy, a container still live in the store is pasted as a new desktop with
            // fresh id and copied frames (isPasted), while one that is not live is rebuilt under
            // its own id from its saved component object and marked saved.
            if (object.getType().equals(ComponentKind.DESKTOP.name())) {
                if (!removeFromCurrent) {
                    if (WorkspaceContext.getWorkspaceContainerStore().containsKey(id)) {
                        DesktopObject templateObject = (DesktopObject) WorkspaceContext.getWorkspaceContainer(id)
                                .getComponentObject();
                        int containerId = WorkspaceContext.getNextCmpId();
                        addedContainer = DesktopContainer.createFreshCopy(containerId, this);
                        ((DesktopObject) addedContainer.getComponentObject())
                                .setFrames(WorkspaceContext.copyDesktopObjectFrames(templateObject));
                        WorkspaceContext.getPlugin(containerId).setName(object.getName());
                        isPasted = true;
                    } else {
                        DesktopObject componentObject = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(
                                id);

                        int containerId = id;
                        addedContainer = new DesktopContainer();
                        addNewSubContainerId(containerId);
                        addedContainer.setParentContainerId(this.id);
                        addedContainer.setId(containerId);
                        addedContainer.setComponentObject(componentObject);
                        WorkspaceContext.addNewContainer(containerId, addedContainer);
                        addedContainer.setSaved(true);
                    }
                }


            } else {
                // Same paste-or-rebuild choice for flex sheets: a live sheet is copied under a new
                // id, otherwise the saved FlexSheetObject is wrapped in a new container under the
                // same id.
                if (!removeFromCurrent) {
                    if (WorkspaceContext.getWorkspaceContainerStore().containsKey(id)) {
                        FlexSheetObject sheetObject = (FlexSheetObject) WorkspaceContext.getWorkspaceContainer(id)
                                .getComponentObject();

                        int containerId = WorkspaceContext.getNextCmpId();
                        addedContainer = FlexSheetContainer.createFreshCopy(containerId, 0, 0, WorkspaceContext.copyFlexSheetObject(sheetObject),
                                this, false);
                        WorkspaceContext.getPlugin(containerId).setName(object.getName());
                        isPasted = true;
                    } else {
                        FlexSheetObject componentObject = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(
                                id);

                        int containerId = id;
                        addedContainer = new FlexSheetContainer(false, componentObject);
                        addNewSubContainerId(containerId);
                        addedContainer.setParentContainerId(this.id);
                        addedContainer.setId(containerId);
                        addedContainer.setComponentObject(componentObject);
                        WorkspaceContext.addNewContainer(containerId, addedContainer);
                        addedContainer.setSaved(true);
                    }
                }
            }

            // Every container, including flex sheets, gets the desktop icon and the saved record's
            // name as its frame title.
            addedContainer.setScreenId(this.screenId);
            frame.setTitle(object.getName());
            frame.setFrameIcon(Theme.getImageIcon("rightclick/desktop.png"));
            frame.add(addedContainer);
            addedContainer.setParentContainer(frame);


        } else {
            AbstractPlugin oldPlugin = null;
            if (object == null) {
                return;
            }
            // Moving a plugin unregisters it from its old parent container and takes the old frame
            // or tab away before it is placed here.
            if (removeFromCurrent) {
                oldPlugin = WorkspaceContext.getWorkspacePlugin(id);
                WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(oldPlugin.getComponentObject().getContainerId());
                parentContainer.removePluginId(id);
                oldPlugin.setPluginScreenId(this.screenId);

                if (oldPlugin.getParentContainer() instanceof JTabbedPane) {
                    oldPlugin.getParentContainer().remove(oldPlugin);
                    ((FlexSheetPane) oldPlugin.getParentComponentObject()).removeComponent(id);
                } else if (oldPlugin.getParentContainer() instanceof JInternalFrame) {
                    JInternalFrame parentFrame = (JInternalFrame) oldPlugin.getParentContainer();
                    parentFrame.getParent().remove(parentFrame);
                    ((DesktopObject) parentContainer.getComponentObject()).removeFrame((DesktopFrame) oldPlugin.getParentComponentObject());
                }
                containerComponent.updateUI();
            }
            // Non-spreadsheet plugins are duplicated when the plugin is live in the store or the
            // caller passes saved; otherwise the saved record is placed as is.
            if (!object.getType().equals("SPREADSHEET")) {
                boolean isDuplicate = WorkspaceContext.getWorkspacePluginStore().containsKey(id) || saved;
                // When moving, the plugin's current state replaces the stored content, but only
                // when its SAVE_STATE status has more than one element; the first element is the
                // content string.
                if (removeFromCurrent && (oldPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE) != null) && (oldPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE).length > 1)) {
                    Object[] obj = oldPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
                    object.setContent((String) obj[0]);
                }
                placePlugin(id, frame, desktopFrame, isDuplicate, null, new ComponentObject());
            } else {

                // A spreadsheet that already sits under a home node is not opened; a message names
                // the sheet and where it is saved.
                if (WorkspaceContext.getHomeNodes().containsKey(id)) {
                    NavigatorTreeNodeObject nodeObject = WorkspaceContext.getHomeNode(id);
                    String nodeText = WorkspaceContext.getSelectedHomeNode(
                            nodeObject.getParentId(), nodeObject.getParentType()).getNodeText();
                    String message = String.format(Language.getString("SPREADSHEET_ALREADY_SAVED_MESSAGE"), object.getName(),
                            nodeText, nodeText);
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId),
                            message,
                            Language.getString("SPREADSHEET_ALREADY_SAVED"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
                    // A live spreadsheet is copied only if the user has the create-update right
                    // that matches ownership (local when the record's profile is the user's,
                    // global otherwise) and confirms the copy; otherwise the method returns with
                    // nothing added.
                    DCPUserType userType = (object.getProfileId() == UserData.getSharedInstance().getProfileId()) ? DCPUserType.CREATE_UPDATE_LOCAL : DCPUserType.CREATE_UPDATE_GLOBAL;
                    if (!ProUser.getSharedInstance().getDCPAccessLevel().contains(userType)) {
                        return;
                    }
                    if (NavigatorContext.getSharedInstance()
                            .showCopySpreadsheetMessage(object.getName(), screenId) != JOptionPane.YES_OPTION) {
                        return;
                    }
                    placePlugin(id, frame, desktopFrame, true, null, new ComponentObject());
                } else {
                    placePlugin(id, frame, desktopFrame, false, null, new ComponentObject());
                }
            }
        }

        // Only a frame that received content is finished: link group, nested layout load,
        // listeners, undo edit, saved state and selection.
        if (frame.getContentPane().getComponentCount() > 0) {
            if (addedContainer != null) {
                if (!SharedMethods.isNullOrEmptyString(addedContainer.getComponentObject().getLinkGroup())) {
                    addedContainer.getLinkSelectionCombo().linkSelectionActionPerformed(
                            addedContainer.getComponentObject().getLinkGroup());
                }
                // Loads the container's own frames or cells; isPasted tells it to duplicate them
                // instead of reusing the originals.
                addedContainer.loadJsonComponents(addedContainer.getComponentObject(), isPasted, null);
                addedContainer.setScreenId(screenId);
                desktopFrame.setComponent(addedContainer.getComponentObject());
            }
            containerComponent.add(frame);
            frame.pack();

            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
            frame.addInternalFrameListener(adapter);
            frame.addPropertyChangeListener(adapter);
            frame.setVisible(true);

            ComponentAddEdit componentAddEdit = new ComponentAddEdit(frame, containerComponent);
            UIContext.support.postEdit(componentAddEdit);

            // The state comes from the DesktopFrame record as placePlugin left it: 1 maximizes and
            // 2 iconifies.
            if (desktopFrame.getState() == 1) {
                try {
                    frame.setMaximum(true);
                } catch (PropertyVetoException exp) {
                    DFNLogger.error(getClass(), "", exp);
                }
            } else if (desktopFrame.getState() == 2) {
                try {
                    frame.setIcon(true);
                } catch (PropertyVetoException exp) {
                    DFNLogger.error(getClass(), "", exp);
                }
            }

            try {
                frame.setSelected(true);
            } catch (PropertyVetoException pve) {
                DFNLogger.error(getClass(), "", pve);
                new ErrorReportPlugin();
            }

            edited = true;
            containerComponent.updateUI();
        }
    }

    /**
     * Opens a copy of plugin id at nextX and nextY and returns the copy's new id, or -1 when there
     * is no saved record. The update flag is passed to placePlugin as its setLocationXY argument,
     * so it only chooses how the copy is titled.
     */
    public int duplicatePlugin(int id, boolean update) {
        JInternalFrame frame = createInternalFrameAt(nextX, nextY);
        DesktopFrame desktopFrame = createDesktopFrame(0, 0, nextX, nextY);

        WorkSpaceComponent object = WorkspaceContext.getPlugin(id);
        if (object == null) {
            return -1;
        }
        // update is forced true here, so placePlugin always creates a new component record and id.
        int newId = placePlugin(id, frame, desktopFrame, true, null, new ComponentObject(), update);

        if (frame.getContentPane().getComponentCount() > 0) {
            containerComponent.add(frame);
            frame.pack();

            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
            frame.addInternalFrameListener(adapter);
            frame.addPropertyChangeListener(adapter);
            frame.setVisible(true);

            ComponentAddEdit componentAddEdit = new ComponentAddEdit(frame, containerComponent);
            UIContext.support.postEdit(componentAddEdit);

            try {
                frame.setSelected(true);
            } catch (PropertyVetoException pve) {
                DFNLogger.error(getClass(), "", pve);
                new ErrorReportPlugin();
            }


            edited = true;
            containerComponent.updateUI();
        }
        return newId;
    }

    /**
     * Fills a new DesktopFrame record with the given size and location; layer, state and component
     * are set later by the caller.
     */
    private DesktopFrame createDesktopFrame(int width, int height, int x, int y) {
        DesktopFrame desktopFrame = new DesktopFrame();
        desktopFrame.setWidth(width);
        desktopFrame.setHeight(height);
        desktopFrame.setLocationX(x);
        desktopFrame.setLocationY(y);
        return desktopFrame;
    }

    /**
     * Hides the frame instead of closing it and pushes it on the front of the undo list, so the
     * plugin and its registrations stay alive and can be shown again.
     */
    public void deactivateFrame(int id, ComponentObject object, DesktopFrame frame, JInternalFrame container) {
        undoList.add(0, new DeactivatedFrame(this, id, object, frame, container));
        container.setVisible(false);
    }

    /**
     * Shows the most recently hidden frame. On an empty list remove(0) throws, which is caught and
     * logged, so the call then does nothing.
     */
    public void reactivateLastFrame() {
        try {
            DeactivatedFrame deactivatedFrame;
            deactivatedFrame = undoList.remove(0);
            deactivatedFrame.getFrame().setVisible(true);
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
    }

    public List<DeactivatedFrame> getUndoList() {
        return undoList;
    }

    /**
     * Drops DesktopFrame records whose component is no longer listed as a plugin or sub-container
     * of this desktop. It iterates an array copy of the frames so removing records doesn't disturb
     * the loop.
     */
    @Override
    public void setCustomParameters() {
        Object[] frames = ((DesktopObject) componentObject).getFrames().toArray();
        int size = frames.length;
        for (int i = 0; i < size; i++) {
            DesktopFrame desktopFrame = (DesktopFrame) frames[i];
            int id = desktopFrame.getComponent().getId();
            if (!pluginIds.contains(id) && !subContainerIds.contains(id)) {
                ((DesktopObject) componentObject).removeFrame(desktopFrame);
            }
        }
    }

    /**
     * Closes one frame. The global search popup of the screen is hidden first if it is anchored to
     * this frame, and an undo edit is posted whether or not the close then goes ahead.
     */
    public void closeFrame(int screenId, ComponentObject object, DesktopFrame frame, JInternalFrame container) {
        GlobalSearchPopup popup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId);
        if (popup.isShowing() && popup.getParentCmp() == container) {
            popup.hideGlobalSearchPopup();
        }

        ComponentVisibilityEdit visibilityEdit = new ComponentVisibilityEdit(container, containerComponent);
        UIContext.support.postEdit(visibilityEdit);

        // Plugins are closed directly; every other component type is treated as a container and
        // may ask for confirmation first.
        if (object.getType().equals(ComponentKind.PLUGIN)) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(object.getId());

            // closePlugin(true) can refuse; then the frame stays open and nothing is unregistered.
            if (plugin.closePlugin(true)) {
                DFNLogger.log(getClass(), "--------------------------------- desktop close frame - close plugin - return true ---------------------");
                WorkspaceContext.removeWorkspacePlugin(plugin.getPluginId());
                removePluginId(plugin.getPluginId());
                if (WorkspaceContext.getPlugin(plugin.getPluginId()) != null) {
                    WorkspaceContext.getPlugin(plugin.getPluginId()).setWLRemove(true);
                }

                // The navigator node is removed only while the component is still listed as
                // unsaved; saved components keep their tree entry.
                if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(plugin.getPluginId())) {

                    NavigatorContext.getSharedInstance().removeWorkspaceNode(this.nodeObject, this.nodeObject.getSubNodeIndex(plugin.getNodeObject()));
                    this.nodeObject.removeSubNode(plugin.getNodeObject());
                    WorkspaceContext.removeUnsavedWorksapceObject(plugin.getPluginId());
                }
                frameContentMap.remove(container);
                container.dispose();
                // The selection is cleared when the closed plugin is a chart, or when the current
                // selection is something other than a chart; a selected chart survives closing a
                // non-chart plugin.
                if (plugin.getPluginID().equals("ID_PRO_CHART") || (UIContext.getSharedInstance().getSelectedPlugin() != null && !UIContext.getSharedInstance().getSelectedPlugin().getPluginID().equals("ID_PRO_CHART"))) {
                    UIContext.getSharedInstance().setSelectedPlugin(null);
                }

                container.dispose();
            }
        } else {
            int containerId = object.getId();
            WorkspaceContainer container2 = WorkspaceContext.getWorkspaceContainer(containerId);
            // An edited container asks the user first; answering no keeps it open and registered.
            if (container2.isEdited()) {
                Object[] options =
                        {Language.getString("YES"),
                                Language.getString("NO")};
                int ans = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId),
                        Language.getString("MSG_CLOSE_CONTAINER"),
                        String.format(Language.getString("CLOSE_CONTAINER"), Language.getString(object.getType().name())),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                if (ans == JOptionPane.YES_OPTION) {
                    releaseContainer(containerId, container, frame);
                    container.dispose();
                }
            } else {
                releaseContainer(containerId, container, frame);

                container.dispose();
            }

        }

    }

    /**
     * Closes everything inside a container, drops its id from this desktop and disposes its frame.
     * A flex sheet also gets its component object rebuilt from the saved JSON content, so a reopen
     * starts from the last saved state.
     */
    private void releaseContainer(int id, JInternalFrame container, DesktopFrame frame) {
        WorkspaceContainer removeContainer = WorkspaceContext.getWorkspaceContainer(id);
        removeContainer.closeSubComponents();
        removeSubContaienrId(id);

        if (removeContainer instanceof FlexSheetContainer) {
            WorkspaceContext.removeComponentObjectForContainer(id);
            removeContainer.setComponentObject(new Gson().fromJson(WorkspaceContext.getPlugin(id).getContent(), FlexSheetObject.class));
        }

        container.dispose();
    }

    /**
     * Tears down everything under this desktop in three passes: frames listed in the
     * DesktopObject, then any ids left in pluginIds, then any ids left in subContainerIds. Each
     * item sits in its own try so one failure doesn't stop the rest, and finally this container is
     * removed from the context.
     */
    @Override
    public void closeSubComponents() {
        List<DesktopFrame> frames = ((DesktopObject) componentObject).getFrames();
        for (int i = 0; i < frames.size(); i++) {
            try {
                ComponentObject object = frames.get(i).getComponent();
                if (object.getType().equals(ComponentKind.PLUGIN)) {
                    int id = object.getId();
                    AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
                    if (plugin != null) {
                        plugin.closePlugin(false);
                        WorkspaceContext.removeWorkspacePlugin(id);
                        // The false flag is passed on to removePluginId; closePlugin(false) above
                        // is the non-interactive close.
                        removePluginId(id, false);
                        if (plugin.getParentContainer() instanceof JInternalFrame) {
                            frameContentMap.remove(plugin.getParentContainer());
                        }

                        // A plugin shown in its own top-level JFrame has that window disposed; one
                        // in an internal frame only has its frameContentMap entry dropped.
                        if (plugin.getParentContainer() instanceof JFrame) {
                            ((JFrame) plugin.getParentContainer()).dispose();
                        }

                        if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(id)) {
                            NavigatorContext.getSharedInstance().removeWorkspaceNode(this.nodeObject,
                                    this.nodeObject.getSubNodeIndex(plugin.getNodeObject()));
                            this.nodeObject.removeSubNode(plugin.getNodeObject());
                            WorkspaceContext.removeUnsavedWorksapceObject(plugin.getPluginId());
                        }
                    }
                } else {
                    // Nested containers are torn down recursively before their id and component
                    // object are removed.
                    int id = object.getId();
                    WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(id);
                    if (container != null) {
                        container.closeSubComponents();
                        removeSubContaienrId(id);
                        WorkspaceContext.removeComponentObjectForContainer(id);

                        if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(id)) {
                            NavigatorContext.getSharedInstance().removeWorkspaceNode(this.nodeObject,
                                    this.nodeObject.getSubNodeIndex(container.getNodeObject()));
                            this.nodeObject.removeSubNode(container.getNodeObject());
                            WorkspaceContext.removeUnsavedWorksapceObject(id);
                        }
                    }
                }
            } catch (Exception exp) {
                DFNLogger.error(getClass(), "", exp);
            }
        }

        // close child plugins
        for (int id : pluginIds) {
            // Catches plugins that are listed in pluginIds but had no DesktopFrame record; the
            // list is cleared after the loop.
            try {
                AbstractPlugin plugin = WorkspaceContext
                        .getWorkspacePlugin(id);
                if (plugin != null) {
                    plugin.closePlugin(false);
                    WorkspaceContext.removeWorkspacePlugin(id);
                    if (plugin.getParentContainer() instanceof JInternalFrame) {
                        frameContentMap.remove(plugin.getParentContainer());
                    }
                    if (plugin.getParentContainer() instanceof JFrame) {
                        ((JFrame) plugin.getParentContainer()).dispose();
                    }
                    if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(id)) {
                        NavigatorContext.getSharedInstance().removeWorkspaceNode(this.nodeObject, this.nodeObject.getSubNodeIndex(plugin.getNodeObject()));
                        this.nodeObject.removeSubNode(plugin.getNodeObject());
                        WorkspaceContext.removeUnsavedWorksapceObject(id);
                    }
                }

            } catch (Exception exp) {
                DFNLogger.error(getClass(), "", exp);
            }
        }
        pluginIds.clear();

        // close child containers
        for (int id : subContainerIds) {
            // Same sweep for sub-containers: each closes its own children and loses its component
            // object; the list is cleared afterwards.
            try {
                WorkspaceContainer container = WorkspaceContext
                        .getWorkspaceContainer(id);
                if (container != null) {
                    WorkspaceContext.getWorkspaceContainer(id)
                            .closeSubComponents();
                    WorkspaceContext.removeComponentObjectForContainer(id);

                    if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(id)) {
                        NavigatorContext.getSharedInstance().removeWorkspaceNode(this.nodeObject, this.nodeObject.getSubNodeIndex(container.getNodeObject()));
                        this.nodeObject.removeSubNode(container.getNodeObject());
                        WorkspaceContext.removeUnsavedWorksapceObject(id);
                    }
                }
            } catch (Exception exp) {
                DFNLogger.error(getClass(), "", exp);
            }
        }
        subContainerIds.clear();
        // Removes this container from the context registry last, after all children are gone.
        WorkspaceContext.removeContaienr(this.id);
    }


    /**
     * Placement with setLocationXY true, which picks the title from the update flag and component
     * type.
     */
    private int placePlugin(int id, JInternalFrame frame,
                            DesktopFrame desktopFrame, boolean update,
                            SymbolSearchObject objParam, ComponentObject componentObject) {
        return placePlugin(id, frame, desktopFrame, update, objParam, componentObject, true);
    }

    /**
     * Puts plugin id into frame container and returns the id it ends up with. With update set it
     * first creates a new component record and id, a copy. The plugin then comes from the live
     * store, the unopened store, or a fresh copy restored by PluginRestoreTask. Layer, size,
     * navigator node, title and container id are set along the way.
     */
    private int placePlugin(int id, JInternalFrame container,
                            DesktopFrame desktopFrame, boolean update,
                            SymbolSearchObject objParam, ComponentObject object,
                            boolean setLocationXY) {
        String title = "";

        AbstractPlugin plugin = null;
        WorkSpaceComponent spObject = WorkspaceContext.getPlugin(id);
        // Copies of watchlist or market-watch get a "copy of" title; spreadsheets get no title
        // when setLocationXY is true. With setLocationXY false the stored name is always used.
        if (setLocationXY) {
            if (update && (spObject.getType().equals("ID_WATCHLIST") || spObject.getType().equals("ID_MARKET_WATCH"))) {
                title = Language.getString("WATCHLIST_COPY_OF") + " " + spObject.getName();
            } else {
                if (!spObject.getType().equals("SPREADSHEET")) {
                    title = spObject.getName();
                }
            }
        } else {
            title = spObject.getName();
        }

        // Only slots 0 to 9 are filled. The order is content, id, a false flag, component type,
        // title, search object, schedule, update, profile, permissions, and PluginRestoreTask is given the
        // array as built here.
        Object[] paramsArray = new Object[13];
        int profileId = spObject.getProfileId();
        String permmissions = spObject.getPluginData();
        int componentTypeId = spObject.getComponentTypeId();

        // A copy takes the live plugin's current state if its SAVE_STATE status has content,
        // otherwise the stored content, and the copy frame opens offset from the original: an
        // original at (100, 80) gives a copy at (120, 100) with the same size.
        if (update) {
            String content = "";

            if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
                plugin = WorkspaceContext.getWorkspacePlugin(id);
                Object[] obj = plugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
                if (obj != null && obj.length > 0) {
                    content = (String) obj[0];
                } else {
                    content = spObject.getContent();
                }

                desktopFrame.setWidth(plugin.getParentContainer().getWidth());
                desktopFrame.setHeight(plugin.getParentContainer().getHeight());
                int x = plugin.getParentContainer().getX() + 20;
                int y = plugin.getParentContainer().getY() + 20;
                desktopFrame.setLocationX(x);
                desktopFrame.setLocationY(y);
                container.setLocation(x, y);

            } else {
                content = spObject.getContent();
            }

            // A copy gets this fixed permission string in place of the original's plugin data.
            permmissions = "7|*";
            int oldId = id;
            // A new id is allocated and the record remembers the original as its invoker; from
            // here on id refers to the copy.
            id = WorkspaceContext.getNextCmpId();
            WorkSpaceComponent newObject = new WorkSpaceComponent();
            newObject.setType(spObject.getType());
            newObject.setContent(content);
            newObject.setId(id);
            newObject.setInvokerId(oldId);
            newObject.setComponentTypeId(spObject.getComponentTypeId());

            // Watchlist-family copies take the computed title and are linked to their source: the
            // source is flagged as having a child and the copy records the source id as its
            // parent.
            if (spObject.getType().equals("ID_WATCHLIST") || spObject.getType().equals("ID_MARKET_WATCH") || spObject.getType().equals("ID_MARKET_WATCH_TODAY_TRADED") || spObject.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || spObject.getType().equals("ID_MULTI_COLUMN_WATCHLIST") || spObject.getType().equals("ID_MARKET_WATCH_EDITABLE")) {
                newObject.setName(title);
                spObject.setHasWatchlistChild(true);
                newObject.setWatchlistParentID(spObject.getId());
                newObject.setHasWatchlistParent(true);
            } else {
                newObject.setName(spObject.getName());
            }
            newObject.setProfileId(spObject.getProfileId());
            newObject.setScheduleId(spObject.getScheduleId());
            // From here spObject is the new record, so later content, type and schedule lookups
            // read the copy.
            spObject = newObject;

            WorkspaceContext.addNewPlugin(id, newObject);

            // A copy always starts with an empty component object, dropping link group and view
            // mode from the caller's object.
            object = new ComponentObject();
        }

        // A live plugin is moved into the new frame; its size is read from its previous frame
        // before re-parenting and becomes both the preferred size and the record size.
        if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
            plugin = WorkspaceContext.getWorkspacePlugin(id);
            int pluginWidth = plugin.getParentContainer().getWidth();
            int pluginHeight = plugin.getParentContainer().getHeight();

            if (!plugin.isMaximizable()) {
                container.setMaximizable(false);
            }
            if (!plugin.isResizable()) {
                container.setResizable(false);
            }

            plugin.setParentContainer(container);
            if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(spObject.getType())) {
                container.setLayer(Settings.FRONT_LAYER_ID);
                desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
            } else {
                // Without layering or front-layer status, a layer saved in the record wins; only
                // an empty record falls back to the plugin default, which is then written back.
                if (!SharedMethods.isNullOrEmptyString(desktopFrame.getLayer())) {
                    container.setLayer(Integer.valueOf(desktopFrame.getLayer()));
                } else {
                    container.setLayer(plugin.getDefaultComponentLayer());
                    desktopFrame.setLayer(plugin.getDefaultComponentLayer() + "");
                }
            }

            container.add(plugin);
            container.pack();
            container.setPreferredSize(new Dimension(pluginWidth, pluginHeight));
            desktopFrame.setWidth(pluginWidth);
            desktopFrame.setHeight(pluginHeight);
        } else if (WorkspaceContext.getUnOpenedPluginStore().containsKey(id)) {
            // An unopened plugin is attached the same way as a live one, reading its size from its
            // previous parent.
            plugin = WorkspaceContext.getUnOpenedPlugin(id);
            int pluginWidth = plugin.getParentContainer().getWidth();
            int pluginHeight = plugin.getParentContainer().getHeight();

            if (!plugin.isMaximizable()) {
                container.setMaximizable(false);
            }
            if (!plugin.isResizable()) {
                container.setResizable(false);
            }

            plugin.setParentContainer(container);
            if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(spObject.getType())) {
                container.setLayer(Settings.FRONT_LAYER_ID);
                desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
            } else {
                if (!SharedMethods.isNullOrEmptyString(desktopFrame.getLayer())) {
                    container.setLayer(Integer.valueOf(desktopFrame.getLayer()));
                } else {
                    container.setLayer(plugin.getDefaultComponentLayer());
                    desktopFrame.setLayer(plugin.getDefaultComponentLayer() + "");
                }
            }

            container.add(plugin);
            container.pack();
            container.setPreferredSize(new Dimension(pluginWidth, pluginHeight));
            desktopFrame.setWidth(pluginWidth);
            desktopFrame.setHeight(pluginHeight);
        } else {
            // A plugin that is neither live nor unopened is created fresh and restored from the
            // array filled here; the slot order is the one described above.
            paramsArray[0] = spObject.getContent();
            paramsArray[1] = id;
            paramsArray[2] = false;
            paramsArray[3] = spObject.getComponentTypeId();
            paramsArray[4] = title;
            paramsArray[5] = objParam;
            paramsArray[6] = spObject.getScheduleId();
            paramsArray[7] = update;
            paramsArray[8] = profileId;
            paramsArray[9] = permmissions;
            try {
                // Creation failure is reported and returns -1 before anything is registered.
                plugin = PluginContext.getPluginContext().getPluginFreshCopy(spObject.getType());
                DFNLogger.log(DesktopContainer.class, "......Desktop are setting setActive on root....." + getNodeObject() + "............." + activeOnRoot);
                plugin.initiallyActiveOnRoot = activeOnRoot;
                DFNLogger.log(DesktopContainer.class, "..initiallyActiveOnRoot for......" + paramsArray[4] + ".........." + plugin.initiallyActiveOnRoot);
                plugin.setPluginId(id);
                if (!update) {
                    plugin.setSaved(true);
                }
            } catch (Exception exception) {
                DFNLogger.error(getClass(), "Plugin create fresh copy error PluginId:" + spObject.getType(), exception);
                new ErrorReportPlugin();
                return -1;

            }

            // A record not yet linked to a component takes the plugin's default size.
            if (desktopFrame.getComponent() == null) {
                desktopFrame.setHeight(plugin.getDefaultComponentHeight());
                desktopFrame.setWidth(plugin.getDefaultComponentWidth());
            }
            // Restoration runs on a new thread named RESTORE_THREAD only for the DFNI product
            // type; for others it runs synchronously on the calling thread before the plugin is
            // registered below.
            final Runnable runner = new PluginRestoreTask(this, plugin, container, paramsArray, object, update);

            Thread thread = new Thread(runner, RESTORE_THREAD);
            thread.setPriority(Thread.NORM_PRIORITY);
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                thread.start();
            } else {
                runner.run();
            }

            // The plugin is registered and linked to its component object right after the restore
            // task is started, so with a thread running they may overlap.
            WorkspaceContext.addWorkspacePlugin(id, plugin);

            plugin.setComponentObject(object);
            object.setType(ComponentKind.PLUGIN);
            object.setId(id);

            if (!plugin.isMaximizable()) {
                container.setMaximizable(false);
            }
            if (!plugin.isResizable()) {
                container.setResizable(false);
            }
            plugin.setParentContainer(container);
            if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(spObject.getType())) {
                container.setLayer(Settings.FRONT_LAYER_ID);
                desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
            } else {
                if (!SharedMethods.isNullOrEmptyString(desktopFrame.getLayer())) {
                    container.setLayer(Integer.valueOf(desktopFrame.getLayer()));
                } else {
                    container.setLayer(plugin.getDefaultComponentLayer());
                    desktopFrame.setLayer(plugin.getDefaultComponentLayer() + "");
                }
            }
            container.add(plugin);
            container.pack();

            // A non-negative record width is used as the preferred size; a negative width falls
            // back to the plugin defaults, which are also written back into the record.
            if (desktopFrame.getWidth() >= 0) {
                container.setPreferredSize(new Dimension(desktopFrame.getWidth(), desktopFrame.getHeight()));
            } else {
                container.setPreferredSize(new Dimension(plugin.getDefaultComponentWidth(), plugin.getDefaultComponentHeight()));
                desktopFrame.setWidth(plugin.getDefaultComponentWidth());
                desktopFrame.setHeight(plugin.getDefaultComponentHeight());
            }
            // Copies take the plugin's default state and get a new unsaved navigator node under
            // this container; restored plugins keep the state and node they already had.
            if (update) {
                desktopFrame.setState(plugin.getDefaultComponentState());

                NavigatorTreeNodeObject node = this.nodeObject;
                NavigatorTreeNodeObject dNode = new NavigatorTreeNodeObject();
                dNode.setId(id + "");
                dNode.setNodeText(title);
                dNode.setType(ComponentKind.PLUGIN.name());
                dNode.setParentId(node.getId());
                dNode.setParentType("CONTAINER");
                node.addSubNode(dNode);
                NavigatorContext.getSharedInstance().addWorkspaceNode(node, dNode);
                WorkspaceContext.addUnsavedWorkspaceObject(id, dNode);
                WorkspaceContext.addToAllNodes(id, dNode);
                plugin.setNodeObject(dNode);
            }
        }

        // Every path ends here: screen, record, navigator node looked up by id, feature panel, id
        // registration, root activity, icon and title.
        plugin.setPluginScreenId(this.screenId);
        plugin.setParentComponentObject(desktopFrame);
        plugin.setNodeObject(this.nodeObject.getSubNode(id + ""));
        try {
            if (plugin.getFeatureComponent().getFeaturePanel() != null) {
                ((BaseInternalFrameTitlePane) ((BasicInternalFrameUI) container
                        .getUI()).getNorthPane())
                        .setCustomizedTitlePanel(plugin.getFeatureComponent().getFeaturePanel());
            }
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
        // Adds the id to this desktop's pluginIds, which closeAll, closeSubComponents and the
        // previews read.
        addNewPluginId(id);

        if (activeOnRoot) {
            plugin.setActiveOnRoot(true);
        }

        try {
            container.setFrameIcon(plugin.getModuleImageIcon());
        } catch (Exception exp) {
            DFNLogger.error(getClass(), "Plugin right click menu icon loading error PluginId:" + spObject.getType(), exp);
            new ErrorReportPlugin();
        }

        // Watchlist-family frames show the record name; other plugins show a symbol-specific title
        // when they have a symbol key or searched symbol, and the localized plugin name otherwise
        // or when setting that title throws.
        if (plugin.getId().equals("ID_WATCHLIST") || plugin.getId().equals("ID_MARKET_WATCH") || plugin.getId().equals("ID_MARKET_WATCH_TODAY_TRADED")
                || plugin.getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || plugin.getId().equals("ID_MULTI_COLUMN_WATCHLIST")
                || plugin.getId().equals("ID_MARKET_WATCH_EDITABLE")) {
            container.setTitle(spObject.getName());
        } else {
            if (plugin.getSymbolKey() != null) {
                try {
                    plugin.setSymbolSpecificTitle(plugin.getSymbolKey());
                } catch (Exception ex) {
                    container.setTitle(Language.getString(plugin.getLanguageID()));
                }
            } else if (plugin.getSymbolSearchedObject() != null) {
                try {
                    plugin.setSymbolSpecificTitle(plugin.getSymbolSearchedObject().getSymbolKey());
                } catch (Exception ex) {
                    container.setTitle(Language.getString(plugin.getLanguageID()));
                }
            } else {
                container.setTitle(Language.getString(plugin.getLanguageID()));
            }
        }

        // The component object records this desktop as its container before the DesktopFrame
        // record is linked to it.
        plugin.getComponentObject().setContainerId(this.id);

        desktopFrame.setComponent(plugin.getComponentObject());
        return id;
    }

    /**
     * Template counterpart of placePlugin: it always creates a new record and id, restores a fresh
     * plugin from the stored content, copies link group, type, view mode and container id from the
     * given object, and returns the new id or -1 when creation fails.
     */
    private int copyPlugin(int id, JInternalFrame container,
                           DesktopFrame desktopFrame, boolean update,
                           SymbolSearchObject objParam, ComponentObject originalObject) {
        String title = "";
        WorkSpaceComponent spObject = WorkspaceContext.getPlugin(id);
        title = spObject.getName();

        Object[] paramsArray = new Object[13];
        int profileId = spObject.getProfileId();
        String permmissions = spObject.getPluginData();
        int componentTypeId = spObject.getComponentTypeId();

        String content = spObject.getContent();
        AbstractPlugin originalPlugin = null;
        String dataXmlPath = "7|*";
        // The copy always gets a new id; the update flag only controls whether the plugin is
        // marked saved and what the restore task is told.
        int duplicatedId = WorkspaceContext.getNextCmpId();

        WorkSpaceComponent newObject = new WorkSpaceComponent();
        newObject.setContent(content);
        newObject.setId(duplicatedId);
        newObject.setComponentTypeId(spObject.getComponentTypeId());

        if (spObject.getType().equals("ID_WATCHLIST") || spObject.getType().equals("ID_MARKET_WATCH")) {
            newObject.setName(title);
        } else {
            newObject.setName(spObject.getName());
        }

        newObject.setProfileId(spObject.getProfileId());
        newObject.setType(spObject.getType());
        newObject.setScheduleId(spObject.getScheduleId());
        WorkspaceContext.addNewPlugin(duplicatedId, newObject);

        // The caller's object is copied field by field into a new ComponentObject, so the
        // template's object isn't shared with the copy.
        ComponentObject object = originalObject;
        originalObject = new ComponentObject();

        originalObject.setLinkGroup(object.getLinkGroup());
        originalObject.setType(object.getType());
        originalObject.setViewMode(object.getViewMode());
        originalObject.setContainerId(object.getContainerId());

        paramsArray[0] = spObject.getContent();
        paramsArray[1] = duplicatedId;
        paramsArray[2] = false;
        paramsArray[3] = spObject.getComponentTypeId();
        paramsArray[4] = title;
        paramsArray[5] = null;
        paramsArray[6] = spObject.getScheduleId();
        paramsArray[7] = update;
        paramsArray[8] = profileId;
        paramsArray[9] = dataXmlPath;
        try {
            originalPlugin = PluginContext.getPluginContext().getPluginFreshCopy(spObject.getType());
            originalPlugin.setPluginId(duplicatedId);
            if (!update) {
                originalPlugin.setSaved(true);
            }
        } catch (Exception exception) {
            DFNLogger.error(getClass(), "Plugin create fresh copy error PluginId:" + spObject.getType(), exception);
            new ErrorReportPlugin();
            return -1;
        }
        // The restore task is unnamed and runs at maximum priority, and only on its own thread for
        // the DFNI product; otherwise it runs synchronously.
        final Runnable runner = new PluginRestoreTask(this, originalPlugin, container, paramsArray, originalObject, update);

        Thread thread = new Thread(runner);
        thread.setPriority(Thread.MAX_PRIORITY);
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            thread.start();
        } else {
            runner.run();
        }

        WorkspaceContext.addWorkspacePlugin(duplicatedId, originalPlugin);

        originalPlugin.setComponentObject(originalObject);
        originalObject.setType(ComponentKind.PLUGIN);
        originalObject.setId(duplicatedId);

        if (!originalPlugin.isMaximizable()) {
            container.setMaximizable(false);
        }
        if (!originalPlugin.isResizable()) {
            container.setResizable(false);
        }
        originalPlugin.setParentContainer(container);
        if (Settings.isIsLayeringEnabled() && Settings.getFrontLayerPluginIDs().contains(spObject.getType())) {
            container.setLayer(Settings.FRONT_LAYER_ID);
            desktopFrame.setLayer(Settings.FRONT_LAYER_ID + "");
        } else {
            if (!SharedMethods.isNullOrEmptyString(desktopFrame.getLayer())) {
                container.setLayer(Integer.valueOf(desktopFrame.getLayer()));
            } else {
                container.setLayer(originalPlugin.getDefaultComponentLayer());
                desktopFrame.setLayer(originalPlugin.getDefaultComponentLayer() + "");
            }
        }

        container.add(originalPlugin);
        container.pack();

        if (desktopFrame.getWidth() >= 0) {
            container.setPreferredSize(new Dimension(desktopFrame.getWidth(), desktopFrame.getHeight()));
        } else {
            container.setPreferredSize(new Dimension(originalPlugin.getDefaultComponentWidth(), originalPlugin.getDefaultComponentHeight()));
            desktopFrame.setWidth(originalPlugin.getDefaultComponentWidth());
            desktopFrame.setHeight(originalPlugin.getDefaultComponentHeight());
        }

        try {
            desktopFrame.setState(originalPlugin.getDefaultComponentState());

            NavigatorTreeNodeObject node = this.nodeObject;
            NavigatorTreeNodeObject dNode = new NavigatorTreeNodeObject();
            dNode.setId(duplicatedId + "");
            dNode.setNodeText(title);
            dNode.setType(ComponentKind.PLUGIN.name());
            dNode.setParentId(node.getId());
            dNode.setParentType("CONTAINER");
            node.addSubNode(dNode);
            // Template copies are added to the tree through addTemplateWorkspaceNode, not
            // addWorkspaceNode as in placePlugin.
            NavigatorContext.getSharedInstance().addTemplateWorkspaceNode(node, dNode);
            WorkspaceContext.addUnsavedWorkspaceObject(duplicatedId, dNode);
            WorkspaceContext.addToAllNodes(duplicatedId, dNode);
            originalPlugin.setNodeObject(dNode);

        } catch (Exception exception) {
            DFNLogger.error(DesktopContainer.class, "", exception);
        }

        originalPlugin.setPluginScreenId(this.screenId);
        originalPlugin.setParentComponentObject(desktopFrame);
        try {
            if (originalPlugin.getFeatureComponent().getFeaturePanel() != null) {
                ((BaseInternalFrameTitlePane) ((BasicInternalFrameUI) container
                        .getUI()).getNorthPane())
                        .setCustomizedTitlePanel(originalPlugin.getFeatureComponent().getFeaturePanel());
            }
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }
        addNewPluginId(duplicatedId);

        if (activeOnRoot) {
            originalPlugin.setActiveOnRoot(true);
        }


        try {
            container.setFrameIcon(originalPlugin.getModuleImageIcon());
        } catch (Exception exp) {
            DFNLogger.error(getClass(), "Plugin right click menu icon loading error PluginId:" + spObject.getType(), exp);
            new ErrorReportPlugin();
        }

        if (originalPlugin.getId().equals("ID_WATCHLIST") || originalPlugin.getId().equals("ID_MARKET_WATCH") || originalPlugin.getId().equals("ID_MARKET_WATCH_TODAY_TRADED")
                || originalPlugin.getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || originalPlugin.getId().equals("ID_MULTI_COLUMN_WATCHLIST")) {
            container.setTitle(spObject.getName());
        } else {
            if (originalPlugin.getSymbolKey() != null) {
                try {
                    originalPlugin.setSymbolSpecificTitle(originalPlugin.getSymbolKey());
                } catch (Exception ex) {
                    container.setTitle(Language.getString(originalPlugin.getLanguageID()));
                }
            } else if (originalPlugin.getSymbolSearchedObject() != null) {
                try {
                    originalPlugin.setSymbolSpecificTitle(originalPlugin.getSymbolSearchedObject().getSymbolKey());
                } catch (Exception ex) {
                    container.setTitle(Language.getString(originalPlugin.getLanguageID()));
                }
            } else {
                container.setTitle(Language.getString(originalPlugin.getLanguageID()));
            }
        }
        originalPlugin.getComponentObject().setContainerId(this.id);
        desktopFrame.setComponent(originalPlugin.getComponentObject());

        // The copied link group is applied last, once the plugin is fully attached, and only for
        // plugins that are Linkable.
        if ((originalPlugin instanceof Linkable) && !SharedMethods.isNullOrEmptyString(originalObject.getLinkGroup())) {
            ((Linkable) originalPlugin).getLinkSelectionCombo().linkSelectionActionPerformed(
                    originalObject.getLinkGroup());
        }

        return duplicatedId;
    }

    /**
     * Rebuilds a saved layout from a template. Nested desktops and flex sheets are duplicated or
     * rebuilt under their own id, plugins always go through copyPlugin, and then z-order and view
     * mode are restored. A null object does nothing.
     */
    @Override
    public void loadTemplateJsonComponents(ComponentObject componentObject, boolean duplicate, SymbolSearchObject symbolSearchObject) {
        if (componentObject == null) {
            return;
        }
        DesktopObject desktopObject = (DesktopObject) componentObject;
        Object[] frames = desktopObject.getFrames().toArray();
        int size = frames.length;
        for (int i = 0; i < size; i++) {

            DesktopFrame desktopFrame = (DesktopFrame) frames[i];
            ComponentObject object = desktopFrame.getComponent();
            int componentId = object.getId();
            // An id missing from the workspace records is looked up among the company components
            // and the frame is re-pointed to that id; if neither has it, the frame record is
            // dropped from the layout.
            WorkSpaceComponent plugin = WorkspaceContext.getPlugin(componentId);
            if (plugin == null) {
                plugin = WorkspaceContext.checkComponentInCompanyComponents(componentId);
                if (plugin != null) {
                    componentId = plugin.getId();
                    object.setId(componentId);
                } else {
                    desktopObject.removeFrame(desktopFrame);
                    continue;
                }
            }
            // Frames are created at the saved location as is, without the language adjustment that
            // loadJsonComponents applies.
            JInternalFrame frame = createInternalFrameAt(desktopFrame.getLocationX(),desktopFrame.getLocationY());
            frame.setTitle(plugin.getName());
            if (object.getType().equals(ComponentKind.DESKTOP)) {
                DesktopObject componentObject2 = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(
                        componentId);

                DesktopContainer desktopContainer;
                // Duplicating creates a new desktop with a fresh id and copied frames and copies
                // content and name to its record; otherwise the saved desktop is rebuilt under its
                // own id and marked saved.
                if (duplicate) {
                    int duplicatedId = WorkspaceContext.getNextCmpId();
                    desktopContainer = DesktopContainer.createFreshCopy(duplicatedId, this);
                    ((DesktopObject) desktopContainer.getComponentObject())
                            .setFrames(WorkspaceContext.copyDesktopObjectFrames(componentObject2));
                    WorkspaceContext.getPlugin(duplicatedId).setContent(plugin.getContent());
                    WorkspaceContext.getPlugin(duplicatedId).setName(plugin.getName());
                } else {
                    desktopContainer = new DesktopContainer();
                    addNewSubContainerId(componentId);
                    desktopContainer.setParentContainerId(this.id);
                    desktopContainer.setId(componentId);
                    desktopContainer.setComponentObject(componentObject2);
                    desktopContainer.setParentComponentObject(desktopFrame);
                    desktopContainer.setNodeObject(nodeObject.getSubNode(componentId + ""));
                    WorkspaceContext.addNewContainer(componentId, desktopContainer);
                    desktopContainer.setSaved(true);
                }

                frame.add(desktopContainer);
                desktopContainer.setParentContainer(frame);
                desktopContainer.setScreenId(this.screenId);
                if (!SharedMethods.isNullOrEmptyString(componentObject2.getLinkGroup())) {
                    desktopContainer.getLinkSelectionCombo().linkSelectionActionPerformed(
                            componentObject2.getLinkGroup());
                }
                desktopContainer.loadJsonComponents(desktopContainer.getComponentObject(), duplicate, symbolSearchObject);
                frame.setFrameIcon(Theme.getImageIcon("rightclick/desktop.png"));

            } else if (object.getType().equals(ComponentKind.FLEX_SHEET)) {
                FlexSheetObject flexSheetObject = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(componentId);

                FlexSheetContainer sheetContainer;
                if (duplicate) {
                    int containerId = WorkspaceContext.getNextCmpId();
                    sheetContainer = FlexSheetContainer.createFreshCopy(containerId, 0, 0, WorkspaceContext.copyFlexSheetObject(flexSheetObject),
                            this, false);
                    WorkspaceContext.getPlugin(containerId).setContent(plugin.getContent());
                    WorkspaceContext.getPlugin(containerId).setName(plugin.getName());
                } else {
                    sheetContainer = new FlexSheetContainer(false, flexSheetObject);
                    addNewSubContainerId(componentId);
                    sheetContainer.setParentContainerId(this.id);
                    sheetContainer.setId(componentId);
                    sheetContainer.setComponentObject(flexSheetObject);
                    sheetContainer.setParentComponentObject(desktopFrame);
                    WorkspaceContext.addNewContainer(componentId, sheetContainer);
                    sheetContainer.setSaved(true);
                }

                frame.add(sheetContainer);
                sheetContainer.setParentContainer(frame);
                sheetContainer.setScreenId(this.screenId);
                if (!SharedMethods.isNullOrEmptyString(flexSheetObject.getLinkGroup())) {
                    sheetContainer.getLinkSelectionCombo().linkSelectionActionPerformed(
                            flexSheetObject.getLinkGroup());
                }
                sheetContainer.loadJsonComponents(sheetContainer.getComponentObject(), duplicate, symbolSearchObject);
                frame.setFrameIcon(Theme.getImageIcon("rightclick/flex_sheet.png"));

            } else if (object.getType().equals(ComponentKind.PLUGIN)) {

                // Plugins not live in the store are copied as saved (update false); live ones are
                // copied as new, with the same access and confirmation checks for spreadsheets as
                // in addWorkspace.
                if (!WorkspaceContext.getWorkspacePluginStore().containsKey(componentId)) {
                    copyPlugin(componentId, frame, desktopFrame, duplicate, symbolSearchObject, object);
                } else if (plugin.getType().equals("SPREADSHEET")) {
                    DCPUserType userType = (plugin.getProfileId() == UserData.getSharedInstance().getProfileId()) ? DCPUserType.CREATE_UPDATE_LOCAL : DCPUserType.CREATE_UPDATE_GLOBAL;
                    if (!ProUser.getSharedInstance().getDCPAccessLevel().contains(userType)) {
                        continue;
                    }
                    if (NavigatorContext.getSharedInstance()
                            .showCopySpreadsheetMessage(plugin.getName(), this.screenId) != JOptionPane.YES_OPTION) {
                        continue;
                    }
                    copyPlugin(componentId, frame, desktopFrame, true, symbolSearchObject, object);
                } else {
                    copyPlugin(componentId, frame, desktopFrame, true, symbolSearchObject, object);
                }

            }

            // Only frames that received content are added, using the record's size, state and
            // listeners; skipped spreadsheets leave an empty frame that is dropped.
            if (frame.getContentPane().getComponentCount() > 0) {
                frame.setPreferredSize(new Dimension(desktopFrame.getWidth(), desktopFrame.getHeight()));
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
                frame.addInternalFrameListener(adapter);
                frame.addPropertyChangeListener(adapter);
                frame.addComponentListener(new ComponentBoundsListener(this, desktopFrame));
                frame.setVisible(true);
                frame.pack();
                containerComponent.add(frame);

                if (desktopFrame.getState() == 1) {
                    try {
                        frame.setMaximum(true);
                    } catch (PropertyVetoException exp) {
                        DFNLogger.error(getClass(), "", exp);
                    } catch (Exception exp) {
                        DFNLogger.error(getClass(), "", exp);
                    }
                } else if (desktopFrame.getState() == 2) {
                    try {
                        frame.setIcon(true);
                    } catch (PropertyVetoException exp) {
                        DFNLogger.error(getClass(), "", exp);
                    } catch (Exception exp) {
                        DFNLogger.error(getClass(), "", exp);
                    }
                }

                try {
                    frame.setSelected(true);
                } catch (PropertyVetoException pve) {
                    DFNLogger.error(getClass(), "", pve);
                    new ErrorReportPlugin();
                }
            }
        }
        try {
            NavigatorContext.getSharedInstance().updatingWorkspaceTree();
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "", ex);
        }

        // restore the saved z-order of plugin frames
        JInternalFrame[] allFrames = ((JDesktopPane) containerComponent).getAllFrames();
        for (JInternalFrame internalFrame : allFrames) {
            if (!internalFrame.isIcon()) {
                Component component = internalFrame.getContentPane().getComponent(0);
                if (component instanceof AbstractPlugin) {
                    try {
                        int zOrder = ((DesktopFrame) ((AbstractPlugin) component).getParentComponentObject()).getZOrder();
                        // A saved z-order is applied only when it is below the last index: with
                        // four frames, indexes 0 to 2 are applied and 3 is skipped.
                        if (zOrder < allFrames.length - 1) {
                            containerComponent.setComponentZOrder(internalFrame, zOrder);
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(getClass(), "", ex);
                    }
                }
            }
        }

        // The saved mode rearranges the frames (cascade, tile and so on) after they are all
        // placed, and a PREVIEW view mode switches to preview.
        setViewMode(desktopObject.getMode());

        if (desktopObject.getViewMode().equals("PREVIEW")) {
            enterPreviewMode();
        }

    }




    /**
     * Rebuilds this desktop from its saved object: one frame per DesktopFrame record, plugins
     * through placePlugin, nested containers rebuilt or duplicated, then z-order, view mode and
     * read-only restrictions. A null object does nothing.
     */
    @Override
    public void loadJsonComponents(ComponentObject componentObject, boolean duplicate, SymbolSearchObject symbolSearchObject) {
        if (componentObject == null) {
            return;
        }
        DesktopObject desktopObject = (DesktopObject) componentObject;
        Object[] frames = desktopObject.getFrames().toArray();
        int size = frames.length;
        for (int i = 0; i < size; i++) {

            DesktopFrame desktopFrame = (DesktopFrame) frames[i];
            ComponentObject object = desktopFrame.getComponent();
            int componentId = object.getId();
            WorkSpaceComponent plugin = WorkspaceContext.getPlugin(componentId);
            if (plugin == null) {
                plugin = WorkspaceContext.checkComponentInCompanyComponents(componentId);
                if (plugin != null) {
                    componentId = plugin.getId();
                    object.setId(componentId);
                } else {
                    desktopObject.removeFrame(desktopFrame);
                    continue;
                }
            }

            // Plugin types on the save-exclude list are skipped and get no frame, but their
            // records stay in the layout.
            if (SharedMethods.getWSSaveExcludePluginIDList().contains(plugin.getType())) {
                continue;
            }

            DFNLogger.log(DesktopContainer.class, "Desktop | loadJsonObjects | " + desktopFrame);
            // Uses the saved location with the language-direction adjustment from
            // createInternalFrame.
            JInternalFrame frame = createInternalFrame(desktopFrame);
            frame.setTitle(plugin.getName());
            if (object.getType().equals(ComponentKind.DESKTOP)) {
                DesktopObject componentObject2 = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(
                        componentId);

                DesktopContainer desktopContainer;
                // Duplicating creates a new desktop with a fresh id and copied frames and copies
                // content and name to its record; otherwise the saved desktop is rebuilt under its
                // own id, marked saved and linked to its existing navigator node.
                if (duplicate) {
                    int duplicatedId = WorkspaceContext.getNextCmpId();
                    desktopContainer = DesktopContainer.createFreshCopy(duplicatedId, this);
                    ((DesktopObject) desktopContainer.getComponentObject())
                            .setFrames(WorkspaceContext.copyDesktopObjectFrames(componentObject2));
                    WorkspaceContext.getPlugin(duplicatedId).setContent(plugin.getContent());
                    WorkspaceContext.getPlugin(duplicatedId).setName(plugin.getName());
                } else {
                    desktopContainer = new DesktopContainer();
                    addNewSubContainerId(componentId);
                    desktopContainer.setParentContainerId(this.id);
                    desktopContainer.setId(componentId);
                    desktopContainer.setComponentObject(componentObject2);
                    desktopContainer.setParentComponentObject(desktopFrame);
                    desktopContainer.setNodeObject(nodeObject.getSubNode(componentId + ""));
                    WorkspaceContext.addNewContainer(componentId, desktopContainer);
                    desktopContainer.setSaved(true);
                }

                frame.add(desktopContainer);
                desktopContainer.setParentContainer(frame);
                desktopContainer.setScreenId(this.screenId);
                if (!SharedMethods.isNullOrEmptyString(componentObject2.getLinkGroup())) {
                    desktopContainer.getLinkSelectionCombo().linkSelectionActionPerformed(
                            componentObject2.getLinkGroup());
                }
                desktopContainer.loadJsonComponents(desktopContainer.getComponentObject(), duplicate, symbolSearchObject);
                frame.setFrameIcon(Theme.getImageIcon("rightclick/desktop.png"));

            } else if (object.getType().equals(ComponentKind.FLEX_SHEET)) {
                FlexSheetObject flexSheetObject = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(componentId);

                FlexSheetContainer sheetContainer;
                if (duplicate) {
                    int containerId = WorkspaceContext.getNextCmpId();
                    sheetContainer = FlexSheetContainer.createFreshCopy(containerId, 0, 0, WorkspaceContext.copyFlexSheetObject(flexSheetObject),
                            this, false);
                    WorkspaceContext.getPlugin(containerId).setContent(plugin.getContent());
                    WorkspaceContext.getPlugin(containerId).setName(plugin.getName());
                } else {
                    sheetContainer = new FlexSheetContainer(false, flexSheetObject);
                    addNewSubContainerId(componentId);
                    sheetContainer.setParentContainerId(this.id);
                    sheetContainer.setId(componentId);
                    sheetContainer.setComponentObject(flexSheetObject);
                    sheetContainer.setParentComponentObject(desktopFrame);
                    WorkspaceContext.addNewContainer(componentId, sheetContainer);
                    sheetContainer.setSaved(true);
                }

                frame.add(sheetContainer);
                sheetContainer.setParentContainer(frame);
                sheetContainer.setScreenId(this.screenId);
                if (!SharedMethods.isNullOrEmptyString(flexSheetObject.getLinkGroup())) {
                    sheetContainer.getLinkSelectionCombo().linkSelectionActionPerformed(
                            flexSheetObject.getLinkGroup());
                }
                sheetContainer.loadJsonComponents(sheetContainer.getComponentObject(), duplicate, symbolSearchObject);
                frame.setFrameIcon(Theme.getImageIcon("rightclick/flex_sheet.png"));

            } else if (object.getType().equals(ComponentKind.PLUGIN)) {

                // Plugins not live in the store are placed as saved under their own id; live ones
                // are placed as copies (update true), with the spreadsheet access and confirmation
                // checks.
                if (!WorkspaceContext.getWorkspacePluginStore().containsKey(componentId)) {
                    placePlugin(componentId, frame, desktopFrame, false, symbolSearchObject, object);
                } else if (plugin.getType().equals("SPREADSHEET")) {
                    DCPUserType userType = (plugin.getProfileId() == UserData.getSharedInstance().getProfileId()) ? DCPUserType.CREATE_UPDATE_LOCAL : DCPUserType.CREATE_UPDATE_GLOBAL;
                    if (!ProUser.getSharedInstance().getDCPAccessLevel().contains(userType)) {
                        continue;
                    }
                    if (NavigatorContext.getSharedInstance()
                            .showCopySpreadsheetMessage(plugin.getName(), this.screenId) != JOptionPane.YES_OPTION) {
                        continue;
                    }
                    placePlugin(componentId, frame, desktopFrame, true, symbolSearchObject, object);
                } else {
                    placePlugin(componentId, frame, desktopFrame, true, symbolSearchObject, object);
                }

            }

            // Only frames that received content are added, sized from the record and put into the
            // saved maximized or iconified state, then selected.
            if (frame.getContentPane().getComponentCount() > 0) {
                frame.setPreferredSize(new Dimension(desktopFrame.getWidth(), desktopFrame.getHeight()));
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                FrameEventListener adapter = new FrameEventListener(this, desktopFrame);
                frame.addInternalFrameListener(adapter);
                frame.addPropertyChangeListener(adapter);
                frame.addComponentListener(new ComponentBoundsListener(this, desktopFrame));
                frame.setVisible(true);
                frame.pack();
                containerComponent.add(frame);

                if (desktopFrame.getState() == 1) {
                    try {
                        frame.setMaximum(true);
                    } catch (PropertyVetoException exp) {
                        DFNLogger.error(getClass(), "", exp);
                    } catch (Exception exp) {
                        DFNLogger.error(getClass(), "", exp);
                    }
                } else if (desktopFrame.getState() == 2) {
                    try {
                        frame.setIcon(true);
                    } catch (PropertyVetoException exp) {
                        DFNLogger.error(getClass(), "", exp);
                    } catch (Exception exp) {
                        DFNLogger.error(getClass(), "", exp);
                    }
                }

                try {
                    frame.setSelected(true);
                } catch (PropertyVetoException pve) {
                    DFNLogger.error(getClass(), "", pve);
                    new ErrorReportPlugin();
                }
            }
        }
        // Sorting by saved z-order in TreeMaps means frames with the same index overwrite each
        // other and only the last one read is reordered.
        TreeMap<Integer, JInternalFrame> lowerZLayerTabMap = null;
        TreeMap<Integer, JInternalFrame> upperZLayerTabMap = null;

        // restore the saved z-order, frames above the default layer first
        try {
            JInternalFrame[] frames2 = ((JDesktopPane) containerComponent).getAllFrames();

            upperZLayerTabMap = new TreeMap<Integer, JInternalFrame>();
            lowerZLayerTabMap = new TreeMap<Integer, JInternalFrame>();

            int zOrder = 0;
            for (JInternalFrame internalFrame : frames2) {
                Component plugin = internalFrame.getContentPane().getComponent(0);
                if (plugin instanceof AbstractPlugin) {
                    zOrder = 0;
                    try {
                        zOrder = ((DesktopFrame) ((AbstractPlugin) plugin).getParentComponentObject()).getZOrder();
                        if (zOrder < (frames2.length - 1)) {
                            // Frames on a layer above 0 are reordered before those on layer 0 or
                            // below, each group in ascending saved index.
                            if (internalFrame.getLayer() > 0) {
                                upperZLayerTabMap.put(zOrder, internalFrame);
                            } else {
                                lowerZLayerTabMap.put(zOrder, internalFrame);
                            }
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(getClass(), "", ex);
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "Exception | Z ordering-", ex);
        }

        try {
            // If building the maps failed before they were created, this loop throws on a null map
            // and the outer catch logs it.
            for (Integer layerOrder : upperZLayerTabMap.keySet()) {
                try {
                    containerComponent.setComponentZOrder(upperZLayerTabMap.get(layerOrder), layerOrder);
                    upperZLayerTabMap.get(layerOrder).revalidate();
                } catch (Exception ex) {
                    DFNLogger.error(DesktopContainer.class, "Error in upLayer setComponentZOrder|setComponentZOrder|for loop --", ex);
                }
            }

            for (Integer layerOrder : lowerZLayerTabMap.keySet()) {
                try {
                    containerComponent.setComponentZOrder(lowerZLayerTabMap.get(layerOrder), layerOrder);
                    lowerZLayerTabMap.get(layerOrder).revalidate();
                } catch (Exception ex) {
                    DFNLogger.error(DesktopContainer.class, "Error in setComponentZOrder|setComponentZOrder|for loop --", ex);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(DesktopContainer.class, "Error in setComponentZOrder--", ex);
        }

        setViewMode(desktopObject.getMode());

        if (desktopObject.getViewMode().equals("PREVIEW")) {
            enterPreviewMode();
        }

        // In a read-only shared workspace every frame loses its title-pane mouse-motion listeners,
        // so it no longer reacts to drags on the title bar, and can no longer be resized,
        // maximized or iconified.
        if (SharedMethods.isReadOnlySharedWorkspace()) {
            try {
                JInternalFrame[] frames2 = ((JDesktopPane) containerComponent).getAllFrames();
                for (JInternalFrame internalFrame : frames2) {
                    Component titlePanel = ((BasicInternalFrameUI) internalFrame.getUI()).getNorthPane();
                    MouseMotionListener[] mouseMotionListeners = titlePanel.getListeners(MouseMotionListener.class);

                    for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
                        titlePanel.removeMouseMotionListener(mouseMotionListener);
                    }

                    internalFrame.setResizable(false);
                    internalFrame.setMaximizable(false);
                    internalFrame.setIconifiable(false);
                }
            } catch (Exception ex) {
                DFNLogger.error(DesktopContainer.class, "Exception | JInternalFrame remove MouseMotionListener- ", ex);
            }
        }
    }

    /**
     * Shows a popup of thumbnails, one per plugin and sub-container, laid out in a near-square
     * grid over this desktop; clicking a thumbnail or the panel is handled by the listeners
     * attached here. Nothing is shown when there are no components.
     */
    public void getPreviewPanel() {
        JidePopup popup = new JidePopup();
        popup.setPreferredPopupSize(new Dimension(getWidth() - 5, getHeight() - 6));
        final JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(getWidth() - 5, getHeight() - 6));
        mainPanel.addMouseListener(new PreviewPanelCloseListener(this, popup));
        Hashtable<Integer, BufferedImage> imageCache = new Hashtable<Integer, BufferedImage>();
        collectPreviewImages(imageCache);
        // Grid shape from gridColumns and gridRows: 5 thumbnails give 3 columns and 2 rows.
        int total = imageCache.size();
        if (total > 0) {
            int columns = gridColumns(total);
            int rows = gridRows(total, columns);
            String[] rowSizes = new String[rows];
            for (int i = 0; i < rows; i++) {
                // Percent strings use integer division, so 3 rows give "33%" each.
                rowSizes[i] = (100 / rows) + "%";
            }
            String[] colSizes = new String[columns];
            for (int i = 0; i < columns; i++) {
                colSizes[i] = (100 / columns) + "%";
            }
            // Margins are a twentieth of the desktop size and thumbnails fill the rest: a
            // 1000-wide desktop with 3 columns gives margin 50 and width (1000 - 200) / 3 = 266.
            int startX = getWidth() / 20;
            int startY = getHeight() / 20;
            int x, y;
            x = (getWidth() - ((columns + 1) * startX)) / columns;
            y = (getHeight() - ((rows + 1) * startY) - 20) / rows;

            mainPanel
                    .setLayout(new FlexGridLayout(colSizes, rowSizes, startX, startY));
            // Hashtable iteration order is not the plugin order, so thumbnails can appear in any
            // order.
            for (Integer id : imageCache.keySet()) {
                ScaledImageLabel label = new ScaledImageLabel(imageCache.get(id),
                        x, y);
                label.addMouseListener(new PreviewThumbnailClickListener(this, id, popup));
                mainPanel.add(label);
                label.setHorizontalAlignment(SwingConstants.CENTER);
            }
            popup.setContentPane(mainPanel);
            popup.setOwner(this);
            popup.packPopup();

            // The popup opens at this container's top-left corner on screen, which needs the
            // container to be showing.
            popup.showPopup(getLocationOnScreen().x, getLocationOnScreen().y);
        }
    }

    // roughly square grid: ceil(sqrt(total)) columns above four items
    private int gridColumns(int total) {
        // Above four items, the square root is rounded up: 5 gives 3 and 10 gives 4. Two to four
        // items give 2 and one gives 1. Zero would also give 1.
        if (total > 4) {
            return new Double(Math.ceil(Math.sqrt(total))).intValue();
        } else if (total >= 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Rows are rounded up: 5 items in 3 columns give 2 rows, 6 give 2, 7 give 3. colNumber must
     * not be zero.
     */
    private int gridRows(int total, int colNumber) {
        if (total % colNumber == 0) {
            return total / colNumber;
        }
        return (total / colNumber) + 1;
    }

    /**
     * Captures an image of each plugin's frame and each sub-container's frame, keyed by component
     * id.
     */
    private void collectPreviewImages(
            Hashtable<Integer, BufferedImage> imageCache) {
        for (int id : pluginIds) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
            imageCache.put(id, ImageUtils.toImage(plugin.getParentContainer()));
        }

        for (int id : subContainerIds) {
            WorkspaceContainer container = WorkspaceContext
                    .getWorkspaceContainer(id);
            imageCache.put(id, ImageUtils.toImage(container.getParentContainer()));
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * The drag starts from a title pane; its parent is the internal frame whose first content
     * component is sent as a transferable component object. Components without a component object
     * are not dragged.
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        Component component = ((JInternalFrame) ((BasicInternalFrameTitlePane) dge
                .getComponent()).getParent()).getContentPane().getComponent(0);
        if (component instanceof AbstractPlugin) {
            if (((AbstractPlugin) component).getComponentObject() != null) {
                ComponentTransferable transferable = new ComponentTransferable(
                        ((AbstractPlugin) component).getComponentObject());
                dge.startDrag(null, transferable, this);
            }
        } else if (component instanceof WorkspaceContainer) {
            if (((WorkspaceContainer) component).getComponentObject() != null) {
                ComponentTransferable transferable = new ComponentTransferable(
                        ((WorkspaceContainer) component).getComponentObject());
                dge.startDrag(null, transferable, this);
            }
        }

    }


    /**
     * Cascade layout: visible, non-background frames are sorted by FrameZOrderComparator and each
     * is moved one title-bar height further right and down, with 600 x 400 passed to
     * SharedMethods.setLocation.
     */
    void initToolBar() {
        Rectangle bounds = containerComponent.getBounds();

        ArrayList<JInternalFrame> container = getPlugins();

        removeBackgroundFrames(container);

        Collections.sort(container, new FrameZOrderComparator(this));
        int x = 0;
        int y = 0;
        int medX = 0;
        for (int i = 0; i < container.size(); i++) {
            int height = (((BasicInternalFrameUI) container.get(i).getUI())
                    .getNorthPane()).getPreferredSize().height;
            // While the offset still fits in the pane the frame moves to it; otherwise it keeps
            // the previous frame's x (or y), so frames stack at the edge.
            x = (bounds.x + medX + height < containerComponent.getWidth()) ? bounds.x
                    + medX : x;

            y = (bounds.y + medX + height < containerComponent.getHeight()) ? bounds.y
                    + medX
                    : y;
            SharedMethods.setLocation(container.get(i), x, y, 600, 400, 30, 1);

            medX = medX + height;
        }
    }

    /**
     * Returns every frame that isn't iconified, including background frames, and records their
     * bounds in savedBounds on first sight; restoreLocations uses these to undo a layout.
     */
    public ArrayList<JInternalFrame> getPlugins() {
        ArrayList<JInternalFrame> container = new ArrayList<JInternalFrame>();
        JInternalFrame[] frames = ((JDesktopPane) containerComponent)
                .getAllFrames();

        // In NORMAL mode the map is replaced on each call, so the bounds recorded are always the
        // current ones.
        if (layoutMode.equals("NORMAL")) {
            savedBounds = new Hashtable<Container, Rectangle>();
        }

        for (JInternalFrame frame : frames) {
            if (!frame.isIcon()) {
                container.add(frame);
                if (!savedBounds.containsKey(frame)) {
                    savedBounds.put(frame, frame.getBounds());
                }
            }
        }
        return container;
    }

    /**
     * Removes frames on negative layers, such as the speed-dial frame on -100. It walks backwards
     * so removing an entry doesn't shift the ones still to be checked.
     */
    private void removeBackgroundFrames(ArrayList<JInternalFrame> container) {
        for (int i = container.size() - 1; i >= 0; i--) {
            if (container.get(i).getLayer() < 0) {
                container.remove(i);
            }
        }
    }

    /**
     * Grid tile: columns from the same rule as gridColumns, all gaps 0. Five frames on a 900 x 600
     * pane get 3 columns and 2 rows of 300 x 300 cells, filled row by row; the loop returns once
     * every frame is placed.
     */
    void restoreFromPreview() {
        ArrayList<JInternalFrame> container = getPlugins();

        removeBackgroundFrames(container);

        int total = container.size();
        if (total > 0) {
            int columns = 1;
            if (total > 4) {
                columns = new Double(Math.ceil(Math.sqrt(total))).intValue();
            } else if (total >= 2) {
                columns = 2;
            }
            int rows = total % columns == 0 ? total / columns : (total / columns) + 1;
            int gapX = 0;
            int gapY = 0;
            int cellWidth = (containerComponent.getWidth() - ((columns + 1) * gapX)) / columns;
            int cellHeight = (containerComponent.getHeight() - ((rows + 1) * gapY)) / rows;
            for (int j = 0; j < rows; j++) {
                int locY = gapY + (gapY + cellHeight) * j;
                for (int i = 0; i < columns; i++) {
                    int locX = gapX + (gapX + cellWidth) * i;
                    int index = (columns * j + i);
                    if (index >= total) {
                        return;
                    }
                    SharedMethods.setLocation(container.get(index), locX, locY, cellWidth, cellHeight, 30, 1);
                }
            }
        }
    }

    /**
     * Stacks frames as full-width rows in one column: three frames on a 600-high pane get 600-wide
     * by 200-high cells at y 0, 200 and 400.
     */
    void markPluginsSaved() {
        ArrayList<JInternalFrame> container = getPlugins();

        removeBackgroundFrames(container);

        int total = container.size();
        if (total > 0) {
            int columns = 1;

            int rows = total % columns == 0 ? total / columns : (total / columns) + 1;
            int gapX = 0;
            int gapY = 0;
            int cellWidth = (containerComponent.getWidth() - ((columns + 1) * gapX)) / columns;
            int cellHeight = (containerComponent.getHeight() - ((rows + 1) * gapY)) / rows;
            for (int j = 0; j < rows; j++) {
                int locY = gapY + (gapY + cellHeight) * j;
                for (int i = 0; i < columns; i++) {
                    int locX = gapX + (gapX + cellWidth) * i;
                    int index = (columns * j + i);
                    if (index >= total) {
                        return;
                    }
                    SharedMethods.setLocation(container.get(index), locX, locY, cellWidth, cellHeight, 30, 1);
                }
            }
        }
    }

    /**
     * Places frames side by side as full-height columns: cellWidth divides the width by the frame
     * count, so three frames on a 900-wide pane are 300 wide at x 0, 300 and 600.
     */
    void tileVertically() {
        ArrayList<JInternalFrame> container = getPlugins();

        removeBackgroundFrames(container);

        int total = container.size();
        if (total > 0) {
            int columns = 1;

            int rows = total % columns == 0 ? total / columns : (total / columns) + 1;
            int gapX = 0;
            int gapY = 0;
            int cellWidth = (containerComponent.getWidth() - ((rows + 1) * gapX)) / rows;
            int cellHeight = (containerComponent.getHeight() - ((columns + 1) * gapY)) / columns;
            for (int j = 0; j < columns; j++) {
                int locY = gapY + (gapY + cellHeight) * j;
                for (int i = 0; i < rows; i++) {
                    int locX = gapX + (gapX + cellWidth) * i;
                    int index = (rows * j + i);
                    if (index >= total) {
                        return;
                    }
                    SharedMethods.setLocation(container.get(index), locX, locY, cellWidth, cellHeight, 30, 1);

                }
            }
        }
    }

    /**
     * Moves every frame in savedBounds back to its recorded rectangle, but only outside NORMAL
     * mode and when something was recorded.
     */
    void restoreLocations() {
        if (savedBounds != null && savedBounds.size() > 0 && !layoutMode.equals("NORMAL")) {
            Enumeration<Container> keys = savedBounds.keys();
            while (keys.hasMoreElements()) {
                Container key = keys.nextElement();
                Rectangle bound = savedBounds.get(key);
                SharedMethods.setLocation(key, bound.x, bound.y, bound.width, bound.height, 30, 1);
            }
        }
    }

    /**
     * The relayout task is queued on the event thread, so it runs after the current event
     * finishes.
     */
    void relayoutFrames() {
        SwingUtilities.invokeLater(new DesktopRelayoutTask(this));
    }

    /**
     * In right-to-left layouts, collapsing the navigator moves every focusable frame 210 pixels
     * right and expanding moves them 210 pixels left; left-to-right layouts are left alone.
     */
    @Override
    public void changeNavigatorState(boolean collapsed) {
        if (UIContext.getSharedInstance().getComponentOrientation().equals(ComponentOrientation.RIGHT_TO_LEFT)) {
            JInternalFrame[] internalFrames = ((JDesktopPane) containerComponent).getAllFrames();
            for (JInternalFrame jInternalFrame : internalFrames) {
                if (jInternalFrame instanceof FocusableInternalFrame) {
                    Point locationPoint = jInternalFrame.getLocation();
                    int x = (collapsed) ? locationPoint.x + 210 : locationPoint.x - 210;
                    jInternalFrame.setLocation(new Point(x, locationPoint.y));
                }
            }
        }
    }

    /**
     * Same shift, but only when the workspace settings record the navigator as not collapsed (0);
     * with upperScreen set, DesktopInternalFrame frames such as the speed-dial frame stay put.
     */
    @Override
    public void changeNavigatorState(boolean collapsed, boolean upperScreen) {
        if (UIContext.getSharedInstance().getComponentOrientation().equals(ComponentOrientation.RIGHT_TO_LEFT) && (WorkspaceContext.getWorkspaceSettingsObject().getNavigatorCollapsed() == 0)) {
            JInternalFrame[] internalFrames = ((JDesktopPane) containerComponent).getAllFrames();
            for (JInternalFrame jInternalFrame : internalFrames) {
                if ((jInternalFrame instanceof FocusableInternalFrame) && (!upperScreen || !(jInternalFrame instanceof DesktopInternalFrame))) {
                    Point locationPoint = jInternalFrame.getLocation();
                    int x = (collapsed) ? locationPoint.x + 210 : locationPoint.x - 210;
                    jInternalFrame.setLocation(new Point(x, locationPoint.y));
                }
            }
        }
    }


    /**
     * Chooses the layout by name: CASCADE, TILE, TILE_VERTICALLY and TILE_HORIZONTALLY map to the
     * arrangements above; any other value, NORMAL included, puts saved bounds back.
     */
    public void setViewMode(String viewMode) {
        if (viewMode.equals("CASCADE")) {
            initToolBar();
        } else if (viewMode.equals("TILE")) {
            restoreFromPreview();
        } else if (viewMode.equals("TILE_VERTICALLY")) {
            tileVertically();
        } else if (viewMode.equals("TILE_HORIZONTALLY")) {
            markPluginsSaved();
        } else {
            restoreLocations();
        }
    }

    /**
     * Re-lays out the frames later on the event thread, then detaches at once every plugin whose
     * DesktopFrame record says detached.
     */
    @Override
    public void setCustomSettings() {
        relayoutFrames();
        JInternalFrame[] internalFrames = ((JDesktopPane) containerComponent).getAllFrames();
        for (JInternalFrame jInternalFrame : internalFrames) {
            if (jInternalFrame.getContentPane().getComponentCount() > 0) {
                Component component = jInternalFrame.getContentPane().getComponent(0);
                if (component instanceof AbstractPlugin) {
                    if (((DesktopFrame) ((AbstractPlugin) component).getParentComponentObject()).getMode() == 1) { // mode 1 is detached
                        FeatureComponentStrategies.detach((AbstractPlugin) component);
                    }
                }
            }
        }
    }

    /**
     * Iterates over clones of the id lists because closeFrame removes ids while the loop is
     * running.
     */
    public void closeAll() {
        List<Integer> copyPluginIds = (List<Integer>) pluginIds.clone();
        for (int pluginId : copyPluginIds) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            this.closeFrame(screenId, plugin.getComponentObject(), (DesktopFrame) plugin.getParentComponentObject(),
                    (JInternalFrame) plugin.getParentContainer());
        }

        List<Integer> copyContainerIds = (List<Integer>) subContainerIds.clone();
        for (int containerId : copyContainerIds) {
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            this.closeFrame(screenId, container.getComponentObject(), (DesktopFrame) container.getParentComponentObject(),
                    (JInternalFrame) container.getParentContainer());
        }
    }

    /**
     * Moves everything on this desktop into a new flex-sheet page sized to a near-square grid,
     * then closes this desktop's tab and selects the sheet. Five components give a 2-row by
     * 3-column sheet.
     */
    public void sendAllToFlexSheet() {
        int totalComponents = pluginIds.size() + subContainerIds.size();
        int columns = gridColumns(totalComponents);
        int rows = gridRows(totalComponents, columns);

        PageObject newPageObject = new PageObject();

        newPageObject.setId(WorkSpaceLoader.getSharedInstance().getNextPageNo());
        newPageObject.setScreenId(this.screenId);

        JTabbedPane parentTab = UIContext.getSharedInstance().getTab(this.screenId);
        FlexSheetContainer sheetContainer = FlexSheetContainer.createFreshCopy(WorkspaceContext.getNextCmpId(), rows, columns, null, null, false);
        sheetContainer.setParentContainer(parentTab);
        sheetContainer.setScreenId(this.screenId);

        String pageTitle = Language.getString("FLEX_SHEET");
        // The sheet goes before the last tab: with four tabs it is inserted at index 3, and with
        // none at index 0.
        int postIndex = (parentTab.getTabCount() == 0) ? 0 : parentTab.getTabCount() - 1;
        parentTab.add(sheetContainer, postIndex);
        parentTab.setTitleAt(postIndex, pageTitle);

        newPageObject.setComponent(sheetContainer.getComponentObject());
        sheetContainer.setParentComponentObject(newPageObject);

        WorkspaceContext.addNonSavedPage(newPageObject);

        // Clones are passed because closing this desktop's tab just after can change the original
        // lists.
        sheetContainer.copyAllToCells((ArrayList) pluginIds.clone(), (ArrayList) subContainerIds.clone());

        // Closes this desktop's tab once its content has been copied to the sheet.
        UIContext.getSharedInstance().closeTabComponent(screenId, this, false, true);

        parentTab.setSelectedComponent(sheetContainer);
    }

    /**
     * Pixel sizes are divided by 100 to get gaps, so a rowSize of 2000 gives a 20-pixel horizontal
     * gap.
     */
    public void copyAll(ArrayList<Integer> pluginIds, ArrayList<Integer> containerIds, int rowSize, int columnSize) {
        copyPluginsAndContainers(pluginIds, containerIds, rowSize / 100, columnSize / 100, 0);
    }

    /**
     * Places each plugin and container from a flex sheet at a position derived from its grid cell,
     * by setting nextX and nextY before each addWorkspace call. Title-less nested sheets are
     * flattened by recursing into their children with a horizontal shift.
     */
    private void copyPluginsAndContainers(ArrayList<Integer> plugins, ArrayList<Integer> containers, int rowSize, int columnSize, int startShift) {
        for (int pluginId : plugins) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
            FlexSheetPane parentPane = (FlexSheetPane) plugin.getParentComponentObject();

            // A cell in row 1 with a vertical gap of 20 and a 300-high plugin gives nextY = 20 +
            // (20 + 300) * 1 = 340; x is computed the same way from the column plus the start
            // shift.
            nextY = columnSize + (columnSize + plugin.getHeight()) * parentPane.getRow();
            nextX = startShift + rowSize + (rowSize + plugin.getWidth()) * parentPane.getColumn();
            addWorkspace(pluginId, false);
        }

        int containerSize = containers.size();

        for (int k = 0; k < containerSize; k++) {
            int containerId = containers.get(k);
            WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
            FlexSheetPane parentPane = (FlexSheetPane) container.getParentComponentObject();
            // For a title-less sheet the shift is rowSize * k * 100 / count: a gap of 20, the
            // second of four containers, gives 500.
            if (parentPane.getWithOutTitle() == 1) {
                int containersShift = rowSize * k * 100 / containers.size();
                copyPluginsAndContainers((ArrayList) container.getPluginIds().clone(), (ArrayList) container.getSubContainerIds().clone(), rowSize, columnSize, containersShift);
            } else {
                nextY = columnSize + (columnSize + container.getHeight()) * parentPane.getRow();
                nextX = startShift + rowSize + (rowSize + container.getWidth()) * parentPane.getColumn();
                addWorkspace(containerId, false);
            }
        }
    }

    /**
     * Closes an inner plugin on the plugin's own screen, through the same path as a user close.
     */
    @Override
    public void closeInnerPlugin(AbstractPlugin plugin) {
        this.closeFrame(plugin.getScreenId(), plugin.getComponentObject(), (DesktopFrame) plugin.getParentComponentObject(),
                (JInternalFrame) plugin.getParentContainer());
    }

    public RightClickMenu getRightClickMenu() {
        return rightClickMenu;
    }

    /**
     * Puts a new speed-dial panel into the backdrop frame; the desktop mouse handler is attached
     * to the panel as well, so clicks on the panel reach the same handler as clicks on the pane.
     */
    public void addDesktopPanelToContainer() {
        desktopPanel = new SpeedDialPanel();
        desktopPanel.addMouseListener(new DesktopMouseHandler(this));
        speedDialFrame.add(desktopPanel);
        containerComponent.updateUI();
    }

    /**
     * Only removes the panel from the backdrop frame; the desktopPanel field keeps pointing to it.
     */
    public void removeDesktopPanelFromIFrame() {
        speedDialFrame.remove(desktopPanel);
    }

    public SpeedDialPanel getDesktopPanel() {
        return desktopPanel;
    }

    private int nextWatchlistId() {
        return ++maxWatchlistId;
    }

    /**
     * Pre-increment: a fresh counter of 0 returns 1, and the new value is persisted through
     * getComponentObject.
     */
    private int nextMultiColumnWatchlistId() {
        return ++maxMultiColumnWatchlistId;
    }

    public int getMaxWatchlistId() {
        return maxWatchlistId;
    }

    public int getMaxMultiColumnWatchlistId() {
        return maxMultiColumnWatchlistId;
    }

    /**
     * Writes the live position and size of every plugin frame back into its DesktopFrame record
     * before returning the DesktopObject. Nested containers' frames are not synced here. The
     * watchlist counters are copied in as well.
     */
    @Override
    public ComponentObject getComponentObject (boolean saved){
        JInternalFrame[] internalFrames = ((JDesktopPane) containerComponent).getAllFrames();
        int zOrder;
        DesktopFrame desktopFrame;
        for (JInternalFrame internalFrame : internalFrames) {
            if (internalFrame.getContentPane().getComponentCount() > 0) {
                final Component component = internalFrame.getContentPane().getComponent(0);
                if (component instanceof AbstractPlugin) {
                    int componentId = ((AbstractPlugin) component).getPluginId();
                    desktopFrame = ((DesktopObject) componentObject).getFrameByCmpId(componentId);
                    if (desktopFrame != null) {
                        // The z-order is recorded only when saved is false, so a save that passes
                        // true keeps the z-order already stored.
                        if(!saved){
                            zOrder = containerComponent.getComponentZOrder(internalFrame);
                            desktopFrame.setZOrder(zOrder);
                        }
                        // In right-to-left layouts with the navigator not collapsed, 200 is added
                        // to the stored x, so a frame at x 50 is saved as 250.
                        if(UIContext.getSharedInstance().getComponentOrientation().equals(ComponentOrientation.RIGHT_TO_LEFT) && (WorkspaceContext.getWorkspaceSettingsObject().getNavigatorCollapsed() == 0)){
                            desktopFrame.setLocationX(internalFrame.getX() + 200);
                        }else{
                            desktopFrame.setLocationX(internalFrame.getX());
                        }
                        desktopFrame.setLocationY(internalFrame.getY());
                        desktopFrame.setWidth(internalFrame.getWidth());
                        desktopFrame.setHeight(internalFrame.getHeight());
                    }
                }
            }
        }

        ((DesktopObject) componentObject).setMaxWatchlistId(maxWatchlistId);
        ((DesktopObject) componentObject).setMaxMultiColumnWatchlistId(maxMultiColumnWatchlistId);
        return componentObject;
    }

    /**
     * The no-argument form always refreshes z-order as well as bounds.
     */
    @Override
    public ComponentObject getComponentObject() {
        return getComponentObject(false);
    }


    /**
     * Restores the watchlist counters from the loaded object so new watchlists continue the saved
     * numbering; the object must be a DesktopObject.
     */
    @Override
    public void setComponentObject(ComponentObject componentObject) {
        super.setComponentObject(componentObject);
        maxWatchlistId = ((DesktopObject) componentObject).getMaxWatchlistId();
        maxMultiColumnWatchlistId = ((DesktopObject) componentObject).getMaxMultiColumnWatchlistId();
    }

    /**
     * True when more than half the frame fits below y: a 700-high pane, y 325 and a 300-high frame
     * give 375 > 150.
     */
    private boolean hasRoomBelow(int desktopHeight, int y, int frameHeight) {
        return desktopHeight - y > frameHeight / 2;
    }

    /**
     * Returns the backdrop frame that holds the speed-dial panel, not the panel itself;
     * getDesktopPanel returns the panel.
     */
    public FocusableInternalFrame getSpeedDialPanel() {
        return speedDialFrame;
    }

    /**
     * Static package-level entry to the private loadPlugin, for other classes in this package that
     * need to load a plugin into a given desktop's frame.
     */
    static AbstractPlugin loadPluginOf(DesktopContainer desktop, String moduleKey, JInternalFrame frame,
            DesktopFrame desktopFrame, int containerId) {
        return desktop.loadPlugin(moduleKey, frame, desktopFrame, containerId);
    }
}
