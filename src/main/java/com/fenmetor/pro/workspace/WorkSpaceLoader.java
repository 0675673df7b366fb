/*
 * Rebuilds the workspace UI from profile data held in WorkspaceContext and UserData, and writes
 * that profile back to the server through DCPContext requests or to local files. loadCustomProfile
 * and switchBetweenProfiles parse a profile string, then call loadWorkSpaces once per screen
 * device; loadWorkSpaces turns each PageObject into a plugin tab or a desktop or flex-sheet
 * container. Before the add, update, delete and profile requests run, setPanelContents serializes
 * navigator panels, pages and settings into the shared panels array. A separate path splits the
 * component list into per-category JSON files and merges them back for saveMergedWorkspace. The
 * static flags isSharedWorkspaceLoad and isCustomProfileLoaded, shared across all calls, steer
 * where saves go.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.marketdata.dcp.DCPContext;
import com.fenmetor.pro.marketdata.dcp.DCPRequest;
import com.fenmetor.pro.marketdata.dcp.DCPRequestType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.FlexSheetContainer;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.WindowDrag;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceInfo;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.fenmetor.pro.workspace.splitobjects.WorkspaceCategory;
import com.fenmetor.pro.workspace.watchlistspacesaver.WatchlistSpaceReducer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class WorkSpaceLoader {

    /**
     * Single instance, created by the first getSharedInstance call and returned by every later
     * call.
     */
    static WorkSpaceLoader self;
    /**
     * Built once during class initialization from the workspace config directory, the platform
     * file separator and the current user id, plus ".txt". ProUser must already hold the user id
     * when this class is first touched, and a later change of user id does not change this path.
     * For user id "u1" the path ends in "<separator>u1.txt". switchToDefaultProfile reads from it,
     * and processModifyAdvancedComponentRequest writes to it.
     */
    static String filePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + System.getProperty("file.separator") + ProUser.getSharedInstance().getUserID() + ".txt";
    /**
     * Set to true at the end of loadCustomProfile and back to false at the end of
     * switchBetweenProfiles. While it is true, a successful processModifyAdvancedComponentRequest
     * does not write the profile to filePath.
     */
    static boolean isCustomProfileLoaded = false;
    /**
     * While true, processUpdateProfileRequest always takes its local-save branch, and
     * processUpdateComponentRequest and processAddComponentRequest skip the server.
     * processDeleteComponentRequest does not read it. switchBetweenProfiles sets it twice: first
     * from the kind of profile being read, then finally to !isDefault.
     */
    static boolean isSharedWorkspaceLoad = false;

    /**
     * Snapshot filled by setPanelContents and sent as JSON with each save. When allocated here it
     * has 6 slots for the CLIENT_TYPE_DFNI product and 3 otherwise; setPanels can replace it with
     * an array of any length. Slot 0 holds navigator panels, 1 the pages of all screens, 2 the
     * workspace settings, 3 ticker components, 4 floating windows, 5 global navigator components,
     * and 6 index panel components when such a slot exists.
     */
    WorkSpacePanel[] panels;
    /**
     * Page ids recorded by loadWorkSpaces and getNextPageNo. It is a list, so the same id can
     * appear more than once, and removePageNo takes out only one occurrence.
     */
    ArrayList<Integer> pageNos = new ArrayList<Integer>();
    Gson gson = new Gson();
    /**
     * Id of the loaded shared workspace. It is null until set, and switchBetweenProfiles replaces
     * it with an empty string when it loads a non-shared profile.
     */
    private static String sharedWorkspaceId = null;
    /**
     * Cleared at the start of getMergeWorkspaceList and set when reading one of its required
     * category files throws. saveMergedWorkspace checks it and stops before changing the profile
     * data.
     */
    private boolean isMergeFailed = false;

    /**
     * Every split-file path below is an instance field, so it is computed once when the singleton
     * is constructed, using the user id at that moment. getTheFilePath joins the workspace temp
     * directory, the user id, "_", the suffix and ".txt". For user "u1" this one becomes "<temp
     * dir><separator>u1_customSettings.txt".
     */
    private String customSettingPath = getTheFilePath("customSettings");
    private String watchlistSettingPath = getTheFilePath("userWatchlists");
    private String panelSettingPath = getTheFilePath("panelSettings");

    private String marketDataSettingPath = getTheFilePath("marketDataSettings");
    private String easyATDataSettingPath = getTheFilePath("easyATDataSettings");

    private String shortCutDataSettingPath = getTheFilePath("shortCutDataSettings");
    private String customColumnDataSettingPath = getTheFilePath("customColumnDataSettings");

    private String chartCommonSettingPath = getTheFilePath("chartCommonSettings");
    private String elCosmeticsSettingPath = getTheFilePath("ELChartCosmeticSettings");
    private String chartLineStudiesSettingPath = getTheFilePath("chartLineStudiesSettings");
    private String chartTemplateSettingPath = getTheFilePath("chartTemplatesSettings");
    private String chartSettingPath = getTheFilePath("chartsSettings");

    private String applicationSettingPath = getTheFilePath("applicationSettings");

    /**
     * Uses getTheFilePathWithColor, so the current Theme.getID() is baked into the name, as in
     * "u1_chartSideBarSettings_<theme id>.txt". A theme change after construction does not move
     * the path, so the file keeps the theme id that was current when the singleton was built.
     */
    private String chartSideBarSettingPath = getTheFilePathWithColor("chartSideBarSettings");

    private String chartBottomToolBarSettingPath = getTheFilePath("chartBottomToolBarSetting");

    private String chartCommonThemePath = getTheFilePath("chartCommonThemeSetting");
    private String chartLightThemePath = getTheFilePath("chartLightThemeSetting");
    private String chartDarkThemePath = getTheFilePath("chartDarkThemeSetting");

    private String proChartOptionPath = getTheFilePath("proChartOptionSetting");
    private String sideBarSettingPath = getTheFilePathWithColor("sideBarSettings");
    private String portfolioSettingPath = getTheFilePath("pricePortfolioSettings");
    private String historyAnalyzerSettingPath = getTheFilePath("historyAnalyzerSettings");
    private String metaStockSettingPath = getTheFilePath("metaStockSettings");
    private String archiveDownloadSettingPath = getTheFilePath("archiveDownloadSetting");

    private String customIndexSettingPath = getTheFilePath("customIndexSetting");
    /**
     * The global and opened watchlist setting files are theme-specific in the same way.
     * isDeleteGlobalWLSettings and isDeleteOpenWLSettings delete exactly these two paths.
     */
    private String globalWLSettingPath = getTheFilePathWithColor("globalWLSetting");
    private String openWLSettingPath = getTheFilePathWithColor("openWLSetting");
    private String wlCustomDescriptionPath = getTheFilePath("wlCustomDescriptionSetting");
    private String basketOrderSettingsPath = getTheFilePath("basketOrderSetting");

    private String symbolSearchSettingsPath = getTheFilePath("symbolSearchSetting");

    private String orderWindowFocusPath = getTheFilePath("orderWindowFocusSettings");
    private String orderWindowFocusTraversalKeyPath = getTheFilePath("orderWindowFocusTraversalKeySettings");
    private String miniTradeFocusCyclePath = getTheFilePath("miniTradeFocusCycleSettings");
    private String miniTradeFocusTraversalKeyPath = getTheFilePath("miniTradeFocusTraversalKeySettings");
    private String otherSettingPath = getTheFilePath("otherSettings");

    /**
     * Lazily creates the loader on first use. Construction also runs all the field initializers,
     * which fixes every split-file path from the current user id and theme.
     */
    public static WorkSpaceLoader getSharedInstance() {
        if (self == null) {
            self = new WorkSpaceLoader();
        }
        return self;
    }

    /**
     * Rebuilds the tabs of tabPane for screen iScreen from the page list that WorkspaceContext
     * holds for that screen. Each page's component id is resolved to a saved WorkSpaceComponent,
     * falling back to the company components. The page then becomes either a plugin tab or a
     * DESKTOP or FLEX_SHEET container tab. A page that cannot be resolved or built is removed from
     * both of WorkspaceContext's page maps, so it is not saved again. At the end the default tab
     * is selected and the conditional watchlist ids are reloaded. Errors are logged, reported and
     * shown in dialogs rather than thrown.
     */
    public void loadWorkSpaces(int iScreen, JTabbedPane tabPane, boolean isCustom) {

        try {
            if ((ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) && !isCustom) {
                int tabCount = tabPane.getTabCount();
                // For the DFNI product on a non-custom load, only tabs below the last index are
                // removed, so the final tab stays in place. Other products clear every tab.
                for (int i = 0; i < tabCount - 1; i++) {
                    try {
                        // Always removes index 0, so the remaining tabs shift left after each
                        // removal. With 4 tabs the loop makes 3 removals and leaves the tab that
                        // was at index 3. The catch stops early if the pane shrinks during the
                        // loop.
                        tabPane.removeTabAt(0);
                    } catch (IndexOutOfBoundsException e) {
                        break;
                    }
                }
            } else {
                // The else branch applies to other products, and to CLIENT_TYPE_DFNI when isCustom
                // is true (switchBetweenProfiles passes true), so a custom load clears every tab.
                tabPane.removeAll();
            }

            // A screen with no page list returns at once. This skips default-tab selection and
            // loadConditionalWatchlistIds for that screen, leaving the pane emptied above.
            List<PageObject> pages = WorkspaceContext.getWorkspacePages().get(iScreen);

            if (pages == null) {
                return;
            }

            List<PageObject> clonePages = null;

            // The loop iterates over a clone because the failure paths below remove pages from
            // WorkspaceContext's live lists. Removing from a list while iterating it with for-each
            // would throw ConcurrentModificationException. Only LinkedList and ArrayList are
            // cloned here.
            if (pages instanceof LinkedList) {
                clonePages = (List<PageObject>) ((LinkedList<PageObject>) pages).clone();
            } else if (pages instanceof ArrayList) {
                clonePages = (List<PageObject>) ((ArrayList<PageObject>) pages).clone();
            }

            for (PageObject page : clonePages) {
                try {

                    ComponentObject component = page.getComponent();

                    // A page without a component is dropped from both the all-pages map and the
                    // workspace-pages map under its own screen id. Because setPanelContents
                    // serializes getWorkspacePages, the page disappears from the next save.
                    if (component == null) {
                        WorkspaceContext.getAllPages().get(page.getScreenId()).remove(page);
                        WorkspaceContext.getWorkspacePages().get(page.getScreenId()).remove(page);
                        continue;
                    }

                    int componentItd = component.getId();

                    // First looks the component up among saved plugins. If it is not there, the
                    // company components are tried; a match there can carry a different id. That
                    // id is written back into the ComponentObject, so later saves and
                    // registrations refer to the company component.
                    WorkSpaceComponent docStore = WorkspaceContext.getSavedPlugin(componentItd);

                    if (docStore == null) {
                        docStore = WorkspaceContext.checkComponentInCompanyComponents(componentItd);
                        if (docStore != null) {
                            componentItd = docStore.getId();
                            component.setId(componentItd);
                        } else {
                            WorkspaceContext.getAllPages().get(page.getScreenId()).remove(page);
                            WorkspaceContext.getWorkspacePages().get(page.getScreenId()).remove(page);
                            continue;
                        }
                    }

                    // Plugin pages carry a positional 13-slot status array. Index 0 is the
                    // content, 1 the id, 2 false, 3 the component type id, 4 the title, 6 the
                    // schedule id, 8 the profile id, 9 the plugin data, 10 the symbol list and 12
                    // the associated properties; slots 5, 7 and 11 are null. The other Object[13]
                    // arrays in this class fill only the first slots of the same layout.
                    if (component.getType().equals(ComponentKind.PLUGIN)) {

                        String title = docStore.getName();

                        Object[] data = {docStore.getContent(), componentItd, false, docStore.getComponentTypeId(), title, null, docStore.getScheduleId(), null, docStore.getProfileId(), docStore.getPluginData(), docStore.getSymbolList(), null, docStore.getAssociatedProperties()};

                        AbstractPlugin plugin = null;

                        try {
                            // Each page gets its own fresh copy of the plugin type. Any exception
                            // here drops the page from both maps and moves on to the next page.
                            // That includes a null copy, which fails at setPluginId.
                            plugin = PluginContext.getPluginContext().getPluginFreshCopy(docStore.getType());
                            plugin.setPluginId(componentItd);
                            plugin.setSaved(true);
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(),"Plugin loading error", e);
                            DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                            new ErrorReportPlugin();
                            WorkspaceContext.getAllPages().get(page.getScreenId()).remove(page);
                            WorkspaceContext.getWorkspacePages().get(page.getScreenId()).remove(page);
                            continue;
                        }

                        final AbstractPlugin pl = plugin;
                        final JTabbedPane tabPaneF = tabPane;
                        final ComponentObject comStore = component;
                        final Object[] dataT = data;

                        // WorkSpaceLoaderClosure receives the loader, plugin, status data, tab
                        // pane and component. For CLIENT_TYPE_DFNI it runs on its own thread, so
                        // the tab insertion below goes ahead without waiting for it. Other
                        // products run it inline, so it completes before the plugin is inserted.
                        Runnable runnable = new WorkSpaceLoaderClosure(this, pl, dataT, tabPaneF, comStore);
                        Thread createTabThread = new Thread(runnable, "Tab Create Thread for-" + title);
                        createTabThread.setPriority(Thread.NORM_PRIORITY);
                        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                            createTabThread.start();
                        } else {
                            runnable.run();
                        }
                        // Insertion rule shared by all three page kinds. If the last tab already
                        // holds a plugin or WorkspaceContainer, the new tab is appended. Otherwise
                        // it is inserted just before that last tab, which keeps a trailing tab of
                        // another kind at the end. Example: tabs [A, X] with X neither kind gives
                        // tabCount 1, so the plugin goes to index 1 and X moves to index 2. An
                        // empty pane simply gets addTab.
                        int tabCount = tabPaneF.getTabCount() - 1;
                        if (tabCount >= 0) {
                            Component comp = tabPaneF.getComponentAt(tabCount);
                            if ((comp instanceof AbstractPlugin) || (comp instanceof WorkspaceContainer)) {
                                tabPaneF.addTab(title, plugin);
                            } else {
                                tabPaneF.add(plugin, tabCount);
                                tabPaneF.setTitleAt(tabCount, title);
                            }
                        } else {
                            tabPaneF.addTab(title, plugin);
                        }
                        // The plugin learns its parent pane, screen, component object and owning
                        // page only after insertion. It is then registered under componentItd,
                        // which may be the rewritten company-component id.
                        plugin.setParentContainer(tabPaneF);
                        plugin.setPluginScreenId(iScreen);
                        plugin.setComponentObject(comStore);
                        plugin.setParentComponentObject(page);
                        WorkspaceContext.addWorkspacePlugin(componentItd, plugin);

                    } else {
                        // Container pages look up their stored layout object. The casts to
                        // DesktopObject or FlexSheetObject throw ClassCastException on a mismatch,
                        // and the generic catch below then drops the page.
                        ComponentObject compObject = WorkspaceContext.getComponentObjectForContainer(componentItd);
                        try {
                            if (component.getType().equals(ComponentKind.DESKTOP)) {
                                WorkspaceContainer container = new DesktopContainer();
                                DesktopObject dObject = (DesktopObject) compObject;
                                // The desktop container is configured and registered in
                                // WorkspaceContext before it is added to the pane. Its child
                                // components are loaded only after insertion.
                                setPageRootComponentParameters(tabPane, page, componentItd, container, dObject, iScreen);

                                int tabCount = tabPane.getTabCount() - 1;
                                if (tabCount >= 0) {
                                    Component comp = tabPane.getComponentAt(tabCount);
                                    if ((comp instanceof AbstractPlugin) || (comp instanceof WorkspaceContainer)) {
                                        tabPane.addTab(docStore.getName(), container);
                                    } else {
                                        tabPane.add(container, tabCount);
                                        tabPane.setTitleAt(tabCount, docStore.getName());
                                    }
                                } else {
                                    tabPane.addTab(docStore.getName(), container);
                                }

                                container.loadJsonComponents(dObject, false, null);
                                // Only desktop containers register as navigator listeners. When
                                // this is not the first login, WorkSpaceLoaderClosure2 is queued
                                // with invokeLater, so it runs on the Swing event thread after the
                                // current work. A failure in this step is logged and does not drop
                                // the page.
                                UIContext.getSharedInstance().registorAsNavigatorListener((DesktopContainer) container);
                                try {
                                    if (!WorkspaceContext.getWorkspaceSettingsObject().isLoginFirstTime()) {
                                        SwingUtilities.invokeLater(new WorkSpaceLoaderClosure2(this, container));
                                    }
                                } catch (Exception e) {
                                    DFNLogger.error(WorkSpaceLoader.class, "Exception changeNavigatorState()-", e);
                                }

                            } else if (component.getType().equals(ComponentKind.FLEX_SHEET)) {
                                FlexSheetObject fObject = (FlexSheetObject) compObject;
                                WorkspaceContainer container = new FlexSheetContainer(false, fObject);
                                setPageRootComponentParameters(tabPane, page, componentItd, container, fObject, iScreen);

                                // Unlike the desktop case, the flex sheet loads its components and
                                // applies its horizontal and vertical divider proportions before
                                // it is inserted into the pane.
                                container.loadJsonComponents(fObject, false, null);
                                ((FlexSheetContainer) container).setFlexSheetDividerLocations(fObject.getHorizontalProportions(), fObject.getVerticalProportions());

                                int tabCount = tabPane.getTabCount() - 1;
                                if (tabCount >= 0) {
                                    Component comp = tabPane.getComponentAt(tabCount);
                                    if ((comp instanceof AbstractPlugin) || (comp instanceof WorkspaceContainer)) {
                                        tabPane.addTab(docStore.getName(), container);
                                    } else {
                                        tabPane.add(container, tabCount);
                                        tabPane.setTitleAt(tabCount, docStore.getName());
                                    }
                                } else {
                                    tabPane.addTab(docStore.getName(), container);
                                }
                            }

                        } catch (JsonParseException je) {
                            DFNLogger.error(this.getClass(),"", je);
                            DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                            new ErrorReportPlugin();
                            WorkspaceContext.getAllPages().get(page.getScreenId()).remove(page);
                            WorkspaceContext.getWorkspacePages().get(page.getScreenId()).remove(page);
                            continue;
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(),"", e);
                            DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                            new ErrorReportPlugin();
                            WorkspaceContext.getAllPages().get(page.getScreenId()).remove(page);
                            WorkspaceContext.getWorkspacePages().get(page.getScreenId()).remove(page);
                            continue;
                        }
                    }

                    // Only pages that loaded successfully reach this point, so getNextPageNo later
                    // counts only their ids. A reload appends the same ids again.
                    int pageId = page.getId();
                    addPageNo(pageId);

                    // The first tab is reselected after every page. An error anywhere in this
                    // page's block falls to the catch below: it shows a PROFILE_LOADING_ERROR
                    // dialog and the loop continues with the next page.
                    if (tabPane.getTabCount() > 0)
                        tabPane.setSelectedIndex(0);
                } catch (Exception e) {
                    DFNLogger.error(this.getClass(),"Workspace loading error", e);
                    DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                    new ErrorReportPlugin();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("PROFILE_LOADING_ERROR_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
                }
            }

            int selectedTab = 0;

            try {
                // The -1 sentinel means "no default". If the settings hold no entry for this
                // screen, the IndexOutOfBoundsException leaves -1 and tab selection is skipped.
                selectedTab = -1;

                try {
                    selectedTab = WorkspaceContext.getWorkspaceSettingsObject().getDefaultWorkspace(iScreen);
                } catch (IndexOutOfBoundsException e) {
                    DFNLogger.error(getClass(),"", e);
                }
                if (selectedTab > -1) {
                    // The bound is tabCount - 1, so the last index is never chosen and falls back
                    // to 0. With 4 tabs, a stored default of 2 selects index 2, while a stored
                    // default of 3 selects index 0.
                    if (selectedTab < tabPane.getTabCount() - 1)
                        tabPane.setSelectedIndex(selectedTab);
                    else
                        tabPane.setSelectedIndex(0);
                }
            } catch (Exception e) {
                DFNLogger.error(getClass(),"", e);
            }

            // Runs only after every page has been processed, and only when the screen had a page
            // list.
            loadConditionalWatchlistIds();

        } catch (JsonParseException je) {
            DFNLogger.error(getClass(),"Workspace loading error", je);
            DFNLogger.log(getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            new ErrorReportPlugin();
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("INVALID_PROFILE_STRING_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            DFNLogger.error(getClass(),"Workspace loading error", e);
            DFNLogger.log(getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            new ErrorReportPlugin();
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("PROFILE_LOADING_ERROR_MESSAGE"), Language.getString("PROFILE_LOADING_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Marks a container as the root of a page tab. It sets the layout object and owning page,
     * parent container id -1 (top level), tabPane as parent, the saved flag, the id and the
     * screen. The navigator node is the HOME panel root's sub-node whose id equals componentItd as
     * a string. The container is registered in WorkspaceContext under that id. A non-empty link
     * group is replayed through the link selection combo so the container joins its group; a null
     * compObject skips only this step.
     */
    private final void setPageRootComponentParameters(JTabbedPane tabPane, PageObject page, int componentItd, WorkspaceContainer container, ComponentObject compObject, int iScreen) {
        container.setComponentObject(compObject);
        container.setParentComponentObject(page);
        container.setParentContainerId(-1);
        container.setParentContainer(tabPane);
        container.setSaved(true);
        container.setId(componentItd);
        container.setScreenId(iScreen);
        container.setNodeObject(WorkspaceContext.getNavigatorPanel("HOME").getRootNode().getSubNode("" + componentItd));
        WorkspaceContext.addNewContainer(componentItd, container);
        if ((compObject != null) && !SharedMethods.isNullOrEmptyString(compObject.getLinkGroup())) {
            container.getLinkSelectionCombo().linkSelectionActionPerformed(compObject.getLinkGroup());
        }
    }

    /**
     * Refreshes the panels array from WorkspaceContext before any save sends it. Slots are created
     * only when null, so WorkSpacePanel objects persist across calls and only their contents are
     * replaced. Slots 0 to 2 are filled for every product. Slots 3 to 5, plus 6 when the array is
     * longer than 6, are filled only for CLIENT_TYPE_DFNI.
     */
    private final void setPanelContents() {
        if (panels == null) {
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                panels = new WorkSpacePanel[6];
            } else {
                panels = new WorkSpacePanel[3];
            }
        }
        if (panels[0] == null) {
            panels[0] = new WorkSpacePanel();
        }
        if (panels[1] == null) {
            panels[1] = new WorkSpacePanel();
        }
        if (panels[2] == null) {
            panels[2] = new WorkSpacePanel();
        }
        Hashtable<String, NavigatorPanelObject> navigatorPanels = WorkspaceContext.getNavigatorPanels();
        // One JSON string per navigator panel, stored in the order the Hashtable returns its
        // values; Hashtable does not define that order.
        String[] navPanaelArr = new String[navigatorPanels.size()];
        panels[0].setContents(navPanaelArr);
        int i = 0;
        for (NavigatorPanelObject panelObject : navigatorPanels.values()) {
            String json = gson.toJson(panelObject);
            panels[0].setContent(json, i++);
        }
        LinkedHashMap<Integer, List<PageObject>> workspacePagesAllScreens = WorkspaceContext.getWorkspacePages();
        // When no screen has pages, panels[1] is not touched and keeps whatever contents an
        // earlier call or setPanels left there.
        if (workspacePagesAllScreens.size() > 0) {
            String json = gson.toJson(workspacePagesAllScreens);
            String[] pagesArr = new String[1];
            pagesArr[0] = json;
            panels[1].setContents(pagesArr);
        }

        String workSpaceSettings = gson.toJson(WorkspaceContext.getWorkspaceSettingsObject());
        String[] workSpaceSettingsArr = new String[1];
        workSpaceSettingsArr[0] = workSpaceSettings;
        panels[2].setContents(workSpaceSettingsArr);

        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {

            if (panels[3] == null) {
                panels[3] = new WorkSpacePanel();
            }

            String tickerCmpJson = gson.toJson(WorkspaceContext.getTickerComponents());

            String[] tickerArr = new String[1];
            tickerArr[0] = tickerCmpJson;
            panels[3].setContents(tickerArr);

            if (panels[4] == null) {
                panels[4] = new WorkSpacePanel();
            }
            List<FloatingWindowObject> floatingWindowArray = WorkspaceContext.getFloatingWindows();
            int size = floatingWindowArray.size();
            panels[4].setContents(new String[size]);
            for (int index = 0; index < size; index++) {
                FloatingWindowObject floatingWindowObject = floatingWindowArray.get(index);
                String windowJson = gson.toJson(floatingWindowObject);
                panels[4].setContent(windowJson, index);
            }
            if (panels[5] == null) {
                panels[5] = new WorkSpacePanel();
            }
            String globalNavigatorJsonString = gson.toJson(WorkspaceContext.getGlobalNavigatorComponents());
            String[] globalNavigatorArr = new String[1];
            globalNavigatorArr[0] = globalNavigatorJsonString;
            panels[5].setContents(globalNavigatorArr);
            // This method allocates at most 6 slots, so slot 6 exists only when setPanels supplied
            // a longer array.
            if (panels.length > 6) {
                if (panels[6] == null) {
                    panels[6] = new WorkSpacePanel();
                }
                String indexJsonString = gson.toJson(WorkspaceContext.getIndexPanelComponents());
                panels[6].setContents(new String[]{indexJsonString});
            }
        }
    }

    /**
     * Short form used for a normal save. It marks the conditional watchlists as saved first, then
     * saves with isClosing and isWorkspaceReset false and the user's current resolution.
     */
    public boolean processUpdateProfileRequest(int httpsMode, int screenId) {
        WorkspaceContext.setSavedConditionalWatchlists();
        return processUpdateProfileRequest(httpsMode, screenId, false, false, WorkspaceContext.getUserResolution());
    }

    /**
     * Saves the whole profile. After preparing UserData's profile object (panels, components,
     * version), it either hands the JSON to a background closure for local storage and returns
     * true, or sends an UPDATE_PROFILE request and returns true only when the response status id
     * is 1. A view-only user gets false before anything is serialized. isClosing forces the server
     * path even when server saving is off. isWorkspaceReset first updates unsaved workspaces.
     */
    public boolean processUpdateProfileRequest(int httpsMode, int iScreen, boolean isClosing, boolean isWorkspaceReset, String resolution) {

        // The first-login flag is cleared once the navigator collapsed value is 0. This check runs
        // before the view-only check, so it also happens for view-only users.
        if ((WorkspaceContext.getWorkspaceSettingsObject().getNavigatorCollapsed() == 0) && WorkspaceContext.getWorkspaceSettingsObject().isLoginFirstTime()) {
            WorkspaceContext.getWorkspaceSettingsObject().setLoginFirstTime(false);
        }

        if (UserData.isViewOnly()) {
            return false;
        }

        boolean isUpdateSingle = Settings.isWatchListLocalMarketMode();

        // Single-market components are updated only while the default profile is being edited in
        // watchlist local-market mode.
        if (DefaultProfileContext.isEditing() && isUpdateSingle) {
            WorkspaceContext.updateSingleMarketComponents();
        }

        if (isWorkspaceReset) {
            WorkspaceContext.updateUnsavedWorkspaces();
        }

        // The panel snapshot goes into the profile object before the branch below, so the local
        // and server saves both carry the current layout.
        setPanelContents();
        String panelsJson = gson.toJson(panels);
        UserData.getSharedInstance().getDAT().setPanels(panelsJson);

        WorkspaceContext.getPluginStatus();
        DFNLogger.log(WorkSpaceLoader.class, "workspace loader called");
        // httpsMode 0 embeds the component list and any other value clears it, which affects only
        // the server request. The local branch sets the components again before it serializes.
        if (httpsMode == 0) {
            UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
        } else {
            UserData.getSharedInstance().getDAT().setComponents(null);
        }
        // A failure to minify the watchlist string is logged and the save continues.
        try {
            WatchlistSpaceReducer.getSharedInstance().minifyWLStringForSave();
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "minifyWLStringForSave()", e);
        }

        // save only to the local file when the profile is not kept on the server, or when a shared workspace is loaded
        if ((!Settings.isIsProfileSaveOnServer() && !isClosing && !DefaultProfileContext.isEditing()) || isSharedWorkspaceLoad) {
            if (!DefaultProfileContext.isEditing()) {
                UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            }
            UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
            String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

            final String tempProfileStr = profileStr;

            Runnable rnbl = new WorkSpaceLoaderClosure4(this, tempProfileStr);

            Thread thread = new Thread(rnbl, "Wirte Profile String to File");
            thread.start();
            return true;
        }

        // Server request parameters: "RT" is "275" for a normal profile and "103" while the
        // default profile is being edited, and only the normal case stamps the current profile
        // version. "profile" carries the JSON and "isp" the httpsMode. "res" is added only when
        // DefaultProfileContext has a current resolution, but its value is the resolution
        // argument.
        Map map = new HashMap();
        String profileStr = "";

        if (!DefaultProfileContext.isEditing()) {
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            profileStr = gson.toJson(UserData.getSharedInstance().getDAT());
            map.put("RT", "275");
        } else {
            profileStr = gson.toJson(UserData.getSharedInstance().getDAT());
            map.put("RT", "103");
        }
        map.put("profile", profileStr);
        map.put("isp", "" + httpsMode);
        if (DefaultProfileContext.getCurrentResolution() != null) {
            map.put("res", resolution);
        }

        final String tempProfileStr = profileStr;

        // The same profile JSON is handed to WorkSpaceLoaderClosure3 on a separate thread before
        // the server call. That closure therefore runs whatever the server answers.
        Runnable rnbl = new WorkSpaceLoaderClosure3(this, tempProfileStr);

        Thread thread = new Thread(rnbl, "Wirte Profile String to File");
        thread.start();

        DCPRequest request = new DCPRequest(DCPRequestType.UPDATE_PROFILE, map);
        long startTime = System.currentTimeMillis();
        // sendUserData blocks this thread until the server answers; the time taken is logged in
        // milliseconds.
        String stringResponse = DCPContext.sendUserData(request);

        DFNLogger.log(this.getClass(),"++++++++++++++++++++Profile Response+++++++++++++++++++++" + stringResponse);
        long endTime = System.currentTimeMillis();
        DFNLogger.log(WorkSpaceLoader.class,"+++++++++++++++++++++++<Profile Saving Time>+++++++++++++++++++++++" + (endTime - startTime));
        try {
            ResponseObject response = gson.fromJson(stringResponse, ResponseObject.class);

            DFNLogger.log(this.getClass(),"++++++++++++++++++++Profile Response Object+++++++++++++++++++++++" + response.getDAT());
            DFNLogger.log(this.getClass(),"+++++++++++++++++++++Profile Response Object StatusID++++++++++++++++++++++" + response.getDAT().getStatusId());
            DFNLogger.log(this.getClass(),"++++++++++++++++++++Profile Response Object ErrorID+++++++++++++++++++++++++" + response.getDAT().getErrorId());
            DFNLogger.log(this.getClass(),"++++++++++++++++++++Profile Response Object ErrorMSG++++++++++++++++++++++++++" + response.getDAT().getErrorMsg());
            // A null response or response body fails the save; the dialog appears only when
            // isIsWsSaveFailedMsgDisplay allows it.
            if ((response == null) || (response.getDAT() == null)) {

                if (!DefaultProfileContext.isEditing()) {
                }
                DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - null response from sever");
                if (Settings.isIsWsSaveFailedMsgDisplay())
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);

                return false;
            } else if (response.getDAT().getStatusId() == 1) {
                UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
                return true;
            } else if (response.getDAT().getErrorId() == 1100) {
                if (!DefaultProfileContext.isEditing()) {
                }
                DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_PROFILE_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                return false;
            } else {
                if (!DefaultProfileContext.isEditing()) {
                }
                DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                if (Settings.isIsWsSaveFailedMsgDisplay())
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                return false;
            }

        } catch (JsonParseException je) {
            DFNLogger.error(WorkSpaceLoader.class,"processUpdateProfileRequest| JsonParseException", je);
            new ErrorReportPlugin();
            if (!DefaultProfileContext.isEditing()) {

            }
            if (Settings.isIsWsSaveFailedMsgDisplay())
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
            return false;
        } catch (Exception e1) {
            DFNLogger.error(this.getClass(),"processUpdateProfileRequest| Exception", e1);
            new ErrorReportPlugin();
            if (!DefaultProfileContext.isEditing()) {
            }
            if (Settings.isIsWsSaveFailedMsgDisplay())
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Copies the new content, schedule and symbol list into the stored component, then adds it
     * when the saved-plugin store lacks the id or updates it otherwise. Dialogs use screen 0, and
     * the add path passes showError false, so add failures stay silent. A successful save of an
     * ID_WATCHLIST component fires the watchlist-saved event with its name. A pId without a stored
     * component throws NullPointerException on the first setter.
     */
    public boolean saveExistingPlugin(int pId, String content, int scheduleId, String symbolList) {
        boolean status = false;
        WorkSpaceComponent docStore = WorkspaceContext.getPlugin(pId);
        docStore.setContent(content);
        docStore.setScheduleId(scheduleId);
        docStore.setSymbolList(symbolList);

        if (!WorkspaceContext.getSavedPluginStore().containsKey(pId)) {
            status = processAddComponentRequest(pId, false, 0);
        } else {
            status = processUpdateComponentRequest(pId, 0);
        }

        if ((docStore.getType().equals("ID_WATCHLIST")) && status) {
            WorkspaceContext.fireWatchListSaved(docStore.getName());
        }

        return status;
    }

    /**
     * Same add-or-update choice as the four-argument form, but it leaves the symbol list alone and
     * fires no watchlist event.
     */
    public boolean saveExistingPlugin(int pId, String content, int scheduleId) {

        WorkspaceContext.getPlugin(pId).setContent(content);
        WorkspaceContext.getPlugin(pId).setScheduleId(scheduleId);

        if (!WorkspaceContext.getSavedPluginStore().containsKey(pId)) {
            return processAddComponentRequest(pId, false, 0);
        } else {
            return processUpdateComponentRequest(pId, 0);
        }

    }

    /**
     * Saves one existing component. View-only users are refused. A component whose type id is 1
     * and whose profile id differs from the user's profile is also refused. The component's
     * version is incremented before the request, and every failure path after that calls
     * resetVersion, so a rejected update does not leave the local version ahead. A success
     * rewrites the profile object and hands its JSON to a background closure.
     */
    public boolean processUpdateComponentRequest(int pId, int iScreen) {
        if (UserData.isViewOnly()) {
            return false;
        }
        WorkSpaceComponent docStore = WorkspaceContext.getPlugin(pId);
        if ((docStore.getComponentTypeId() == 1) && (docStore.getProfileId() != UserData.getSharedInstance().getProfileId())) {
            return false;
        }
        setPanelContents();

        docStore.incrementVersion();

        // The server is used when profiles are saved on the server or the default profile is being
        // edited, but never while a shared workspace is loaded; otherwise the else branch saves
        // locally and returns true.
        if ((Settings.isIsProfileSaveOnServer() || DefaultProfileContext.isEditing()) && !isSharedWorkspaceLoad) {

            Map map = new HashMap();
            map.put("RT", "575");
            map.put("comp", gson.toJson(docStore));
            map.put("panel", gson.toJson(panels));
            // The request asks for the profile's next version. A profile object at version 7 sends
            // "ver" = "8". After success the stored version is taken from WorkspaceContext, not
            // from this number. "RT" is "575" and "pid" is the profile id.
            map.put("ver", "" + (UserData.getSharedInstance().getDAT().getVersion() + 1));
            map.put("pid", "" + UserData.getSharedInstance().getDAT().getId());

            String stringResponse = DCPContext.sendUserData(new DCPRequest(DCPRequestType.UPDATE_COMPONENT, map));
            try {
                ResponseObject response = gson.fromJson(stringResponse, ResponseObject.class);

                if ((response == null) || (response.getDAT() == null)) {
                    docStore.resetVersion();
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - null response from server");
                    if (Settings.isIsWsSaveFailedMsgDisplay())
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);

                    return false;
                } else if (response.getDAT().getStatusId() == 1) {
                    UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
                    UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
                    UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
                    String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

                    final String tempProfileStr = profileStr;

                    Runnable rnbl = new WorkSpaceLoaderClosure5(this, tempProfileStr);

                    Thread thread = new Thread(rnbl, "Wirte Profile String to File");
                    thread.start();

                    return true;
                } else if (response.getDAT().getErrorId() == 1000) {
                    docStore.resetVersion();
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_COMPONENT_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (response.getDAT().getErrorId() == 1100) {
                    docStore.resetVersion();
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_PROFILE_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    docStore.resetVersion();
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    if (Settings.isIsWsSaveFailedMsgDisplay())
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

            } catch (JsonParseException je) {
                DFNLogger.error(this.getClass(),"", je);
                DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                new ErrorReportPlugin();
                docStore.resetVersion();
                if (Settings.isIsWsSaveFailedMsgDisplay())
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                return false;
            } catch (Exception e) {
                DFNLogger.error(this.getClass(),"", e);
                DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                new ErrorReportPlugin();
                docStore.resetVersion();
                if (Settings.isIsWsSaveFailedMsgDisplay())
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            // The local path keeps the incremented component version, refreshes version, panels
            // and components in the profile object, and hands the JSON to WorkSpaceLoaderClosure6
            // on a new thread.
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
            UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
            String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

            final String tempProfileStr = profileStr;

            Runnable rnbl = new WorkSpaceLoaderClosure6(this, tempProfileStr);

            Thread thread = new Thread(rnbl, "Wirte Profile String to File");
            thread.start();
            return true;
        }
    }

    /**
     * Saves a component that the saved-plugin store does not hold yet. It uses the same view-only
     * and ownership checks as processUpdateComponentRequest but does not increment the version.
     * showError gates every dialog here. On success the component enters the saved-plugin store,
     * so later saves of the same id go through processUpdateComponentRequest. Only
     * JsonParseException is caught, so other exceptions reach the caller.
     */
    public boolean processAddComponentRequest(int pId, boolean showError, int iScreen) {
        if (UserData.isViewOnly()) {
            return false;
        }
        WorkSpaceComponent docStore = WorkspaceContext.getPlugin(pId);
        if ((docStore.getComponentTypeId() == 1) && (docStore.getProfileId() != UserData.getSharedInstance().getProfileId())) {
            return false;
        }
        setPanelContents();

        if ((Settings.isIsProfileSaveOnServer() || DefaultProfileContext.isEditing()) && !isSharedWorkspaceLoad) {
            Map map = new HashMap();
            map.put("RT", "555");
            map.put("comp", gson.toJson(docStore));
            map.put("panel", gson.toJson(panels));
            // Unlike the update and delete requests, "ver" is the current profile version itself
            // rather than the stored version plus one, and "RT" is "555".
            map.put("ver", "" + WorkspaceContext.getCurrentProfileVersion());

            String stringResponse = DCPContext.sendUserData(new DCPRequest(DCPRequestType.ADD_COMPONENT, map));
            try {
                ResponseObject response = gson.fromJson(stringResponse, ResponseObject.class);

                if ((response == null) || (response.getDAT() == null)) {
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - null response from server");
                    if (showError) {
                        if (Settings.isIsWsSaveFailedMsgDisplay())
                            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                    }
                    return false;
                } else if (response.getDAT().getStatusId() == 1) {
                    UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
                    WorkspaceContext.addSavedPlugin(pId, docStore);
                    UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
                    UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
                    String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

                    final String tempProfileStr = profileStr;

                    Runnable rnbl = new WorkSpaceLoaderClosure7(this, tempProfileStr);

                    Thread thread = new Thread(rnbl, "Wirte Profile String to File");
                    thread.start();
                    return true;
                } else if (response.getDAT().getErrorId() == 1000) {
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    if (showError)
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_COMPONENT_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (response.getDAT().getErrorId() == 1100) {
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    if (showError)
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_PROFILE_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (response.getDAT().getErrorId() == -152) {
                    WorkspaceContext.addSavedPlugin(pId, docStore);
                    return processUpdateComponentRequest(pId, iScreen);
                } else {
                    DFNLogger.log(this.getClass(),"===============================================Profile Save Filed - " + response.getDAT().getErrorMsg());
                    if (showError)
                        if (Settings.isIsWsSaveFailedMsgDisplay())
                            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

            } catch (JsonParseException je) {
                DFNLogger.error(this.getClass(),"", je);
                DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                new ErrorReportPlugin();
                if (showError)
                    if (Settings.isIsWsSaveFailedMsgDisplay())
                        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_SAVE_CANNOT_COMPLETE"), Language.getString("SAVE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            // Local path: the component is stored as saved before the profile JSON is built, so
            // the component list written by WorkSpaceLoaderClosure8 includes it.
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            WorkspaceContext.addSavedPlugin(pId, docStore);
            UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
            UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
            String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

            final String tempProfileStr = profileStr;

            Runnable rnbl = new WorkSpaceLoaderClosure8(this, tempProfileStr);

            Thread thread = new Thread(rnbl, "Wirte Profile String to File");
            thread.start();
            return true;
        }
    }

    /**
     * Sends an advanced-component change ("RT" "675") with the node, type, excluded components and
     * panel snapshot. Unlike the other requests it does not check where profiles are saved and
     * always goes to the server. It returns -1 for view-only users, a null response or a parse
     * failure; 1 on success; otherwise the server's error id, after a dialog for 1000 or 1100.
     * Dialogs are parented on the root container, not on a screen frame.
     */
    public int processModifyAdvancedComponentRequest(String adNode, String type, String excludedStr) {
        if (UserData.isViewOnly()) {
            return -1;
        }

        setPanelContents();

        Map map = new HashMap();
        map.put("RT", "675");
        map.put("adcomp", adNode);
        map.put("type", type);
        map.put("panel", gson.toJson(panels));
        map.put("ver", "" + (UserData.getSharedInstance().getDAT().getVersion() + 1));
        map.put("excomp", excludedStr);

        String stringResponse = DCPContext.sendUserData(new DCPRequest(DCPRequestType.ADD_ADVANCED_COMPONENT, map));
        try {
            ResponseObject response = gson.fromJson(stringResponse, ResponseObject.class);

            if ((response == null) || (response.getDAT() == null)) {
                return -1;
            } else if (response.getDAT().getStatusId() == 1) {
                UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
                UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
                UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
                final String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());
                // On success the profile JSON is written synchronously to filePath on the calling
                // thread, unless a custom profile is loaded.
                if (!isCustomProfileLoaded) {
                    FileSystemManager.getSharedInstance().writeFile(filePath, profileStr, false);
                }
                return response.getDAT().getStatusId();
            } else if (response.getDAT().getErrorId() == 1000) {
                JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_NEWER_COMPONENT_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                return response.getDAT().getErrorId();
            } else if (response.getDAT().getErrorId() == 1100) {
                JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_NEWER_PROFILE_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                return response.getDAT().getErrorId();
            } else {
                return response.getDAT().getErrorId();
            }

        } catch (JsonParseException je) {
            DFNLogger.error(this.getClass(),"", je);
            DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
            new ErrorReportPlugin();
            return -1;
        }
    }

    /**
     * Deletes one component. View-only and ownership checks match the update request, and so does
     * the version increment with resetVersion on each failure. This method does not consult
     * isSharedWorkspaceLoad, so a shared workspace with server saving enabled still sends "RT"
     * "585". Dialogs here are always shown. The component leaves the saved-plugin store only after
     * the server reports success, or directly on the local path.
     */
    public boolean processDeleteComponentRequest(int pId, int iScreen) {
        if (UserData.isViewOnly()) {
            return false;
        }
        WorkSpaceComponent docStore = WorkspaceContext.getPlugin(pId);

        if ((docStore.getComponentTypeId() == 1) && (docStore.getProfileId() != UserData.getSharedInstance().getProfileId())) {
            return false;
        }
        setPanelContents();

        docStore.incrementVersion();

        if (Settings.isIsProfileSaveOnServer() || DefaultProfileContext.isEditing()) {

            Map map = new HashMap();
            map.put("RT", "585");
            map.put("comp", gson.toJson(docStore));
            map.put("panel", gson.toJson(panels));
            map.put("ver", "" + (UserData.getSharedInstance().getDAT().getVersion() + 1));
            map.put("pid", "" + UserData.getSharedInstance().getDAT().getId());

            String stringResponse = DCPContext.sendUserData(new DCPRequest(DCPRequestType.DELETE_COMPONENT, map));
            try {
                ResponseObject response = gson.fromJson(stringResponse, ResponseObject.class);

                if ((response == null) || (response.getDAT() == null)) {
                    docStore.resetVersion();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_DELETE_CANNOT_COMPLETE"), Language.getString("DELETE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);

                    return false;
                } else if (response.getDAT().getStatusId() == 1) {
                    UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
                    UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
                    WorkspaceContext.removeSavedPlugin(pId);
                    UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
                    String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

                    final String tempProfileStr = profileStr;

                    Runnable rnbl = new WorkSpaceLoaderClosure9(this, tempProfileStr);

                    Thread thread = new Thread(rnbl, "Wirte Profile String to File");
                    thread.start();

                    return true;
                } else if (response.getDAT().getErrorId() == 1000) {
                    docStore.resetVersion();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_COMPONENT_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (response.getDAT().getErrorId() == 1100) {
                    docStore.resetVersion();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_NEWER_PROFILE_AVAILABLE"), Language.getString("NEWER_VERSION_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    docStore.resetVersion();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_DELETE_CANNOT_COMPLETE"), Language.getString("DELETE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

            } catch (JsonParseException je) {
                DFNLogger.error(this.getClass(),"", je);
                DFNLogger.log(this.getClass(),"----------------Profile String-------" + gson.toJson(UserData.getSharedInstance().getDAT()));
                new ErrorReportPlugin();
                docStore.resetVersion();
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(iScreen), Language.getString("MSG_DELETE_CANNOT_COMPLETE"), Language.getString("DELETE_CANNOT_COMPLETE"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());
            UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));
            // On the local path a failure to remove the saved plugin is logged and the profile is
            // still written and true returned.
            try {
                WorkspaceContext.removeSavedPlugin(pId);
            } catch (Exception e) {
                DFNLogger.error(WorkSpaceLoader.class, "Error in remove saved plugin-", e);
            }
            UserData.getSharedInstance().getDAT().setComponents(WorkspaceContext.getComponentsList());
            String profileStr = gson.toJson(UserData.getSharedInstance().getDAT());

            final String tempProfileStr = profileStr;

            Runnable rnbl = new WorkSpaceLoaderClosure10(this, tempProfileStr);

            Thread thread = new Thread(rnbl, "Wirte Profile String to File");
            thread.start();

            return true;
        }
    }

    /**
     * Saves a spreadsheet plugin under a new title and type. It updates the stored component,
     * builds a SPREADSHEET navigator node under the MY_WORKBOOK panel's SPREADSHEET folder,
     * registers the sheet, then calls processAddComponentRequest with dialogs enabled on screen 0.
     * Success publishes the node to all navigators and renames the window or tab. Failure undoes
     * the spreadsheet registration and removes the page from its screen's workspace pages, and
     * false is returned.
     */
    public boolean saveSpreadSheetAs(String title, int type, String content, int pId, int schId, String symbolList) {

        WorkSpaceComponent dStore = WorkspaceContext.getPlugin(pId);
        dStore.setName(title);
        dStore.setContent(content);
        dStore.setComponentTypeId(type);
        dStore.setScheduleId(schId);
        dStore.setSymbolList(symbolList);

        final NavigatorTreeNodeObject mWLNode = new NavigatorTreeNodeObject();
        mWLNode.setId("" + pId);
        mWLNode.setNodeText(title);
        mWLNode.setType("SPREADSHEET");

        // Type 1 attaches the node to the folder in the MY_WORKBOOK tree right away and registers
        // a local spreadsheet. Other types only set the parent and register a global spreadsheet.
        // On failure, type 1 removes the node again by id.
        if (type == 1) {
            NavigatorTreeNodeObject subNode = WorkspaceContext.getNavigatorPanel("MY_WORKBOOK").getRootNode().getSubNode("SPREADSHEET");
            mWLNode.setParentId(subNode.getId());
            mWLNode.setParentType("FOLDER");
            subNode.addSubNode(mWLNode);
            WorkspaceContext.addLocalSpreadSheet(pId);
        } else {
            mWLNode.setParentId(WorkspaceContext.getNavigatorPanel("MY_WORKBOOK").getRootNode().getSubNode("SPREADSHEET").getId());
            mWLNode.setParentType("FOLDER");
            WorkspaceContext.addGlobalSpreadSheet(pId);
        }

        AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pId);

        // A plugin sitting directly in a tab (container id -1) owns its page, so the page is
        // registered as saved before the request. That way the panel snapshot sent with the add
        // includes the page.
        if ((plugin.getParentContainer() instanceof JTabbedPane) && (plugin.getComponentObject().getContainerId() == -1)) {
            WorkspaceContext.addSavedPage((PageObject) plugin.getParentComponentObject());
        }

        if (processAddComponentRequest(pId, true, 0)) {

            // Navigators receive 1 for type 1 and 2 for every other type.
            if (type == 1)
                NavigatorContext.getSharedInstance().addTreeNodeToAllNavigators(1, mWLNode);
            else
                NavigatorContext.getSharedInstance().addTreeNodeToAllNavigators(2, mWLNode);
            if (plugin.getParentContainer() instanceof JInternalFrame) {
                ((JInternalFrame) plugin.getParentContainer()).setTitle(title);

            } else if (plugin.getParentContainer() instanceof JTabbedPane) {
                // indexOfComponent returns -1 when the plugin is no longer in that pane.
                // setTitleAt then throws, and the catch only logs it.
                int tabIndex = ((JTabbedPane) plugin.getParentContainer()).indexOfComponent(plugin); //get the position
                try {
                    ((JTabbedPane) plugin.getParentContainer()).setTitleAt(tabIndex, title); //change the title
                } catch (Exception e) {
                    DFNLogger.error(this.getClass(),"((JTabbedPane) plug.getParentContainer()).setTitleAt", e);
                }
            }
            return true;
        } else {
            if (type == 1) {
                WorkspaceContext.getNavigatorPanel("MY_WORKBOOK").getRootNode().removeSubNodeByNodeId("" + pId);
                WorkspaceContext.removeLocalSpreadsheet(pId);
            } else {
                WorkspaceContext.removeGlobalSpreadsheet(pId);
            }

            if ((plugin.getParentContainer() instanceof JTabbedPane) && (plugin.getComponentObject().getContainerId() == -1)) {
                PageObject pageObject = (PageObject) plugin.getParentComponentObject();
                WorkspaceContext.getWorkspacePages().get(pageObject.getScreenId()).remove(pageObject);
            }

        }

        return false;
    }

    public void addPageNo(int id) {
        pageNos.add(id);
    }

    public void setPanels(WorkSpacePanel[] panels) {
        this.panels = panels;
    }

    /**
     * Returns one more than the largest recorded page id, never less than 1 because max starts at
     * 0, and records the new id. Example: ids [2, 5, 3] give 6; an empty list gives 1. Negative
     * ids never raise the result.
     */
    public int getNextPageNo() {
        int max = 0;
        for (Integer integer : pageNos) {
            if (integer > max) {
                max = integer;
            }
        }

        max++;
        pageNos.add(max);
        return max;
    }

    public void removePageNo(int id) {
        // The Integer cast makes this remove(Object), so it removes the first occurrence of the id
        // value rather than the element at position id.
        pageNos.remove((Integer) id);
    }

    public void loadCustomProfile(String pfString) {
        loadCustomProfile(pfString, false);
    }

    /**
     * Loads a profile from a string and rebuilds every screen. The max component id is set to 0
     * before UserData parses the string, and local watchlist paths are refreshed from the HOME
     * navigator. The theme is then applied. For each screen device, tabs, side bar, menu bars,
     * index panel and ticker are rebuilt in turn. The method ends by setting
     * isCustomProfileLoaded.
     */
    public void loadCustomProfile(String pfString, boolean isReloaded) {
        WorkspaceContext.setMaxCmpId(0);
        UserData.loadFromCustomString(pfString, isReloaded);
        NavigatorContext.getSharedInstance().updateLocalWatchlistPaths(WorkspaceContext.getNavigatorPanel("HOME").getRootNode());

        try {
            // Unless the JNLP theme is forced, the saved theme is applied, with "Crystal" and
            // "Gray" replaced by "White". A theme failure is only logged, so loading continues.
            if (!Settings.isLoadJnlpTheme()) {
                if (WorkspaceContext.getWorkspaceSettingsObject().getTheme().equals("Crystal") || WorkspaceContext.getWorkspaceSettingsObject().getTheme().equals("Gray")) {
                    Theme.getSharedInstance().loadTheme("White");
                } else {
                    Theme.getSharedInstance().loadTheme(WorkspaceContext.getWorkspaceSettingsObject().getTheme());
                }
            } else {
                Theme.getSharedInstance().loadThemeForStart(Settings.getTHEME());
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(),"theme load error", e);
        }

        GraphicsDevice[] gdArr = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        for (int i = 0; i < gdArr.length; i++) {
            // isCustom false here, so for CLIENT_TYPE_DFNI the last tab of each pane survives the
            // reload.
            loadWorkSpaces(i, UIContext.getSharedInstance().getTab(i), false);
            // Screen 0 always reloads its side bar; the other screens reload theirs only when
            // single navigation is off.
            if ((i == 0) || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                AbstractSideBar navigator = UIContext.getSharedInstance().getNavigator(i);
                if (navigator != null) {
                    navigator.loadSideBarComponents(isReloaded);
                }
            }
            // Every menu bar reloads My Stocks once per screen in this loop, so with two screens
            // each reloads twice. A failure in one menu bar does not stop the rest.
            for (TopMenuBar menuBar : UIContext.getSharedInstance().getMenuBars()) {
                try {
                    menuBar.reloadMyStocks();
                } catch (Exception e) {
                    DFNLogger.error(WorkSpaceLoader.class, "", e);
                }
            }
            // Each screen gets its own index panel copy. The stored component is reused only when
            // the recorded id exists and its type is ID_INDEX_PANEL. Otherwise a new component
            // takes the next component id and the user's profile id, is stored as a saved user
            // plugin, and is recorded as that screen's index panel. The panel then replaces
            // everything in the screen's top panel.
            AbstractPlugin indexPanel = PluginContext.getPluginContext().getPlugin("ID_INDEX_PANEL").createFreshCopy("ID_INDEX_PANEL", null);
            indexPanel.setPluginScreenId(i);
            int cmpIndIndex = WorkspaceContext.getIndexPanelComponent(i);
            WorkSpaceComponent indDoc = null;
            if ((cmpIndIndex != -1) &&
                    (WorkspaceContext.getPlugin(cmpIndIndex) != null) &&
                    (WorkspaceContext.getPlugin(cmpIndIndex).getType().equals("ID_INDEX_PANEL"))) {
                indDoc = WorkspaceContext.getPlugin(cmpIndIndex);
            }

            if (indDoc == null) {
                if (indDoc == null) {
                    indDoc = new WorkSpaceComponent();
                    cmpIndIndex = WorkspaceContext.getNextCmpId();
                    indDoc.setId(cmpIndIndex);
                    indDoc.setProfileId(UserData.getSharedInstance().getProfileId());
                    indDoc.setType("ID_INDEX_PANEL");
                    indDoc.setName("IndexPanel");
                    WorkspaceContext.addSavedUserPlugin(cmpIndIndex, indDoc);
                }
                WorkspaceContext.addIndexPanelComponent(i, cmpIndIndex);
            }
            indexPanel.setPluginId(cmpIndIndex);

            Object[] indData = new Object[13];

            indData[0] = indDoc.getContent();
            indData[1] = cmpIndIndex;
            WorkspaceContext.addWorkspacePlugin(cmpIndIndex, indexPanel);
            indexPanel.setStatus(indData);

            JPanel tp = UIContext.getSharedInstance().getTopPanel(i);
            tp.removeAll();
            tp.add(indexPanel, "Center");
            indexPanel.setParentContainer(tp);

            // The ticker is optional: without an ID_TICKER plugin this step is skipped. A recorded
            // component that is found is reused; otherwise a new one is created and recorded for
            // the screen. The copy is placed into the center split pane at slot 0 when that slot
            // holds a plugin, or else at slot 2 when that one does. If neither slot holds a plugin
            // it stays registered but unplaced. Only slot 0 triggers updateUI.
            AbstractPlugin tickerObject = PluginContext.getPluginContext().getPlugin("ID_TICKER");
            if (tickerObject != null) {
                AbstractPlugin tickerCopy = tickerObject.createFreshCopy("ID_TICKER", null);
                tickerCopy.setPluginScreenId(i);
                UIContext.getSharedInstance().setTickerPlugin(i, tickerCopy);
                int cmpId = WorkspaceContext.getTickerComponent(i);
                WorkSpaceComponent docStore = null;
                if (cmpId != -1) {
                    docStore = WorkspaceContext.getPlugin(cmpId);
                }

                if (docStore == null) {
                    docStore = new WorkSpaceComponent();
                    cmpId = WorkspaceContext.getNextCmpId();
                    docStore.setId(cmpId);
                    docStore.setProfileId(UserData.getSharedInstance().getProfileId());
                    docStore.setType("ID_TICKER");
                    docStore.setName("Ticker");
                    WorkspaceContext.addSavedUserPlugin(cmpId, docStore);
                    WorkspaceContext.addTickerComponent(i, cmpId);
                }
                tickerCopy.setPluginId(cmpId);
                Object[] data = new Object[13];
                data[0] = docStore.getContent();
                tickerCopy.setStatus(data);
                WorkspaceContext.addWorkspacePlugin(cmpId, tickerCopy);
                JideSplitPane cp = UIContext.getSharedInstance().getCenterPane(i);
                tickerCopy.setParentContainer(cp);
                if (cp.getPaneAt(0) instanceof AbstractPlugin) {
                    try {
                        cp.setPaneAt(tickerCopy, 0);
                    } catch (Exception e) {
                        DFNLogger.error(WorkSpaceLoader.class, "", e);
                    }
                    cp.updateUI();
                } else if (cp.getPaneAt(2) instanceof AbstractPlugin) {
                    cp.setPaneAt(tickerCopy, 2);
                }
            }
        }

        isCustomProfileLoaded = true;
    }

    /**
     * Reloads the profile stored at filePath as the non-shared default, so isSharedWorkspaceLoad
     * ends up false.
     */
    public void switchToDefaultProfile() {
        switchBetweenProfiles(filePath, true, false);
    }

    /**
     * Replaces the current workspace with another profile. A shared profile is read from an
     * accepted shared file, which also supplies the permission level and workspace id. Any other
     * path is read as a plain profile file with UNDEFINED permission. The formula-column store and
     * EasyAnalysisTechniques instances are uninitialized before the screens reload. Unlike
     * loadCustomProfile, this method neither resets the max component id nor reloads the theme.
     * The final assignment sets isSharedWorkspaceLoad to !isDefault, so a non-default, non-shared
     * path also leaves it true.
     */
    public void switchBetweenProfiles(final String path, boolean isDefault, boolean isSharedProfile) {

        String pfString = "";

        if (isSharedProfile) {
            try {
                SharedWorkspaceInfo sharedPFObject = SharedWorkspaceFiles.readTheAcceptedSharedFiles(path);
                pfString = sharedPFObject.getWorkspaceContent();
                Settings.setPermissionLevel(sharedPFObject.getPermission());
                sharedWorkspaceId = sharedPFObject.getWorkspaceID();
                isSharedWorkspaceLoad = true;
            } catch (Exception e) {
                DFNLogger.error(WorkSpaceLoader.class, "Error - Loading Received workspaces", e);
            }
        } else {
            sharedWorkspaceId = new String();
            isSharedWorkspaceLoad = false;
            pfString = FileSystemManager.getSharedInstance().readFileInUserMachine(path, false);
            Settings.setPermissionLevel(WorkspacePermission.UNDEFINED);
        }
        UserData.loadFromCustomString(pfString);
        FormulaColumnStore.getSharedInstance().unInitializeCustomColumnStore();
        EasyAnalysisTechniques.unInitializeInstances();
        GraphicsDevice[] gdArr = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        for (int i = 0; i < gdArr.length; i++) {
            // isCustom true clears every tab of each pane, then the last-tab plus button is added
            // back to each pane after its reload.
            loadWorkSpaces(i, UIContext.getSharedInstance().getTab(i), true);
            if ((i == 0) || !UIContext.getSharedInstance().isSingleNavigationEnabled()) {
                boolean isReloaded = false;
                AbstractSideBar navigator = UIContext.getSharedInstance().getNavigator(i);
                if (navigator != null) {
                    navigator.loadSideBarComponents(isReloaded);
                }
            }
            UIContext.getSharedInstance().addLastTabPlusButton(UIContext.getSharedInstance().getTab(i));
        }
        isSharedWorkspaceLoad = !isDefault;
        isCustomProfileLoaded = false;
    }

    /**
     * Opens a floating window for each entry whose plugin id has a saved component; entries
     * without one are skipped. Each window gets a fresh plugin with status slots 0 and 1 (content
     * and id). The plugin is registered, placed in a WindowDrag shaped by the plugin and owned by
     * the frame of the entry's screen, and shown at the saved location. The window object is
     * attached after the window is shown.
     */
    public void loadFloatingWindows() {

        List<FloatingWindowObject> list = WorkspaceContext.getFloatingWindows();

        for (FloatingWindowObject dataObject : list) {
            int cmpId = dataObject.getPluginId();

            WorkSpaceComponent dataStore = WorkspaceContext.getSavedPlugin(cmpId);

            if (dataStore != null) {

                Object[] objData = new Object[13];
                objData[0] = dataStore.getContent();
                objData[1] = cmpId;

                AbstractPlugin plug = PluginContext.getPluginContext().getPluginFreshCopy(dataStore.getType());
                plug.setStatus(objData);
                plug.setPluginId(cmpId);
                WorkspaceContext.addWorkspacePlugin(cmpId, plug);

                WindowDrag providerFrame = new WindowDrag(plug.getWindowShape(), UIContext.getSharedInstance().getFrameInScreen(dataObject.getScreenId()));
                providerFrame.setLocation(dataObject.getLocationX(), dataObject.getLocationY());
                plug.setParentContainer(providerFrame);
                providerFrame.add(plug);
                providerFrame.showWindow();
                providerFrame.setWindowObject(dataObject);
            }
        }
    }

    /**
     * Marks each conditional watchlist id stored in the workspace settings, passing 1 to the
     * conditional watchlist store. Any failure, including a null id list, is logged and ends the
     * loop.
     */
    private final void loadConditionalWatchlistIds() {

        try {
            List<Integer> wlIds = WorkspaceContext.getWorkspaceSettingsObject().getConditionalWatchlistIds();

            for (Integer wlId : wlIds) {
                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(wlId, 1);
            }
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, e.getMessage(), e);
        }

    }

    /**
     * Lists the files with extension "acc" in the shared-workspace directory as
     * UserSharedWorkspace entries of file name and full path. If the directory does not exist, the
     * list is empty.
     */
    public ArrayList<UserSharedWorkspace> getSharedWorkspaceAvailable() {
        ArrayList<UserSharedWorkspace> sharedWorkspaceList = new ArrayList<UserSharedWorkspace>();

        File files = new File(FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH());
        if (files.exists()) {
            File file[] = files.listFiles();

            for (int counter = 0; counter < file.length; counter++) {
                File path = file[counter];

                if (FileSystemManager.getFileExtension(path.getPath()).equals("acc")) {
                    UserSharedWorkspace object = new UserSharedWorkspace(path.getName(), path.getPath());
                    sharedWorkspaceList.add(object);
                }
            }
        }

        return sharedWorkspaceList;
    }

    /**
     * Same scan as getSharedWorkspaceAvailable, but it stops at the first "acc" file.
     */
    public boolean isSharedWorkSpaceAvailable() {

        File files = new File(FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH());
        if (files.exists()) {
            File file[] = files.listFiles();

            for (int counter = 0; counter < file.length; counter++) {
                File path = file[counter];

                if (FileSystemManager.getFileExtension(path.getPath()).equals("acc")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isIsSharedWorkspaceLoad() {
        return isSharedWorkspaceLoad;
    }

    public static void setIsSharedWorkspaceLoad(boolean isSharedWorkspaceLoad) {
        WorkSpaceLoader.isSharedWorkspaceLoad = isSharedWorkspaceLoad;
    }

    public static String getSharedWorkspaceId() {
        return sharedWorkspaceId;
    }

    public static void setSharedWorkspaceId(String sharedWorkspaceId) {
        WorkSpaceLoader.sharedWorkspaceId = sharedWorkspaceId;
    }

    /**
     * Splits a component list into per-category JSON files. Each component is first classified
     * into one of three lists or one of the named single slots; everything is serialized; then
     * only the groups whose flag is true are written. A single slot starts as
     * WorkSpaceComponent(-1) and keeps that placeholder when no component carries its name.
     * setTheSingleComponents returns "" for any component whose status is -1, and writeTheFile
     * ignores empty strings, so such a category leaves its existing file in place.
     */
    private final void workspaceSplitInToFiles(List<WorkSpaceComponent> docStoreList, boolean isCustomSetting, boolean isWatchlist, boolean isMarketData,
                                               boolean isEasyATData, boolean isShortCut, boolean isCustomColumn, boolean isChartSettings, boolean isOtherSetting) {
        try {

            ArrayList<WorkSpaceComponent> customSettingList = new ArrayList<WorkSpaceComponent>();
            ArrayList<WorkSpaceComponent> watchlistList = new ArrayList<WorkSpaceComponent>();
            ArrayList<WorkSpaceComponent> otherSettingList = new ArrayList<WorkSpaceComponent>();

            WorkSpaceComponent marketDataComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent easyATDataComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent shortCutDataComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent customColumnComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent chartCommonComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent elCosmeticsComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartLineStudiesComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartTemplateComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartSettingComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartSideBarComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartBottomToolBarComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent chartCommonThemeComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartLightThemeComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent chartDarkThemeComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent chartOptionComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent sideBarSettingComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent portfolioComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent historyAnalyzerComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent metaStockComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent archiveDownloadSettingComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent customIndexComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent globalWLComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent openWLComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent wlCustomDescriptionComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent basketOrderComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent symbolSearchSettingsComponent = new WorkSpaceComponent(-1);

            WorkSpaceComponent orderWindowFocusComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent orderWindowFocusTraversalKeyComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent miniTradeWindowFocusComponent = new WorkSpaceComponent(-1);
            WorkSpaceComponent miniTradeWindowFocusTraversalKeyComponent = new WorkSpaceComponent(-1);

            for (int index = 0; index < docStoreList.size(); index++) {
                try {
                    // A failure on one component is logged and only that component is skipped.
                    WorkSpaceComponent docStore = docStoreList.get(index);

                    // CUSTOM_SETTINGS components are matched by exact name. When two share a name,
                    // the later one wins. Names with a theme suffix match only the current
                    // Theme.getID(), so another theme's copy falls through to customSettingList.
                    if (docStore.getType().equals("CUSTOM_SETTINGS")) {

                        if (docStore.getName().equals("MarketDataSettings")) {
                            marketDataComponent = docStore;
                        } else if (docStore.getName().equals("EasyStudyScriptData_1997")) {
                            easyATDataComponent = docStore;
                        } else if (docStore.getName().equals("ShortCutKeyComponent")) {
                            shortCutDataComponent = docStore;
                        } else if (docStore.getName().equals("CustomColumns")) {
                            customColumnComponent = docStore;
                        } else if (docStore.getName().equals("chart_commonSettings")) {
                            chartCommonComponent = docStore;
                        } else if (docStore.getName().equals("EasyDataCosmeticsInfo")) {
                            elCosmeticsComponent = docStore;
                        } else if (docStore.getName().equals("BottomDefaultLinesData")) {
                            chartLineStudiesComponent = docStore;
                        } else if (docStore.getName().equals("EasyChartTemplates_2016")) {
                            chartTemplateComponent = docStore;
                        } else if (docStore.getName().equals("chartSettingsComponent")) {
                            chartSettingComponent = docStore;
                        } else if (docStore.getName().equals("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.getID())) {
                            chartSideBarComponent = docStore;
                        } else if (docStore.getName().equals("BottomToolbarData")) {
                            chartBottomToolBarComponent = docStore;
                        } else if (docStore.getName().equals("ProChartCommonTheme")) {
                            chartCommonThemeComponent = docStore;
                        } else if (docStore.getName().equals("ProChartLightTheme")) {
                            chartLightThemeComponent = docStore;
                        } else if (docStore.getName().equals("ProChartDarkTheme")) {
                            chartDarkThemeComponent = docStore;
                        } else if (docStore.getName().equals("prochartOptionsComponent")) {
                            chartOptionComponent = docStore;
                        } else if (docStore.getName().equals("SIDEBAR_FONT_SETTINGS_" + Theme.getID())) {
                            sideBarSettingComponent = docStore;
                        } else if (docStore.getName().equals("portfolioSettings")) {
                            portfolioComponent = docStore;
                        } else if (docStore.getName().equals("historyAnalyzerSettings")) {
                            historyAnalyzerComponent = docStore;
                        } else if (docStore.getName().equals("metaStockSettings")) {
                            metaStockComponent = docStore;
                        } else if (docStore.getName().equals("archiveDataDownloadStatus")) {
                            archiveDownloadSettingComponent = docStore;
                        } else if (docStore.getName().equals("customindex")) {
                            customIndexComponent = docStore;
                        } else if (docStore.getName().equals("globalWatchlistSettings_" + Theme.getID())) {
                            globalWLComponent = docStore;
                        } else if (docStore.getName().equals("openedWatchlistSettings_" + Theme.getID())) {
                            openWLComponent = docStore;
                        } else if (docStore.getName().equals("customDescriptions")) {
                            wlCustomDescriptionComponent = docStore;
                        } else if (docStore.getName().equals("basketOrderSettings")) {
                            basketOrderComponent = docStore;
                        } else if (docStore.getName().equals("SymbolSearchSettings")) {
                            symbolSearchSettingsComponent = docStore;
                        } else if (docStore.getName().equals("ORDER_WINDOW_FOCUS_CYCLE_SETTINGS")) {
                            orderWindowFocusComponent = docStore;
                        } else if (docStore.getName().equals("ORDER_WINDOW_FOCUS_TRAVERSAL_KEY")) {
                            orderWindowFocusTraversalKeyComponent = docStore;
                        } else if (docStore.getName().equals("MINI_TRADE_FOCUS_CYCLE_SETTINGS")) {
                            miniTradeWindowFocusComponent = docStore;
                        } else if (docStore.getName().equals("MINI_TRADE_FOCUS_TRAVERSAL_KEY")) {
                            miniTradeWindowFocusTraversalKeyComponent = docStore;
                        } else {
                            customSettingList.add(docStore);
                        }

                    } else if (docStore.getType().equals("ID_WATCHLIST") || docStore.getType().equals("ID_MARKET_WATCH")) {

                        watchlistList.add(docStore);
                    } else {
                        otherSettingList.add(docStore);
                    }
                } catch (Exception e) {
                    DFNLogger.error(WorkSpaceLoader.class, "Exception in loop in side workspaceSplitInToFiles()-", e);
                }
            }

            WorkspaceCategory customSettingCategory = new WorkspaceCategory("CUSTOM_SETTINGS");
            customSettingCategory.setWorkSpaceComponents(customSettingList);
            String customSettingListStr = gson.toJson(customSettingCategory);

            WorkspaceCategory watchlistCategory = new WorkspaceCategory("WATCHLIST_SETTINGS");
            watchlistCategory.setWorkSpaceComponents(watchlistList);
            String watchlistStr = gson.toJson(watchlistCategory);

            // Each single component is wrapped in a WorkspaceCategory under a fixed name.
            // getMergeWorkspaceList later reads back only the single component from each of these
            // files.
            String marketDataStr = setTheSingleComponents(marketDataComponent, "MARKET_DATA_SETTINGS");

            String easyATDataStr = setTheSingleComponents(easyATDataComponent, "EASY_DATA_SETTINGS");

            String shortCutDataStr = setTheSingleComponents(shortCutDataComponent, "SHORTCUT_DATA_SETTINGS");

            String customColumnStr = setTheSingleComponents(customColumnComponent, "CUSTOM_COLUMN_SETTINGS");

            String chartCommonComponentStr = setTheSingleComponents(chartCommonComponent, "CHART_COMMON_SETTINGS");

            String elCosmeticsComponentStr = setTheSingleComponents(elCosmeticsComponent, "EL_CHART_COSMETICS_SETTINGS");

            String chartLineStudiesComponentStr = setTheSingleComponents(chartLineStudiesComponent, "CHART_LINE_STUDIES_SETTINGS");

            String chartTemplateComponentStr = setTheSingleComponents(chartTemplateComponent, "CHART_TEMPLATES_SETTINGS");

            String chartSettingComponentStr = setTheSingleComponents(chartSettingComponent, "CHART_SETTINGS");

            String chartSideBarComponentStr = setTheSingleComponents(chartSideBarComponent, "CHART_SIDE_BAR_SETTINGS");

            String chartBottomToolBarComponentStr = setTheSingleComponents(chartBottomToolBarComponent, "CHART_BOTTOM_TOOL_BAR_SETTINGS");

            String chartCommonThemeStr = setTheSingleComponents(chartCommonThemeComponent, "CHART_COMMON_THEME");
            String chartLightThemeStr = setTheSingleComponents(chartLightThemeComponent, "CHART_LIGHT_THEME");
            String chartDarkThemeStr = setTheSingleComponents(chartDarkThemeComponent, "CHART_DARK_THEME");
            String chartOptionChatStr = setTheSingleComponents(chartOptionComponent, "CHART_OPTION_DATA");

            String sideBarSettingStr = setTheSingleComponents(sideBarSettingComponent, "SIDE_BAR_SETTINGS");

            String portfolioSettingStr = setTheSingleComponents(portfolioComponent, "PORTFOLIO_SETTINGS");

            String historyAnalyzerStr = setTheSingleComponents(historyAnalyzerComponent, "HISTORY_ANALYZER");

            String metaStockStr = setTheSingleComponents(metaStockComponent, "META_STOCK");

            String archiveDownloadStr = setTheSingleComponents(archiveDownloadSettingComponent, "ARCHIVE_DATA");

            String customIndexStr = setTheSingleComponents(customIndexComponent, "CUSTOM_INDEX");

            String globalWLStr = setTheSingleComponents(globalWLComponent, "GLOBAL_WL_SETTINGS");

            String openWLStr = setTheSingleComponents(openWLComponent, "OPEN_WL_SETTINGS");

            String wlCustomDescriptionStr = setTheSingleComponents(wlCustomDescriptionComponent, "WL_CUSTOM_DESCRIPTION");

            String basketOrderStr = setTheSingleComponents(basketOrderComponent, "BASKET_ORDER_SETTINGS");

            String symbolSearchSettingsStr = setTheSingleComponents(symbolSearchSettingsComponent, "SYMBOL_SEARCH_SETTINGS");

            String orderWindowFocusStr = setTheSingleComponents(orderWindowFocusComponent, "ORDER_WINDOW_FOCUS_SETTINGS");

            String orderWindowFocusTraversalKeyStr = setTheSingleComponents(orderWindowFocusTraversalKeyComponent, "ORDER_WINDOW_FOCUS_TRAVERSAL_SETTINGS");

            String miniTradeWindowFocusStr = setTheSingleComponents(miniTradeWindowFocusComponent, "MINI_TRADE_FOCUS_SETTINGS");

            String miniTradeWindowFocusTraversalKeyStr = setTheSingleComponents(miniTradeWindowFocusTraversalKeyComponent, "MINI_TRADE_FOCUS_TRAVERSAL_SETTINGS");

            WorkspaceCategory otherSettingCategory = new WorkspaceCategory("OTHER_SETTINGS");
            otherSettingCategory.setWorkSpaceComponents(otherSettingList);
            String otherSettingListStr = gson.toJson(otherSettingCategory);

            if (isCustomSetting) {
                writeTheFile(customSettingPath, customSettingListStr);
            }

            if (isWatchlist) {
                writeTheFile(watchlistSettingPath, watchlistStr);
            }

            if (isMarketData) {
                writeTheFile(marketDataSettingPath, marketDataStr);
            }

            if (isEasyATData) {
                writeTheFile(easyATDataSettingPath, easyATDataStr);
            }

            if (isShortCut) {
                writeTheFile(shortCutDataSettingPath, shortCutDataStr);
            }

            if (isCustomColumn) {
                writeTheFile(customColumnDataSettingPath, customColumnStr);
            }

            // The isChartSettings flag writes more than chart files. It also covers the side bar,
            // portfolio, history analyzer, meta stock, archive, custom index, watchlist display,
            // custom description, basket order, symbol search and focus-setting files.
            if (isChartSettings) {
                writeTheFile(chartCommonSettingPath, chartCommonComponentStr);
                writeTheFile(elCosmeticsSettingPath, elCosmeticsComponentStr);
                writeTheFile(chartLineStudiesSettingPath, chartLineStudiesComponentStr);
                writeTheFile(chartTemplateSettingPath, chartTemplateComponentStr);
                writeTheFile(chartSettingPath, chartSettingComponentStr);
                writeTheFile(chartSideBarSettingPath, chartSideBarComponentStr);
                writeTheFile(chartBottomToolBarSettingPath, chartBottomToolBarComponentStr);

                writeTheFile(chartCommonThemePath, chartCommonThemeStr);
                writeTheFile(chartLightThemePath, chartLightThemeStr);
                writeTheFile(chartDarkThemePath, chartDarkThemeStr);
                writeTheFile(proChartOptionPath, chartOptionChatStr);

                writeTheFile(sideBarSettingPath, sideBarSettingStr);
                writeTheFile(portfolioSettingPath, portfolioSettingStr);
                writeTheFile(historyAnalyzerSettingPath, historyAnalyzerStr);
                writeTheFile(metaStockSettingPath, metaStockStr);
                writeTheFile(archiveDownloadSettingPath, archiveDownloadStr);
                writeTheFile(customIndexSettingPath, customIndexStr);
                writeTheFile(globalWLSettingPath, globalWLStr);
                writeTheFile(openWLSettingPath, openWLStr);
                writeTheFile(wlCustomDescriptionPath, wlCustomDescriptionStr);
                writeTheFile(basketOrderSettingsPath, basketOrderStr);
                writeTheFile(symbolSearchSettingsPath, symbolSearchSettingsStr);
                writeTheFile(orderWindowFocusPath, orderWindowFocusStr);
                writeTheFile(orderWindowFocusTraversalKeyPath, orderWindowFocusTraversalKeyStr);
                writeTheFile(miniTradeFocusCyclePath, miniTradeWindowFocusStr);
                writeTheFile(miniTradeFocusTraversalKeyPath, miniTradeWindowFocusTraversalKeyStr);
            }

            if (isOtherSetting) {
                writeTheFile(otherSettingPath, otherSettingListStr);
            }

        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "Exception in workspaceSplitInToFiles()-", e);
        }
    }

    /**
     * Writes only the strings that are non-empty, so an empty argument leaves that file unchanged.
     * The two public wrappers below each pass "" for the other argument and so write just one
     * file.
     */
    private final void saveSettingObjectsToFile(String panelStr, String applicationStr) {

        if (!SharedMethods.isNullOrEmptyString(panelStr)) {
            writeTheFile(panelSettingPath, panelStr);
        }

        if (!SharedMethods.isNullOrEmptyString(applicationStr)) {
            writeTheFile(applicationSettingPath, applicationStr);
        }
    }

    public void savePanelString(String panelString) {
        saveSettingObjectsToFile(panelString, "");
    }

    public void saveApplicationSettingString(String applicationSetting) {
        saveSettingObjectsToFile("", applicationSetting);
    }

    /**
     * Initial load writes every category file from the given list.
     */
    public void splitWorkspaceInInitialLoad(List<WorkSpaceComponent> docStoreList) {
        workspaceSplitInToFiles(docStoreList, true, true, true, true, true, true, true, true);
    }

    /**
     * Stores the new content and schedule for a component, adds it to the saved-plugin store, then
     * rewrites only the custom-settings file from the full component list. Components with one of
     * the named slots go to their own files, which this call does not write. Any failure is logged
     * and not rethrown.
     */
    public void isDefaultSettingSaved(int cmpId, String content, int scheduleId) {
        try {
            WorkSpaceComponent docStore = WorkspaceContext.getPlugin(cmpId);
            docStore.setContent(content);
            docStore.setScheduleId(scheduleId);

            //save the component to savedData map
            WorkspaceContext.addSavedPlugin(cmpId, docStore);

            //split default setting component to files
            workspaceSplitInToFiles(WorkspaceContext.getComponentsList(), true, false, false, false, false, false, false, false);
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "Exception in isDefaultSettingSaved()-", e);
        }
    }

    /**
     * After a workspace save, rewrites every category file from the components in the profile
     * object, then the panel file from its panel string.
     */
    public void isSplitWorkspaceAfterWorkspaceSaved() {
        workspaceSplitInToFiles(UserData.getSharedInstance().getDAT().getComponents(), true, true, true, true, true, true, true, true);
        savePanelString(UserData.getSharedInstance().getDAT().getPanels());
    }

    /**
     * Rewrites only the watchlist file, from the current component list.
     */
    public void isWatchlistSavedBeforeExit() {
        workspaceSplitInToFiles(WorkspaceContext.getComponentsList(), false, true, false, false, false, false, false, false);
    }

    /**
     * Each of these wrappers writes one component under a fixed category name to its own file,
     * then adds it to the saved-plugin store when its id is absent.
     */
    public void isEasyATDataSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, easyATDataSettingPath, "EASY_DATA_SETTINGS");
    }

    public void isShortCutDataSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, shortCutDataSettingPath, "SHORTCUT_DATA_SETTINGS");
    }

    public void isChartCommonSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartCommonSettingPath, "CHART_COMMON_SETTINGS");
    }

    public void isCustomColumnSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, customColumnDataSettingPath, "CUSTOM_COLUMN_SETTINGS");
    }

    public void isELCosmeticSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, elCosmeticsSettingPath, "EL_CHART_COSMETICS_SETTINGS");
    }

    public void isLineStudiesSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartLineStudiesSettingPath, "CHART_LINE_STUDIES_SETTINGS");
    }

    public void isChartTemplatesSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartTemplateSettingPath, "CHART_TEMPLATES_SETTINGS");
    }

    public void isChartSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartSettingPath, "CHART_SETTINGS");
    }

    public void isMarketDataSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, marketDataSettingPath, "MARKET_DATA_SETTINGS");
    }

    public void isChartSideBarSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartSideBarSettingPath, "CHART_SIDE_BAR_SETTINGS");
    }

    public void isChartBottomToolBarComponentSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartBottomToolBarSettingPath, "CHART_BOTTOM_TOOL_BAR_SETTINGS");
    }

    private final void isChartCommonThemeSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartCommonThemePath, "CHART_COMMON_THEME");
    }

    private final void isChartLightThemeSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartLightThemePath, "CHART_LIGHT_THEME");
    }

    private final void isChartDarkThemeSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, chartDarkThemePath, "CHART_DARK_THEME");
    }

    /**
     * The comparison ignores case, and any name other than the common or light theme goes to the
     * dark theme file. For example, "prochartlighttheme" goes to the light file and "Other" goes
     * to the dark one.
     */
    public void isSavedChartTheme(String themeName, WorkSpaceComponent component) {
        if (themeName.equalsIgnoreCase("ProChartCommonTheme")) {
            isChartCommonThemeSaved(component);
        } else if (themeName.equalsIgnoreCase("ProChartLightTheme")) {
            isChartLightThemeSaved(component);
        } else {
            isChartDarkThemeSaved(component);
        }
    }

    public void isProChartOptionSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, proChartOptionPath, "PRO_CHART_OPTIONS");
    }

    public void isSideBarSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, sideBarSettingPath, "SIDE_BAR_SETTINGS");
    }

    public void isSPortfolioSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, portfolioSettingPath, "PORTFOLIO_SETTINGS");
    }

    public void isHistoryAnalyzerSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, historyAnalyzerSettingPath, "HISTORY_ANALYZER");
    }

    public void isMetaStockSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, metaStockSettingPath, "META_STOCK");
    }

    public void isArchivesDownloadSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, archiveDownloadSettingPath, "ARCHIVE_DATA");
    }

    public void isCustomIndexSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, customIndexSettingPath, "CUSTOM_INDEX");
    }

    public void isGlobalWLSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, globalWLSettingPath, "GLOBAL_WL_SETTINGS");
    }

    public void isOpenWLSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, openWLSettingPath, "OPEN_WL_SETTINGS");
    }

    public void isWLCustomDescriptionSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, wlCustomDescriptionPath, "WL_CUSTOM_DESCRIPTION");
    }

    public void isBasketOrderSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, basketOrderSettingsPath, "BASKET_ORDER_SETTINGS");
    }

    public void isSymbolSearchSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, symbolSearchSettingsPath, "SYMBOL_SEARCH_SETTINGS");
    }

    public void isOrderWindowFocusSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, orderWindowFocusPath, "ORDER_WINDOW_FOCUS_SETTINGS");
    }

    public void isOrderWindowFocusTraversalSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, orderWindowFocusTraversalKeyPath, "ORDER_WINDOW_FOCUS_TRAVERSAL_SETTINGS");
    }

    public void isMiniTradeFocusSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, miniTradeFocusCyclePath, "MINI_TRADE_FOCUS_SETTINGS");
    }

    public void isMiniTradeFocusTraversalSettingsSaved(WorkSpaceComponent component) {
        isSaveSingleComponent(component, miniTradeFocusTraversalKeyPath, "MINI_TRADE_FOCUS_TRAVERSAL_SETTINGS");
    }

    /**
     * Deletes the opened-watchlist file for the theme that was current when the singleton was
     * built. File.delete reports failure only through its ignored return value, so an absent file
     * raises no error.
     */
    public void isDeleteOpenWLSettings() {
        deleteFile(openWLSettingPath);
    }

    public void isDeleteGlobalWLSettings() {
        deleteFile(globalWLSettingPath);
    }

    /**
     * Rebuilds one component list from the split files in this order: custom settings, watchlists,
     * each single-component file, then other settings. The three list files are required. If Gson
     * returns null for one of them (as it does for empty input) or the read throws, the method
     * sets isMergeFailed and returns the components gathered so far. Single-component files are
     * optional: an empty one is skipped and an unreadable one is only logged, without setting the
     * flag.
     */
    public ArrayList<WorkSpaceComponent> getMergeWorkspaceList() {
        ArrayList<WorkSpaceComponent> tempList = new ArrayList<WorkSpaceComponent>();
        isMergeFailed = false;

        try {
            String customSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(customSettingPath, false);
            WorkspaceCategory category = gson.fromJson(customSettingStr, WorkspaceCategory.class);
            tempList.addAll(category.getWorkSpaceComponents());

            String watchlistSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(watchlistSettingPath, false);
            WorkspaceCategory watchlistCategory = gson.fromJson(watchlistSettingStr, WorkspaceCategory.class);
            tempList.addAll(watchlistCategory.getWorkSpaceComponents());

            mergeSingleComponentToList(marketDataSettingPath, tempList);

            mergeSingleComponentToList(easyATDataSettingPath, tempList);

            mergeSingleComponentToList(shortCutDataSettingPath, tempList);

            mergeSingleComponentToList(customColumnDataSettingPath, tempList);

            mergeSingleComponentToList(chartCommonSettingPath, tempList);

            mergeSingleComponentToList(elCosmeticsSettingPath, tempList);

            mergeSingleComponentToList(chartLineStudiesSettingPath, tempList);

            mergeSingleComponentToList(chartTemplateSettingPath, tempList);

            mergeSingleComponentToList(chartSettingPath, tempList);

            mergeSingleComponentToList(chartSideBarSettingPath, tempList);

            mergeSingleComponentToList(chartBottomToolBarSettingPath, tempList);

            mergeSingleComponentToList(chartCommonThemePath, tempList);

            mergeSingleComponentToList(chartLightThemePath, tempList);

            mergeSingleComponentToList(chartDarkThemePath, tempList);

            mergeSingleComponentToList(proChartOptionPath, tempList);

            mergeSingleComponentToList(sideBarSettingPath, tempList);

            mergeSingleComponentToList(portfolioSettingPath, tempList);

            mergeSingleComponentToList(historyAnalyzerSettingPath, tempList);

            mergeSingleComponentToList(metaStockSettingPath, tempList);

            mergeSingleComponentToList(archiveDownloadSettingPath, tempList);

            mergeSingleComponentToList(customIndexSettingPath, tempList);

            mergeSingleComponentToList(globalWLSettingPath, tempList);

            mergeSingleComponentToList(openWLSettingPath, tempList);

            mergeSingleComponentToList(wlCustomDescriptionPath, tempList);

            mergeSingleComponentToList(basketOrderSettingsPath, tempList);

            mergeSingleComponentToList(symbolSearchSettingsPath, tempList);

            mergeSingleComponentToList(orderWindowFocusPath, tempList);

            mergeSingleComponentToList(orderWindowFocusTraversalKeyPath, tempList);

            mergeSingleComponentToList(miniTradeFocusCyclePath, tempList);

            mergeSingleComponentToList(miniTradeFocusTraversalKeyPath, tempList);

            String otherSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(otherSettingPath, false);
            WorkspaceCategory otherSettingCategory = gson.fromJson(otherSettingStr, WorkspaceCategory.class);
            tempList.addAll(otherSettingCategory.getWorkSpaceComponents());

        } catch (Exception e) {
            isMergeFailed = true;
            DFNLogger.error(WorkSpaceLoader.class, "getMergeWorkspaceList()-", e);
        }

        return tempList;
    }

    /**
     * Null or empty strings are not written, so the previous contents of the file stay as they
     * are.
     */
    public void writeTheFile(String path, String objectStr) {
        if (!SharedMethods.isNullOrEmptyString(objectStr)) {
            FileSystemManager.getSharedInstance().writeFile(path, objectStr, false);
        }
    }

    /**
     * Reads one single-component file and appends its component. An empty read adds nothing, and
     * errors are logged but not passed on, so the caller keeps merging.
     */
    private final void mergeSingleComponentToList(String path, ArrayList<WorkSpaceComponent> list) {
        try {
            String marketDataSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(path, false);
            if (!SharedMethods.isNullOrEmptyString(marketDataSettingStr)) {
                WorkspaceCategory category = gson.fromJson(marketDataSettingStr, WorkspaceCategory.class);
                list.add(category.getSingleWorkspaceComponent());
            }
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "Exception in mergeSingleComponentToList()-", e);
        }
    }

    /**
     * The file write and the saved-store registration sit in separate try blocks, so a failed
     * write still registers the component. Registration happens only when the id is absent, so an
     * existing store entry is never replaced here.
     */
    private final void isSaveSingleComponent(WorkSpaceComponent component, String path, String category) {

        try {
            WorkspaceCategory categoryObj = new WorkspaceCategory(category);
            categoryObj.setSingleWorkspaceComponent(component);
            String componentStr = gson.toJson(categoryObj);
            if (!SharedMethods.isNullOrEmptyString(componentStr)) {
                FileSystemManager.getSharedInstance().writeFile(path, componentStr, false);
            }
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "Exception in isSaveSingleComponent()-", e);
        }

        try {
            //add the component to the saved plugin store if it is not there yet
            if (!WorkspaceContext.getSavedPluginStore().containsKey(component.getId())) {
                WorkspaceContext.addSavedPlugin(component.getId(), component);
            }
        } catch (Exception e2) {
            DFNLogger.error(WorkSpaceLoader.class, "Exception in add components- ", e2);
        }
    }

    /**
     * Returns the category JSON for a component, or "" when its status is -1 or serialization
     * fails. writeTheFile then skips the "".
     */
    private final String setTheSingleComponents(WorkSpaceComponent component, String categoryName) {
        String docStoreListStr = "";
        try {
            //save a component only if its status is not -1
            if (component.getStatus() != -1) {
                WorkspaceCategory category1 = new WorkspaceCategory(categoryName);
                category1.setSingleWorkspaceComponent(component);
                docStoreListStr = gson.toJson(category1);
            }
        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "setTheSingleComponents()-", e);
        }

        return docStoreListStr;
    }

    /**
     * Example: user "u1" and suffix "otherSettings" give "<temp
     * dir><separator>u1_otherSettings.txt".
     */
    private final String getTheFilePath(String suffixName) {
        return FileSystemManager.getAppDataWorkspaceTempFilePath() + System.getProperty("file.separator")
                + ProUser.getSharedInstance().getUserID() + "_" + suffixName + ".txt";
    }

    /**
     * Adds the current theme id before ".txt", as in "u1_sideBarSettings_<theme id>.txt", so each
     * theme keeps a separate file.
     */
    private final String getTheFilePathWithColor(String suffixName) {
        return FileSystemManager.getAppDataWorkspaceTempFilePath() + System.getProperty("file.separator")
                + ProUser.getSharedInstance().getUserID() + "_" + suffixName + "_" + Theme.getID() + ".txt";
    }

    private final void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    public String getWatchlistSettingPath() {
        return watchlistSettingPath;
    }

    public String getCustomColumnPath() {
        return customColumnDataSettingPath;
    }

    public String getEasyATDataSettingPath() {
        return easyATDataSettingPath;
    }

    public String getChartTemplateSettingPath() {
        return chartTemplateSettingPath;
    }

    public String getPortfolioSettingPath() {
        return portfolioSettingPath;
    }


    /**
     * Rebuilds the panel array from the panel file and puts the application-settings file contents
     * into slot 0 of panels[2], the slot setPanelContents uses for workspace settings. A parse
     * failure or null result falls back to UserData.createNewPanels. The local panels variable
     * shadows the field, which stays untouched. Any other failure, including an array shorter than
     * 3, is logged.
     */
    public void saveMergedPanels() {
        try {
            String panelSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(panelSettingPath, false);

            String applicationSettingStr = FileSystemManager.getSharedInstance().readFileInUserMachine(applicationSettingPath, false);

            WorkSpacePanel[] panels;
            try {
                panels = gson.fromJson(panelSettingStr, WorkSpacePanel[].class);
            } catch (Exception e) {
                panels = UserData.createNewPanels();
            }

            if (panels == null) {
                panels = UserData.createNewPanels();
            }

            panels[2].setContent(applicationSettingStr, 0);
            UserData.getSharedInstance().getDAT().setPanels(gson.toJson(panels));

        } catch (Exception e) {
            DFNLogger.error(WorkSpaceLoader.class, "saveMergedPanels()-", e);
        }
    }

    /**
     * Merges the split files into the profile and hands it to WorkSpaceLoaderClosure11 on a new
     * thread. A failed merge returns before the profile object is touched. The order matters:
     * panels, then the merged components, then the current version are set, so the JSON serialized
     * last carries all three.
     */
    public void saveMergedWorkspace() {

        //merge the components into one list
        ArrayList<WorkSpaceComponent> mergedList = getMergeWorkspaceList();
        if (isMergeFailed) {
            return;
        }

        //save the panel string
        saveMergedPanels();

        UserData.getSharedInstance().getDAT().setComponents(mergedList);

        UserData.getSharedInstance().getDAT().setVersion(WorkspaceContext.getCurrentProfileVersion());

        final String tempProfileStr = gson.toJson(UserData.getSharedInstance().getDAT());

        Runnable rnbl = new WorkSpaceLoaderClosure11(this, tempProfileStr);

        Thread thread = new Thread(rnbl, "Merge Saved workspace Profile String to File");
        thread.start();

    }

}
