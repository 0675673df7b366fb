/*
 * Hosts a desktop of chart windows with a shared menu bar, two toolbars, a side bar and a tab
 * strip, and routes menu, toolbar and chart events to the active chart. addNewGraph registers each
 * chart on the desktop and in allGraphFrames, counts it and makes it active; tileWindows then
 * arranges the visible frames by arrangeMode. setStatus must run first: it builds the UI, restores
 * charts from saved JSON, a default state or one blank chart, then sets initialized and replays
 * any reload that was queued earlier. getStatus writes the charts back as JSON in the shape
 * setStatus reads.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartEventType;
import com.fenmetor.Chart.BarData;
import com.fenmetor.Chart.ChartEventListener;
import com.fenmetor.Chart.ChartIndicatorCatalog;
import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.ChartPointSeries;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils2;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.DataPointListener;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ChartDataManager2;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.PaddedGridLayout;
import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;
import com.fenmetor.Chart.PropertyDialogs.PriceSourceSelector;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.Chart.Template.MessageDialog.SaveTemplateConfirmDialog;
import com.fenmetor.Chart.Template.TemplateSaveOption;
import com.fenmetor.Chart.customDialog.ChartDialogs;
import com.fenmetor.Chart.customDialog.OkCancelPopup;
import com.fenmetor.Chart.easyAT.InsertAnalysisTechniqueWindow;
import com.fenmetor.Chart.easyAT.InsertStrategyTechniqueWindow;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartOpenRequest;
import com.fenmetor.pro.chart.FundamentalItem;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.chart.QuantitativeName;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.ClosableOnEsc;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.shared.FeatureComponentStrategies;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.TWCheckBoxMenuItem;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.prochart.chartSideBar.SideBarPanel;
import com.fenmetor.prochart.options.ChartOptionsWindow;
import com.fenmetor.prochart.options.ChartTheme;
import com.fenmetor.prochart.options.ProChartOptions;
import com.fenmetor.prochart.options.RightClickTopToolbar;
import com.fenmetor.prochart.options.ThemeData;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.alert.Alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

//displays all graph windows inside a desktop
public class ChartFrame extends AbstractPlugin implements ActionListener, Themeable, ComponentListener, MenuListener, DataPointListener, MouseListener, PopupMenuListener,
        ChartEventListener, Linkable, ClosableOnEsc {

    /**
     * Arrangement codes stored in arrangeMode and saved as the tile mode in ProChartState;
     * tileWindows maps TABBED to a cascade of overlapping frames, not to tabs.
     */
    public static final byte TILE_NORMALLY = 0;
    public static final byte TABBED = 1;
    public static final byte TILE_HORIZONTALLY = 2;
    public static final byte TILE_VERTICALLY = 3;
    /**
     * Shared by every ChartFrame instance; addChartsToLayout stamps it on the charts of a
     * user-created layout and then increments it, so layout numbers keep rising across frames.
     */
    private static int layoutCounter = 1;
    /**
     * Static, so each createUI call replaces the tab pane that getWindowTabs returns to every
     * caller; the most recently built frame wins.
     */
    static TabPane windowTabs;
    public GraphToolBar topToolBar = null;
    public BottomToolBar bottomToolBar = null;
    public JPanel naviBarPanel = null;
    public JSplitPane splitPane;
    public boolean isNavigationBarVisible = false;
    private boolean closableOnESC = true;
    private int desktopIndex = -1;
    private int windowType;
    private String currentSymbolKey;
    private JDesktopPane desktopPane;
    private ChartConstants.OHLCPriority ohlcPriority = ChartConstants.OHLCPriority.CLOSE;
    private JPanel indexPanel;

    /**
     * Set by addNewGraph and setActiveGraph; many menu handlers do nothing while it is null, and
     * getActiveGraph falls back to the first desktop frame when it is.
     */
    GraphInternalFrame activeGraph = null;//current active graph internal frame

    /**
     * Toggle state of the data window; toggleShowDataWindow flips it and creates or disposes
     * dataWindow to match.
     */
    private boolean dataWindowVisible = false;
    private DataWindow dataWindow = null;

    private SideBarPanel sideBar;

    /**
     * Keys come from addChartsToLayout as "L" plus a time and a random suffix; entries are only
     * ever added in this class, never removed.
     */
    private Hashtable<String, Vector> layouts = new Hashtable<String, Vector>();//layout id to vector of graph frames

    //MainMenu
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenuItem newChartItem, chartItem, layoutItem, openChartItem, detachItem;
    private JMenu applyTemplateMenu;
    private JMenuItem shortTermItem, midTermItem, longTermItem, applyCustomItem;
    private JMenuItem saveChartItem, saveChartAsItem, setDefaultsItem, printItem, detachMenuItem, closeChartItem, closeAllChartsItem;
    private JMenu symbolMenu;
    private JMenuItem insertIndicatorItem;
    private JMenu baseSymbolMenu, compareSymbolMenu;
    private JMenuItem sideBarItem;
    private JMenuItem searchItem, searchItemAlt;
    private JMenuItem shownStudiesItem;
    private JMenu helpMenu;

    private JMenuItem helpContentsItem;

    private JMenu templatesMenu;
    private JMenuItem saveAsTemplateItem, templateManagerItem,
            tempSaveSettingItem, tempRestoreSettingItem;
    private Alert alert;

    private JMenu propertiesMenu;

    //Indicators Menu
    private JMenu indicatorsMenu, strategiesMenu, chartPatternsMenu,
            colorTypeMenu, quantitativeMenu, fundamentalsMenu;
    private JMenu windowsMenu;
    private JMenuItem tileItem, cascadeItem, coTileHorItem,
            coTileVerItem;

    //Graph properties menu
    private JMenu graphModeMenu, periodMenu, intervalMenu, styleMenu;
    private JCheckBoxMenuItem showVolumeItem, showVolumeByPriceItem, showTurnoverItem, indexedItem;
    private JMenuItem resetZoomItem, semiLogItem;

    private JCheckBoxMenuItem currentPriceLineItem, prevCloseLineItem, orderLinesItem, bidAskTagsItem, minMaxLinesItem;

    private JMenu toolsMenu;
    private JMenuItem customIndicatorBuilderItem, strategyReportItem, chartOptionsItem, insertAnalysisTechItem, systemTesterItem, debugLogItem;
    private int pendingCount = 0;
    /**
     * Restored from saved or default state in setStatus and otherwise only held here for the
     * getters and setters below.
     */
    private boolean showCrossHairs = false;
    private boolean showSnapBall = false;

    private JPanel topToolTabBar;
    private JPanel tabBar;
    private JPanel tabBarSouthPanel;
    private JPanel sidePanel;
    /**
     * Cleared by every tileWindows call; while true, componentResized skips retiling and
     * doMaxWindows hides the titles of attached charts.
     */
    private boolean tabbedMode = false;
    private JPopupMenu tabPopupMenu = new JPopupMenu();
    private JMenuItem closeTabItem, closeAllButThisItem, closeAllTabsItem;
    /**
     * Package-private so other classes in this package can read it; normal tiling is used until
     * setStatus or reload picks a mode.
     */
    byte arrangeMode = TILE_NORMALLY;

    /**
     * totalChartCount is what the limit check in openNewChart compares: addNewGraph adds one,
     * closeActiveChart subtracts one but not below zero, and closeAllCharts resets it.
     * proChartCount is only incremented, in addNewGraph, unless set through its setter.
     * maxChartCount is replaced in init.
     */
    private int totalChartCount = 0, proChartCount = 0, maxChartCount = 1000;
    /**
     * Every chart this frame created, in creation order; normal tiling, getStatus, the data window
     * toggle and setActiveOnRoot all iterate it, so it has to stay in step with the charts on the
     * desktop.
     */
    private Vector<GraphInternalFrame> allGraphFrames = new Vector<GraphInternalFrame>(4);

    /**
     * Fully qualified because a different SideBarPanel class is imported for the sideBar field;
     * its createSideBar runs in createUI.
     */
    private com.fenmetor.prochart.SideBarPanel sideBarManager;

    /**
     * Copied to every chart by setActiveOnRoot and to each new chart in addNewGraph, so charts
     * created later match the earlier ones.
     */
    private boolean activeOnRoot = false;
    private ProChartState chartState;
    /**
     * False until setStatus finishes; reload calls arriving earlier are parked in
     * pendingReloadArgs, and only the last such call is kept.
     */
    private boolean initialized = false;
    private Object[] pendingReloadArgs = null;
    /**
     * Indicator name to favourite flag, loaded in createIndicatorMenu; moveTreeElementsToMenu puts
     * names mapped to Boolean.TRUE under the favourites header.
     */
    private HashMap<String, Boolean> favouriteStudies;

    /**
     * Kept as fields so moveTreeElementsToMenu can recognise the All and Other menus by equality
     * and switch them to a two-column grid.
     */
    JMenu averagesMenu,
            bandsMenu, marketIndicatorMenu, otherIndicatorsMenu, allIndicatorsMenu;


    /**
     * The graph's semi-log state is refreshed before the dialog is built from its panels, so the
     * dialog opens on current values; orientation is applied before the popup is shown.
     */
    public static void setSemiLogScales(StockGraph graph, Component invoker) {
        ArrayList panels = graph.panels;
        graph.refreshSemiLogStatus();
        OkCancelPopup dlg = ChartDialogs.getSemiLogScaleDialog(panels, graph);
        GUISettings.applyOrientation(dlg);
        dlg.hidePopup();
        dlg.showPopup(0);
    }

    /**
     * Opens the symbol search and uses only the first key returned; a null or empty result leaves
     * the chart unchanged.
     */
    public static void insertBaseSymbol(GraphInternalFrame activeGraph) {
        String[] symKeys = ChartUtils2.searchSymbols();
        if (symKeys != null && symKeys.length > 0) {
            activeGraph.setGraphBaseSymbol(symKeys[0]);
        }
    }

    public static void insertCompareSymbol(GraphInternalFrame activeGraph) {
    }

    /**
     * Compares by identity, not equals, and returns -1 when the item is absent; the enable methods
     * use it to put a replacement submenu back into the slot the old one held.
     */
    public static int getIndexOftheMenuItem(JMenu menu, JMenuItem item) {
        for (int index = 0; index < menu.getItemCount(); index++) {
            if (menu.getItem(index) == item) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the tab pane most recently built by any instance's createUI, or null before the
     * first one.
     */
    public static TabPane getWindowTabs() {
        return windowTabs;
    }

    @Override
    public boolean isClosableOnESC() {
        return this.closableOnESC;
    }

    @Override
    public void setClosableOnESC(boolean closable) {
        this.closableOnESC = closable;
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    public int getMaxChartCount() {
        return this.maxChartCount;
    }

    public void setMaxChartCount(int maxChartCount) {
        this.maxChartCount = maxChartCount;
    }

    public int getTotalChartCount() {
        return this.totalChartCount;
    }

    public void setTotalChartCount(int totalChartCount) {
        this.totalChartCount = totalChartCount;
    }

    public int getProChartCount() {
        return this.proChartCount;
    }

    public void setProChartCount(int proChartCount) {
        this.proChartCount = proChartCount;
    }

    /**
     * After the base init, the right-click entry is registered and the chart limit is read from
     * ChartUtils2, replacing the field's default of 1000.
     */
    @Override
    public void init() {
        super.init();
        addToRightClickMenu();
        maxChartCount = ChartUtils2.getMaximumChartCount();
    }


    /**
     * Creates another chart frame that shares this one's plugin and config beans under the given
     * plugin ID. The default state already stored for that ID is reused; only when none exists
     * does loadDefaultConfiguration run, which can seed chartState from a custom settings
     * component.
     */
    @Override
    public AbstractPlugin createFreshCopy(String plugInID, String ID) {
        AbstractPlugin plugin = new ChartFrame();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(plugInID);
        ((ChartFrame) plugin).chartState = (ProChartState) WorkspaceContext.getDefaultState(plugInID);
        if (((ChartFrame) plugin).chartState == null) {
            plugin.loadDefaultConfiguration();
        }
        return plugin;
    }


    /**
     * Parses the JSON content of the configured default component into chartState and publishes it
     * as the default state under getId(), which is always "ID_PRO_CHART". A missing component name
     * or empty content leaves chartState as it was; malformed JSON is logged and also leaves it
     * unchanged.
     */
    @Override
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String componentContent = null;
                componentContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(componentContent)) {
                    chartState = new Gson().fromJson(componentContent, ProChartState.class);
                    WorkspaceContext.setDefaultState(this.getId(), chartState);
                }
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(ChartLayoutData.class, " loadDefaultConfiguraion() ", e);
        }
    }

    /**
     * Entry point after construction. createUI has to come first because every later step uses the
     * toolbars and desktop it builds; the theme is registered and applied before any chart is
     * added so charts start with the current look.
     */
    @Override
    public void setStatus(Object[] status) {

        createUI();
        Theme.getSharedInstance().registerComponent(this);

        //Creating the charts
        DFNLogger.log(ChartFrame.class, "in setStatus:status.length " + (status == null ? 0 : status.length));
        applyTheme();
        // First choice: a saved workspace status whose first element is the JSON produced by
        // getStatus. Each layout string becomes the status of a new chart, in saved order, and the
        // saved tile mode, crosshair and snap-ball flags are restored.
        if (status != null && status.length > 0 && status[0] != null && status[0].toString().length() > 0) {

            Gson gson = new Gson();
            ProChartState proChartState = gson.fromJson(status[0].toString(), ProChartState.class);

            arrangeMode = (byte) proChartState.getTileMode();
            showCrossHairs = proChartState.isShowCrossHairs();
            showSnapBall = proChartState.isShowSnapBall();

            for (int i = 0; i < proChartState.getLayouts().length; i++) {

                DFNLogger.log(ChartFrame.class, "ChartFrame | setStatus | " + proChartState.getLayouts()[i]);

                // addNewGraph makes each restored chart active in turn, so the last layout in the
                // array ends up as the active graph.
                addNewGraph(true, false, new Object[]{proChartState.getLayouts()[i]}, null);//layout string
            }
            tileWindows();

            refreshToolBars();

        } else if (chartState != null) { // no status from the workspace, use the default chart state
            // Charts are created blank here and each parsed layout is only stored in the
            // GraphFrame's defaultStatus field, unlike the branch above which passes the layout
            // string straight to setStatus.
            arrangeMode = (byte) chartState.getTileMode();
            showCrossHairs = chartState.isShowCrossHairs();
            showSnapBall = chartState.isShowSnapBall();
            for (int i = 0; i < chartState.getLayouts().length; i++) {

                GraphInternalFrame gFrame = addNewGraph(true, false, null, null);

                gFrame.getGraphFrame().defaultStatus = new Gson().fromJson(chartState.getLayouts()[i], ChartLayoutData.class);

                DFNLogger.log(ChartFrame.class, "ChartFrame | setStatus | inside defaultStatus != null | " + chartState.getLayouts()[i]);
            }
            tileWindows();
            refreshToolBars();
        } else if (pendingReloadArgs == null) {
            arrangeMode = getDefaultArrangeMode();
            addNewGraph(true, false, null, null);
            DFNLogger.log(ChartFrame.class, "ChartFrame | setStatus | inside reloadParams == null | null");
            tileWindows();
            refreshToolBars();
            this.setSize(500, 500);
        }

        // A sixth status element, when present, must be a SymbolSearchObject; it is loaded into
        // the active chart.
        if (status != null && (status.length > 5) && (status[5] != null)) {
            DFNLogger.log(ChartFrame.class, "status.length: " + status.length);
            fireSymbolChanged((SymbolSearchObject) status[5]);
        }

        //the below code is to load the template. Time to load the template is measured here
        long start = System.currentTimeMillis();
        ChartTemplateStore.getInstance();
        DFNLogger.log(ChartFrame.class, "Template Loading Time " + (System.currentTimeMillis() - start));
        // The bottom toolbar is laid out again now that charts exist, and its symbol search box
        // receives focus.
        bottomToolBar.reDolayoutToolBar();
        bottomToolBar.requestFocusForSymbolSearch();
        // The flag is set before the parked arguments are replayed, so reload handles them instead
        // of parking them again; the queue is cleared afterwards.
        initialized = true;
        if (pendingReloadArgs != null) {
            reload(pendingReloadArgs);
            pendingReloadArgs = null;
        }
    }

    public boolean isDataWinVisible() {
        return dataWindowVisible;
    }

    public void setDataWinVisible(boolean dataWinVisible) {
        this.dataWindowVisible = dataWinVisible;
    }

    public BottomToolBar getBottomToolBar() {
        return bottomToolBar;
    }

    /**
     * Builds the whole plugin UI once per setStatus call: desktop, menus, toolbars, tab pane and
     * split pane. Any exception is logged and leaves the UI partly built, with later fields still
     * null.
     */
    public void createUI() {
        try {

            indexPanel = new JPanel();
            indexPanel.setLayout(new BorderLayout());

            // The frame listens to the desktop's size so componentResized can retile the charts
            // whenever the desktop grows or shrinks.
            desktopPane = new JDesktopPane();
            desktopPane.addComponentListener(this);

            //row wise layout
            this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "30", "100%", "22"}));

            // The frame itself uses a one-column layout with row specs of 20, 30, fill and 22; the
            // menu bar, toolbar panel, split pane and bottom toolbar are added later in that
            // order.
            DFNLogger.log(ChartFrame.class, "before createMainMenu");
            createMainMenu();
            DFNLogger.log(ChartFrame.class, "after createMainMenu");

            // The bottom toolbar is built first because the top toolbar receives it in its
            // constructor.
            bottomToolBar = new BottomToolBar(this);
            topToolBar = new GraphToolBar(this, bottomToolBar); //top toolbar

            //Switch between internal frames (chart windows)
            windowTabs = new TabPane(TabPlacement.Top, LayoutMode.Simulated, "dt");
            // The tab context menu is built now so its items exist before any tab is shown.
            createTabPopUp();
            GUISettings.applyOrientation(windowTabs);
            topToolTabBar = new JPanel(new BorderLayout());
            tabBar = new JPanel(new BorderLayout());
            tabBarSouthPanel = new JPanel(new BorderLayout());
            // The tab pane sits inside nested panels; tabBar is the panel addTabIndexpanel places
            // above the desktop when tabs are wanted.
            tabBarSouthPanel.add(windowTabs, BorderLayout.SOUTH);
            tabBar.add(tabBarSouthPanel, BorderLayout.CENTER);
            tabBar.addMouseListener(this);

            topToolTabBar.add(topToolBar, BorderLayout.NORTH);
            // At first the tab bar sits above the desktop; the first tileWindows call replaces
            // this with the desktop alone.
            indexPanel.add(tabBar, BorderLayout.NORTH);
            indexPanel.add(desktopPane, BorderLayout.CENTER);

            add(menuBar);
            add(topToolTabBar);

            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) { //if the mode is not DFN PLUS
                sideBar = new SideBarPanel();
                GUISettings.applyOrientation(sideBar);
                // Opens the search section of the side bar; a vetoed change is logged and the side
                // bar stays as it was.
                try {
                    if (sideBar.getSearchPane() != null) {
                        sideBar.getSearchPane().setCollapsed(false);
                    }
                } catch (PropertyVetoException e) {
                    DFNLogger.error(getClass(), "", e);
                }
            }
            // Left to right: the side bar goes on the left with a zero minimum size and the
            // divider at the smallest allowed spot, so it starts collapsed. In the special applet
            // mode an empty panel takes its place.
            if (Language.isLTR()) {

                if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sideBar, indexPanel);
                } else {
                    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), indexPanel);
                }
                splitPane.getLeftComponent().setMinimumSize(new Dimension());
                splitPane.setDividerLocation(splitPane.getMinimumDividerLocation());
            } else {
                // Right to left mirrors this: the side bar goes on the right and the divider is
                // set far past any real width, so the side bar starts hidden at the right edge.
                if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, indexPanel, sideBar);
                } else {
                    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, indexPanel, new JPanel());
                }
                splitPane.getRightComponent().setMinimumSize(new Dimension());
                splitPane.setDividerLocation(100000);
            }
            splitPane.setOneTouchExpandable(false);
            add(splitPane);


            add(bottomToolBar);
            sidePanel = new JPanel();
            sidePanel.setPreferredSize(new Dimension(100, desktopPane.getHeight()));
            // The side bar manager holds this frame and builds its contents; both orientation
            // branches run the same steps and add a trailing empty label.
            sideBarManager = new com.fenmetor.prochart.SideBarPanel(this);
            if (Language.isLTR()) {
                sideBarManager.createSideBar();
                this.add(new JLabel());
            } else {
                sideBarManager.createSideBar();
                this.add(new JLabel());
            }

            GUISettings.applyOrientation(this.menuBar);
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "error in createUI ChartFrame| " + e.getMessage(), e);
        }
    }

    /**
     * Forwards a searched symbol to the active chart and enables the compare search on the bottom
     * toolbar. Toolbars are refreshed even with no chart so they show the empty state; errors are
     * logged.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject ssObject) {
        try {
            if (getActiveGraph() != null) {
                getActiveGraph().getGraphFrame().fireSymbolChanged(ssObject);
                this.getBottomToolBar().setEnableCompareSS();
            }
            refreshToolBars();
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    //create main menu
    private void createMainMenu() {
        // Every item that registerMenuListeners touches has to exist before that call, since it
        // adds this frame as listener to each one and would fail on any still null; items built
        // after it get their own listeners directly.
        try {

            menuBar = new JMenuBar();

            fileMenu = new JMenu(Language.getString("FILE"));
            newChartItem = new TWMenuItem(Language.getString("NEW_CHART"), Theme.getImageIcon("prochart/graph_Newchart.gif"));
            chartItem = new TWMenuItem(Language.getString("CHART"), Theme.getImageIcon("prochart/graph_Newchart.gif"));
            layoutItem = new TWMenuItem(Language.getString("MENUITEM_LAYOUT"), Theme.getImageIcon("prochart/graph_Newlayout.gif"));
            openChartItem = new TWMenuItem(Language.getString("OPEN_CHART"), Theme.getImageIcon("prochart/graph_Open.gif"));
            detachItem = new TWMenuItem(Language.getString("DETACH"), Theme.getImageIcon("prochart/graph_Open.gif"));
            saveChartItem = new TWMenuItem(Language.getString("SAVE_CHART"), Theme.getImageIcon("prochart/graph_Save.gif"));
            applyTemplateMenu = new JMenu(Language.getString("APPLY_TEMPLATE"));
            shortTermItem = new TWMenuItem(Language.getString("SHORT_TERM_TEMPLATE"));
            midTermItem = new TWMenuItem(Language.getString("MID_TERM_TEMPLATE"));
            longTermItem = new TWMenuItem(Language.getString("LONG_TERM_TEMPLATE"));
            applyCustomItem = new TWMenuItem(Language.getString("APPLY_CUSTOM_TEMPLATE"));
            saveChartAsItem = new TWMenuItem(Language.getString("SAVE_CHART_AS"), Theme.getImageIcon("prochart/graph_Save As.gif"));
            setDefaultsItem = new TWMenuItem(Language.getString("CHART_SET_DEFAULTS"), Theme.getImageIcon("prochart/graph_set_defaults.gif"));
            printItem = new TWMenuItem(Language.getString("PRINT_CHART"), Theme.getImageIcon("prochart/graph_Print.gif"));
            detachMenuItem = new TWMenuItem(Language.getString("DETACH"), Theme.getImageIcon("prochart/graph_Detach.gif"));
            closeChartItem = new TWMenuItem(Language.getString("CLOSE_CHART"), Theme.getImageIcon("prochart/graph_close.gif"));
            closeAllChartsItem = new TWMenuItem(Language.getString("CLOSE_ALL_CHARTS"), Theme.getImageIcon("prochart/graph_closeall.gif"));

            symbolMenu = new JMenu(Language.getString("SYMBOL"));

            baseSymbolMenu = new TWMenu(Language.getString("BASE_SYMBOL"));
            compareSymbolMenu = new TWMenu(Language.getString("COMPARE"));
            searchItem = new TWMenuItem(Language.getString("SEARCH"));
            searchItemAlt = new TWMenuItem(Language.getString("SEARCH"));
            propertiesMenu = new JMenu(Language.getString("PROPERTIES"));
            graphModeMenu = new TWMenu(Language.getString("GRAPH_MODE"));
            graphModeMenu.setIcon(Theme.getImageIcon("prochart/graph_Mode.gif"));
            periodMenu = new JMenu(Language.getString("PERIOD"));
            periodMenu.setIcon(Theme.getImageIcon("prochart/graph_Period.gif"));
            intervalMenu = new TWMenu(Language.getString("INTERVAL"));
            intervalMenu.setIcon(Theme.getImageIcon("prochart/graph_Interval.gif"));
            styleMenu = new TWMenu(Language.getString("STYLE"));
            styleMenu.setIcon(Theme.getImageIcon("prochart/graph_Style.gif"));

            showVolumeItem = new TWCheckBoxMenuItem(Language.getString("SHOW_VOLUME"));
            showVolumeItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
            showVolumeByPriceItem = new TWCheckBoxMenuItem(Language.getString("SHOW_VOLUME_BY_PRICE"));
            showVolumeByPriceItem.setIcon(Theme.getImageIcon("prochart/graph_show_volume_by_price.gif"));
            showTurnoverItem = new TWCheckBoxMenuItem(Language.getString("SHOW_TURNOVER"));
            showTurnoverItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));

            indexedItem = new TWCheckBoxMenuItem(Language.getString("INDEXED"));
            indexedItem.setIcon(Theme.getImageIcon("prochart/graph_Indexed.gif"));
            resetZoomItem = new TWMenuItem(Language.getString("GRAPH_RESET_ZOOM"), Theme.getImageIcon("prochart/graph_Semi_Log.gif"));
            semiLogItem = new TWMenuItem(Language.getString("GRAPH_SEMI_LOG_SCALE"), Theme.getImageIcon("prochart/graph_Semi_Log.gif"));
            semiLogItem.setEnabled(false);
            insertIndicatorItem = new TWMenuItem(Language.getString("INSERT_INDICATOR"), Theme.getImageIcon("prochart/graph_Indicators.gif"));

            currentPriceLineItem = new TWCheckBoxMenuItem(Language.getString("SHOW_CURRENT_PRICE_LINE"));
            currentPriceLineItem.setIcon(Theme.getImageIcon("prochart/graph_current_price_line.gif"));
            prevCloseLineItem = new TWCheckBoxMenuItem(Language.getString("SHOW_PREVIOUS_CLOSE_LINE"));
            prevCloseLineItem.setIcon(Theme.getImageIcon("prochart/graph_previous_close_line.gif"));
            orderLinesItem = new TWCheckBoxMenuItem(Language.getString("SHOW_ORDER_LINES"));
            orderLinesItem.setEnabled(false);
            bidAskTagsItem = new TWCheckBoxMenuItem(Language.getString("SHOW_BID_ASK_TAGS"));
            bidAskTagsItem.setIcon(Theme.getImageIcon("prochart/graph_bidAsk_tags.gif"));
            minMaxLinesItem = new TWCheckBoxMenuItem(Language.getString("SHOW_MIN_MAX_LINES"));
            minMaxLinesItem.setIcon(Theme.getImageIcon("prochart/graph_minMax_lines.gif"));
            // Items from here on are wired one by one to dedicated listener objects that hold this
            // frame, rather than through actionPerformed.
            registerMenuListeners();

            helpMenu = new JMenu(Language.getString("HELP"));
            helpContentsItem = new TWMenuItem(Language.getString("HELP_CONTENTS"), Theme.getImageIcon("prochart/helpcontents.gif"));
            helpContentsItem.addActionListener(new ChartFrameClosure(this));
            shownStudiesItem = new TWMenuItem(Language.getString("CHART_FORMAT_SHOWN_STUDIES"), ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR));
            shownStudiesItem.addActionListener(new ChartFrameClosure2(this));
            sideBarItem = new TWMenuItem(Language.getString("SIDE_BAR"), Theme.getImageIcon("prochart/sidebar.gif"));
            sideBarItem.addActionListener(new ChartFrameClosure3(this));
            //====begin== windows menu
            windowsMenu = new JMenu(Language.getString("WINDOWS"));
            tileItem = new TWMenuItem(Language.getString("TILE"), Theme.getImageIcon("prochart/tile.gif"));
            tileItem.addActionListener(new ChartFrameClosure4(this));
            cascadeItem = new TWMenuItem(Language.getString("CASCADE"), Theme.getImageIcon("prochart/graph_tabbed.gif"));
            cascadeItem.addActionListener(new ChartFrameClosure5(this));
            coTileHorItem = new TWMenuItem(Language.getString("CO_TILE_HOR"), Theme.getImageIcon("prochart/tileH.gif"));
            coTileHorItem.addActionListener(new ChartFrameClosure6(this));

            coTileVerItem = new TWMenuItem(Language.getString("CO_TILE_VER"), Theme.getImageIcon("prochart/tileV.gif"));
            coTileVerItem.addActionListener(new ChartFrameClosure7(this));


            toolsMenu = new JMenu(Language.getString("TOOLS"));
            debugLogItem = new TWMenuItem(Language.getString("CHART_DEBUG_LOG"), Theme.getImageIcon("prochart/graph_custom_indicators.gif"));
            debugLogItem.addActionListener(new ChartFrameClosure8(this));
            customIndicatorBuilderItem = new TWMenuItem(Language.getString("CUSTOM_INDICATOR_BUILDER"), Theme.getImageIcon("prochart/graph_custom_indicators.gif"));
            customIndicatorBuilderItem.addActionListener(new ChartFrameClosure9(this));

            chartOptionsItem = new TWMenuItem(Language.getString("CHART_OPTIONS"), Theme.getImageIcon("prochart/graph_set_defaults.gif"));
            chartOptionsItem.addActionListener(new ChartFrameClosure10(this));
            insertAnalysisTechItem = new TWMenuItem(Language.getString("INSERT_ANALYSIS_TECHNIQUE"));
            // This icon is loaded from a file path built from the theme ID, unlike the other
            // icons, which go through Theme.getImageIcon.
            insertAnalysisTechItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_IAT.gif"));
            insertAnalysisTechItem.addActionListener(new ChartFrameClosure11(this));

            systemTesterItem = new TWMenuItem("Contoso System Tester", Theme.getImageIcon("graph_custom_indicators.gif"));
            systemTesterItem.addActionListener(new ChartFrameClosure12(this));

            strategyReportItem = new TWMenuItem(Language.getString("STRATEGY_PERFORMANCE_REPORT"), Theme.getImageIcon("prochart/graph_custom_indicators.gif"));
            strategyReportItem.addActionListener(new ChartFrameClosure13(this));

            fileMenu.add(newChartItem);
            fileMenu.add(openChartItem);
            fileMenu.add(saveChartItem);
            fileMenu.add(saveChartAsItem);
            applyTemplateMenu.add(shortTermItem);
            applyTemplateMenu.add(midTermItem);
            applyTemplateMenu.add(longTermItem);
            applyTemplateMenu.add(applyCustomItem);
            fileMenu.add(new JSeparator());
            fileMenu.add(printItem);
            fileMenu.add(new JSeparator());
            fileMenu.add(detachMenuItem);
            fileMenu.add(new JSeparator());
            fileMenu.add(closeChartItem);
            fileMenu.add(closeAllChartsItem);
            symbolMenu.add(baseSymbolMenu);
            symbolMenu.add(compareSymbolMenu);
            symbolMenu.add(new JSeparator());
            symbolMenu.add(shownStudiesItem);
            toolsMenu.add(customIndicatorBuilderItem);
            toolsMenu.add(chartOptionsItem);
            toolsMenu.add(insertAnalysisTechItem);
            toolsMenu.add(strategyReportItem);
            toolsMenu.add(debugLogItem);
            toolsMenu.add(sideBarItem);


            propertiesMenu.add(graphModeMenu);
            propertiesMenu.add(periodMenu);
            propertiesMenu.add(intervalMenu);
            propertiesMenu.add(new JSeparator());
            propertiesMenu.add(styleMenu);
            propertiesMenu.add(showVolumeItem);
            propertiesMenu.add(showVolumeByPriceItem);
            propertiesMenu.add(showTurnoverItem);
            propertiesMenu.add(indexedItem);
            propertiesMenu.add(new JSeparator());
            propertiesMenu.add(semiLogItem);
            propertiesMenu.add(new JSeparator());
            propertiesMenu.add(currentPriceLineItem);
            propertiesMenu.add(prevCloseLineItem);
            propertiesMenu.add(bidAskTagsItem);
            propertiesMenu.add(minMaxLinesItem);
            propertiesMenu.add(new JSeparator());

            helpMenu.add(helpContentsItem);

            // Each study menu builder catches its own errors, so a failure in one is logged
            // without stopping the builders after it.
            DFNLogger.log(ChartFrame.class, "createIndicatorMenu");
            createIndicatorMenu();

            DFNLogger.log(ChartFrame.class, "createStrategyMenu");
            createStrategyMenu();

            DFNLogger.log(ChartFrame.class, "createPatternMenu");
            createPatternMenu();

            DFNLogger.log(ChartFrame.class, "createColoringBarMenu");
            createColoringBarMenu();

            DFNLogger.log(ChartFrame.class, "createQuantitativeMenu");
            createQuantitativeMenu();

            DFNLogger.log(ChartFrame.class, "createFundamentalMenu");
            createFundamentalMenu();
            DFNLogger.log(ChartFrame.class, "createTemplateMenu");
            createTemplateMenu();

            DFNLogger.log(ChartFrame.class, "--createMenu--");
            //====begin== windows menu
            windowsMenu.add(tileItem);
            windowsMenu.add(cascadeItem);
            windowsMenu.add(coTileHorItem);
            windowsMenu.add(coTileVerItem);
            //====end== windows menu


            menuBar.add(fileMenu);
            // After File, the bar holds Symbol, Tools, Properties, the four study menus,
            // Fundamentals, Templates, Windows and Help, left to right in this order.
            menuBar.add(symbolMenu);
            menuBar.add(toolsMenu);
            menuBar.add(propertiesMenu);
            menuBar.add(indicatorsMenu);
            menuBar.add(strategiesMenu);
            menuBar.add(chartPatternsMenu);
            menuBar.add(colorTypeMenu);
            menuBar.add(fundamentalsMenu);
            menuBar.add(templatesMenu);
            menuBar.add(windowsMenu);
            menuBar.add(helpMenu);
        } catch (Exception e) {

            DFNLogger.error(ChartFrame.class, " in createMenu: " + e.getMessage(), e);
        }

    }

    /**
     * Creates the indicator menu with its fixed category submenus, all empty at this point, and
     * loads the favourites map used when they are filled. The listener receives the favourites and
     * custom submenus, which are not filled here.
     */
    private void createIndicatorMenu() {

        try {

            indicatorsMenu = new JMenu(Language.getString("INDICATORS"));
            TWMenu myFavMenu = new TWMenu(Language.getString("MY_FAVORITES"));
            TWMenu customIndicatorsMenu = new TWMenu(Language.getString("CUSTOM_INDICATORS"));

            averagesMenu = new TWMenu(Language.getString("AVERAGES"));
            bandsMenu = new TWMenu(Language.getString("BANDS"));
            marketIndicatorMenu = new TWMenu(Language.getString("MARKET_INDICATOR"));
            otherIndicatorsMenu = new TWMenu(Language.getString("OTHER_INDICATORS"));
            allIndicatorsMenu = new TWMenu(Language.getString("ALL"));

            setFavouriteStudies(EasyAnalysisTechniques.getProfileInstance().getIndicatorFav());

            indicatorsMenu.addMenuListener(new ChartFrameClosure14(this, myFavMenu, customIndicatorsMenu));
            indicatorsMenu.add(myFavMenu);
            indicatorsMenu.add(customIndicatorsMenu);
            indicatorsMenu.add(averagesMenu);
            indicatorsMenu.add(bandsMenu);
            indicatorsMenu.add(marketIndicatorMenu);
            indicatorsMenu.add(otherIndicatorsMenu);
            indicatorsMenu.add(allIndicatorsMenu);
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createIndicatorMenu " + e.getMessage(), e);
        }
    }

    // texts of the given menu items
    private String[] getString(Component[] components) {

        // Each component has to be a TWMenuItem or the cast throws; an empty array yields an empty
        // result, and the order of texts follows the order of components.
        String[] strings = new String[components.length];

        if (components.length > 0) {
            int index = 0;
            for (Component component : components) {
                strings[index] = ((TWMenuItem) (component)).getText();
                index++;
            }
        }
        return strings;
    }

    /**
     * Rebuilds targetMenu from the given indicator names: favourites first under a disabled bold
     * header, then the rest under a second header. Items are gathered in two scratch menus and
     * then moved; Swing allows this because adding a component to the target removes it from its
     * scratch parent, and the loops run over array snapshots.
     */
    private void moveTreeElementsToMenu(JMenu targetMenu, String[] indicators) {

        targetMenu.removeAll();
        JMenu disable_myFavMenu = new TWMenu(Language.getString("MY_FAVORITES"));
        JMenu disable_MyCustMenu = new TWMenu(Language.getString("OTHER_INDICATORS"));

        JMenuItem disepnableMenuItem_fav = new TWMenuItem(Language.getString("MY_FAVORITES"));
        JMenuItem disableMenuItem_Cust = new TWMenuItem(Language.getString("OTHER_INDICATORS"));
        disepnableMenuItem_fav.setEnabled(false);
        disableMenuItem_Cust.setEnabled(false);
        disepnableMenuItem_fav.setFont(Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12.0F));
        disableMenuItem_Cust.setFont(Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12.0F));

        // The All and Other menus use a two-column grid with length / 2 rows; seven names give a
        // grid of 3 rows by 2 columns.
        if (targetMenu.equals(allIndicatorsMenu) || targetMenu.equals(otherIndicatorsMenu)) {
            int rowOfArrays = indicators.length / 2;
            PaddedGridLayout paddedGridLayout = new PaddedGridLayout(rowOfArrays, 2);
            targetMenu.getPopupMenu().setLayout(paddedGridLayout);
        }

        for (int totemlist = 0; totemlist < indicators.length; totemlist++) {
            String indicatorsList = indicators[totemlist];

            // blank and net order/turnover entries are skipped only in the all/other menus
            if (!targetMenu.equals(allIndicatorsMenu) && !targetMenu.equals(otherIndicatorsMenu)
                    || !(indicatorsList.trim().equals(""))
                    && !(indicatorsList.trim().equals(Language.getString("IND_NET_ORDERS").trim()))
                    && !(indicatorsList.trim().equals(Language.getString("IND_NET_TURNOVER").trim()))) {

                // Because && binds tighter than ||, menus other than All and Other accept every
                // name, while those two drop blank and net order or turnover labels. Each item's
                // click goes to a listener that holds the indicator name.
                JMenuItem treeElement = new TWMenuItem(indicatorsList, ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR));
                if (favouriteStudies != null && favouriteStudies.size() > 0) {
                    if (favouriteStudies.containsKey(indicatorsList) && favouriteStudies.get(indicatorsList) == Boolean.TRUE) {
                        disable_myFavMenu.add(treeElement);
                    } else {
                        disable_MyCustMenu.add(treeElement);
                    }
                } else {
                    disable_MyCustMenu.add(treeElement);
                }
                treeElement.addActionListener(new ChartFrameClosure15(this, indicatorsList));
            }
        }

        // For the All menu the favourites gathered above are thrown away and replaced by the
        // profile's indicator favourites, sorted by name.
        if (targetMenu.equals(allIndicatorsMenu)) {
            disable_myFavMenu.removeAll();
            createFavouriteMapToMyFavouriteMenu(ClassTemplateType.INDICATOR, disable_myFavMenu);
        }
        // Headers appear only when there are favourites: with favourites and others both headers
        // show, with favourites alone just the first, and with no favourites the plain list
        // follows with no header.
        if (disable_myFavMenu.getMenuComponents().length > 0) {
            targetMenu.add(disepnableMenuItem_fav);
            Component[] disable_favMenucomponents = disable_myFavMenu.getMenuComponents();

            for (Component component1 : disable_favMenucomponents) {
                targetMenu.add(component1);
            }

            if (disable_MyCustMenu.getMenuComponents().length > 0) {
                targetMenu.add(disableMenuItem_Cust);
            }
        }

        Component[] disable_autocomponnents = disable_MyCustMenu.getMenuComponents();
        for (Component component : disable_autocomponnents) {
            targetMenu.add(component);
        }
    }

    /**
     * In a read-only shared workspace only a message is shown. Otherwise the name is looked up in
     * the catalog, the indicator is added to the active chart and the chart is redrawn; when the
     * add returns a series, its format dialog opens with the series cast to CustomIndicator. A
     * name missing from the catalog passes null to addIndicator.
     */
    private void addIndicator(String indicatorName) {

        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            ChartConstants.ChartID indValue = ChartIndicatorCatalog.getIndicatorStringAndID().get(indicatorName);
            ChartSeries indicator = activeGraph.getGraph().addIndicator(indValue);
            activeGraph.getGraph().reDrawAll();
            if (indicator != null) {
                new IndicatorFormatDialog((CustomIndicator) indicator,
                        activeGraph.getGraph(), activeGraph.getGraph().getChartLists(), 2);
            }

        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT")); //$NON-NLS-1$
        }
    }

    /**
     * Builds the Strategies menu: favourites and custom submenus, the performance report toggle,
     * then one item per built-in strategy. The map keys must be Strings for the array copy; they
     * are sorted in String order, so uppercase names come before lowercase, for example "RSI"
     * before "adx". Each item's listener also receives the report toggle.
     */
    private void createStrategyMenu() {
        try {

            HashMap straMap = EasyAnalysisTechniques.getSourceStudyMap(ClassTemplateType.STRATEGY);
            DFNLogger.log(ChartFrame.class, "createStrategyMenu: straMap: " + straMap);

            strategiesMenu = new JMenu(Language.getString("STRATEGIES"));
            TWMenu myFavMenu = new TWMenu(Language.getString("MY_FAVORITES"));
            TWMenu customStrMenu = new TWMenu(Language.getString("CUSTOM_STRATEGIES"));
            JCheckBoxMenuItem showReport = new TWCheckBoxMenuItem(Language.getString("SHOW_PERFORMANCE_REPORT"));
            // The toggle starts from the saved chart setting and its own listener holds this
            // frame.
            showReport.setSelected(ChartSettings.getSettings().isShowStrategyReport());
            showReport.addActionListener(new ChartFrameClosure16(this));
            strategiesMenu.add(myFavMenu);
            strategiesMenu.add(customStrMenu);
            strategiesMenu.add(showReport);

            strategiesMenu.addMenuListener(new ChartFrameClosure17(this, myFavMenu, customStrMenu));

            String[] strs = new String[straMap.size()];
            straMap.keySet().toArray(strs);
            Arrays.sort(strs);
            JMenuItem item;
            for (String str : strs) {
                item = new TWMenuItem(str, ChartUtils3.getStudyIcon(ClassTemplateType.STRATEGY));
                item.addActionListener(new ChartFrameClosure18(this, str, showReport));
                strategiesMenu.add(item);
            }
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createStrategyMenu " + e.getMessage(), e);
        }
    }

    /**
     * Same pattern as the strategy menu, using the show-me study map while giving each item the
     * pattern icon; names are sorted the same way.
     */
    private void createPatternMenu() {

        try {
            HashMap patternMap = EasyAnalysisTechniques.getSourceStudyMap(ClassTemplateType.SHOW_ME);
            chartPatternsMenu = new JMenu(Language.getString("CHART_PATTERNS"));
            TWMenu myFavMenu = new TWMenu(Language.getString("MY_FAVORITES"));
            TWMenu customPatMenu = new TWMenu(Language.getString("CUSTOM_PATTERNS"));
            chartPatternsMenu.add(myFavMenu);
            chartPatternsMenu.add(customPatMenu);

            chartPatternsMenu.addMenuListener(new ChartFrameClosure19(this, myFavMenu, customPatMenu));

            String[] chartPatterns = new String[patternMap.size()];
            patternMap.keySet().toArray(chartPatterns);
            Arrays.sort(chartPatterns);
            JMenuItem item;

            for (String chartPattern : chartPatterns) {
                item = new TWMenuItem(chartPattern, ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN));
                item.addActionListener(new ChartFrameClosure20(this, chartPattern));

                chartPatternsMenu.add(item);
            }
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createPatternMenu " + e.getMessage(), e);
        }
    }

    /**
     * Conditional bar-colouring studies from the paint-bar map, sorted by name, each wired to a
     * listener holding its name.
     */
    private void createColoringBarMenu() {
        try {
            HashMap colorBarMap = EasyAnalysisTechniques.getSourceStudyMap(ClassTemplateType.PAINT_BAR);
            colorTypeMenu = new JMenu(Language.getString("CHART_CONDI_COLOR_TYPE"));
            TWMenu myFavMenu = new TWMenu(Language.getString("MY_FAVORITES"));
            TWMenu customColorMenu = new TWMenu(Language.getString("CUSTOM_CONDI_COLORS"));
            colorTypeMenu.add(myFavMenu);
            colorTypeMenu.add(customColorMenu);

            colorTypeMenu.addMenuListener(new ChartFrameClosure21(this, myFavMenu, customColorMenu));

            String[] colorTypes = new String[colorBarMap.size()];
            colorBarMap.keySet().toArray(colorTypes);
            Arrays.sort(colorTypes);
            JMenuItem item;

            for (String colorType : colorTypes) {
                item = new TWMenuItem(colorType, ChartUtils3.getStudyIcon(ClassTemplateType.PAINT_BAR));
                item.addActionListener(new ChartFrameClosure22(this, colorType));
                colorTypeMenu.add(item);
            }
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createColoringBarMenu " + e.getMessage(), e);
        }
    }

    /**
     * One item per QuantitativeName constant, in declaration order, all with the indicator icon.
     */
    private void createQuantitativeMenu() {
        try {
            quantitativeMenu = new JMenu(Language.getString("CHART_QTY_COLOR_TYPE"));
            JMenuItem item;
            for (QuantitativeName name : QuantitativeName.values()) {
                item = new TWMenuItem(name.getQuantitativeName(), ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR));
                item.addActionListener(new ChartFrameClosure23(this, name));
                quantitativeMenu.add(item);
            }

        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createQuantitativeMenu " + e.getMessage(), e);
        }

    }

    /**
     * One item per FundamentalItem constant, in declaration order, all with the indicator icon.
     */
    private void createFundamentalMenu() {
        try {
            this.fundamentalsMenu = new JMenu(Language.getString("CHART_FUNDAMENTALS_TYPE"));
            JMenuItem item;
            for (FundamentalItem name : FundamentalItem.values()) {
                item = new TWMenuItem(name.getFundamentalName(), ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR));
                item.addActionListener(new ChartFrameClosure24(this, name));
                this.fundamentalsMenu.add(item);
            }
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createFunadamentalMenu " + e.getMessage(), e);
        }
    }

    /**
     * Four template actions, each routed to its own listener; the restore item is added before the
     * save item, so the menu order differs from the order of creation.
     */
    private void createTemplateMenu() {
        try {
            templatesMenu = new JMenu(Language.getString("TEMPLATES"));
            saveAsTemplateItem = new TWMenuItem(Language.getString("SAVE_AS_TEMPLATE_CHART"), ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN));
            saveAsTemplateItem.addActionListener(new ChartFrameClosure25(this));
            templateManagerItem = new TWMenuItem(Language.getString("CHART_TEMPLATE_MANAGER"), ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN));
            templateManagerItem.addActionListener(new ChartFrameClosure26(this));
            tempSaveSettingItem = new TWMenuItem(Language.getString("TEMP_SAVE_SETTING_WINDOW"), ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN));
            tempSaveSettingItem.addActionListener(new ChartFrameClosure27(this));
            tempRestoreSettingItem = new TWMenuItem(Language.getString("TEMP_RESTORE_SETTING"), ChartUtils3.getStudyIcon(ClassTemplateType.PATTERN));
            tempRestoreSettingItem.addActionListener(new ChartFrameClosure28(this));
            templatesMenu.add(saveAsTemplateItem);
            templatesMenu.add(templateManagerItem);
            templatesMenu.add(tempRestoreSettingItem);
            templatesMenu.add(tempSaveSettingItem);

        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, " in createMenu: createTemplateMenu " + e.getMessage(), e);
        }
    }

    /**
     * Fills the given menu with one type's favourite studies, sorted by name. The type selects the
     * profile map; a type with no case leaves the menu empty. Only entries mapped to Boolean.TRUE
     * appear, so {MACD=true, ATR=false, Bollinger=true} gives Bollinger then MACD, each wired to a
     * listener holding the name and type.
     */
    private void createFavouriteMapToMyFavouriteMenu(final ClassTemplateType type, final JMenu mfavoriteMenu) {
        mfavoriteMenu.removeAll();

        HashMap favMap = null;

        switch (type) {
            case INDICATOR:
                favMap = EasyAnalysisTechniques.getProfileInstance().getIndicatorFav();
                break;
            case FUNCTION:
                favMap = EasyAnalysisTechniques.getProfileInstance().getFunctionFav();
                break;
            case STRATEGY:
                favMap = EasyAnalysisTechniques.getProfileInstance().getStrategyFav();
                break;
            case PATTERN:
                favMap = EasyAnalysisTechniques.getProfileInstance().getPatternFav();
                break;
            case SHOW_ME:
                favMap = EasyAnalysisTechniques.getProfileInstance().getShowMeFav();
                break;
            case PAINT_BAR:
                favMap = EasyAnalysisTechniques.getProfileInstance().getPaintBarFav();
                break;
            default:
                break;
        }

        // sort the favourites by name
        TreeMap favouritesTree = null;
        if (favMap != null) {
            try {
                // A TreeMap with natural ordering throws on null or mutually incomparable keys;
                // that case is logged and the unsorted keys are used instead.
                favouritesTree = new TreeMap(favMap);
            } catch (Exception e) {
                DFNLogger.error(ChartFrame.class, "error in sorting favMap using favTreeMap", e);
            }

            Iterator favItr;
            if (favouritesTree != null) {
                favItr = favouritesTree.keySet().iterator();
            } else {
                favItr = favMap.keySet().iterator();  //if sorting failed, use the unsorted map
            }

            while (favItr.hasNext()) {
                String favStr = (String) favItr.next();
                if (favMap.get(favStr) == Boolean.TRUE) {
                    JMenuItem item = new TWMenuItem(favStr, ChartUtils3.getStudyIcon(type));
                    item.addActionListener(new ChartFrameClosure29(this, favStr, type));
                    mfavoriteMenu.add(item);
                }
            }
        }
    }

    /**
     * Like the favourites builder, but lists every study in the profile map for the type whatever
     * its value. Package-private and final so listeners in this package can refill custom
     * submenus; a null map leaves the menu cleared and empty.
     */
    final void populateProfileMenu(final ClassTemplateType type, final JMenu customStrategyMenu) {

        customStrategyMenu.removeAll();

        HashMap studyMap = EasyAnalysisTechniques.getProfileStudyMap(type);

        // sort the studies by name
        TreeMap studiesTree = null;
        if (studyMap != null) {
            try {
                studiesTree = new TreeMap(studyMap);
            } catch (Exception e) {
                DFNLogger.error(ChartFrame.class, "error in sorting favMap using favTreeMap", e);
            }

            Iterator studyItr;
            if (studiesTree != null) {
                studyItr = studiesTree.keySet().iterator();
            } else {
                studyItr = studyMap.keySet().iterator();  //if sorting failed, use the unsorted map
            }

            while (studyItr.hasNext()) {
                String studyName = (String) studyItr.next();
                JMenuItem item = new TWMenuItem(studyName, ChartUtils3.getStudyIcon(type));
                item.addActionListener(new ChartFrameClosure30(this, studyName, type));
                customStrategyMenu.add(item);
            }
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/prochart.gif");
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    public void showAnalysisTechWindow() {
        InsertAnalysisTechniqueWindow.showEasyDialog(this);
    }

    public void showInsertStrategiesWindow() {
        InsertStrategyTechniqueWindow.showEasyDialog(this);
    }

    /**
     * Propagates the flag to every chart; addNewGraph applies the stored value to charts created
     * later.
     */
    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        for (GraphInternalFrame graphInternalFrame : getAllGraphFrames()) {
            graphInternalFrame.getGraphFrame().setActiveOnRoot(this.activeOnRoot);
        }
    }

    /**
     * Routes these items' events to actionPerformed and the open events of the File, Symbol and
     * Properties menus to menuSelected.
     */
    private void registerMenuListeners() {

        newChartItem.addActionListener(this);
        chartItem.addActionListener(this);
        layoutItem.addActionListener(this);
        openChartItem.addActionListener(this);
        detachItem.addActionListener(this);
        saveChartItem.addActionListener(this);
        shortTermItem.addActionListener(this);
        midTermItem.addActionListener(this);
        longTermItem.addActionListener(this);
        applyCustomItem.addActionListener(this);
        saveChartAsItem.addActionListener(this);
        setDefaultsItem.addActionListener(this);
        printItem.addActionListener(this);
        detachMenuItem.addActionListener(this);
        closeChartItem.addActionListener(this);
        closeAllChartsItem.addActionListener(this);

        searchItem.addActionListener(this);
        searchItemAlt.addActionListener(this);
        showVolumeItem.addActionListener(this);
        showVolumeByPriceItem.addActionListener(this);
        showTurnoverItem.addActionListener(this);
        indexedItem.addActionListener(this);
        semiLogItem.addActionListener(this);

        fileMenu.addMenuListener(this);
        symbolMenu.addMenuListener(this);
        propertiesMenu.addMenuListener(this);

        currentPriceLineItem.addActionListener(this);
        prevCloseLineItem.addActionListener(this);
        orderLinesItem.addActionListener(this);
        bidAskTagsItem.addActionListener(this);
        minMaxLinesItem.addActionListener(this);
        this.insertIndicatorItem.addActionListener(this);
    }

    /**
     * Shows every chart as a maximised tab: existing tabs are removed by repeatedly removing index
     * 0, each GraphInternalFrame is maximised and re-added as a tab under its title, and the first
     * tab is selected. A vetoed maximise is logged once and ends the loop.
     */
    public void doMaxWindows() {
        JInternalFrame frames[] = desktopPane.getAllFrames();
        int i = 0, tabCount = windowTabs.getTabCount();

        for (int cnt = 0; cnt < tabCount; cnt++) {
            windowTabs.removeTab(0);
        }

        try {
            for (i = 0; i < frames.length; i++) {
                if (frames[i] instanceof GraphInternalFrame) {
                    // Open frames hide their title bar only in tabbed mode and only while still
                    // attached; iconified frames are maximised and always lose their title.
                    if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                        if (isBIsTabbedMode()) {
                            if (!((GraphInternalFrame) frames[i]).isGraphDetached()) {
                                ((GraphInternalFrame) frames[i]).setTitleVisible(false);
                            }
                        }
                        frames[i].setMaximum(true);
                    } else if (frames[i].isIcon()) {
                        frames[i].setMaximum(true);
                        ((GraphInternalFrame) frames[i]).setTitleVisible(false);
                    }
                    windowTabs.addTab(frames[i].getTitle(), frames[i]);
                    ((GraphInternalFrame) frames[i]).updateTitle();
                }
            }
            windowTabs.setSelectedIndex(0);

            windowTabs.repaint();
            windowTabs.updateUI();
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "", e);
        }
    }

    public void setHeadersVisible() {
    }

    /**
     * Leaves tabbed mode and removes the tab strip, then dispatches on arrangeMode; an unknown
     * mode stops after those two steps.
     */
    public void tileWindows() {
        tabbedMode = false;
        if (arrangeMode == TILE_NORMALLY) {
            addTabIndexpanel(false);
            tileWindowsNormally();
        } else if (arrangeMode == TABBED) {
            addTabIndexpanel(false);
            cascadeWindows();
        } else if (arrangeMode == TILE_HORIZONTALLY) {
            addTabIndexpanel(false);
            tileWindowsHorizontally();
        } else if (arrangeMode == TILE_VERTICALLY) {
            addTabIndexpanel(false);
            tileWindowsVertically();
        }

    }

    /**
     * Maps the chart options' window tile setting to an arrangement code, with normal tiling for
     * any other value.
     */
    public byte getDefaultArrangeMode() {
        if (ProChartOptions.getCurrentOptions().chart_window_tile == ChartConstants.WindowTileMode.TILE_NORMAL) {
            return ChartFrame.TILE_NORMALLY;

        } else if (ProChartOptions.getCurrentOptions().chart_window_tile == ChartConstants.WindowTileMode.TABBED) {
            return ChartFrame.TABBED;

        } else if (ProChartOptions.getCurrentOptions().chart_window_tile == ChartConstants.WindowTileMode.TILE_HORIZONTAL) {
            return ChartFrame.TILE_HORIZONTALLY;

        } else if (ProChartOptions.getCurrentOptions().chart_window_tile == ChartConstants.WindowTileMode.TILE_VERTICAL) {
            return ChartFrame.TILE_VERTICALLY;
        }
        return TILE_NORMALLY;

    }

    //tile the windows normally
    public void tileWindowsNormally() {
        // Grid tiling over allGraphFrames, skipping iconified frames and ChartElement frames. Rows
        // start at floor(sqrt(n)) and columns at n / rows; the last n mod rows columns get one
        // extra row. For 5 charts: 2 rows, 2 columns, remainder 1, so the first column holds 2
        // frames of half height and the second holds 3 frames of a third.
        int cnt = 0;
        Vector frameVector = this.allGraphFrames;
        JInternalFrame[] frames = (JInternalFrame[]) frameVector.toArray(new JInternalFrame[frameVector.size()]);
        for (int i = 0; i < frames.length; i++) {//count non iconified chart frames
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                cnt++;
            }
        }

        if (cnt <= 0) {
            return; // No Windows to Rearrange
        }
        // One to three charts give a single row, so they sit side by side; four charts give a 2 by
        // 2 grid.
        int row = (int) Math.sqrt(cnt);  //number of rows of windows
        int col = cnt / row;
        int tempCnt = cnt % row;
        int width = desktopPane.getWidth() / col;
        int height = desktopPane.getHeight() / row;
        int rowIncr = 0, colIncr = 0;

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                try {
                    frames[i].setMaximum(false); // To disable the maximized state
                    ((GraphInternalFrame) frames[i]).setTitleVisible(true);
                    // Frames fill each column from top to bottom, then move one column to the
                    // right.
                    frames[i].reshape(colIncr * width, rowIncr * height, width, height);
                    rowIncr++;
                    frames[i].setVisible(true);

                    if (rowIncr == row) {
                        rowIncr = 0;
                        colIncr++;

                        // Once the columns that keep the base number of rows are done, the row
                        // count grows by one and the height shrinks to match for the remaining
                        // columns.
                        if (colIncr == col - tempCnt) { //for uneven window tiling
                            row++;
                            height = desktopPane.getHeight() / row;

                        }
                    }
                } catch (PropertyVetoException e) {
                }
            }
        }
    }


    /**
     * Places each visible chart in its own full-height column in desktop order; 3 charts on a
     * 900-pixel desktop get 300-pixel columns at x 0, 300 and 600. Integer division leaves any
     * remainder pixels unused at the right.
     */
    public void tileWindowsVertically() {
        JInternalFrame frames[] = desktopPane.getAllFrames();
        int cnt = 0;
        int height;
        int width;

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                cnt++;
            }
        }

        if (cnt <= 0) {
            return; // No Windows to Rearrange
        }

        width = desktopPane.getWidth() / cnt; // Width of all frames would be same
        height = desktopPane.getHeight(); // Height of all frmas would be same

        int frameCount = 0;

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                try {
                    // make sure that the frame is not maximized before
                    // changing location and size
                    frames[i].setMaximum(false); // To disable the maximized state
                    ((GraphInternalFrame) frames[i]).setTitleVisible(true);
                    frames[i].reshape(frameCount * width, 0, width, height);
                    frames[i].setVisible(true);
                    frameCount++;
                } catch (PropertyVetoException e) {
                    DFNLogger.error(ChartFrame.class, "", e);
                }
            }
        }
    }

    /**
     * Stacks visible charts in full-width rows; 4 charts on a 600-pixel-high desktop get 150-pixel
     * rows at y 0, 150, 300 and 450.
     */
    public void tileWindowsHorizontally() {
        JInternalFrame frames[] = desktopPane.getAllFrames();
        int cnt = 0;
        int height;
        int width;

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                cnt++;
            }
        }

        if (cnt <= 0) {
            return; // No Windows to Rearrange
        }

        width = desktopPane.getWidth(); // Width of all frames would be same
        height = desktopPane.getHeight() / cnt; // Height of all frames would be same

        int frameCount = 0;

        for (int i = 0; i < frames.length; i++) {

            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                try {
                    // make sure that the frame is not maximized before
                    // changing location and size
                    frames[i].setMaximum(false); // To disable the maximized state
                    ((GraphInternalFrame) frames[i]).setTitleVisible(true);
                    frames[i].reshape(0, frameCount * height, width, height);
                    frameCount++;
                } catch (PropertyVetoException e) {
                    DFNLogger.error(ChartFrame.class, "", e);
                }
            }
        }
    }

    /**
     * Overlaps visible charts, each 70% of the desktop's width and height and offset 25 pixels
     * down and right from the one before. On a 1000 by 600 desktop the frames are 700 by 420 at
     * (0,0), (25,25), (50,50), with the last desktop frame at the origin.
     */
    public void cascadeWindows() {
        JInternalFrame[] frames = desktopPane.getAllFrames();
        int cnt = 0;
        int height;

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                cnt++;
            }
        }

        if (cnt <= 0) {
            return; // No Windows to Rearrange
        }

        int width;
        width = (int) (desktopPane.getWidth() * 0.7); // Width of all frames would be same
        height = (int) (desktopPane.getHeight() * 0.7); // Height of all frames would be same

        int safeCnt = 0; // frames are arranged starting from the last one

        for (int i = frames.length - 1; i >= 0; i--) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                try {
                    frames[i].setMaximum(false); // To disable the maximized state
                    ((GraphInternalFrame) frames[i]).setTitleVisible(true);
                    frames[i].reshape(safeCnt * 25, safeCnt * 25, width, height);
                    safeCnt++;

                } catch (PropertyVetoException e) {
                    DFNLogger.error(ChartFrame.class, "", e);
                }
            }
        }
    }

    public void setHeaderVisible() {
    }

    /**
     * Once the frame is shown, the bottom toolbar sizes its cards, sets its icons and prepares
     * itself before both toolbars refresh.
     */
    @Override
    public void show() {
        super.show();
        bottomToolBar.assignCardLengths();
        bottomToolBar.setTextSymbolIcons();
        bottomToolBar.prepareToolBar();
        refreshToolBars();
    }

    /**
     * Handles menu item events. A read-only shared workspace blocks every action with a message.
     * Actions that need no chart come first; the rest run only with an active graph and are
     * ignored otherwise. Toolbars refresh after any event that gets past the workspace check.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            Object source = e.getSource();

            if (source == newChartItem) {
                openNewChart(true);
            } else if (source == layoutItem) {
                createLayout();
            } else if (source == detachItem) {
                FeatureComponentStrategies.detach(this);
            } else if (source == openChartItem) {
                openChart();
            } else if (source == closeAllChartsItem) {
                closeAllCharts();
            } else if (source == setDefaultsItem) {
                setDefaults();
            } else if (activeGraph != null) {
                if (source == saveChartItem) {
                    activeGraph.saveClicked(false);
                } else if (source == shortTermItem) {
                    // Template indices: 0 short term, 1 mid term, 2 long term, 3 opens a file
                    // chooser for a custom template.
                    applyTemplateClicked(0);
                } else if (source == midTermItem) {
                    applyTemplateClicked(1);
                } else if (source == longTermItem) {
                    applyTemplateClicked(2);
                } else if (source == applyCustomItem) {
                    applyTemplateClicked(3);
                } else if (source == saveChartAsItem) {
                    activeGraph.saveClicked(true);
                } else if (source == printItem) {
                    try {
                        new PagePrinter(this, getActiveGraph().getGraph()).print();
                    } catch (Exception e1) {
                        DFNLogger.error(getClass(), "", e1);
                    }
                } else if (source == detachMenuItem) {
                    // Detaching goes through the chart's event listener, which addNewGraph sets to
                    // this frame, so it arrives as DETACH_CHART in onChartEvent.
                    if (activeGraph != null && activeGraph.getGraphFrame().getChartEventListener() != null) {
                        activeGraph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.DETACH_CHART, this.activeGraph);
                    }
                } else if (source == closeChartItem) {
                    closeActiveChart();
                } else if (source == searchItem || source == searchItemAlt) {
                    // no action for the search items
                } else if (source == showVolumeItem) {
                    // These toggles flip the chart's own flag rather than read the checkbox;
                    // enablePropertiesMenuItems re-syncs the check marks the next time the menu
                    // opens.
                    getActiveGraph().getGraph().setShowVolume(!getActiveGraph().getGraph().isShowVolume());
                } else if (source == showVolumeByPriceItem) {
                    getActiveGraph().getGraph().setShowVolByPrice(!getActiveGraph().getGraph().isShowVolByPrice());
                } else if (source == showTurnoverItem) {
                    getActiveGraph().getGraph().setShowBarTurnover(!getActiveGraph().getGraph().isShowTurnOver());
                } else if (source == indexedItem) {
                    getActiveGraph().getGraph().setIndexed(!getActiveGraph().getGraph().isIndexed());
                } else if (source == semiLogItem) {
                    ChartFrame.setSemiLogScales(activeGraph.getGraph(), desktopPane);
                } else if (source == currentPriceLineItem) {
                    getActiveGraph().getGraph().setShowCurrentPriceLine(!getActiveGraph().getGraph().isShownCurrentPriceLine());
                } else if (source == prevCloseLineItem) {
                    getActiveGraph().getGraph().setShowPrevClosedPriceLine(!getActiveGraph().getGraph().isShowPrevClosedPriceLine());
                } else if (source == orderLinesItem) {
                    // no action for the order lines item
                } else if (source == bidAskTagsItem) {
                    getActiveGraph().getGraph().setShowBidAskLine(!getActiveGraph().getGraph().isShowBidAskLine());
                } else if (source == minMaxLinesItem) {
                    getActiveGraph().getGraph().setShowMinMaxLine(!getActiveGraph().getGraph().isShownMinMaxLine());
                } else if (source == insertIndicatorItem) {
                    // The dialog result is a byte array; only its first element is used, converted
                    // to a chart ID and added to the active chart.
                    OkCancelPopup insertIndicatorsDialog = ChartDialogs.getInsertIndicatorsDialog(ChartIndicatorCatalog.getIndicators(),
                            ChartIndicatorCatalog.getIndicatorStringAndID(),
                            activeGraph.getGraph().GDMgr.getSources(),
                            false, null);
                    insertIndicatorsDialog.setResizable(false);
                    insertIndicatorsDialog.setVisible(true);
                    Object o = insertIndicatorsDialog.result;
                    if (o != null) {
                        byte[] tmpIndices = (byte[]) o;
                        getActiveGraph().getGraph()
                                .addIndicator(ChartConstants.ChartID.get(tmpIndices[0]));
                    }
                }
            }
            refreshToolBars();
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT")); //$NON-NLS-1$
        }
    }


    /**
     * Fixed ID, also the key loadDefaultConfiguration uses when publishing the default state.
     */
    @Override
    public String getId() {
        return "ID_PRO_CHART";
    }

    /**
     * Accepts either an existing GraphFrame to attach as a new chart, or a ChartOpenRequest that
     * opens a fresh chart and applies its symbol, period, style and studies. Before setStatus
     * completes the arguments are parked instead, and a later call replaces earlier parked ones.
     * Other argument types, null or empty input do nothing.
     */
    @Override
    public void reload(Object... args) {
        if (args != null && args.length > 0) {
            if (initialized) {
                if (args[0] instanceof GraphFrame) {
                    GraphFrame graphToBeLoaded = (GraphFrame) args[0];
                    graphToBeLoaded.setAttachedInProChart(true);
                    addNewGraph(true, true, null, graphToBeLoaded);
                    tileWindows();
                } else if (args[0] instanceof ChartOpenRequest) {
                    ChartOpenRequest tmpRequest = (ChartOpenRequest) args[0];
                    if (tmpRequest != null) {
                        // A request resets the arrangement to the configured default and resizes
                        // the frame, as the blank-chart start-up path in setStatus does.
                        arrangeMode = getDefaultArrangeMode();
                        addNewGraph(true, false, null, null);
                        tileWindows();
                        refreshToolBars();
                        this.setSize(500, 500);
                        if (activeGraph != null) {
                            fireSymbolChanged(tmpRequest.getSymbolSearchObject());
                            // Period and style are optional; the style is applied only when
                            // getBaseCP returns non-null.
                            if (tmpRequest.getPeriod() != null) {
                                activeGraph.getGraphFrame().setPeriod(tmpRequest.getPeriod());
                            }
                            if (tmpRequest.getChartType() != null) {
                                if (activeGraph.getGraph().getBaseCP() != null) {
                                    activeGraph.getGraph().getBaseCP().setChartStyle(tmpRequest.getChartType());
                                }
                            }
                            // Studies arrive as a map from study type to a list of names; each is
                            // added on its own, so a failing study is logged without blocking the
                            // rest.
                            if (tmpRequest.getTechStudies() != null && tmpRequest.getTechStudies().size() > 0) {
                                HashMap techStudies = tmpRequest.getTechStudies();
                                Iterator classItr = techStudies.keySet().iterator();
                                ClassTemplateType tType = null;
                                List studyList = null;
                                while (classItr.hasNext()) {
                                    tType = (ClassTemplateType) classItr.next();
                                    studyList = (List) techStudies.get(tType);
                                    if (studyList != null) {
                                        for (String item : (List<String>) studyList) {
                                            try {
                                                activeGraph.getGraph().addNewEasyStudy(item, tType);
                                            } catch (Exception e) {
                                                DFNLogger.error(ChartFrame.class, "", e);
                                            }
                                        }

                                    }

                                }

                            }


                        }
                    }
                }
            } else {
                pendingReloadArgs = args;
            }
        }
    }

    /**
     * Lets the user pick charts for a new layout; only an OK result with a selection is stored.
     */
    public void createLayout() {
        OkCancelPopup dlg = ChartDialogs.getCreateLayoutDialog(this.desktopPane.getAllFrames());
        GUISettings.applyOrientation(dlg);
        dlg.setSize(660, 400);
        dlg.setVisible(true);
        Object o = dlg.result;
        if (dlg.getModalResult() && dlg.result != null) {
            addChartsToLayout((Vector) o, true);
        }
    }

    /**
     * Stores the charts under a new ID made of "L", the current time in milliseconds and a suffix
     * from 15 to 95, then tags each chart with it. With setLayoutNo each chart also gets the
     * shared layout number, which is then advanced; otherwise -1 is passed. Null or empty input
     * does nothing, and every element has to be a GraphInternalFrame.
     */
    public void addChartsToLayout(Vector<JInternalFrame> charts, boolean setLayoutNo) {
        if (charts != null && charts.size() > 0) {
            String layoutID = "L" + System.currentTimeMillis() + (15 + (int) Math.round(80 * Math.random()));
            layouts.put(layoutID, charts);
            GraphInternalFrame chart = null;
            for (int i = 0; i < charts.size(); i++) {
                chart = (GraphInternalFrame) charts.get(i);
                if (setLayoutNo) {
                    chart.addLayout(layoutID, ChartFrame.layoutCounter);
                } else {
                    chart.addLayout(layoutID, -1);
                }
            }
            if (setLayoutNo) {
                ChartFrame.layoutCounter++;
            }
        }
    }

    /**
     * Returns the live table itself, so changes by callers affect this frame.
     */
    public Hashtable<String, Vector> getLayouts() {
        return layouts;
    }

    public Vector getLayoutForID(String id) {
        return layouts.get(id);
    }

    /**
     * Offers or performs the template save for the active chart, then closes every frame; it
     * returns true in every case.
     */
    @Override
    public boolean closePlugin(boolean isForced) {
        saveTemplateOnClose();
        closeAll();
        return true;
    }

    /**
     * Acts only when a template has been applied. CONFIRM asks the user through a dialog; ALWAYS
     * stores the active chart's layout under the applied template name in the map for the chart's
     * mode. Unless the option is IGNORE, the profile store is then saved; errors in either step
     * are logged.
     */
    private void saveTemplateOnClose() {
        if (activeGraph != null) {
            try {
                GraphMode chartMode = activeGraph.getGraph().getMode();
                ChartSettings settings = ChartSettings.getSettings();
                Object[] templateName_chartMode = ChartTemplateStore.getInstance().getAppliedChartTempltNameWithMode();
                if (templateName_chartMode != null) {
                    String tempName = (String) templateName_chartMode[0];
                    if (settings.getTemplateSaveOption() == TemplateSaveOption.CONFIRM_BEFORE_SAVE_CHART_TEMPLATE) {
                        SaveTemplateConfirmDialog.showMessage(activeGraph.getGraphFrame(), tempName);
                    } else if (settings.getTemplateSaveOption() == TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE) {
                        ChartLayoutData data = LayoutFactory.saveGraph(activeGraph.getGraphFrame());
                        ChartTemplateStore.getTemplateMapForChartMode(chartMode).put(tempName, data);
                    }
                    try {
                        if (settings.getTemplateSaveOption() != TemplateSaveOption.IGNORE_SAVE_OPTION_CHART_TEMPLATE) {
                            ChartTemplateStore.saveProfileFactory();
                        }
                    } catch (Exception e) {
                        DFNLogger.error(ChartFrame.class, "saveProfileFactory", e);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(ChartFrame.class, "", ex);
            }
        }
    }

    /**
     * Chart frames close their GraphFrame plugin, are hidden and disposed; any other internal
     * frame gets its default close action. The chart list is cleared afterwards.
     */
    public void closeAll() {
        try {
            JInternalFrame[] frames = desktopPane.getAllFrames();
            if (frames != null) {
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] instanceof GraphInternalFrame) {
                        GraphFrame graphFrame = ((GraphInternalFrame) frames[i]).getGraphFrame();
                        DFNLogger.log(ChartFrame.class, "ChartFrame | closeAll | GraphInternalFrame | " + graphFrame);
                        graphFrame.closePlugin();
                        graphFrame = null;
                        ((GraphInternalFrame) frames[i]).setVisible(false);
                        ((GraphInternalFrame) frames[i]).dispose();
                    } else {
                        frames[i].doDefaultCloseAction();
                    }
                }
            }
            DFNLogger.log(ChartFrame.class, "ChartFrame | closeAll | getAllGraphFrames " + getAllGraphFrames().size());
            getAllGraphFrames().clear();
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "", e);
        }
    }

    /**
     * Scans the tab strip for the given component and closes it as a GraphFrame; removing the tab
     * is left to the caller.
     */
    public void closeGivenChart(Component component) {
        int i = 0, tabCount = windowTabs.getTabCount();
        Component tabComponent;
        for (i = 0; i < tabCount; i++) {
            tabComponent = windowTabs.getTabComponentAt(i);
            if (tabComponent != null && tabComponent.equals(component)) {
                ((GraphFrame) (tabComponent)).closePlugin();
            }
        }

    }

    /**
     * Closes every chart, resets the count to zero so the limit check passes, then opens one blank
     * chart without the search popup and makes it active, so the frame is not left empty.
     */
    public void closeAllCharts() {
        for (GraphInternalFrame graphFrame : getAllGraphFrames()) {
            graphFrame.getGraphFrame().closePlugin();
            graphFrame.setVisible(false);
            graphFrame.dispose();
        }
        getAllGraphFrames().clear();
        totalChartCount = 0;
        openNewChart(false);
        //make the new chart the selected window
        setActiveGraph(getAllGraphFrames().get(0));
    }

    /**
     * Closes, unlists and disposes the active chart and lowers the count, not below zero. At zero
     * a blank replacement chart opens; otherwise the first remaining chart in creation order
     * becomes active. With no active graph the first step throws inside the try and is only
     * logged.
     */
    public void closeActiveChart() {
        try {
            DFNLogger.log(ChartFrame.class, "ChartFrame | closeActiveChart | " + activeGraph.getTitle());
            activeGraph.getGraphFrame().closePlugin();
            getAllGraphFrames().remove(activeGraph);
            activeGraph.setVisible(false);
            activeGraph.dispose();
            if (totalChartCount > 0) {
                totalChartCount = totalChartCount - 1;
            }
            if (totalChartCount == 0) {
                openNewChart(false);
            } else if (totalChartCount > 0) {
                //make the new chart the selected window
                setActiveGraph(getAllGraphFrames().get(0));
            }

            tileWindows();
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    public void openNewChart(boolean activate) {
        // The limit compares against totalChartCount, which counts every chart added;
        // maxChartCount comes from ChartUtils2 in init and defaults to 1000.
        if (totalChartCount >= maxChartCount) {
            // The limit is inserted into the localized message with String.format, and no chart is
            // added.
            JOptionPane.showConfirmDialog(this,
                    String.format(Language.getString("GRAPH_LIMIT_EXCEEDED"),
                            maxChartCount),
                    Language.getString("RM_ERROR"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else {
            addNewGraph(true, false, null, null);
            tileWindows();

            // show the global search popup for the new chart
            if (activate) {
                GlobalSearchPopupManager.getSharedInstance().getSearchPopup(this.getScreenId()).showGlobalSearchPopup(false);
            }
        }
    }

    /**
     * Creates a chart frame, loads its status when it is new, makes it a resizable, closable frame
     * on layer 10 with this frame as event listener, adds it to the desktop and chart list, counts
     * it and makes it active. activeGraph is assigned first, so if a later step throws it still
     * points at the partly built frame, which is returned. A supplied GraphFrame keeps its own
     * state and skips setStatus.
     */
    public GraphInternalFrame addNewGraph(boolean showSymbolSearchOption, boolean setDefaults, Object defaultStatus[], GraphFrame graphToBeLoaded) {
        try {
            activeGraph = new GraphInternalFrame(this, graphToBeLoaded);
            if (graphToBeLoaded == null) {
                DFNLogger.log(ChartFrame.class, "ChartFrame| addNewGraph| setStatus| " + defaultStatus);
                // A missing status becomes a one-element array holding an empty string, so
                // setStatus always receives a non-null array.
                activeGraph.getGraphFrame().setStatus(defaultStatus == null ? new String[]{""} : defaultStatus);
            }
            DFNLogger.log(ChartFrame.class, "ChartFrame| addNewGraph| setActiveOnRoot-BEGIN");
            activeGraph.getGraphFrame().setActiveOnRoot(activeOnRoot);
            DFNLogger.log(ChartFrame.class, "ChartFrame| addNewGraph| setActiveOnRoot-END");

            RightClickTopToolbar rtt = new RightClickTopToolbar(activeGraph);
            activeGraph.getGraph().getChartOptions().setToolbarPanel(rtt);
            activeGraph.getGraphFrame().setVisibleTopPanel(true);
            activeGraph.getGraph().setInternalFrame(activeGraph);
            activeGraph.setResizable(true);
            activeGraph.setMaximizable(true);
            activeGraph.setIconifiable(true);
            activeGraph.setClosable(true);
            activeGraph.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
            activeGraph.setLayer(10);
            activeGraph.applyCustomColors(ChartTheme.getCustomThemeDataToApply());

            activeGraph.getGraphFrame().setChartEventListener(this);//set event listener for graphframe to send events for title/symbol change

            getDesktop().setLayer(activeGraph, 10);

            desktopPane.add(activeGraph);
            DFNLogger.log(ChartFrame.class, "ChartFrame| addNewGraph| " + activeGraph);
            getAllGraphFrames().add(activeGraph);
            DFNLogger.log(ChartFrame.class, "ChartFrame| addNewGraph| getAllGraphFrames()| " + getAllGraphFrames().size());

            // New charts report data points to this frame only while a data window is open;
            // toggleShowDataWindow handles charts that already exist.
            if (dataWindow != null && dataWindow.isDisplayable()) {
                activeGraph.getGraph().setDwListener(this);
            }
            desktopPane.validate();

            GUISettings.applyOrientation(activeGraph);
            if (activeGraph.getGraph().getGraphics() != null) {
            }
            activeGraph.getGraph().reDrawAll();
            proChartCount = proChartCount + 1;
            // totalChartCount rises for every chart added, including charts created during hidden
            // start-up, and is the limit that openNewChart checks.
            totalChartCount = totalChartCount + 1;
            setActiveGraph(activeGraph);

            refreshToolBars();
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, e.getMessage(), e);
        }

        try {
            // A chart whose getBaseCP is still null takes its mode from the chart settings:
            // intraday in current mode, otherwise history. Title failures are only logged.
            if (activeGraph.getGraph().getBaseCP() == null) {
                DFNLogger.log(ChartFrame.class, "[SM] addNewGraph / isCurrentMode = " + ChartSettings.getSettings().isCurrentMode());
                if (ChartSettings.getSettings().isCurrentMode()) {
                    activeGraph.getGraph().setMode(GraphMode.INTRADAY);
                } else {
                    activeGraph.getGraph().setMode(GraphMode.HISTORY);
                }
            }
            activeGraph.updateTitle();
        } catch (Exception e) {
            DFNLogger.log(this.getClass(), "Cudn't set title");
        }

        return activeGraph;
    }

    /**
     * Flips the data window. Showing creates a new window when none exists or the old one was
     * disposed, and registers every chart as a source; hiding unregisters every chart, disposes
     * the window and drops the reference. The top toolbar is refreshed either way.
     */
    public void toggleShowDataWindow() {
        dataWindowVisible = !dataWindowVisible;
        if (dataWindowVisible) {
            if (dataWindow == null || !dataWindow.isDisplayable()) {
                dataWindow = new DataWindow(this);
                setDataWindow(dataWindow);
                for (GraphInternalFrame graphInternalFrame : getAllGraphFrames()) {
                    graphInternalFrame.getGraph().setDwListener(this);
                }
            }
            dataWindow.setVisible(true);
        } else {
            if (dataWindow != null) {
                for (GraphInternalFrame graphInternalFrame : getAllGraphFrames()) {
                    graphInternalFrame.getGraph().setDwListener(null);//remove the data window
                }
                dataWindow.dispose();
                dataWindow = null;
            }
        }
        refreshTopToolbar();
    }

    /**
     * Flips the active chart's own setting; the frame's showCrossHairs field is not touched. A
     * missing active graph is logged.
     */
    public void toggleCrossHair() {
        try {
            activeGraph.getGraph().setShowCrossHair(!activeGraph.getGraph().isShowCrossHair());
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    public void toggleSnapBall() {
        try {
            activeGraph.getGraph().setSnapBallEnabled(!activeGraph.getGraph().isSnapBallEnabled());
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    public void setDefaults() {
    }

    /**
     * Opens a saved chart file. Its text becomes the one status element for a new chart, which is
     * given the file's path, and the charts are retiled; the .cht and .mcl suffixes take the same
     * steps. A missing file is logged.
     */
    public void openChart() {
        JFileChooser chooser = new JFileChooser();
        GUISettings.applyOrientation(chooser);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Static Chart Files", "cht"));
        int answer = chooser.showOpenDialog(this);
        if (answer == JFileChooser.APPROVE_OPTION) {
            try {
                File selectedFile = chooser.getSelectedFile();
                if (selectedFile.getName().endsWith(".cht")) {
                    String xmlStr = FileSystemManager.readFileAsString(new FileInputStream(selectedFile));
                    Object[] data = new Object[1];
                    data[0] = xmlStr;
                    GraphInternalFrame newChart = addNewGraph(true, true, data, null);
                    newChart.setFileName(selectedFile.getPath());
                    this.tileWindows();
                } else if (selectedFile.getName().endsWith(".mcl")) {
                    String xmlStr = FileSystemManager.readFileAsString(new FileInputStream(selectedFile));
                    Object[] data = new Object[1];
                    data[0] = xmlStr;
                    GraphInternalFrame newChart = addNewGraph(true, true, data, null);
                    newChart.setFileName(selectedFile.getPath());
                    this.tileWindows();
                }
            } catch (FileNotFoundException e) {
                DFNLogger.error(getClass(), "", e);
            }
        }
    }

    /**
     * Applies the selected template
     *
     * @param templateIX 0 short term, 1 mid term, 2 long term, above 2 a custom template file
     */
    public void applyTemplateClicked(int templateIX) {
        // Custom templates come from a user-chosen .mct file, parsed as JSON layout data and
        // loaded under the name CUSTOM; other suffixes are skipped, and read or parse errors are
        // logged.
        if (templateIX > 2) {
            JFileChooser chooser = new JFileChooser();
            chooser.addChoosableFileFilter(new FileNameExtensionFilter("Chart Template", "mct"));
            int returnVal = chooser.showOpenDialog(this);
            File selectedFile = chooser.getSelectedFile();
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                if (selectedFile.getName().endsWith(".mct")) {
                    try {
                        String xmlStr = FileSystemManager.readFileAsString(new FileInputStream(selectedFile));
                        ChartLayoutData data = new Gson().fromJson(xmlStr, ChartLayoutData.class);
                        LayoutFactory.loadTemplate(activeGraph.getGraphFrame(), data, "CUSTOM");
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "", e);
                    }
                }
            }
        } else { //standard templates
            // Built-in templates are JSON resources on the classpath; callers pass 0 to 2 here,
            // and the name given to loadTemplate matches the chosen resource.
            InputStream in = null;
            String templateName = null;
            if (templateIX == 0) {
                in = ChartFrame.class.getClassLoader().getResourceAsStream("xml/prochart/templates/ShortTermTemplate.mct");
                templateName = "SHORT_TERM";
            } else if (templateIX == 1) {
                in = ChartFrame.class.getClassLoader().getResourceAsStream("xml/prochart/templates/MidTermTemplate.mct");
                templateName = "MID_TERM";
            } else if (templateIX == 2) {
                in = ChartFrame.class.getClassLoader().getResourceAsStream("xml/prochart/templates/LongTermTemplate.mct");
                templateName = "LONG_TERM";
            }

            ChartLayoutData data = new Gson().fromJson(new InputStreamReader(in), ChartLayoutData.class);
            LayoutFactory.loadTemplate(activeGraph.getGraphFrame(), data, templateName);
        }
    }

    /**
     * @return the current active graph
     */
    public GraphInternalFrame getActiveGraph() {
        // Falls back to the first frame the desktop reports when that frame is a chart, and caches
        // it; with an empty desktop or a non-chart first frame it stays null.
        if (activeGraph == null) {
            try {
                if ((getDesktop().getAllFrames().length > 0) && (getDesktop().getAllFrames()[0] instanceof GraphInternalFrame)) {
                    activeGraph = (GraphInternalFrame) getDesktop().getAllFrames()[0];
                }
            } catch (Exception e) {
                DFNLogger.log(ChartFrame.class, " Active Graph | " + activeGraph);
                DFNLogger.error(ChartFrame.class, "Error : Get Active Graph", e);
                return activeGraph;
            }
        }
        return activeGraph;
    }

    /**
     * Sets the active graph internal frame
     *
     * @param graph GraphInternalFrame object
     */
    public void setActiveGraph(GraphInternalFrame graph) {
        // Points both toolbars, the side bar (except in the special applet mode) and the price
        // source selector at the given chart, then refreshes the toolbars; errors are logged.
        try {
            this.activeGraph = graph;
            topToolBar.setActiveGraph(graph);
            bottomToolBar.setActiveGraph(graph);
            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                sideBar.setActiveGraph(graph);
            }
            refreshToolBars();
            PriceSourceSelector.setGraph(activeGraph.getGraph());
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "", e);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
    }

    /**
     * Loads a symbol key into the active chart if there is one, then refreshes the toolbars.
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        try {
            if (getActiveGraph() != null) {
                getActiveGraph().getGraphFrame().changeSymbolKey(symbolKey);
            }
            refreshToolBars();
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }

    /**
     * Desktop size changes retile the charts except in tabbed mode, where frames stay maximised.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        if (!isBIsTabbedMode()) {
            tileWindows();
        }
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Preferred width is 1220 pixels, or 1024 in the special applet mode where no side bar is
     * built.
     */
    @Override
    public int getComponentWidth() {
        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) { //if the mode is not DFN PLUS
            return 1220;
        }
        return 1024;
    }

    @Override
    public int getComponentHeight() {
        return 550;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public String toString() {
        return Language.getString("GRAPH");
    }

    public int getDesktopIndex() {
        return desktopIndex;
    }

    public void setDesktopIndex(int desktopIndex) {
        this.desktopIndex = desktopIndex;
    }

    public void closeWindow() {
    }

    public void doDefaultCloseAction() {
    }

    private void noOperation() {
    }

    public JDesktopPane getDesktop() {
        return desktopPane;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    // MENULSTENER

    @Override
    public void menuSelected(MenuEvent e) {
        // Item states are recomputed each time one of these menus opens, so they reflect the chart
        // active at that moment.
        final Object srcMenu = e.getSource();
        if (srcMenu == fileMenu) {
            enableFileMenuItems();
        } else if (srcMenu == symbolMenu) {
            enableSymbolMenuItems();
        } else if (srcMenu == propertiesMenu) {
            enablePropertiesMenuItems();
        }
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }

    /**
     * With no chart, everything chart-specific is disabled. With one, save items show only when
     * ChartUtils2.isIndicatorsEnabled() is true, closing is allowed, and the rest need getBaseCP
     * to be non-null. Close-all and layout need at least one component on the desktop.
     */
    private void enableFileMenuItems() {
        if (activeGraph == null) {
            saveChartItem.setEnabled(false);
            this.applyTemplateMenu.setEnabled(false);
            saveChartAsItem.setEnabled(false);
            printItem.setEnabled(false);
            closeChartItem.setEnabled(false);
            detachMenuItem.setEnabled(false);
        } else {
            saveChartItem.setVisible(ChartUtils2.isIndicatorsEnabled());
            saveChartAsItem.setVisible(ChartUtils2.isIndicatorsEnabled());
            closeChartItem.setEnabled(true);
            boolean enable = (activeGraph.getGraph().GDMgr.getBaseCP() != null);
            printItem.setEnabled(enable);
            detachMenuItem.setEnabled(enable);
            saveChartItem.setEnabled(enable);
            this.applyTemplateMenu.setEnabled(enable);
            saveChartAsItem.setEnabled(enable);

            printItem.setEnabled(enable);
        }
        boolean enable = (desktopPane.getComponentCount() > 0);
        closeAllChartsItem.setEnabled(enable);
        layoutItem.setEnabled(enable);
    }

    /**
     * Swaps in the active chart's own base and compare submenus at the slots the old ones held and
     * marks the current choices; compare and insert-indicator are enabled only when getBaseCP
     * returns non-null.
     */
    private void enableSymbolMenuItems() {
        if (activeGraph == null) {
            baseSymbolMenu.setEnabled(false);
            compareSymbolMenu.setEnabled(false);
            insertIndicatorItem.setEnabled(false);
        } else {
            int index = getIndexOftheMenuItem(symbolMenu, baseSymbolMenu);
            symbolMenu.remove(baseSymbolMenu);
            baseSymbolMenu = null;
            baseSymbolMenu = activeGraph.getBaseSymbolSubMenu();
            baseSymbolMenu.updateUI();
            symbolMenu.insert(baseSymbolMenu, index);
            activeGraph.markBaseGraph(baseSymbolMenu);
            index = getIndexOftheMenuItem(symbolMenu, compareSymbolMenu);
            symbolMenu.remove(compareSymbolMenu);
            compareSymbolMenu = null;
            compareSymbolMenu = activeGraph.getCompareSymbolSubMenu();
            compareSymbolMenu.updateUI();
            symbolMenu.insert(compareSymbolMenu, index);
            activeGraph.markCompareGraphs(compareSymbolMenu);
            getIndexOftheMenuItem(symbolMenu, insertIndicatorItem);
            symbolMenu.remove(insertIndicatorItem);
            insertIndicatorItem.setAutoscrolls(true);
            insertIndicatorItem.updateUI();

            baseSymbolMenu.setEnabled(true);
            boolean enable = (activeGraph.getGraph().GDMgr.getBaseCP() != null);
            compareSymbolMenu.setEnabled(enable);
            insertIndicatorItem.setEnabled(enable);
        }
    }

    /**
     * Same swap pattern for the mode, period, interval and style submenus, then the check items
     * are synced to the chart's flags. The price, min-max and bid-ask lines are enabled only when
     * getBaseCP returns non-null, and semi-log becomes available.
     */
    private void enablePropertiesMenuItems() {
        if (activeGraph == null) {
            graphModeMenu.setEnabled(false);
            periodMenu.setEnabled(false);
            intervalMenu.setEnabled(false);
            styleMenu.setEnabled(false);
            showVolumeItem.setEnabled(false);
            showVolumeByPriceItem.setEnabled(false);
            showTurnoverItem.setEnabled(false);
            indexedItem.setEnabled(false);
            semiLogItem.setEnabled(false);
            currentPriceLineItem.setEnabled(false);
            prevCloseLineItem.setEnabled(false);
            orderLinesItem.setEnabled(false);
            bidAskTagsItem.setEnabled(false);
            minMaxLinesItem.setEnabled(false);
        } else { //active graph!=null
            int index = getIndexOftheMenuItem(propertiesMenu, graphModeMenu);
            propertiesMenu.remove(graphModeMenu);
            graphModeMenu = null;
            graphModeMenu = activeGraph.getModeMenu();
            graphModeMenu.updateUI();
            propertiesMenu.insert(graphModeMenu, index);
            activeGraph.markMode(graphModeMenu);

            index = getIndexOftheMenuItem(propertiesMenu, periodMenu);
            propertiesMenu.remove(periodMenu);
            periodMenu = null;
            periodMenu = activeGraph.getPeriodSubMenu();
            periodMenu.updateUI();
            propertiesMenu.insert(periodMenu, index);
            activeGraph.markPeriod(periodMenu);

            index = getIndexOftheMenuItem(propertiesMenu, intervalMenu);
            propertiesMenu.remove(intervalMenu);
            intervalMenu = null;
            intervalMenu = activeGraph.getIntervalSubMenu();
            intervalMenu.updateUI();
            propertiesMenu.insert(intervalMenu, index);
            activeGraph.markInterval(intervalMenu);

            index = getIndexOftheMenuItem(propertiesMenu, styleMenu);
            propertiesMenu.remove(styleMenu);
            styleMenu = null;
            styleMenu = activeGraph.getStyleSubMenuNew();
            styleMenu.updateUI();
            propertiesMenu.insert(styleMenu, index);
            activeGraph.markStyle(styleMenu, true);

            activeGraph.markShowVolume(showVolumeItem);
            activeGraph.markShowVolumeByPrice(showVolumeByPriceItem);
            activeGraph.markShowTurnOver(showTurnoverItem);
            activeGraph.markIndexed(indexedItem);

            currentPriceLineItem.setState(activeGraph.getGraph().isShownCurrentPriceLine());
            currentPriceLineItem.setEnabled(activeGraph.getGraph().getBaseCP() != null);
            prevCloseLineItem.setState(activeGraph.getGraph().isShowPrevClosedPriceLine());
            prevCloseLineItem.setEnabled(activeGraph.getGraph().getBaseCP() != null);
            bidAskTagsItem.setState(activeGraph.getGraph().isShowBidAskLine());

            minMaxLinesItem.setState(activeGraph.getGraph().isShownMinMaxLine());
            minMaxLinesItem.setEnabled(activeGraph.getGraph().getBaseCP() != null);
            bidAskTagsItem.setState(activeGraph.getGraph().isShowBidAskLine());
            bidAskTagsItem.setEnabled(activeGraph.getGraph().getBaseCP() != null);
            semiLogItem.setEnabled(true);
        }
    }

    public void modeClicked(Object mode, Integer appMode) {

        if (activeGraph != null) {

        }
    }

    /**
     * Without an active chart the top toolbar gets a null target instead.
     */
    public void refreshTopToolbar() {
        if (activeGraph != null) {
            activeGraph.refreshTopToolBar(topToolBar);
        } else {
            topToolBar.setNullTarget();
        }
    }

    public void refreshBottomToolbar() {
        bottomToolBar.assignCardLengths();
        if (activeGraph != null) {
            bottomToolBar.refreshToolBar(true, ChartUtils2.isIndicatorsEnabled());
        } else {
            bottomToolBar.setNullTarget();
        }
    }

    /**
     * Refreshes both toolbars, then the title and the file menu item states, so anything that
     * changes the active chart can call this once.
     */
    public void refreshToolBars() {
        this.refreshTopToolbar();
        this.refreshBottomToolbar();
        this.setTitle();
        this.enableFileMenuItems();
    }

    public void setTitle() {
    }

    public void redrawAllGraphs(TimeZone tz) {
    }

    public boolean isShowCrossHairs() {
        return showCrossHairs;
    }

    public void setShowCrossHairs(boolean showCrossHairs) {
        this.showCrossHairs = showCrossHairs;
    }

    public boolean isShowSnapBall() {
        return showSnapBall;
    }

    public void setShowSnapBall(boolean showSnapBall) {
        this.showSnapBall = showSnapBall;
    }

    public int getWindowStyle() {
        return 0;
    }

    public int getZOrder() {
        return 0;
    }

    public boolean isWindowVisible() {
        return isVisible();
    }

    public JTable getTable1() {
        return null;
    }

    public JTable getTable2() {
        return null;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public void setTitleVisible(boolean visible) {
    }

    public void windowClosing() {
    }

    public void printTable() {
    }

    public String getWindowID() {
        return null;
    }

    public void setWindowID(String windowID) {
    }

    /**
     * Icons are reset before each toolbar applies its theme; the tab popup is updated on its own
     * because a hidden popup is not part of this component tree.
     */
    @Override
    public void applyTheme() {
        try {
            this.bottomToolBar.setIcons();
            this.bottomToolBar.applyTheme();
            this.topToolBar.setStaticIcons();
            this.topToolBar.setButtonIcons();
            this.topToolBar.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            SwingUtilities.updateComponentTreeUI(tabPopupMenu);
            SwingUtilities.updateComponentTreeUI(menuBar);
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "applyTheme: " + e.getMessage(), e);
        }
    }

    public void applicationExiting() {
    }

    public void applicationLoaded() {
    }

    public void applicationLoading(int i) {
    }

    public void applicationReadyForTransactions() {
    }

    public void applicationTimeZoneChanged(TimeZone tz) {
        redrawAllGraphs(tz);
    }

    public void workspaceLoaded() {
    }

    public void workspaceWillLoad() {
    }

    public void snapshotProcessingEnded(Exchange exchange) {
    }

    public void selectedExchangeChanged(Exchange exchange) {
    }

    public void snapshotProcessingStarted(Exchange exchange) {
    }

    public void workspaceWillSave() {
    }

    public void workspaceSaved() {
    }

    /**
     * Fires data point changes to data window (if possible);
     */
    @Override
    public void dataPointChanged(MouseEvent me, Point pt, StockGraph graph) {
        // Reads the bar under the mouse and sends it to the data window. Values start at MIN_VALUE
        // and the symbol at "-", and these remain when there is no source or the pixel maps
        // outside the data.
        int mousePX = me.getX();
        int mousePY = me.getY();

        ChartDataManager2 GDMgr = graph.GDMgr;
        DynamicArray da = GDMgr.getGraphStore();

        if (dataWindow != null) {
            String symKey = "-";
            long dt = Long.MIN_VALUE;
            double Open = Double.MIN_VALUE;
            double High = Double.MIN_VALUE;
            double Low = Double.MIN_VALUE;
            double Close = Double.MIN_VALUE;
            long vol = Long.MIN_VALUE;
            double turnover = Double.MIN_VALUE;
            int scale = graph.getMode().getValue();
            long interval = graph.getInterval();

            if (GDMgr.getSources().size() > 0) {
                symKey = GDMgr.getSources().get(0).getCompany().getKey();
            }

            // The Y value comes from the panel under the mouse; the X pixel becomes a fractional
            // bar index that is rounded, so 41.6 becomes bar 42.
            double d = graph.getYValueForthePixel(mousePY, graph.getPanelIDatPoint(mousePX, mousePY));
            int index = (int) Math.round(graph.getIndexForthePixel(mousePX));
            // Bars before the chart's begin index or past the store's end are ignored; with begin
            // 10 and 40 bars stored, index 42 keeps the default values.
            if ((index >= graph.getBeginIndex()) && (index < da.size())) {
                ChartPointSeries cp = (ChartPointSeries) da.get(index);
                if (cp != null) {
                    dt = cp.Time;
                    // Only the first point of the series is read, as bar data.
                    if (cp.getLength() > 0) {
                        BarData bd = (BarData) cp.readChartPoint(0);
                        if (bd != null) {
                            Open = bd.Open;
                            High = bd.High;
                            Low = bd.Low;
                            Close = bd.Close;
                            vol = (long) bd.Volume;
                            turnover = (long) bd.Turnover;
                        }
                    }
                }
            }
            // Values are passed on only while the window is in window mode, with the time adjusted
            // for the chart's mode.
            if (dataWindow.isWindowMode()) {
                dataWindow.setData(symKey, scale, interval, graph.getModeAdjustedTime(dt),
                        d, Open, High, Low, Close, vol, turnover);
            }
        } else {
            // With no data window, every chart stops reporting data points to this frame.
            for (GraphInternalFrame graphInternalFrame : getAllGraphFrames()) {
                graphInternalFrame.getGraph().setDwListener(null);
            }
        }
    }

    /**
     * The order line controls follow the trade server connection, but only change while a chart is
     * active.
     */
    public void tradeServerConnected() {
        //show order lines
        if (activeGraph != null) {
            orderLinesItem.setEnabled(true);
            topToolBar.getBtnShowOrderLines().setEnabled(true);
        }
    }

    public void tradeSecondaryPathConnected() {
    }

    public void tradeServerDisconnected() {
        //hide order lines
        if (activeGraph != null) {
            orderLinesItem.setEnabled(false);
            topToolBar.getBtnShowOrderLines().setEnabled(false);
        }
    }

    public JPanel getTabBar() {
        return tabBar;
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public JPanel getTopToolTabBar() {
        return topToolTabBar;
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    /**
     * Shows the desktop alone, dropping the tab bar, and lays out the panel and frame at once.
     */
    public void removeTabIndexPanel() {
        indexPanel.removeAll();
        indexPanel.setLayout(new BorderLayout());
        indexPanel.add(desktopPane, BorderLayout.CENTER);
        indexPanel.doLayout();
        this.doLayout();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    /**
     * With tabs, a two-row layout puts a 20-pixel tab bar above the desktop; otherwise the desktop
     * fills the panel. Errors are logged.
     */
    public void addTabIndexpanel(boolean withTab) {
        try {
            if (withTab) {
                indexPanel.removeAll();
                indexPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%"}));
                indexPanel.add(tabBar);
                indexPanel.add(desktopPane);
                indexPanel.doLayout();
                this.doLayout();
            } else {
                removeTabIndexPanel();
            }
        } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "", e);
        }
    }

    public void doNavigationBarLayout(int side) {
        tabBar.doLayout();
        tabBar.updateUI();
        this.doLayout();
    }

    /**
     * Serialises each chart's first status element, in creation order, with the current
     * arrangement into one JSON ProChartState that setStatus reads back from its first element.
     * Crosshair and snap-ball flags are not written here.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        String[] chartStatus = new String[getAllGraphFrames().size()];
        DFNLogger.log(ChartFrame.class, "ChartFrame | getStatus | getAllGraphFrames().size() | " + chartStatus.length);
        for (int i = 0; i < getAllGraphFrames().size(); i++) {

            chartStatus[i] = getAllGraphFrames().get(i).getGraphFrame().getStatus(type)[0].toString();
        }
        ProChartState proChartState = new ProChartState();
        proChartState.setLayouts(chartStatus);
        proChartState.setTileMode(getCurrentArrangeMode());

        return new Object[]{new Gson().toJson(proChartState)};

    }

    public boolean isBIsTabbedMode() {
        return tabbedMode;
    }

    /**
     * Builds the tab context menu with close-tab, close-others and close-all items, each routed to
     * its own listener object that holds this frame.
     */
    private void createTabPopUp() {

        DFNLogger.log(ChartFrame.class, "createTabPopUp");

        closeTabItem = new TWMenuItem(Language.getString("CLOSE_TAB"));
        closeTabItem.addActionListener(new ChartFrameClosure31(this));
        closeTabItem.setVisible(true);
        closeAllButThisItem = new TWMenuItem(Language.getString("CLOSE_ALL_BUT_THIS"));
        closeAllButThisItem.addActionListener(new ChartFrameClosure32(this));
        closeAllButThisItem.setVisible(true);
        closeAllTabsItem = new TWMenuItem(Language.getString("CLOSE_ALL_TABS"));
        closeAllTabsItem.addActionListener(new ChartFrameClosure33(this));
        closeAllTabsItem.setVisible(true);
        tabPopupMenu.add(closeTabItem);
        tabPopupMenu.add(closeAllButThisItem);
        tabPopupMenu.add(closeAllTabsItem);
        tabPopupMenu.setVisible(false);

        tabPopupMenu.addPopupMenuListener(this);
        GUISettings.applyOrientation(tabPopupMenu);

    }

    /**
     * Closes the selected tab's chart, then removes the tab at the index read before closing.
     */
    public void closeSelectedTab() {

        int index = windowTabs.getSelectedIndex();

        closeGivenChart(windowTabs.getSelectedComponent());
        windowTabs.removeTab(index);
    }

    /**
     * Runs once per original tab: while the selected tab is not first, the tab at position 0 is
     * closed; once it is first, the tab just after it is closed.
     */
    public void closeAllButThisTab() {

        desktopPane.getAllFrames();
        int selectedIndex = windowTabs.getSelectedIndex();

        int tabCount = windowTabs.getTabCount();
        for (int loopCnt = 0; loopCnt < tabCount; loopCnt++) {
            if (selectedIndex != 0) {
                ((GraphFrame) (windowTabs.getComponentAt(0))).closePlugin();
                selectedIndex--;//when a tab before the selected one is removed, the selected index moves down
            } else if (selectedIndex == 0 && windowTabs.getTabCount() > 1) {
                ((GraphFrame) (windowTabs.getComponentAt(1))).closePlugin();
            }

        }

    }

    /**
     * Removes every tab, then closes all frames on the desktop.
     */
    public void closeAllTabs() {
        int tabCount = windowTabs.getTabCount();
        for (int loopCnt = 0; loopCnt < tabCount; loopCnt++) {
            windowTabs.removeTab(0);
        }

        closeAll();

    }

    //mouselistener
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * Lays the frame out again after a navigation bar change.
     */
    public void chartNavigationBarChanged() {
        doLayout();
    }

    //Getters and setters
    public DataWindow getDataWindow() {
        return dataWindow;
    }

    public void setDataWindow(DataWindow dataWindow) {
        this.dataWindow = dataWindow;
    }

    public boolean isChatNavigationBarVisible() {
        return isNavigationBarVisible;
    }

    public void setChartNavigationBarVisible(boolean chartNavigationBarVisible) {
        this.isNavigationBarVisible = chartNavigationBarVisible;
    }

    public byte getCurrentArrangeMode() {
        return arrangeMode;
    }

    public void setCurrentArrangeMode(byte currentArrangeMode) {
        this.arrangeMode = currentArrangeMode;
    }

    public void setObjectTobeDrawn(ChartConstants.LineStudyID id) {
    }


    public Vector<GraphInternalFrame> getAllGraphFrames() {
        return allGraphFrames;
    }

    /**
     * Applies theme colours to each visible chart frame; iconified and ChartElement frames are
     * skipped, and a failing frame is logged without stopping the rest.
     */
    public void applyCustomColors(ThemeData data) {
        JInternalFrame frames[] = desktopPane.getAllFrames();

        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon() && !(frames[i] instanceof ChartElement)) {
                try {
                    ((GraphInternalFrame) frames[i]).applyCustomColors(data);
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "", e);
                }
            }
        }
    }


    /**
     * Handles events sent by charts through the listener set in addNewGraph, mostly by refreshing
     * the matching toolbar button for the active chart.
     */
    @Override
    public void onChartEvent(ChartEventType eventType, Object data) {//gets called when an event like style change or symbol search
        switch (eventType) {
            case DATA_MODE_SWITCH:
            case FIBONACCI_WINDOW:
            case CROSS_HAIRS:
                this.refreshToolBars();
                break;
            case REFRESH_STYLE:
                if (activeGraph != null) {
                    activeGraph.refreshStyleBtn(this.topToolBar);
                }
                break;
            case REFRESH_MODE:
                if (activeGraph != null) {
                    activeGraph.refreshGraphModeBtn(this.topToolBar);
                }
            case REFRESH_PERIOD:
            case REFRESH_INTERVAL:
                if (activeGraph != null) {
                    activeGraph.refreshGraphIntervalPeriodBtn(this.topToolBar);
                }
                break;
            case VOLUME_CHANGE:
                if (activeGraph != null) {
                    activeGraph.refreshVolumeBtn(this.topToolBar);
                }
                break;
            case TURNOVER_CHANGE:
                if (activeGraph != null) {
                    activeGraph.refreshTurnoverBtn(this.topToolBar);
                }
                break;
            // Toolbars refresh only when the data is Boolean false; the cast requires Boolean
            // data.
            case OPTIONS_POPUP:
                //refresh tool bar
                if (data != null && !(Boolean) data) {
                    this.refreshToolBars();
                }
                break;
            case BASE_SYMBOL_CHANGE:
                this.refreshToolBars();
                // Base symbol changes also retitle the active chart, so an active graph has to
                // exist here.
                activeGraph.updateTitle();
                break;
            case DRAWING_COMPLETE:
                bottomToolBar.unselectButtons();
                refreshBottomToolbar();
                break;
            case MOUSE_DOUBLE_CLICK:
                showAnalysisTechWindow();
                break;
            // The chart's saved state is captured before it is closed, then a standalone chart
            // window is opened and handed that state to load later, moving the chart out of this
            // frame.
            case DETACH_CHART: {
                Object[] status = activeGraph.getGraphFrame().getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
                closeActiveChart();
                ((GraphFrame) openNewPluginWindow("ID_CHART", null)).loadLayoutLater(status);
                break;
            }
            case TITLE_CHANGE: //for detached window title update
                try {
                    // Only an event from the active chart's own frame updates its title.
                    if (this.getActiveGraph().getGraphFrame() == data) {
                        this.getActiveGraph().setTitle(this.getActiveGraph().getGraphFrame().getGraph().getTitleString(false));
                    }
                } catch (Exception e) {
                    DFNLogger.error(this.getClass(), "", e);
                }
                break;
            case OPEN_CHART:
                openChart();
                break;
            case SAVE_AS_TEMPLATE:
                activeGraph.saveClicked(true);
                break;
            // Template names match case-insensitively to indices 0 to 3; unknown names do nothing.
            case APPLY_TEMPLATE:
                //get the type and apply
                if ("SHORT".equalsIgnoreCase(data.toString())) {
                    applyTemplateClicked(0);
                } else if ("MID".equalsIgnoreCase(data.toString())) {
                    applyTemplateClicked(1);
                } else if ("LONG".equalsIgnoreCase(data.toString())) {
                    applyTemplateClicked(2);
                } else if ("CUSTOM".equalsIgnoreCase(data.toString())) {
                    applyTemplateClicked(3);
                }
                break;
            case SHOW_ANALYSIS_TECH_WINDOW:
                showAnalysisTechWindow();
                break;
            case SHOW_INSERT_STRATEGIES_WINDOW:
                showInsertStrategiesWindow();
                break;
            case SHOW_PROCHART_OPTIONS_WINDOW:
                new ChartOptionsWindow(0, this).setVisible(true);
                break;
            case SHOW_VWAP:
                activeGraph.refreshVWAPBtn(this.topToolBar);
                break;
            default:
                break;
        }
    }

    /**
     * Applies symbol changes from linked windows: the key is built from symbol, exchange and
     * contributor code and skipped when it equals currentSymbolKey.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbol) {
        String symbolKey = SharedMethods.getSymbolKey(symbol.getSymbol(), symbol.getExchange(), symbol.getContributorCode());
        if (symbolKey.equals(currentSymbolKey)) {
            return;
        }
        changeSymbolKey(SharedMethods.getSymbolKey(symbol.getSymbol(), symbol.getExchange(), symbol.getContributorCode()));
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    /**
     * Stores the group and passes it on to the component object as well.
     */
    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public boolean doNotInvokeDetailQuoteOnEnter() {
        return true;
    }

    /**
     * Null when no chart is active; otherwise the active chart's searched symbol.
     */
    @Override
    public SymbolSearchObject getSymbolSearchedObject() {
        GraphInternalFrame gifm = getActiveGraph();
        if (gifm != null) {
            GraphFrame gf = gifm.getGraphFrame();
            return gf.getSymbolSearchedObject();
        }
        return null;
    }

    private void setFavouriteStudies(HashMap<String, Boolean> favStudies) {
        this.favouriteStudies = favStudies;
    }

    /**
     * Package-private bridges that let other classes in this package reach these private methods
     * on a given frame.
     */
    static void applyFavouriteStudies(ChartFrame frame, HashMap map) {
        frame.setFavouriteStudies(map);
    }

    static void fillFavouriteMenu(ChartFrame frame, ClassTemplateType type, JMenu menu) {
        frame.createFavouriteMapToMyFavouriteMenu(type, menu);
    }

    static void fillIndicatorMenu(ChartFrame frame, JMenu menu, String[] indicators) {
        frame.moveTreeElementsToMenu(menu, indicators);
    }

    static void addIndicatorByName(ChartFrame frame, String indicatorName) {
        frame.addIndicator(indicatorName);
    }
}
