package com.fenmetor.pro.ui;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.ScreenInfo;
import com.fenmetor.pro.marketdata.realtime.RealTimeResponseHandler;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.TradePriceInterface;
import com.fenmetor.pro.ui.database.NewFeatureDialog;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IndexPanel;
import com.fenmetor.pro.ui.shared.NullPrintStream;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.ui.shared.RemovableButtonsPanel;
import com.fenmetor.pro.ui.shared.StatusBar;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.mubasher.mmdi.data.transfer.RegisteredUser;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.security.Policy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * Main UI In Memory Controller
 */
public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {

    /**
     * Static, so every UIContext instance registers undo listeners on this same support object.
     */
    static UndoableEditSupport support = new UndoableEditSupport();
    UndoManager undoManager = new UndoManager();
    UndoAction undoAction = new UndoAction(this);
    RedoAction redoAction = new RedoAction(this);

    private Hashtable<String, ArrayList<ITradeDependancyRemoval>> tradeDependancy;
    static UIContext fsd; //calling this class from other classes
    private static String DumpFile = "DefaultSettingsDump";
    private static String TradeDumpFile = "DefaultTradeSettingsDump";
    private String frameTitle;
    List<NavigatorStateListener> iNavigatorListeners;
    private StatusBar[] statusBars;
    private GlobalSearchPanel[] globalSearchBoxes;
    private TopMenuBar[] menuBars;
    JTabbedPane[] tabs;
    private AbstractSideBar[] navigators;
    private AbstractPlugin[] tickerPlugins;
    private Clipboard localClipboard = new Clipboard("DfnLocalClipboard");

    private JPanel statusBarPanel;
    private JPanel[] toolBarPanels;
    private JPanel[] topPanels;
    JideSplitPane[] centerPanes;
    Frame[] appletFrames;
    private Container selectedContainer;
    RemovableButtonsPanel[] buttonPanels;
    RightClickMenu rightClickMenu;
    private boolean navigatorCollapsed = true;
    private ComponentOrientation componentOrientation;

    private TimeZone currentTimeZone;
    private AbstractPlugin selectedPlugin;
    private AbstractPlugin previousSelectedPlugin;

    private boolean isSingleNavigationEnabled = false;
    int screenCount;
    private String browserName;
    private String browserVersion;
    int xOnScreen;
    int yOnScreen;
    int screenID = 0;
    private int position = 0;
    private WorkspaceContainer selectedAbstractContainer;
    private WorkspaceContainer currentSelectedContainer;
    private JButton btnMaximize;
    JCheckBox chkNeverSHow;
    JDialog dialog;
    private JPanel tabPanel;
    private String defaultIndexPanelStatus;
    private Container container;
    private Frame frameContainer;
    private int lastCreatedDesktopID = -1;
    public static boolean isParentLoad = false;
    NewFeatureDialog chartDataAccess;
    private File securityDataFile;
    private Properties defaultProperties;
    private AbstractPlugin rapidOrderPlugin;
    private AbstractPlugin[] rapidOrderPlugins;
    private AbstractPlugin[] tradingDaySummaryPlugins;
    private TradePriceInterface impl;
    private CollapsiblePanes panes;
    private Hashtable<Integer, TrackingTimer> timerHash;
    TopMenuBar menuBar;
    private ArrayList<IndexPanel> indexPanelsList;
    long time1 = 0;
    private static boolean webMode = true;
    private static Hashtable<String, String> params;
    private Frame frame = null;
    CloseWindowsDialog closeDialog;
    private boolean restartApplication = false;
    private JPanel lastPanel;
    private AbstractPlugin ticker;
    public HashMap frameMap;
    public static boolean intradayBacklogDownloadCompleted = false;
    private static int notifiedExchanges = 0;
    static ArrayList<Image> images;
    static String NF_URL;

    public UIContext() {
        // Both arrays are indexed by trade screen and sized once from the current Settings value.
        // A later change to the count does not resize them.
        this.rapidOrderPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
        this.tradingDaySummaryPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
        Settings.setRootContainer(this);
        iNavigatorListeners = new ArrayList<NavigatorStateListener>();
        tradeDependancy = new Hashtable<String, ArrayList<ITradeDependancyRemoval>>();
        images = new ArrayList<Image>();
        // Every construction overwrites the shared instance, so getSharedInstance() returns
        // whichever UIContext was built last. main() builds its own, which replaces any earlier
        // one.
        fsd = this;
        frameMap = new HashMap();
        timerHash = new Hashtable<Integer, TrackingTimer>();
        indexPanelsList = new ArrayList<IndexPanel>();
    }

    public static UIContext getSharedInstance() {

        // Lazy creation needs no assignment here, because the constructor itself stores the new
        // object in fsd.
        if (fsd == null) {
            new UIContext();
        }
        return fsd;
    }

    public static void main(String[] args) {
        try {
            // Output is redirected to files only on macOS when there is no console. A terminal
            // launch keeps normal stdout and stderr.
            if (System.console() == null && SharedMethods.isMacOSX()) {
                PrintStream fileOut = new NullPrintStream(new FileOutputStream("error.txt"));
                System.setErr(fileOut);
                System.setOut(new NullPrintStream(new FileOutputStream("out.txt")));
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        }
        // Logger loading runs on its own named thread, so the rest of startup does not wait for
        // it.
        Thread ldr = new Thread(new UIContextClosure(), "load DFNLogger");
        ldr.start();
        Policy.setPolicy(new PermissivePolicy());
        if (Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            ProUser.getSharedInstance().setFrenchOSEnabled(true);
        }

        // The error log folder is cleared on every start. Its files are deleted first because
        // File.delete() only removes an empty directory.
        String appDataDir = SharedMethods.getAppDataDirectory();
        appDataDir = appDataDir + System.getProperty("file.separator") + "DFNErrorLog";
        File dataFile = new File(appDataDir);
        if (dataFile.exists()) {
            File[] listFiles = dataFile.listFiles();
            for (File f : listFiles) {
                f.delete();
            }
            dataFile.delete();
        }

        try {
            AppletParameterLoader.readAppletParameters();
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
        // Reaching main() means a desktop launch, so web mode is switched off before the command
        // line is parsed.
        webMode = false;
        params = new Hashtable<String, String>();
        for (String param : args) {
            try {
                // With a split limit of 2, only the first '=' separates key from value. For
                // example, "a=b=c" stores key "a" with value "b=c". An argument with no '=' throws
                // on index 1 and is logged and skipped.
                String paramsArray[] = param.split("=", 2);
                params.put(paramsArray[0], paramsArray[1]);
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
        }
        // Init and start are called by hand here, as a browser would call them on an applet.
        UIContext ui = new UIContext();
        ui.init();
        ui.start();
    }

    public static Frame getFrame() {
        try {
            // For product type DFNI with frames already created, this returns the frame of the
            // current screen. Otherwise it walks up the parent chain to the enclosing Frame. Any
            // exception during the walk, such as running out of parents, yields null.
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI && getSharedInstance().appletFrames != null) {
                return getSharedInstance().getCurrentFrame();
            } else {
                Container c = getSharedInstance().getParent();
                while (!(c instanceof Frame)) {
                    c = c.getParent();
                }
                return ((Frame) c);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This uses the same parent walk as getFrame() but with no catch, so any exception reaches the
     * caller.
     */
    public static Frame getContainerFrame() {
        Container c = getSharedInstance().getParent();
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        return ((Frame) c);

    }

    public static UndoableEditSupport getSupport() {
        return support;
    }

    public Frame[] getAppletFrames() {
        return appletFrames;
    }

    /**
     * Order matters. The two loader tasks finish, or time out, before the ticker is built, and the
     * ticker is built before loadTheUI places the panels.
     */
    private void createUI(final int screenID, final Rectangle bounds) {
        this.screenID = screenID;
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
        FileSystemManager.getSharedInstance();
        securityDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());

        boolean isWsMode = "WS".equals(Settings.getMODE());

        support.addUndoableEditListener(new UndoableEditHandler(this));

        ColoredPanel topPanel = new UIContextClosure2(this, new BorderLayout());
        ((JPanel) topPanel).setPreferredSize(new Dimension(ScreenInfo.getScreenWidth(), 44));
        ((JPanel) topPanel).setOpaque(false);
        topPanels[screenID] = (JPanel) topPanel;

        JFrame frame = null;
        // Screen 0 outside WS mode lives in the applet's own frame. Every other screen, and every
        // screen in WS mode, gets a separate JFrame.
        if (screenID != 0 || isWsMode) {
            frame = new JFrame();
            frame.applyComponentOrientation(getSharedInstance().getComponentOrientation());
            // The frame is moved 50 pixels down from the given bounds. For example, bounds with y
            // = 0 put the frame at y = 50, with the same width and height.
            frame.setBounds(new Rectangle((int) (bounds.getX()), (int) (bounds.getY()) + 50, (int) bounds.getWidth(), (int) bounds.getHeight()));
            RegisteredUser userInfo = ProUser.getSharedInstance().getUserInfo();
            if (userInfo != null && userInfo.isAuthenticated()) {
                String connection = userInfo.getCmID();
                // The {CONNECTED} placeholder is filled first. If there is no server ID, the whole
                // title falls back to the plain TITLE_STRING.
                String title = Language.getString("TITLE_STRING_SERVER_INFO").replace("{CONNECTED}", Language.getString("CONNECTED"));
                if (connection != null) {
                    title = title.replace("{SERVER}", connection);
                } else {
                    title = Language.getString("TITLE_STRING");
                    DFNLogger.debug(UIContext.class,"connection is null");
                }
                frame.setTitle(title);
            } else {
                frame.setTitle(Language.getString("TITLE_STRING"));
            }
        }
        // The two loader tasks run in parallel on a pool of two threads.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        executor.execute(new UIContextClosure3(this, screenID));
        executor.execute(new UIContextClosure4(this, screenID, bounds, (UIContextClosure2) topPanel));

        // shutdown() stops new tasks, then the wait lasts at most 100 seconds. When that limit
        // passes, or the wait is interrupted, setup continues whether or not the tasks have
        // finished.
        executor.shutdown();
        try {
            executor.awaitTermination(100, TimeUnit.SECONDS);
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Exception in executor.awaitTermination()-", e);
        }

        try {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Exception in Splash loading set message-", e);
        }

        long t1 = (new java.util.Date()).getTime();
        loadTicker(screenID, isWsMode, frame);
        long t2 = (new java.util.Date()).getTime();
        DFNLogger.log(UIContext.class,";;;;;;;;;;;;;loadTicker;;;;;;;;;;;;;;;;" + (t2 - t1));


        loadTheUI(screenID, isWsMode, frame, menuBar, topPanel);


        // Under NCBC, a user without real-time authentication starts with both price and trade
        // marked as manually disconnected.
        if (!ProUser.isRealTimeAuthenticated() && AppConfig.isNCBC()) {
            Settings.setIsDisconnectManually(true);
            RealTimeResponseHandler.getSharedInstance().notifyPriceDisconnect(true);
            Settings.setTradeDisconnectManually(true);
        }

        try {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Exception in Splash loading UI-", e);
        }
    }

    private void loadTheUI(int screenID, boolean wsMode, JFrame frame, TopMenuBar menuBar, final JPanel topPanel) {
        // Screen 0 in applet mode attaches to the applet and its container frame. Every other case
        // attaches to the JFrame built in createUI, which must not be null here.
        if (screenID == 0 && !wsMode) {
            boolean empty = false;
            this.appletFrames[0] = getContainerFrame();
            if (getFrame() instanceof JFrame) {
                ((JFrame) getFrame()).setJMenuBar(new TopMenuBar(screenID));
            }
            // In DFNPLUS and NETPLUS modes, panels are added to the applet directly rather than to
            // its content pane.
            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString()) || Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
                this.add(topPanel, "First");
                this.add(statusBarPanel, "South");
            } else {
                this.getContentPane().add(topPanel, "First");
                this.getContentPane().add(statusBarPanel, "South");
            }
            // Saved workspaces are loaded into this screen's tab pane before it is shown, so the
            // plus tab added below ends up last.
            WorkSpaceLoader.getSharedInstance().loadWorkSpaces(screenID, this.tabs[screenID], empty);
            this.setVisible(true);

            navigators[0].updateUI();
        } else {
            appletFrames[screenID] = frame;
            menuBars[screenID] = menuBar;
            frame.setJMenuBar(menuBar);
            frame.getContentPane().add(topPanel, "First");
            frame.getContentPane().add(statusBarPanel, "South");
            // Closing is left to the window listener, so the frame is not disposed automatically
            // when the user clicks close.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new UIContextClosure5(this, frame, screenID));
            frame.setIconImages(images);
            frame.setVisible(true);
            // This takes the second child of the frame's layered pane and fixes its preferred
            // height at 30, keeping its current width.
            Component component = frame.getLayeredPane().getComponent(1);
            component.setPreferredSize(new Dimension(component.getWidth(), 30));

            new UIContextClosure6(this, screenID).execute();


            // The frame is maximized only after it is made visible, so the bounds set earlier
            // serve as its restore size.
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            frame.setEnabled(true);

            try {
                if (SharedMethods.isMacOSX()) {
                    // The macOS helper is loaded by name through reflection, so the class is only
                    // needed on a Mac. Any failure is logged and the screen keeps loading.
                    Class maSer = Class.forName("com.fenmetor.pro.mac.MacServices");
                    Object maSerObj = maSer.newInstance();
                    Method aboutMethod = maSerObj.getClass().getMethod("commonMenuServices",
                            new Class[]{Object.class});
                    aboutMethod.invoke(maSerObj,
                            new Object[]{this});
                }
            } catch (Exception e) {
                DFNLogger.error(UIContext.class,"", e);
            }
        }
        // This runs for every screen, after workspaces are loaded, so the plus tab always sits at
        // the end.
        addLastTabPlusButton(tabs[screenID]);
        if (!navigatorCollapsed) {
            // The navigator-open handling is queued on the event thread, to run after the current
            // layout work.
            SwingUtilities.invokeLater(new UIContextClosure7(this));
        }

    }

    public void addLastTabPlusButton(JTabbedPane tabs) {
        JTabbedPane tabsPanes = tabs;
        lastPanel = new JPanel();
        tabsPanes.setOpaque(false);
        // The index is read before addTab, so it points at the new plus tab.
        int index = tabsPanes.getTabCount();
        tabsPanes.addTab("", lastPanel);// add empty panel to create a last tab
        tabsPanes.setTabComponentAt(tabsPanes.getTabCount() - 1, new AddButtonPanel());// add component (a button) on the created empty tab
        // The plus tab is disabled so it cannot be selected. Only its button component reacts.
        tabsPanes.setEnabledAt(tabsPanes.getTabCount() - 1, false);

        // Product ID 41 expects a JideTabbedPane, and every other product expects a DfnTabbedPane.
        // A pane of any other type fails the cast.
        if (ProUser.getSharedInstance().getProductID() == 41) {
            ((JideTabbedPane) tabsPanes).setTabClosableAt(index, false);
        } else {
            ((DfnTabbedPane) tabsPanes).closeButtonAt(index, false);
            ((DfnTabbedPane) tabsPanes).setTabClosable(index, false);
        }
    }

    private void loadTicker(final int screenID, boolean wsMode, JFrame frame) {
        AbstractPlugin tickerTemplate = PluginContext.getPluginContext().getPlugin("ID_TICKER");
        JideSplitPane desktopWithTicker = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        // A zero-size divider that cannot be dragged keeps the ticker's height fixed.
        desktopWithTicker.setDividerSize(0);
        desktopWithTicker.setProportionalLayout(false);
        desktopWithTicker.setContinuousLayout(true);
        desktopWithTicker.setDragResizable(false);
        centerPanes[screenID] = desktopWithTicker;
        if (tickerTemplate != null) {
            AbstractPlugin ticker = tickerTemplate.createFreshCopy("ID_TICKER", null);
            ticker.setPluginScreenId(screenID);
            tickerPlugins[screenID] = ticker;
            // A value of -1 means no ticker is saved for this screen. A saved component is looked
            // up first, then in company components, and only then is a new one created with a
            // fresh ID.
            int tickerID = WorkspaceContext.getTickerComponent(screenID);

            WorkSpaceComponent savedComponent = null;
            if (tickerID != -1) {
                savedComponent = WorkspaceContext.getPlugin(tickerID);
            }
            if (savedComponent == null) {
                if (tickerID != -1) {
                    savedComponent = WorkspaceContext.checkComponentInCompanyComponents(tickerID);
                }
                if (savedComponent == null) {
                    savedComponent = new WorkSpaceComponent();
                    int id = WorkspaceContext.getNextCmpId();
                    savedComponent.setId(id);
                    savedComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                    savedComponent.setType("ID_TICKER");
                    savedComponent.setName("Ticker");
                    WorkspaceContext.addSavedUserPlugin(id, savedComponent);
                }
                tickerID = savedComponent.getId();

                // The ticker is registered for this screen only when it was not found as a saved
                // plugin.
                WorkspaceContext.addTickerComponent(screenID, tickerID);
            }

            ticker.setPluginId(tickerID);
            // The status array has 13 slots, and only slot 0, the saved content, is filled for the
            // ticker.
            Object[] obj = new Object[13];
            obj[0] = savedComponent.getContent();

            WorkspaceContext.addWorkspacePlugin(tickerID, ticker);
            ticker.setParentContainer(desktopWithTicker);
            // Panes are added in this order: ticker first, then spacer labels, with the
            // collapsible panes in the fourth position.
            desktopWithTicker.addPane(ticker);
            desktopWithTicker.addPane(new JLabel());
            desktopWithTicker.addPane(new JLabel());
            desktopWithTicker.addPane(panes);
            desktopWithTicker.addPane(new JLabel());

            ticker.setStatus(obj);
            desktopWithTicker.addComponentListener(new UIContextClosure8(this, desktopWithTicker, screenID));
            if (screenID == 0 && !wsMode) {
                if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString()) || Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
                    this.add(desktopWithTicker, "Center");
                } else {
                    this.getContentPane().add(desktopWithTicker, "Center");
                }
            } else {
                frame.getContentPane().add(desktopWithTicker, "Center");
            }

        } else {
            // With no ticker plugin, the collapsible panes take the center slot directly.
            if (screenID == 0 && !wsMode) {
                this.getContentPane().add(panes, "Center");
            } else {
                frame.getContentPane().add(panes, "Center");
            }
        }
    }

    final void loadCollapsiblePane(int screenID, Rectangle bounds) {
        long t1 = (new java.util.Date()).getTime();
        panes = new CollapsiblePanes();
        panes.applyComponentOrientation(getSharedInstance().getComponentOrientation());
        panes.setBorder(BorderFactory.createEmptyBorder());
        panes.setAxis(SwingConstants.HORIZONTAL);
        panes.setGap(0);
        CollapsiblePane collpsPaneTop = null;
        // The navigator is built for screen 0 always. On other screens it is built only when
        // single navigation is off.
        if (screenID == 0 || !isSingleNavigationEnabled) {

            if (PluginContext.getPluginContext().getPlugin("ID_SIDE_BAR") != null) {
                collpsPaneTop = new CollapsiblePane();
                collpsPaneTop.setContentBorderVisible(false);
                // The navigator is 210 pixels wide and as tall as the screen bounds.
                collpsPaneTop.setContentPaneWidth(210);
                collpsPaneTop.setContentPaneHeight((int) bounds.getHeight());

                if (componentOrientation.isLeftToRight()) {
                    collpsPaneTop.setSlidingDirection(javax.swing.SwingConstants.EAST);
                } else {
                    collpsPaneTop.setSlidingDirection(javax.swing.SwingConstants.WEST);
                }
                collpsPaneTop.setShowTitleBar(false);
                collpsPaneTop.setEmphasized(true);
                collpsPaneTop.setContentAreaFilled(true);
                collpsPaneTop.setFocusPainted(false);
                AbstractSideBar navigator = (AbstractSideBar) PluginContext.getPluginContext().getPlugin("ID_SIDE_BAR").createFreshCopy("ID_SIDE_BAR", null);
                navigator.setPluginScreenId(screenID);
                navigators[screenID] = navigator;
                collpsPaneTop.setContentPane(new PanelScrollPane(navigator, 20, 30));
                navigator.setParentContainer(collpsPaneTop);
                panes.add(collpsPaneTop);
                collpsPaneTop.addCollapsiblePaneListener(new UIContextClosure9(this));
            }
        }
        CollapsiblePane collapsiblePaneMDIWorkspace = new CollapsiblePane();
        collapsiblePaneMDIWorkspace.setContentBorderVisible(false);
        collapsiblePaneMDIWorkspace.setEmphasized(true);
        collapsiblePaneMDIWorkspace.setShowTitleBar(false);

        if (componentOrientation.isLeftToRight()) {
            collapsiblePaneMDIWorkspace.setSlidingDirection(javax.swing.SwingConstants.EAST);
        } else {
            collapsiblePaneMDIWorkspace.setSlidingDirection(javax.swing.SwingConstants.WEST);
        }
        // The workspace width is the screen width minus 220, which leaves room for the 210-pixel
        // navigator. For example, a width of 1920 gives 1700.
        collapsiblePaneMDIWorkspace.setContentPaneWidth((int) bounds.getWidth() - 220);
        collapsiblePaneMDIWorkspace.setContentPane(createWorkSpace(screenID));
        collapsiblePaneMDIWorkspace.setContentAreaFilled(true);
        collapsiblePaneMDIWorkspace.setFocusPainted(false);

        panes.add(collapsiblePaneMDIWorkspace);
        if (screenID == 0 || !isSingleNavigationEnabled) {
            // The status bar gets one row, 28 pixels high, at full width. It is rebuilt only when
            // the navigator condition above holds.
            statusBarPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"28"}));
            statusBarPanel.add(createStatusBar(screenID));
        }

        try {
            // collpsPaneTop is null when the side bar plugin is missing or navigation is single on
            // a secondary screen.
            if(collpsPaneTop != null) {
                collpsPaneTop.setCollapsed(navigatorCollapsed);
            }
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "Navigator Expand Collapse Error", ex);
        }
    }

    final void loadIndexPanel(int screenID, JPanel statusBarPanel) {
        final AbstractPlugin indexPanel = PluginContext.getPluginContext().getPlugin("ID_INDEX_PANEL");
        if (indexPanel != null) {
            AbstractPlugin newPlugin = indexPanel.createFreshCopy("ID_INDEX_PANEL", null);
            newPlugin.setPluginScreenId(screenID);

            int indexPanelComponentID = WorkspaceContext.getIndexPanelComponent(screenID);
            WorkSpaceComponent savedComponent = null;
            if (indexPanelComponentID != -1) {
                savedComponent = WorkspaceContext.getPlugin(indexPanelComponentID);
            }
            if (savedComponent == null) {
                if (indexPanelComponentID != -1) {
                    savedComponent = WorkspaceContext.checkComponentInCompanyComponents(indexPanelComponentID);
                }
                if (savedComponent == null) {
                    savedComponent = new WorkSpaceComponent();
                    int id = WorkspaceContext.getNextCmpId();
                    savedComponent.setId(id);
                    savedComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                    savedComponent.setType("ID_INDEX_PANEL");
                    savedComponent.setName("IndexPanel");
                    WorkspaceContext.addSavedUserPlugin(id, savedComponent);
                }
                indexPanelComponentID = savedComponent.getId();
                WorkspaceContext.addIndexPanelComponent(screenID, indexPanelComponentID);
            }
            // The first non-null saved content is kept as the default, and later screens with no
            // content of their own reuse it.
            if (savedComponent != null && savedComponent.getContent() != null && defaultIndexPanelStatus == null) {
                defaultIndexPanelStatus = savedComponent.getContent();
            }
            newPlugin.setPluginId(indexPanelComponentID);
            Object[] obj = new Object[13];
            obj[0] = savedComponent.getContent();
            obj[1] = indexPanelComponentID;
            try {
                // When the saved component has no content, the shared default is used instead,
                // which may also be null.
                if (obj[0] == null) {
                    obj[0] = defaultIndexPanelStatus;

                }
                newPlugin.setStatus(obj);

            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "Error-", e);
            }
            // Index panels are synced to the current navigator state before the new panel is
            // registered.
            updateIndexPanels(navigatorCollapsed);
            // Add the selected plugin to the workspace
            WorkspaceContext.addWorkspacePlugin(indexPanelComponentID, newPlugin);
            newPlugin.setParentContainer(statusBarPanel);

            if (newPlugin != null) {
                statusBarPanel.add(newPlugin, "Center");
            }
        }
    }

    @Override
    public ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    @Override
    public void setComponentOrientation(final ComponentOrientation componentOrientation) {
        this.componentOrientation = componentOrientation;
    }

}
