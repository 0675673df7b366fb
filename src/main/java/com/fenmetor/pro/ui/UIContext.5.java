package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.StatusBar;
import com.fenmetor.pro.ui.shared.TabReorderHandler;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Observer;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Single instance class for the main UI context which operates as a communication hub between the
 * different areas of the UI.
 */
public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {
    /**
     * These per-screen arrays are indexed by screenId and must be sized for every screen that is
     * opened.
     */
    private JPanel tabPanel;
    JTabbedPane[] tabs;
    RightClickMenu rightClickMenu;
    private StatusBar[] statusBars;
    private JPanel[] toolBarPanels;

    public JPanel createWorkSpace(int screenId) {
        tabPanel = new JPanel(new BorderLayout());
        // The pane leaves 220 pixels of the applet width and 150 pixels of the screen height for
        // surrounding areas. For example, a 1280-wide applet on a 1024-high screen gives 1060 x
        // 874.
        tabPanel.setPreferredSize(new Dimension(this.getWidth() - 220, Toolkit
                .getDefaultToolkit().getScreenSize().height - 150));

        // product 41 gets a tool bar strip above the tabs
        if (ProUser.getSharedInstance().getProductID() == 41) {
            JPanel toolPanel = new JPanel();
            toolPanel.setPreferredSize(new Dimension(tabPanel.getPreferredSize().width, 20));
            // The tool bar strip is stored per screen and is sized to the tab panel's preferred
            // width, with a fixed height of 20.
            toolBarPanels[screenId] = toolPanel;
            tabPanel.add(toolPanel, BorderLayout.NORTH);
        }

        JTabbedPane pane;
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {

            pane = new UIContextClosure26(this);
            // Tab reordering is enabled only for this pane type and is keyed by screenId.
            TabReorderHandler.enableReordering(pane, screenId);
        } else {
            pane = new JideTabbedPane();
        }

        pane.setFocusable(false);
        // This replaces any pane previously stored for this screen.
        tabs[screenId] = pane;
        pane.setForeground(Theme.getColor("TAB_FG_COLOR"));
        pane.addChangeListener(new TabChangeListener(this, pane, screenId));
        pane.addMouseListener(new UIContextClosure27(this, pane));
        rightClickMenu = new RightClickMenu(pane, this);

        if (ProUser.getSharedInstance().getProductID() == 41) {
            // The cast here assumes that for product 41 the pane built above is a JideTabbedPane.
            // Changing which pane class either product ID gets must keep this branch and the one
            // below in step.
            final JideTabbedPane jidePane = (JideTabbedPane) pane;
            jidePane.setShowCloseButtonOnTab(true);
            jidePane.setCloseAction(new UIContextClosure28(this, screenId, jidePane, pane));
        } else {
            // The cast here assumes every product other than 41 got a DfnTabbedPane from the
            // branch above. Each tab-close handler is wired only through the matching pane type.
            final DfnTabbedPane dfnPane = (DfnTabbedPane) pane;
            dfnPane.setShowCloseButtons(true);
            dfnPane.setCloseAction(new UIContextClosure29(this, screenId));
        }
        pane.addContainerListener(new UIContextClosure30(this, pane));
        pane.setOpaque(false);
        tabPanel.add(pane, BorderLayout.CENTER);
        tabPanel.setBackground(Theme.getColor("tabAreaBackgroundColor"));
        return tabPanel;
    }

    /**
     * Scroll visibility is not acted on for any screen.
     */
    public void setTabScroll(int screenId, boolean scrollVisible) {
    }

    public boolean closeTabComponent(int screenId, Component component,
            boolean ensureConfirmation, boolean removeComponent) {
        JTabbedPane pane = tabs[screenId];
        int index = pane.indexOfComponent(component);
        boolean selected = false;
        // The selection state is captured before the tab is removed, because removal shifts the
        // selected index.
        if (index == pane.getSelectedIndex()) {
            selected = true;
        }
        boolean ok = false;
        // A component that is not in this pane gives -1. It returns false without calling
        // tabClosed, so no workspace bookkeeping is touched.
        if (index > -1) {
            ok = tabClosed(screenId, index, ensureConfirmation);
            if (ok) {
                /* remove tab component from the tab pane */
                if (removeComponent) {
                    pane.remove(component);
                }
                /* modify selected component */

                if ((pane.getTabCount() - 1) >= index && index > 0) {
                    if (selected) {
                        pane.setSelectedIndex(index - 1);
                        pane.firePropertyChange("", index, index - 1);
                    }

                } else {
                    // Closing index 0, or the last tab, lands here. For index 0 the plugin and
                    // container selection is re-synced from whatever the pane now shows. In every
                    // other case the selection is cleared.
                    if (index == 0) {
                        if (pane.getSelectedComponent() instanceof AbstractPlugin) {
                            setSelectedPlugin((AbstractPlugin) pane.getSelectedComponent());
                        } else if (pane.getSelectedComponent() instanceof WorkspaceContainer) {
                            setSelectedPlugin((WorkspaceContainer) pane.getSelectedComponent());
                            setCurrentSelectedContainer((WorkspaceContainer) pane.getSelectedComponent());
                        } else {
                            setSelectedComponent(null);
                            setSelectedPlugin(null);
                        }
                    } else {
                        setSelectedComponent(null);
                        setSelectedPlugin(null);
                    }
                }

            }
            return ok;
        }
        return false;
    }

    public boolean tabClosed(final int screenId, final int selectedTabIndex,
            boolean ensureConfirmation) {

        try {

            // The page is looked up by screen and tab position. The per-screen page list must stay
            // in the same order as the tabs, or the wrong page gets closed.
            PageObject pageObject = WorkspaceContext
                    .getAllPages().get(screenId).get(selectedTabIndex);

            ComponentObject c = pageObject.getComponent();
            if (c.getType().equals(ComponentKind.PLUGIN)) {
                final int componentId = c.getId();
                AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(componentId);
                // A plugin with no workspace entry has nothing to tear down, so the tab may close.
                if (plugin == null) {
                    return true;
                }
                // The plugin can veto the close. False keeps the tab open. On true, the rest of
                // the cleanup runs on a separate max-priority thread, so this method returns
                // before that cleanup finishes.
                if (plugin.closePlugin(true)) {
                    UIContextClosure31 task = new UIContextClosure31(this, componentId, pageObject, selectedTabIndex);
                    Thread t = new Thread(task, "CloseRootTab");
                    t.setPriority(Thread.MAX_PRIORITY);
                    t.start();
                    return true;
                } else {
                    return false;
                }

            } else {
                final int containerId = c.getId();
                // A prompt is shown only when the caller asks for confirmation and the container
                // has unsaved edits. Otherwise the container closes straight away.
                if (ensureConfirmation && WorkspaceContext.getWorkspaceContainer(containerId).isEdited()) {
                    Object[] options = {Language.getString("YES"), Language.getString("NO")};
                    int n = JOptionPane.showOptionDialog(getSharedInstance()
                            .getFrameInScreen(screenId), Language
                            .getString("MSG_CLOSE_CONTAINER"), String
                            .format(Language.getString("CLOSE_CONTAINER"), Language
                            .getString(c.getType().name())),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                            null, options, options[0]);

                    if (n == JOptionPane.YES_OPTION) {
                        closeContainerTab(containerId, selectedTabIndex, pageObject);

                        return true;
                    } else {
                        return false;
                    }
                }

                closeContainerTab(containerId, selectedTabIndex, pageObject);
            }

            return true;
        } catch (Exception ex) {
            return true; // allow the tab to close even when its page object is broken
        }
    }

    private void closeContainerTab(final int containerId, final int selectedTabIndex, PageObject pageObject) {
        // The background task starts before the bookkeeping below and runs alongside it.
        UIContextClosure32 task = new UIContextClosure32(this, containerId);
        Thread t = new Thread(task, "CloseRootTab");
        t.start();
        WorkspaceContext.removeComponentObjectForContainer(containerId);

        // The page is removed from two lists. The workspace-pages list is searched for its own
        // index, which can differ from the tab index. The all-pages list is trimmed by tab
        // position, so it must stay aligned with the tabs.
        int index = WorkspaceContext.getWorkspacePageIndex(pageObject);
        if (index > -1) {
            WorkspaceContext.getWorkspacePages().get(pageObject.getScreenId()).remove(index);
        }

        WorkSpaceLoader.getSharedInstance().removePageNo(pageObject.getId());

        WorkspaceContext
                .getAllPages().get(pageObject.getScreenId()).remove(selectedTabIndex);
    }

    /**
     * Synchronized because it writes into the shared per-screen status bar array. The array must
     * already be large enough for screenId.
     */
    private synchronized StatusBar createStatusBar(int screenId) {

        float remainDatesToExpire = remainDatesToExpire();
        StatusBar statusBar = new StatusBar(screenId);
        statusBar.setPriceConnected(ProUser.getSharedInstance().isRealTimeAuthenticated());
        statusBar.setTradeConnected(ProUser.getSharedInstance().isTradeAuthenticate());

        statusBars[screenId] = statusBar;

        // The label colour changes only when 0 to just under 5 days remain and a renewal URL is
        // configured. For example, 4.5 days remaining with a URL set qualifies, while -1 or 5 does
        // not.
        if ((0 <= remainDatesToExpire) && (remainDatesToExpire < 5) && !(Settings.getAccRenewUrl().isEmpty())) {
            statusBar.setLableColour();
        }
        return statusBar;
    }

    private StatusBar[] getStatusBarArray() {
        return statusBars;
    }

    /**
     * Returns -1 when the screen's pane has no tabs. The pane itself must already exist for this
     * screen.
     */
    public int getSelectedTab(int screenId) {
        return tabs[screenId].getSelectedIndex();
    }

    public Component getSelectedTabComponent(int screenId) {
        if (tabs[screenId] != null) {
            return tabs[screenId].getSelectedComponent();
        } else {
            return null;
        }

    }

    public AbstractPlugin openSavedItem(String pluginName, int id,
            String firstSymbol, int defaultScreenId) {
        SymbolSearchObject symbolObject = null;
        if (firstSymbol != null) {
            // StringTokenizer treats each character of the delimiter string as a separator, so
            // both backslash and dot split the text. For example, "ABC.XNAS" gives symbol ABC and
            // exchange XNAS. At least two tokens are required, or nextToken throws.
            StringTokenizer st = new StringTokenizer(firstSymbol, "\\.");

            String symbl = st.nextToken();

            String exchg = st.nextToken();

            // The exchange token is reused as the instrument part of the symbol key.
            String instrument = exchg;

            symbolObject = ValidatedSymbolStore.getSharedInstance().getObject(SharedMethods.getSymbolKey(symbl, exchg, instrument));
        }

        // If an item with this id is already open, focus it rather than adding a duplicate tab.
        // The return value is null when the id is not a workspace plugin, for example when it is a
        // container.
        if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
            NavigatorContext.getSharedInstance().focusSpreadsheet(id);
        } else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(id)) {
            NavigatorContext.getSharedInstance().focusContainer(id);
        } else {
            addNewTab(pluginName, null, id, false, false, false, symbolObject, defaultScreenId, "HOME");
        }
        return WorkspaceContext.getWorkspacePlugin(id);
    }

    public void exitSelectedFromPreview(int screenId) {

        Component selectedCom = tabs[screenId].getSelectedComponent();

        if (null != selectedCom) {
            if (selectedCom instanceof AbstractPlugin) {
                if (((AbstractPlugin) selectedCom).isPreviewModeActivated()) {
                    ((AbstractPlugin) selectedCom).exitPreviewMode();
                }
            } else if (selectedCom instanceof WorkspaceContainer) {
                if (((WorkspaceContainer) selectedCom).isInPreviewMode()) {
                    ((WorkspaceContainer) selectedCom).exitPreviewMode(false);
                }
            }
        }

    }

    public int addNewTab(final String pluginName, String name, int typeId,
            boolean saveAs, boolean loadLayout,
            boolean loadWindow,
            SymbolSearchObject firstSym, final int defaultScreenId, String navigatorPanelId) {
        int tabIndex;
        // A page number is taken from the loader for every call, even when no tab ends up being
        // added.
        int No = WorkSpaceLoader.getSharedInstance().getNextPageNo();
        final PageObject pageObject = new PageObject();
        pageObject.setId(No);
        pageObject.setScreenId(defaultScreenId);
        String nodeId = null;
        JTabbedPane screenTab = tabs[defaultScreenId];

        // Preview mode on the currently selected tab is left before a new tab is inserted.
        exitSelectedFromPreview(defaultScreenId);

        if (typeId != -1) {

            WorkSpaceComponent c = WorkspaceContext.getSavedPlugin(typeId);
            if (c == null) {
                c = WorkspaceContext.getPlugin(typeId);
            }
            if (c.getType().equals(ComponentKind.DESKTOP.name())) {
                if (loadLayout) {
                    // With loadLayout the desktop gets a fresh component id. That new id is also
                    // used for the component-object lookup below.
                    typeId = WorkspaceContext.getNextCmpId();
                }
                final DesktopContainer container = new DesktopContainer();
                container.setParentContainerId(-1);
                container.setId(typeId);
                DFNLogger.debug(this.getClass(), c.getContent());
                DesktopObject obj = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(typeId);
                obj.setContainerId(-1);
                obj.setId(typeId);
                container.setComponentObject(obj);
                container.setParentComponentObject(pageObject);
                container.setSaved(true);
                container.setNodeObject(WorkspaceContext.getNavigatorPanel(navigatorPanelId).getRootNode().getSubNode("" + typeId));
                // The new tab is inserted before the last existing tab, not appended. For example,
                // with 3 tabs it goes in at index 2. With no tabs it goes in at 0.
                tabIndex = screenTab.getTabCount() == 0 ? 0
                        : screenTab.getTabCount() - 1;
                screenTab.add(container, tabIndex);
                screenTab.setTitleAt(tabIndex, c.getName());
                screenTab.setSelectedComponent(container);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();
                container.setParentContainer(screenTab);
                container.setScreenId(defaultScreenId);

                if (!SharedMethods.isNullOrEmptyString(obj.getLinkGroup())) {
                    container.getLinkSelectionCombo().linkSelectionActionPerformed(
                            obj.getLinkGroup());
                }

                // The container is registered before its JSON components load, so lookups by
                // typeId made during loading can find it.
                WorkspaceContext.addNewContainer(typeId, container);

                pageObject.setComponent(obj);
                WorkspaceContext.addSavedPage(pageObject);
                container.loadJsonComponents(obj, loadLayout, firstSym);
                registorAsNavigatorListener(container);
            } else if (c.getType().equals(ComponentKind.FLEX_SHEET.name())) {

                // Unlike the desktop branch, the component object here is fetched with the
                // original id, before any reassignment for loadLayout.
                FlexSheetObject flexSheetComponentObject = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(typeId);
                final FlexSheetContainer flexSheetContainer = new FlexSheetContainer(false, flexSheetComponentObject);
                flexSheetContainer.setParentContainerId(-1);

                if (loadLayout) {
                    typeId = WorkspaceContext.getNextCmpId();
                }

                flexSheetContainer.setId(typeId);
                flexSheetComponentObject.setContainerId(-1);
                flexSheetComponentObject.setId(typeId);
                flexSheetContainer.setComponentObject(flexSheetComponentObject);
                flexSheetContainer.setParentComponentObject(pageObject);
                flexSheetContainer.setSaved(true);
                flexSheetContainer.setParentContainer(screenTab);
                flexSheetContainer.setScreenId(defaultScreenId);

                if (!SharedMethods.isNullOrEmptyString(flexSheetComponentObject.getLinkGroup())) {
                    flexSheetContainer.getLinkSelectionCombo().linkSelectionActionPerformed(flexSheetComponentObject.getLinkGroup());
                }

                WorkspaceContext.addNewContainer(typeId, flexSheetContainer);

                pageObject.setComponent(flexSheetComponentObject);
                WorkspaceContext.addSavedPage(pageObject);
                flexSheetContainer.loadJsonComponents(flexSheetContainer.getComponentObject(), loadLayout, firstSym);
                flexSheetContainer.setFlexSheetDividerLocations(flexSheetComponentObject.getHorizontalProportions(), flexSheetComponentObject.getVerticalProportions());
                tabIndex = screenTab.getTabCount() == 0 ? 0 : screenTab.getTabCount() - 1;
                screenTab.add(flexSheetContainer, tabIndex);
                screenTab.setTitleAt(tabIndex, c.getName());
                screenTab.setSelectedComponent(flexSheetContainer);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();

            } else {

                if (SharedMethods.isNullOrEmptyString(name)) {
                    name = c.getName();
                }

                // When this setting is off, no tab is added and -1 is returned to signal that
                // nothing was opened.
                if (Settings.isIsRootBarPluginRightClickVisible()) {

                    typeId = addPluginToTab(pluginName,
                            pageObject, name, typeId, saveAs, loadLayout,
                            loadWindow, firstSym, defaultScreenId);
                    WorkspaceContext.addSavedPage(pageObject);
                } else {
                    typeId = -1;
                }
            }
        } else {
            // A typeId of -1 means a brand-new plugin. addPluginToTab returns the id that is
            // actually assigned.
            typeId = addPluginToTab(pluginName, pageObject, name,
                    typeId, saveAs, loadLayout, loadWindow, firstSym, defaultScreenId);
            // Spreadsheets and plugins with a manual save option start as unsaved pages. All other
            // plugins are recorded as saved at once.
            if (pluginName.equals("SPREADSHEET")
                    || (PluginContext.getPluginContext().getPlugin(pluginName)).hasManualSaveOption()) {
                WorkspaceContext.addNonSavedPage(pageObject);
            } else {
                WorkspaceContext.addSavedPage(pageObject);
            }

        }
        /* save the new tab's item under the given name */
        if (saveAs) {

            WorkSpaceComponent c = WorkspaceContext.getPlugin(typeId);
            WorkSpaceLoader.getSharedInstance().saveSpreadSheetAs(name,
                    c.getComponentTypeId(), c.getContent(), typeId, c.getScheduleId(), c.getSymbolList());

        }

        return typeId;

    }

    /**
     * This works like addNewTab, but a desktop opened from a template always becomes a new unsaved
     * desktop with its own id, navigator node and name.
     */
    public int addNewTemplateTab(final String pluginName, String name, int typeId,
            boolean saveAs, boolean loadLayout,
            boolean loadWindow,
            SymbolSearchObject firstSym, final int defaultScreenId, String navigatorPanelId) {
        int tabIndex;
        int No = WorkSpaceLoader.getSharedInstance().getNextPageNo();
        // Keeps the template's id, because typeId is overwritten with the new container id at the
        // end of the desktop branch.
        final int itemId = typeId;
        final PageObject pageObject = new PageObject();
        pageObject.setId(No);
        pageObject.setScreenId(defaultScreenId);
        String nodeId = null;
        JTabbedPane screenTab = (JTabbedPane) tabs[defaultScreenId];

        exitSelectedFromPreview(defaultScreenId);

        if (typeId != -1) {

            WorkSpaceComponent component = WorkspaceContext.getSavedPlugin(typeId);
            if (component == null) {
                component = WorkspaceContext.getPlugin(typeId);
            }
            if (component.getType().equals(ComponentKind.DESKTOP.name())) {
                String emptyName = "";
                int containerId = WorkspaceContext.getNextCmpId();
                // The generated name has a trailing space. For example, with a next desktop id of
                // 3 it reads as the unsaved-desktop label, then " 3 ".
                String desktopName = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
                final DesktopContainer container = new DesktopContainer();
                container.setParentContainerId(-1);
                container.setId(containerId);
                container.setOpenByTemplate(true);
                DFNLogger.debug(this.getClass(), component.getContent());
                DesktopObject obj = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(itemId);
                DesktopObject tempObj = null;
                try {
                    // The template's object is cloned, so changing the id and container id below
                    // does not alter the template itself.
                    tempObj = (DesktopObject) obj.clone();
                } catch (CloneNotSupportedException ex) {
                    DFNLogger.error(UIContext.class, "Error-", ex);
                }
                tempObj.setContainerId(-1);
                tempObj.setId(containerId);
                container.setParentComponentObject(pageObject);

                WorkspaceContext.addNonSavedPage(pageObject);

                WorkSpaceComponent comp = WorkspaceContext.getPlugin(itemId);
                // A plugin entry for the new desktop is copied from the template's type, type id
                // and profile, under the new id and generated name.
                WorkSpaceComponent wc = new WorkSpaceComponent();
                wc.setComponentTypeId(comp.getComponentTypeId());
                wc.setId(containerId);
                wc.setName(desktopName);
                wc.setProfileId(comp.getProfileId());
                wc.setType(comp.getType());
                WorkspaceContext.addNewPlugin(containerId, wc);
                this.setLastCreatedDesktopID(containerId);

                // The new desktop node always goes under the HOME panel root, whatever
                // navigatorPanelId was passed.
                NavigatorTreeNodeObject rootNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
                NavigatorTreeNodeObject node = new NavigatorTreeNodeObject();
                node.setId("" + containerId);
                node.setNodeText(desktopName);
                node.setType(ComponentKind.DESKTOP.toString());
                node.setParentId(rootNode.getId());
                node.setParentType("FOLDER");
                rootNode.addSubNode(node);
                NavigatorContext.getSharedInstance().addHomeTemplateWorkspaceNode(rootNode, node);
                DFNLogger.log(this.getClass(), "---------------------------------- added to tree");
                WorkspaceContext.addUnsavedWorkspaceObject(containerId, node);
                WorkspaceContext.addToAllNodes(containerId, node);
                container.setNodeObject(node);

                tabIndex = screenTab.getTabCount() == 0 ? 0
                        : screenTab.getTabCount() - 1;
                screenTab.add(container, tabIndex);
                screenTab.setTitleAt(tabIndex, wc.getName());
                screenTab.setSelectedComponent(container);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();
                container.setParentContainer(screenTab);
                container.setScreenId(defaultScreenId);

                if (!SharedMethods.isNullOrEmptyString(tempObj.getLinkGroup())) {
                    container.getLinkSelectionCombo().linkSelectionActionPerformed(
                            tempObj.getLinkGroup());
                }

                WorkspaceContext.addNewContainer(containerId, container);

                pageObject.setComponent(tempObj);
                WorkspaceContext.addNonSavedPage(pageObject);
                container.loadTemplateJsonComponents(tempObj, loadLayout, firstSym);
                registorAsNavigatorListener(container);

                // The caller receives the new container id, not the template id.
                typeId = containerId;
            } else if (component.getType().equals(ComponentKind.FLEX_SHEET.name())) {
                FlexSheetObject flexSheetComponentObject = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(typeId);
                final FlexSheetContainer flexSheetContainer = new FlexSheetContainer(false, flexSheetComponentObject);
                flexSheetContainer.setParentContainerId(-1);

                // As in addNewTab, the flex-sheet object is looked up by the original id before
                // loadLayout may replace it. That same object instance is then re-labelled with
                // the new id.
                if (loadLayout) {
                    typeId = WorkspaceContext.getNextCmpId();
                }

                flexSheetContainer.setId(typeId);
                flexSheetComponentObject.setContainerId(-1);
                flexSheetComponentObject.setId(typeId);
                flexSheetContainer.setComponentObject(flexSheetComponentObject);
                flexSheetContainer.setParentComponentObject(pageObject);
                flexSheetContainer.setSaved(true);
                flexSheetContainer.setParentContainer(screenTab);
                flexSheetContainer.setScreenId(defaultScreenId);

                if (!SharedMethods.isNullOrEmptyString(flexSheetComponentObject.getLinkGroup())) {
                    flexSheetContainer.getLinkSelectionCombo().linkSelectionActionPerformed(flexSheetComponentObject.getLinkGroup());
                }

                WorkspaceContext.addNewContainer(typeId, flexSheetContainer);

                pageObject.setComponent(flexSheetComponentObject);
                WorkspaceContext.addSavedPage(pageObject);
                flexSheetContainer.loadJsonComponents(flexSheetContainer.getComponentObject(), loadLayout, firstSym);
                flexSheetContainer.setFlexSheetDividerLocations(flexSheetComponentObject.getHorizontalProportions(), flexSheetComponentObject.getVerticalProportions());
                tabIndex = screenTab.getTabCount() == 0 ? 0 : screenTab.getTabCount() - 1;
                screenTab.add(flexSheetContainer, tabIndex);
                screenTab.setTitleAt(tabIndex, component.getName());
                screenTab.setSelectedComponent(flexSheetContainer);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();
            } else {

                if (SharedMethods.isNullOrEmptyString(name)) {
                    name = component.getName();
                }

                if (Settings.isIsRootBarPluginRightClickVisible()) {

                    typeId = addPluginToTab(pluginName,
                            pageObject, name, typeId, saveAs, loadLayout,
                            loadWindow, firstSym, defaultScreenId);
                    WorkspaceContext.addSavedPage(pageObject);
                } else {
                    typeId = -1;
                }

            }
        } else {
            typeId = addPluginToTab(pluginName, pageObject, name,
                    typeId, saveAs, loadLayout, loadWindow, firstSym, defaultScreenId);
            if (pluginName.equals("SPREADSHEET")
                    || (PluginContext.getPluginContext().getPlugin(pluginName)).hasManualSaveOption()) {
                WorkspaceContext.addNonSavedPage(pageObject);
            } else {
                WorkspaceContext.addSavedPage(pageObject);
            }

        }
        /* save the new tab's item under the given name */
        if (saveAs) {

            WorkSpaceComponent c = WorkspaceContext.getPlugin(typeId);
            WorkSpaceLoader.getSharedInstance().saveSpreadSheetAs(name,
                    c.getComponentTypeId(), c.getContent(), typeId, c.getScheduleId(), c.getSymbolList());

        }

        return typeId;

    }
}
