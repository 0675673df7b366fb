/*
 * Builds and drives the client's windows from one shared applet: loadApplication fixes the locale,
 * the GMT time zone, the language and the theme, then initThread authenticates, copies workspace
 * settings into Settings and calls createUI once for each screen. Per-screen parts live in
 * parallel arrays indexed by screen ID, all sized in initThread, so any screen-indexed method
 * needs initThread to have run. When a ticker exists, each screen's center is a five-pane split
 * pane whose slot numbers the ticker, rapid-order and day-summary methods rely on. Every tab is
 * paired with a PageObject in WorkspaceContext, and the pages must stay in tab order because
 * closing looks them up by tab index.
 */
package com.fenmetor.pro.ui;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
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
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.WindowDrag;
import java.awt.GraphicsEnvironment;
import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDownloadDialog;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.menubar.MenuXMLLoader;
import com.fenmetor.pro.ui.newddeserver.DDEServerHandler;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import java.awt.GraphicsDevice;
import java.awt.KeyboardFocusManager;
import java.util.Date;
import javax.swing.JOptionPane;
import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.licence.LicenceManager;
import com.fenmetor.pro.shared.JideInit;
import com.fenmetor.pro.shared.Settings.AppletMode;
import com.fenmetor.pro.shared.SleepDetector;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.RenameModuleDialog2;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.google.gson.Gson;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import java.awt.Toolkit;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.TabReorderHandler;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import java.util.StringTokenizer;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.ninjatrader.NinjaSocketServer;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import com.fenmetor.pro.shared.Settings.WorkspaceSaveMode;
import java.awt.MouseInfo;
import java.awt.Point;
import javax.swing.JInternalFrame;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.screenlock.ScreenLocker;
import com.fenmetor.pro.ui.shared.screenlock.ScreenLockManager;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Observable;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Main UI In Memory Controller
 * <p>
 * Single instance class for the main UI context which operates as a communication hub between the
 * different areas of the UI.
 * <p>
 * Main applet window controller. It authenticates the user, applies workspace settings, builds one
 * set of UI components per screen, and then starts the background market-data, history and cleanup
 * work.
 */
@SuppressWarnings("serial")
public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {

    /**
     * Static, so every instance and every screen share one edit stream. Each call to createUI adds
     * a fresh UndoableEditHandler to it, so after N screens are built, N handlers listen to the
     * same support.
     */
    static UndoableEditSupport support = new UndoableEditSupport();
    /**
     * Holds the undo history. initThread caps it at five edits, so a sixth edit drops the oldest
     * one.
     */
    UndoManager undoManager = new UndoManager();
    UndoAction undoAction = new UndoAction(this);
    RedoAction redoAction = new RedoAction(this);

    /**
     * Maps a trade component key to a list of components. getTradeComponents reads element 0 and
     * getTradeScreenComponents reads the element at the screen ID. The map starts empty, so
     * lookups made before trade loading return null. impl.init() fills it in loadApplication, and
     * impl.putTradeComponents() replaces it near the end of initThread.
     */
    private Hashtable<String, ArrayList<ITradeDependancyRemoval>> tradeDependancy;
    static UIContext fsd; //calling this class from other classes
    /**
     * Base names of the default-settings property files. loadDefaultSettingProperties places them
     * under config/, or config/trade/ for the release-specific trade file, with a .properties
     * suffix. saveDefaultSettingsFile writes DumpFile back under the plugin data path.
     */
    private static String DumpFile = "DefaultSettingsDump";
    private static String TradeDumpFile = "DefaultTradeSettingsDump";
    /**
     * The window title without a trailing '(login)' part. setTitleFromTradeLoging caches it so
     * that the trade login name can later be swapped or removed.
     */
    private String frameTitle;
    /**
     * Containers registered through registorAsNavigatorListener when a desktop tab is built.
     * fireDesktopResized calls each one with changeNavigatorState(false), and entries stay until
     * ungistorAsNavigatorListener removes them.
     */
    List<NavigatorStateListener> iNavigatorListeners;
    /**
     * Per-screen UI arrays, all indexed by screen ID and sized in initThread before createUI runs.
     * statusBars and navigators have length 1 when single navigation is on; the others have
     * screenCount entries. Reading any of them before initThread, or with an index at or past its
     * length, throws.
     */
    private StatusBar[] statusBars;
    private GlobalSearchPanel[] globalSearchBoxes;
    private TopMenuBar[] menuBars;
    JTabbedPane[] tabs;
    private AbstractSideBar[] navigators;
    private AbstractPlugin[] tickerPlugins;
    // Clipboard
    private Clipboard localClipboard = new Clipboard("DfnLocalClipboard");

    /**
     * Status-bar holder that loadCollapsiblePane rebuilds for screen 0, and for every screen when
     * single navigation is off; loadTheUI reads it. With single navigation on, later screens reuse
     * the panel left by screen 0.
     */
    private JPanel statusBarPanel;
    /**
     * One tool-bar strip per screen, created only for product ID 41 in initThread and
     * createWorkSpace. enableSetAsDefault, hideToolbar and showToolbar check the product ID before
     * touching it.
     */
    private JPanel[] toolBarPanels;
    private JPanel[] topPanels;
    /**
     * The vertical split pane of each screen's center area, built in loadTicker. When a ticker
     * plugin exists, its panes in order are: ticker (0), placeholder used by rapid order (1),
     * placeholder used by the trading-day summary (2), navigator and workspace (3), and
     * placeholder used when the ticker moves to the bottom (4).
     */
    JideSplitPane[] centerPanes;
    /**
     * Top-level frame per screen. For screen 0 outside WS mode, loadTheUI stores the frame that
     * hosts this applet, and maximizeFirstFrame may later replace it with a new JFrame. Every
     * other screen gets the JFrame built in createUI.
     */
    Frame[] appletFrames;
    /**
     * The last container passed to setSelectedComponent or setSelectedContainer. It is deselected,
     * or its border is reset, when the next one is set.
     */
    private Container selectedContainer;
    RemovableButtonsPanel[] buttonPanels;
    /**
     * Right-click menu of a tab pane. createWorkSpace replaces it for each screen, so after
     * startup it belongs to the last screen built, and applyTheme re-themes only that one.
     */
    RightClickMenu rightClickMenu;
    /**
     * Starts true. initThread then sets it from the workspace settings (only the saved value 1
     * means collapsed) before any screen is built, and loadCollapsiblePane applies it to the
     * navigator pane.
     */
    private boolean navigatorCollapsed = true;
    /**
     * Set in loadApplication from the language direction and read through the
     * getComponentOrientation override while frames, panes and slide directions are built, so
     * loadApplication must run before any screen is created.
     */
    private ComponentOrientation componentOrientation;

    /**
     * The JVM's default time zone as it was before loadApplication forced the default to GMT.
     */
    private TimeZone currentTimeZone;
    /**
     * Selection state kept by setSelectedPlugin. previousSelectedPlugin holds the last selected
     * plugin that passed that method's filter.
     */
    private AbstractPlugin selectedPlugin;
    private AbstractPlugin previousSelectedPlugin;

    /**
     * When true, only screen 0 gets a navigator and a status bar, and getNavigator returns screen
     * 0's navigator for every other screen.
     */
    private boolean isSingleNavigationEnabled = false;
    /**
     * Number of screens built: the count of graphics devices when multiple screens are enabled,
     * otherwise 1. getCurrentScreenId never returns an index at or above it.
     */
    int screenCount;
    private String browserName;
    private String browserVersion;
    /**
     * Screen coordinates at which menuActionPerformed opens plugins that use a JWindow or dialog
     * parent.
     */
    int xOnScreen;
    int yOnScreen;
    /**
     * Screen ID of the most recent createUI call. After initThread's loop it holds the last screen
     * index, and the trade visibility checks later in initThread read it.
     */
    int screenID = 0;
    private int position = 0;// 0 = top, 1= bottom
    /**
     * selectedAbstractContainer follows setSelectedPlugin and is cleared when a plugin is
     * selected. currentSelectedContainer is set only through setCurrentSelectedContainer and is
     * not cleared by plugin selection.
     */
    private WorkspaceContainer selectedAbstractContainer;
    private WorkspaceContainer currentSelectedContainer;
    /**
     * maximizeFirstFrame switches this button's icon and tooltip to the exit-full-screen state.
     */
    private JButton btnMaximize;
    JCheckBox chkNeverSHow;
    JDialog dialog;
    /**
     * Tab-area panel from the most recent createWorkSpace call. applyTheme recolors only this one
     * directly.
     */
    private JPanel tabPanel;
    /**
     * The first non-null saved index-panel content that loadIndexPanel sees. Screens whose saved
     * component has no content reuse it.
     */
    private String defaultIndexPanelStatus;
    private Container container;
    private Frame frameContainer;
    /**
     * Component ID of the most recently created desktop; it stays -1 until menuActionPerformed or
     * addNewTemplateTab creates one.
     */
    private int lastCreatedDesktopID = -1;
    /**
     * initThread sets this to true for CLIENT_TYPE_DFNI in DFNPLUS mode, where initThread builds
     * no screens.
     */
    public static boolean isParentLoad = false;
    NewFeatureDialog chartDataAccess;
    /**
     * Secure application-data folder, set in createUI. When it is non-null, exitAppletAndLogout
     * reads and rewrites current.dll inside it.
     */
    private File securityDataFile;
    private Properties defaultProperties;
    private AbstractPlugin rapidOrderPlugin;
    private AbstractPlugin[] rapidOrderPlugins;
    private AbstractPlugin[] tradingDaySummaryPlugins;
    /**
     * Trade implementation loaded by class name in loadApplication. It stays null when trading is
     * off or loading fails, and in both cases trading ends up disabled, so initThread uses it only
     * while Settings still reports trading as enabled.
     */
    private TradePriceInterface impl;
    private CollapsiblePanes panes;
    // for find timer task execution
    private Hashtable<Integer, TrackingTimer> timerHash;
    TopMenuBar menuBar;
    /**
     * IndexPanel instances, each registered once. updateIndexPanels forwards the
     * navigator-collapsed state to all of them.
     */
    private ArrayList<IndexPanel> indexPanelsList;
    long time1 = 0;
    /**
     * True while running as a browser applet. main sets it to false and fills params from its
     * command-line arguments, and getParameter chooses its source from this flag.
     */
    private static boolean webMode = true;
    private static Hashtable<String, String> params;
    /**
     * Memo used by selectedFrame. It keeps the last Frame found by recursion and is returned when
     * a later walk finds none.
     */
    private Frame frame = null;
    CloseWindowsDialog closeDialog;
    /**
     * Read in destroy's finally block to choose between relaunching and System.exit(0).
     * restartApplication sets it.
     */
    private boolean restartApplication = false;
    private JPanel lastPanel;
    private AbstractPlugin ticker;
    public HashMap frameMap;
    /**
     * When true, destroy writes a logout time ten minutes in the past to the logout-time file.
     */
    public static boolean intradayBacklogDownloadCompleted = false;
    /**
     * Counts update callbacks and wraps to 0 when it reaches the default exchange count. Being
     * static, it is shared by all instances.
     */
    private static int notifiedExchanges = 0;
    /**
     * Window-icon list shared by every frame. The constructor replaces it with a new empty list,
     * so icons must be added after the last instance is built.
     */
    static ArrayList<Image> images;
    // URL of the "new feature" page for the current version and language
    static String NF_URL;

    /**
     * Sizes the rapid-order and trading-day-summary slots by the trade screen count; initThread
     * later re-creates the summary array by screenCount. It also registers this applet as the
     * Settings root container and assigns itself to fsd, so the most recently constructed
     * UIContext becomes the shared one.
     */
    public UIContext() {
        this.rapidOrderPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
        this.tradingDaySummaryPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
        Settings.setRootContainer(this);
        iNavigatorListeners = new ArrayList<NavigatorStateListener>();
        tradeDependancy = new Hashtable<String, ArrayList<ITradeDependancyRemoval>>();
        images = new ArrayList<Image>();
        fsd = this;
        frameMap = new HashMap();
        timerHash = new Hashtable<Integer, TrackingTimer>();
        indexPanelsList = new ArrayList<IndexPanel>();
    }

    /**
     * Creates the instance lazily. The constructor itself assigns fsd, which is why the new object
     * is not stored here.
     */
    public static UIContext getSharedInstance() {

        if (fsd == null) {
            new UIContext();
        }
        return fsd;
    }

    /**
     * Desktop entry point. It silences console output on macOS when no console is attached, starts
     * the logger loader, installs the security policy, empties the error-log folder, reads applet
     * parameters and parses the arguments, then runs init and start on a new instance.
     */
    public static void main(String[] args) {
        try {
            // System.console() is null when the JVM has no attached terminal. In that case stderr
            // and stdout go to error.txt and out.txt through NullPrintStream.
            if (System.console() == null && SharedMethods.isMacOSX()) {
                PrintStream fileOut = new NullPrintStream(new FileOutputStream("error.txt"));
                System.setErr(fileOut);
                System.setOut(new NullPrintStream(new FileOutputStream("out.txt")));
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        }
        // The logger loader runs on its own thread while startup continues here.
        Thread ldr = new Thread(new UIContextClosure(), "load DFNLogger");
        ldr.start();
        // Installs PermissivePolicy for the whole JVM before any UIContext is constructed.
        Policy.setPolicy(new PermissivePolicy());
        // Only the language part is compared, so fr_FR and fr_CA both enable the French OS flag.
        if (Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            ProUser.getSharedInstance().setFrenchOSEnabled(true);
        }

        // Every file in the error-log folder is deleted first, because File.delete fails on a
        // non-empty directory.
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
        // From here on, getParameter reads params instead of asking the applet host.
        webMode = false;
        params = new Hashtable<String, String>();
        // Each argument is split at its first '=' only, so url=a=b stores key url with value a=b.
        // An argument without '=' has no second element; it throws, is logged and is skipped.
        for (String param : args) {
            try {
                String paramsArray[] = param.split("=", 2);
                params.put(paramsArray[0], paramsArray[1]);
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
        }
        // init does the whole startup; start is empty.
        UIContext ui = new UIContext();
        ui.init();
        ui.start();
    }

    /**
     * For CLIENT_TYPE_DFNI, once frames exist, this returns the frame of the screen under the
     * mouse. Otherwise it walks up from the applet to its first Frame ancestor. Any failure, such
     * as reaching a null parent during the walk, yields null instead of an exception.
     */
    public static Frame getFrame() {
        try {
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
     * Walks up the parents to the first Frame with no guard, so the applet must sit inside a
     * Frame. Otherwise the walk reaches null and a NullPointerException reaches the caller.
     */
    public static Frame getContainerFrame() {
        Container c = getSharedInstance().getParent();
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        return ((Frame) c);

    }

    /**
     * Static accessor for the shared edit support that createUI's handlers listen to.
     */
    public static UndoableEditSupport getSupport() {
        return support;
    }

    public Frame[] getAppletFrames() {
        return appletFrames;
    }

    /**
     * Builds one screen: the top panel, an optional separate JFrame, two parallel setup tasks, the
     * ticker split pane and the final layout. Screen 0 outside WS mode is laid out inside the
     * applet itself. Every other screen, and every screen in WS mode, gets its own JFrame on that
     * screen's bounds moved 50 pixels down, so a screen at (1920, 0) sized 1920x1080 gives a frame
     * at (1920, 50) of the same size.
     */
    private void createUI(final int screenID, final Rectangle bounds) {
        this.screenID = screenID;
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
        FileSystemManager.getSharedInstance();
        // Kept for exitAppletAndLogout, which reads current.dll from this folder.
        securityDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());

        boolean isWsMode = "WS".equals(Settings.getMODE());

        // Runs once per screen, so each built screen adds one more handler to the static support.
        support.addUndoableEditListener(new UndoableEditHandler(this));

        // The top strip is screen-wide and 44 pixels high. It is passed to UIContextClosure4 below
        // and is later placed at the top of the frame or applet.
        ColoredPanel topPanel = new UIContextClosure2(this, new BorderLayout());
        ((JPanel) topPanel).setPreferredSize(new Dimension(ScreenInfo.getScreenWidth(), 44));
        ((JPanel) topPanel).setOpaque(false);
        topPanels[screenID] = (JPanel) topPanel;

        JFrame frame = null;
        if (screenID != 0 || isWsMode) {
            frame = new JFrame();
            frame.applyComponentOrientation(getSharedInstance().getComponentOrientation());
            frame.setBounds(new Rectangle((int) (bounds.getX()), (int) (bounds.getY()) + 50, (int) bounds.getWidth(), (int) bounds.getHeight()));
            // The title is the server-info template with {CONNECTED} filled in and {SERVER}
            // replaced by the user's CmID. An unauthenticated user or a null CmID gets the plain
            // title string.
            RegisteredUser userInfo = ProUser.getSharedInstance().getUserInfo();
            if (userInfo != null && userInfo.isAuthenticated()) {
                String connection = userInfo.getCmID();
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
        // Two setup tasks for this screen run on a two-thread pool. shutdown stops new submissions
        // and awaitTermination blocks for up to 100 seconds, so the steps below start once both
        // tasks end or that bound passes.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        executor.execute(new UIContextClosure3(this, screenID));
        executor.execute(new UIContextClosure4(this, screenID, bounds, (UIContextClosure2) topPanel));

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
        // loadTicker and loadTheUI read the instance fields panes, statusBarPanel and menuBar
        // rather than per-screen slots, so they see whatever was last written there. Screens
        // therefore have to be built one after another, as initThread's loop does.
        loadTicker(screenID, isWsMode, frame);
        long t2 = (new java.util.Date()).getTime();
        DFNLogger.log(UIContext.class,";;;;;;;;;;;;;loadTicker;;;;;;;;;;;;;;;;" + (t2 - t1));


        loadTheUI(screenID, isWsMode, frame, menuBar, topPanel);


        // With no real-time login and that AppConfig flag set, price and trade are both marked as
        // manually disconnected and a price-disconnect notice goes out.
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

    /**
     * Attaches the prepared parts to the screen's window. Screen 0 outside WS mode uses the
     * applet's own content and loads the saved workspaces into its tab pane. Any other screen
     * fills the JFrame from createUI, which closes through its window listener rather than by
     * default, opens maximized and, on macOS, gets menu services hooked in by reflection. Both
     * paths end by adding the '+' tab and, when the navigator starts expanded, queueing work on
     * the event thread.
     */
    private void loadTheUI(int screenID, boolean wsMode, JFrame frame, TopMenuBar menuBar, final JPanel topPanel) {
        if (screenID == 0 && !wsMode) {
            boolean empty = false;
            // Screen 0's frame is the one hosting the applet; maximizeFirstFrame may swap it out
            // later.
            this.appletFrames[0] = getContainerFrame();
            if (getFrame() instanceof JFrame) {
                ((JFrame) getFrame()).setJMenuBar(new TopMenuBar(screenID));
            }
            // DFNPLUS and NETPLUS add the parts straight to the applet; other modes add them to
            // its content pane.
            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString()) || Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
                this.add(topPanel, "First");
                this.add(statusBarPanel, "South");
            } else {
                this.getContentPane().add(topPanel, "First");
                this.getContentPane().add(statusBarPanel, "South");
            }
            // Saved workspaces are loaded before addLastTabPlusButton runs, so the '+' tab ends up
            // after them.
            WorkSpaceLoader.getSharedInstance().loadWorkSpaces(screenID, this.tabs[screenID], empty);
            this.setVisible(true);

            navigators[0].updateUI();
        } else {
            appletFrames[screenID] = frame;
            menuBars[screenID] = menuBar;
            frame.setJMenuBar(menuBar);
            frame.getContentPane().add(topPanel, "First");
            frame.getContentPane().add(statusBarPanel, "South");
            // DO_NOTHING_ON_CLOSE leaves closing to UIContextClosure5, which receives the frame
            // and the screen ID.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new UIContextClosure5(this, frame, screenID));
            frame.setIconImages(images);
            frame.setVisible(true);
            // The layered pane's second child gets a preferred height of 30 pixels and keeps its
            // current width.
            Component component = frame.getLayeredPane().getComponent(1);
            component.setPreferredSize(new Dimension(component.getWidth(), 30));

            new UIContextClosure6(this, screenID).execute();


            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            frame.setEnabled(true);

            // The macOS hook is looked up by class name and is reached only on macOS. Any failure
            // is logged and the screen still opens.
            try {
                if (SharedMethods.isMacOSX()) {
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
        addLastTabPlusButton(tabs[screenID]);
        // The collapsed flag comes from workspace settings read in initThread; only an expanded
        // navigator needs the queued follow-up.
        if (!navigatorCollapsed) {
            SwingUtilities.invokeLater(new UIContextClosure7(this));
        }

    }

    /**
     * Appends a disabled placeholder tab whose tab component is an AddButtonPanel; being disabled,
     * the tab cannot be selected. index is the tab count before the add, which is the new tab's
     * index, so with three workspace tabs the '+' tab lands at index 3. Tab-adding methods insert
     * at tabCount - 1 so that this tab stays last. The casts require a JideTabbedPane for product
     * ID 41 and a DfnTabbedPane otherwise.
     */
    public void addLastTabPlusButton(JTabbedPane tabs) {
        JTabbedPane tabsPanes = tabs;
        lastPanel = new JPanel();
        tabsPanes.setOpaque(false);
        int index = tabsPanes.getTabCount();
        tabsPanes.addTab("", lastPanel);// add empty panel to create a last tab
        tabsPanes.setTabComponentAt(tabsPanes.getTabCount() - 1, new AddButtonPanel());// add component (a button) on the created empty tab
        tabsPanes.setEnabledAt(tabsPanes.getTabCount() - 1, false);

        if (ProUser.getSharedInstance().getProductID() == 41) {
            ((JideTabbedPane) tabsPanes).setTabClosableAt(index, false);
        } else {
            ((DfnTabbedPane) tabsPanes).closeButtonAt(index, false);
            ((DfnTabbedPane) tabsPanes).setTabClosable(index, false);
        }
    }

    /**
     * Creates the screen's center split pane and, when a ticker plugin is registered, a fresh
     * ticker bound to a workspace component. The component ID comes from the screen's saved ticker
     * entry, then the user plugin store, then the company components. If none matches, a new
     * WorkSpaceComponent named Ticker is registered and recorded as this screen's ticker. Without
     * a ticker plugin, the CollapsiblePanes go straight into the window center.
     */
    private void loadTicker(final int screenID, boolean wsMode, JFrame frame) {
        AbstractPlugin tickerTemplate = PluginContext.getPluginContext().getPlugin("ID_TICKER");
        // A zero divider size, fixed layout and no drag resizing keep the pane positions under
        // code control; setTickerDivider is what moves them.
        JideSplitPane desktopWithTicker = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        desktopWithTicker.setDividerSize(0);
        desktopWithTicker.setProportionalLayout(false);
        desktopWithTicker.setContinuousLayout(true);
        desktopWithTicker.setDragResizable(false);
        centerPanes[screenID] = desktopWithTicker;
        if (tickerTemplate != null) {
            AbstractPlugin ticker = tickerTemplate.createFreshCopy("ID_TICKER", null);
            ticker.setPluginScreenId(screenID);
            tickerPlugins[screenID] = ticker;
            int tickerID = WorkspaceContext.getTickerComponent(screenID);

            WorkSpaceComponent savedComponent = null;
            if (tickerID != -1) {
                savedComponent = WorkspaceContext.getPlugin(tickerID);
            }
            // The resolved ID is recorded for the screen only when the saved ticker entry was
            // missing or stale; a valid entry is kept as it is.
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

                WorkspaceContext.addTickerComponent(screenID, tickerID);
            }

            ticker.setPluginId(tickerID);
            // Plugins take a 13-slot status array. Slot 0 carries the saved content, which may be
            // null for a newly created component.
            Object[] obj = new Object[13];
            obj[0] = savedComponent.getContent();

            WorkspaceContext.addWorkspacePlugin(tickerID, ticker);
            ticker.setParentContainer(desktopWithTicker);
            // The pane order fixes the slot indexes used by moveTickerToTop, moveTickerToBottom,
            // detachTicker, setRapidOrderVisible, setTradingDaySummaryVisible and
            // setTickerDivider: 0 ticker, 1 and 2 placeholders, 3 navigator and workspace, 4
            // placeholder.
            desktopWithTicker.addPane(ticker);
            desktopWithTicker.addPane(new JLabel());
            desktopWithTicker.addPane(new JLabel());
            desktopWithTicker.addPane(panes);
            desktopWithTicker.addPane(new JLabel());

            // The status is applied only after the ticker is placed in the split pane and
            // registered with the workspace.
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
            // Without a ticker, centerPanes still records the split pane, but the window shows the
            // CollapsiblePanes directly.
            if (screenID == 0 && !wsMode) {
                this.getContentPane().add(panes, "Center");
            } else {
                frame.getContentPane().add(panes, "Center");
            }
        }
    }

    /**
     * Builds the horizontal CollapsiblePanes for one screen. The 210-pixel navigator pane is added
     * only for screen 0, or for every screen without single navigation, and only when a side-bar
     * plugin exists. The workspace pane is the screen width minus 220 pixels, so a 1920-pixel
     * screen gives 1700. statusBarPanel is rebuilt under the same screen condition, and the saved
     * collapsed state is applied last.
     */
    final void loadCollapsiblePane(int screenID, Rectangle bounds) {
        long t1 = (new java.util.Date()).getTime();
        panes = new CollapsiblePanes();
        panes.applyComponentOrientation(getSharedInstance().getComponentOrientation());
        panes.setBorder(BorderFactory.createEmptyBorder());
        panes.setAxis(SwingConstants.HORIZONTAL);
        panes.setGap(0);
        CollapsiblePane collpsPaneTop = null;
        if (screenID == 0 || !isSingleNavigationEnabled) {

            if (PluginContext.getPluginContext().getPlugin("ID_SIDE_BAR") != null) {
                collpsPaneTop = new CollapsiblePane();
                collpsPaneTop.setContentBorderVisible(false);
                collpsPaneTop.setContentPaneWidth(210);
                collpsPaneTop.setContentPaneHeight((int) bounds.getHeight());

                // Left-to-right layouts slide the pane east and right-to-left layouts slide it
                // west; componentOrientation must already be set.
                if (componentOrientation.isLeftToRight()) {
                    collpsPaneTop.setSlidingDirection(javax.swing.SwingConstants.EAST);
                } else {
                    collpsPaneTop.setSlidingDirection(javax.swing.SwingConstants.WEST);
                }
                collpsPaneTop.setShowTitleBar(false);
                collpsPaneTop.setEmphasized(true);
                collpsPaneTop.setContentAreaFilled(true);
                collpsPaneTop.setFocusPainted(false);
                // Each screen that owns a navigator gets its own side-bar copy, stored at its
                // screen index. The screen condition above keeps index 0 as the only slot used
                // when the array has length 1.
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
        collapsiblePaneMDIWorkspace.setContentPaneWidth((int) bounds.getWidth() - 220);
        collapsiblePaneMDIWorkspace.setContentPane(createWorkSpace(screenID));
        collapsiblePaneMDIWorkspace.setContentAreaFilled(true);
        collapsiblePaneMDIWorkspace.setFocusPainted(false);

        panes.add(collapsiblePaneMDIWorkspace);
        if (screenID == 0 || !isSingleNavigationEnabled) {
            // One full-width column and one 28-pixel row holding the status bar. loadIndexPanel
            // adds the index panel to this panel's center.
            statusBarPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"28"}));
            statusBarPanel.add(createStatusBar(screenID));
        }

        // Applied after both panes are added. A veto from a listener is logged and the pane keeps
        // its current state.
        try {
            if(collpsPaneTop != null) {
                collpsPaneTop.setCollapsed(navigatorCollapsed);
            }
        } catch (PropertyVetoException ex) {
            DFNLogger.error(this.getClass(), "Navigator Expand Collapse Error", ex);
        }
    }

    /**
     * Adds a fresh index-panel plugin to the given status-bar panel, resolving its workspace
     * component the same way loadTicker does. Slot 0 of the status array carries the saved content
     * and slot 1 the component ID. A screen with no saved content uses the first content seen on
     * any screen, so screen 1 without content shows what screen 0 saved.
     */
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
            // Only the first non-null content is captured; later screens never overwrite it.
            if (savedComponent != null && savedComponent.getContent() != null && defaultIndexPanelStatus == null) {
                defaultIndexPanelStatus = savedComponent.getContent();
            }
            newPlugin.setPluginId(indexPanelComponentID);
            Object[] obj = new Object[13];
            obj[0] = savedComponent.getContent();
            obj[1] = indexPanelComponentID;
            // A failure in setStatus is logged, and the panel is still registered and added below.
            try {
                if (obj[0] == null) {
                    obj[0] = defaultIndexPanelStatus;

                }
                newPlugin.setStatus(obj);

            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "Error-", e);
            }
            // Every registered index panel receives the current navigator-collapsed flag as its
            // full-screen mode.
            updateIndexPanels(navigatorCollapsed);
            // Add the selected plugin to the workspace
            WorkspaceContext.addWorkspacePlugin(indexPanelComponentID, newPlugin);
            newPlugin.setParentContainer(statusBarPanel);

            if (newPlugin != null) {
                statusBarPanel.add(newPlugin, "Center");
            }
        }
    }

    /**
     * Returns this class's own field, set in loadApplication, rather than the orientation stored
     * by Component.
     */
    @Override
    public ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    /**
     * Stores the value only in this class's field. The superclass setter is not called, so
     * Component's own orientation state stays as it was.
     */
    @Override
    public void setComponentOrientation(final ComponentOrientation componentOrientation) {
        this.componentOrientation = componentOrientation;
    }

    // Moves the applet's content into a new maximized frame and re-creates the floating windows for it
    private void maximizeFirstFrame(){

        JFrame mainFrame = new JFrame();
        mainFrame.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        mainFrame.setLayout(new BorderLayout());

        GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDefaultConfiguration().getBounds();

        RegisteredUser _user = ProUser.getSharedInstance().getUserInfo();

        // Uses the same title rule as createUI: the server-info template for an authenticated user
        // with a CmID, the plain title otherwise.
        if (_user.isAuthenticated()) {
            String cmId = _user.getCmID();
            String str = Language.getString("TITLE_STRING_SERVER_INFO");
            str = str.replace("{CONNECTED}", Language.getString("CONNECTED"));
            String val = "";

            if (cmId != null) {
                str = str.replace("{SERVER}", cmId);
                val = str;
            } else {
                val = Language.getString("TITLE_STRING");
                DFNLogger.debug(UIContext.class, "connection is null");
            }
            mainFrame.setTitle(val);
        } else {
            mainFrame.setTitle(Language.getString("TITLE_STRING"));
        }

        // getComponents returns children in the order they were added. For screen 0, loadTicker
        // adds the center split pane before loadTheUI adds the top panel and then the status bar,
        // so indexes 0, 1 and 2 map to CENTER, PAGE_START and SOUTH. Adding each one to the new
        // frame takes it out of the applet.
        Component[] temp = getContentPane().getComponents().clone();
        mainFrame.setJMenuBar(new TopMenuBar(0));
        mainFrame.getContentPane().add(temp[0], BorderLayout.CENTER);
        mainFrame.getContentPane().add(temp[1], BorderLayout.PAGE_START);
        mainFrame.getContentPane().add(temp[2], BorderLayout.SOUTH);

        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Swapped in before the floating windows are rebuilt, because createNewFloationgWinodws
        // parents them to getFrameInScreen(screenId), which must now return the new frame.
        appletFrames[0] = mainFrame;

        try {
            createNewFloationgWinodws();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        getContentPane().repaint();

        mainFrame.addWindowListener(new UIContextClosure10(this, mainFrame));
        mainFrame.setIconImages(images);
        mainFrame.setVisible(true);
        mainFrame.toFront();
        // The frame is shown and brought to the front before it is maximized, and the applet's old
        // frame is then sent behind it.
        mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        mainFrame.setEnabled(true);
        getContainerFrame().toBack();
        btnMaximize.setIcon(Theme.getImageIcon("top/ExitFullScreen.png"));
        btnMaximize.setToolTipText(Language.getString("MINIMISE"));

    }

    /**
     * Re-creates every saved floating window on the current frames. Entries whose plugin is not
     * live are skipped. For the rest, a new WindowDrag is built from the plugin's window shape,
     * positioned from the saved object and filled with the plugin. The cast assumes the plugin's
     * current parent is a WindowDrag; any exception ends the loop and is logged by
     * maximizeFirstFrame.
     */
    private void createNewFloationgWinodws() {
        for (FloatingWindowObject fwo : WorkspaceContext.getFloatingWindows()) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(fwo.getPluginId());
            if (plugin == null) continue;
            WindowDrag drag = new WindowDrag(plugin.getWindowShape(), getSharedInstance().getFrameInScreen(fwo.getScreenId()));
            drag.setLocation(fwo.getLocationX(), fwo.getLocationY());
            // replace the plugin's old floating container with the new one
            ((WindowDrag) plugin.getParentContainer()).dispose();
            plugin.setParentContainer(drag);

            drag.add(plugin);
            drag.showWindow();
            drag.setWindowObject(fwo);

        }
    }

    public Clipboard getLocalClipboard() {
        return localClipboard;
    }

    public TimeZone getCurrentTimeZone() {
        return currentTimeZone;
    }

    public void setCurrentTimeZone(TimeZone currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    // while rearranging the tabbedPanes due to Favourites preview and normal Screen loading,
    // select the requested tab
    public void selectTab(int tabbedId, int selectedIndex) {
        // Preview mode on the current tab is left before the switch, so the tab being hidden does
        // not stay in preview.
        exitSelectedFromPreview(tabbedId);
        tabs[tabbedId].setSelectedIndex(selectedIndex);
    }

    /* to select the particular plugin in the tabbedPn if the plguin is already exists on some other window*/
    public void selectTabComponent(int previousIndex, Component comp) {
        tabs[previousIndex].setSelectedComponent(comp);
    }

    /**
     * Does nothing. All startup work runs from init, so the applet host's later call to start
     * changes nothing.
     */
    @Override
    public void start() {
    }

    /**
     * Runs startup after loadApplication in a fixed order. It authenticates or exits, loads the
     * theme and price metadata, resolves plugin dependencies, copies workspace settings into
     * Settings, and loads menus, language, time zones and default settings; outside DFNPLUS it
     * then builds every screen. After the UI is built it adapts the main frame, starts history
     * download and subscriptions, shows expiry warnings, restores trade panels and starts database
     * cleanup. Build-stage exceptions are logged, and the splash progress is hidden in every case.
     */
    private void initThread() {
        Object msg1 = null;
        try {
            long t = new Date().getTime();

            PropertyContext.getContext().putProperty("DP001", "plugins");

            // A failed login shows an error dialog and ends the JVM with status -12, so nothing
            // below runs.
            if (Authenticator.getSharedInstance().authenticate()) {
            } else {
                JOptionPane.showMessageDialog(Settings.getRootContainer(),
                        Language.getString("MSG_USER_VALIDATION_FAIL"), Language.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                System.exit(-12); // User name and password validation fail
            }

            DFNLogger.log(UIContext.class,
                    ":::::::::::END Authenticator.getSharedInstance().authenticate():::::::::::::::" + (new Date()
                    .getTime() - t));


            long theme_t1 = System.currentTimeMillis();
            // Outside DFNPLUS, the theme saved in the workspace is used unless the launch asks for
            // the JNLP theme; DFNPLUS always uses the Settings theme. A theme failure is logged
            // and startup continues.
            try {
                if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                    if (!Settings.isLoadJnlpTheme()) {
                        Theme.getSharedInstance()
                                .loadThemeForStart(WorkspaceContext.getWorkspaceSettingsObject().getTheme());
                    } else {
                        Theme.getSharedInstance().loadThemeForStart(Settings.getTHEME());
                    }
                } else {
                    Theme.getSharedInstance().loadThemeForStart(Settings.getTHEME());
                }
            } catch (Exception e) {
                DFNLogger.error(getClass(), "theme load error", e);
            }
            long theme_t2 = System.currentTimeMillis();
            DFNLogger.log(UIContext.class, "**************load theme again**********************" +
                    (theme_t2 - theme_t1));
            long t2 = new Date().getTime();
            long t3 = System.currentTimeMillis();
            RealTimePriceDataContext.loadMetaFileData();
            long t4 = System.currentTimeMillis();
            DFNLogger.log(UIContext.class, "**************loadMetaFileData**********************" + (t4 - t3));

            long t5 = System.currentTimeMillis();
            // Exceptions from the dependency analysis are dropped without logging, and startup
            // goes on with whatever plugins resolved.
            try {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_PLUGINS"));
                PluginContext.getPluginContext().analyzeDependancies();
            } catch (Exception e) {

            }

            long t6 = System.currentTimeMillis();
            DFNLogger.log(UIContext.class, "**************getPluginContext**********************" + (t6 - t5));

            DFNLogger.log(UIContext.class,
                    "**************loadMetaFileData & plugins **********************"
                    + (System.currentTimeMillis() - theme_t2));

            DFNLogger.log(UIContext.class, ":::::::::::STEP 10:::::::::::::::" + (new Date().getTime() - t2));
            long t7 = new Date().getTime();
            // Workspace settings are pushed into Settings before any screen is built, because the
            // build reads Settings: the multiple-screen flag set here decides screenCount further
            // down.
            Settings.setIsMultipleScreenEnabled(WorkspaceContext.getWorkspaceSettingsObject().isMultipleScreensEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 1");
            Settings.setMtnsDataSave(WorkspaceContext.getWorkspaceSettingsObject().isSaveMTNSEnable());
            DFNLogger.log(UIContext.class, "Reached Stage 2");
            DfnDecimalFormat.setShowArabicNumbers(WorkspaceContext.getWorkspaceSettingsObject().isShowArabicNumEnable());
            DFNLogger.log(UIContext.class, "Reached Stage 3");
            Settings.setENB_COMBINED_ORDERBOOK(WorkspaceContext.getWorkspaceSettingsObject().isEnbCombinedOrderBook());
            DFNLogger.log(UIContext.class, "Reached Stage 4");
            // The saved news languages replace the Settings ones only when the user changed them
            // by hand.
            if (WorkspaceContext.getWorkspaceSettingsObject().isManualUpdated()) {
                Settings.setNEWS_SELECTED_LANGUAGES(WorkspaceContext.getWorkspaceSettingsObject()
                        .getNewsSelectedLanguage());
            }
            DFNLogger.log(UIContext.class, "Reached Stage 5");
            // Must come after setMtnsDataSave, because clearLoadTNS reads that flag to decide
            // whether to clear saved time-and-sales data.
            clearLoadTNS();

            DFNLogger.log(UIContext.class, "Reached Stage 6");
            Settings.setLayeringEnabled(WorkspaceContext.getWorkspaceSettingsObject().isLayeringEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 7");
            Settings.setIsRealeaseNoteEnabled(WorkspaceContext.getWorkspaceSettingsObject().isReleaseNoteEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 8");
            Settings.setIsSaveChangesOnServer(WorkspaceContext.getWorkspaceSettingsObject()
                    .isSavedOnServerEnabled());
            Settings.setIsSendMailEnabled(WorkspaceContext.getWorkspaceSettingsObject().isSendMailEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 9");
            Settings.setAUTO_SCROLL_ENABLED(WorkspaceContext.getWorkspaceSettingsObject().isAutoScrollEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 10");
            Settings.setAUTO_SCROLL_INTERVAL(WorkspaceContext.getWorkspaceSettingsObject().getAutoScrollInterval());
            // A blank default symbol takes the Settings default, and so does one without '-'. A
            // symbol containing '-' wins and is copied into Settings. So 'AAA' becomes the
            // Settings default, while 'AAA-BB' overrides it.
            if (SharedMethods.isNullOrEmptyString(WorkspaceContext.getWorkspaceSettingsObject()
                    .getDefaultSymbol())) {
                WorkspaceContext.getWorkspaceSettingsObject().setDefaultSymbol(Settings.getDefaultSymbol());
            } else {
                if (!WorkspaceContext.getWorkspaceSettingsObject().getDefaultSymbol().contains("-")) {
                    WorkspaceContext.getWorkspaceSettingsObject().setDefaultSymbol(Settings.getDefaultSymbol());
                } else {
                    Settings.setDefaultSymbol(WorkspaceContext.getWorkspaceSettingsObject().getDefaultSymbol());
                }
            }

            DFNLogger.log(UIContext.class, "Reached Stage 11");
            Settings.setHistoricalPriceAdjustmentMethod(WorkspaceContext.getWorkspaceSettingsObject()
                    .getHistoricalPriceAdjustmentMethod());
            DFNLogger.log(UIContext.class, "Reached Stage 12");
            Settings.setDefaultGraphMode(WorkspaceContext.getWorkspaceSettingsObject().getGraphMode());
            DFNLogger.log(UIContext.class, "Reached Stage 13");
            Settings.setWsSaveMode(WorkspaceContext.getWorkspaceSettingsObject().getWorkspaceSaveMode());
            DFNLogger.log(UIContext.class, "Reached Stage 4");
            // Read before createUI so that loadCollapsiblePane and loadIndexPanel see the saved
            // state.
            navigatorCollapsed = WorkspaceContext.getWorkspaceSettingsObject().getNavigatorCollapsed() == 1;
            DFNLogger.log(UIContext.class, "Reached Stage 15");
            FileSystemManager.getSharedInstance().loadWLColumnTypes();
            DFNLogger.log(UIContext.class, "Reached Stage 16");
            FileSystemManager.getSharedInstance().loadMouseGestureIds();
            FileSystemManager.getSharedInstance().readMetaStockExchangeList();
            FileSystemManager.getSharedInstance().loadMetaStockSymbolProperties();
            new Thread(new UIContextClosure11(this), "Loading Formula Col Types").start();

            DFNLogger.log(UIContext.class, "Load Menu XML Reached");
            // load menu XML
            MenuXMLLoader.loadMenuXML();
            // Outlook menu side: 1 for left-to-right languages, -1 for right-to-left ones.
            if (Language.isLTR()) {
                UiConstants.OUTLOOK_MENU_SIDE = 1;
            } else {
                UiConstants.OUTLOOK_MENU_SIDE = -1;
            }

            //load language
            if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getBillingCode())) {
                Language.getSharedInstance().loadBillingCodeLanguage(ProUser.getSharedInstance().getBillingCode());
            }
            TimeZoneContext.loadTimeZones();

            // Historical data store
            HistoryDataHelper.getSharedInstance().init();

            Thread tempUnnecessaryFileRemover = new Thread(new UIContextClosure12(this),
                    "Thread for removing Temp files");
            tempUnnecessaryFileRemover.start();

            // Default settings from the bundled property files reach WorkspaceContext before
            // loadCustomSettings runs.
            readDefaultSettingsFile();

            Authenticator.getSharedInstance().loadCustomSettings();

            SwingUtilities.invokeLater(new UIContextClosure13(this));
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch. Both
            // are logged and startup continues without the DDE server.
            try {
                DDEServerHandler.getSharedInstance().init();
                DDEServerHandler.getSharedInstance().start();
            } catch (UnsatisfiedLinkError ule) {
                DFNLogger.error(UIContext.class, "UnsatisfiedLinkError", new Exception(ule.getMessage()));
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "", e);
            }
            DFNLogger.log(UIContext.class,
                    ":::::::::::Things done before UI create:::::::::::::::" + (new Date().getTime() - t7));
            long uiCreateStart = System.currentTimeMillis();
            // In DFNPLUS mode no screens are built here, and everything up to the end of this
            // block is skipped.
            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                // Local watchlist names and paths are attached to the HOME navigator tree before
                // any navigator is built.
                NavigatorContext.getSharedInstance()
                        .loadLocalWatchlistNames(WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
                NavigatorContext.getSharedInstance()
                        .updateLocalWatchlistPaths(WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
                GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
                // With two monitors and multiple screens enabled, screenCount is 2 and each
                // monitor gets its own frame. With the option off, only the first device is used.
                if (Settings.isIsMultipleScreenEnabled()) {
                    screenCount = screenDevices.length;
                } else {
                    screenCount = 1;
                }
                tabs = new JTabbedPane[screenCount];
                // Tool-bar slots exist only for product ID 41.
                if (ProUser.getSharedInstance().getProductID() == 41) {
                    toolBarPanels = new JPanel[screenCount];
                }
                appletFrames = new Frame[screenCount];
                centerPanes = new JideSplitPane[screenCount];
                globalSearchBoxes = new GlobalSearchPanel[screenCount];
                buttonPanels = new RemovableButtonsPanel[screenCount];
                menuBars = new TopMenuBar[screenCount];
                tickerPlugins = new AbstractPlugin[screenCount];
                // Replaces the constructor's array, sized by trade screen count, with one sized by
                // screenCount; rapidOrderPlugins keeps its constructor size.
                tradingDaySummaryPlugins = new AbstractPlugin[screenCount];
                topPanels = new JPanel[screenCount];
                if (isSingleNavigationEnabled) {
                    // one navigator and status bar shared by all screens
                    navigators = new AbstractSideBar[1];
                    statusBars = new StatusBar[1];
                } else {
                    navigators = new AbstractSideBar[screenCount];
                    statusBars = new StatusBar[screenCount];
                }
                // Screens are built in order 0, 1 and so on. A screen's side-bar components load
                // right after it is built, and only for screens that own a navigator.
                for (int i = 0; i < screenCount; i++) {
                    createUI(i, screenDevices[i].getDefaultConfiguration().getBounds());
                    if (i == 0 || !isSingleNavigationEnabled) {
                        if (navigators[i] != null) {
                            navigators[i].loadSideBarComponents(false);
                        }
                    }
                }
                try {
                    ShortCutKeyStore.getSharedInstance().loadShortCutKeys();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "Error in load shortcutKeys", e);
                }
                // Theme registration waits until every screen exists, because applyTheme walks the
                // full per-screen arrays. Null navigator slots fail its instanceof test and are
                // skipped.
                Theme.getSharedInstance().registerComponent(this);
                // Only CLIENT_TYPE_DFNI routes every key event through the shortcut listener
                // first.
                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                            .addKeyEventDispatcher(ShortcutListner.getSharedInstance());
                }
                try {
                    // Floating windows need the screen frames, so they load after the loop; a
                    // failure is logged and startup continues.
                    WorkSpaceLoader.getSharedInstance().loadFloatingWindows();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "", e);
                }
                DFNLogger.debug(UIContext.class, "Try to set status in initThread() price status-"
                        + ProUser.getSharedInstance().isRealTimeAuthenticated());
                // The status bars exist now, so the price indicator and the frame title can be
                // set.
                setStatusBarsPriceConnected(ProUser.getSharedInstance().isRealTimeAuthenticated());
                for (WorkspaceContainer container : WorkspaceContext.getWorkspaceContainerStore().values()) {
                    container.setCustomSettings();
                }
                undoManager.setLimit(5);
                // In WS mode every screen has its own JFrame, so the applet's hosting frame is
                // hidden.
                if ("WS".equals(Settings.getMODE())) {
                    DFNLogger.log(UIContext.class,
                            ":::::::::::::::::End UI create:::::::::::::::::::::::::::::::::::: 3");
                    try {
                        getContainerFrame().setVisible(false);
                    } catch (Exception e) {
                        DFNLogger.error(UIContext.class, "Exception in getContainerFrame()-", e);
                    }
                }
                DFNLogger.log(UIContext.class,
                        ":::::::::::::::::End UI create::::::::::::::::::::::::::::::::::::"
                        + (System.currentTimeMillis() - uiCreateStart));
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "Init error", ex);
        } finally {
            SplashWindow.getSharedInstance().hideProgress();
        }

        long timeTpot2 = System.currentTimeMillis();
        // For CLIENT_TYPE_DFNI outside WS mode: DFNPLUS only sets isParentLoad, NETPLUS puts a top
        // menu bar on the applet, and every other mode moves screen 0 into a new maximized frame.
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI && !"WS".equals(Settings.getMODE())) {
            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())
                    && !Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
                maximizeFirstFrame();
            } else if (Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
                setJMenuBar(new TopMenuBar(0));
            } else {
                isParentLoad = true;
            }
        }

        DFNLogger.log(UIContext.class,
                "::::::::::::::::::::Top menu bar load:::::::::::::::::::" + (System.currentTimeMillis() - timeTpot2));

        long finish_t1 = System.currentTimeMillis();
        // Outside DFNPLUS, where appletFrames exists, history download, subscriptions, saved
        // studies, custom columns and announcements each start on their own thread. Market summary
        // requests are sent from this thread.
        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            try {
                downloadHistory(false);
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "", e);
            }
            Thread subscriptionThread = new Thread(new UIContextClosure14(this));
            subscriptionThread.setName("sendFullMarketSubscriptions");
            subscriptionThread.start();
            // Brings screen 0's frame to the front; for CLIENT_TYPE_DFNI outside NETPLUS this is
            // already the new frame.
            appletFrames[0].toFront();

            loadSavedTechnicalStudies();

            loadCustomColumnStore();

            if (ProUser.getSharedInstance().isRealTimeAuthenticated() &&
                    ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                for (String exchange : ProUser.getSharedInstance().getExchangeDetails()) {
                    RealTimePriceDataContext.sendMarketSummeryRequest(exchange);
                }
            }
            Thread sendAnnounmentReq = new Thread(new UIContextClosure15(this));
            sendAnnounmentReq.start();

        }
        finish_t1 = System.currentTimeMillis() - finish_t1;
        DFNLogger.log(UIContext.class, "::::::::::::::Finishing part:::::::::::::::::::" + (finish_t1));

        // A launch property asks for the trade-password expiry warning. [DAY] in the message is
        // replaced by the passwordExpiryDays property, so 7 turns 'in [DAY] days' into 'in 7
        // days'.
        if (System.getProperty("tradePasswordExpireWarning") != null) {
            if (Boolean.valueOf(System.getProperty("tradePasswordExpireWarning"))) {
                JOptionPane.showMessageDialog(null,
                        Language.getString("ACCOUNT_EXPIRE_DATE_MSG").replaceAll("\\[DAY\\]", System.getProperty("passwordExpiryDays")),
                        Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
            }

        }

        // The account-expiry popup is checked when a price subscription exists or a renewal URL is
        // configured.
        if (Settings.isPriceSubscriptionAvailable() || !Settings.getAccRenewUrl().isEmpty()) {
            try {
                showUserExpirePopUp();
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "Exception in showUserExpirePopUp()-", e);
            }
        }

        // Rebuilds the trade map. Saved day-summary and rapid-order panels then reopen on the
        // screen under the mouse, for a trade-authenticated user or in non-SSO trade mode. Non-SSO
        // users who are logged in for price but not for trade get the trade login window.
        if (Settings.isIsTradingEnable()) {
            tradeDependancy = impl.putTradeComponents();
            if (ProUser.getSharedInstance().isTradeAuthenticate() && WorkspaceContext.getWorkspaceSettingsObject().isTradingDaySummaryShows(screenID)) {
                getSharedInstance().setTradingDaySummaryVisible(getSharedInstance().getCurrentScreenId(), true);
            } else if (Settings.isIsTradeNonSsoEnabled() && WorkspaceContext.getWorkspaceSettingsObject().isTradingDaySummaryShows(screenID)) {
                getSharedInstance().setTradingDaySummaryVisible(getSharedInstance().getCurrentScreenId(), true);
            }

            if (ProUser.getSharedInstance().isTradeAuthenticate() && WorkspaceContext.getWorkspaceSettingsObject().isRapidOrderShow(screenID)) {
                getSharedInstance().setRapidOrderVisible(getSharedInstance().getCurrentScreenId(), true);
            } else if (Settings.isIsTradeNonSsoEnabled() && WorkspaceContext.getWorkspaceSettingsObject().isRapidOrderShow(screenID)) {
                getSharedInstance().setRapidOrderVisible(getSharedInstance().getCurrentScreenId(), true);
            }

            if (Settings.isIsTradeNonSsoEnabled() && ProUser.getSharedInstance().isRealTimeAuthenticated() &&
                    !ProUser.getSharedInstance().isTradeAuthenticate()) {
                JDialog tradeLoginWindow =
                        (JDialog) getSharedInstance().getTradeComponents("TradeLoginWindow");
                tradeLoginWindow.setVisible(true);
            }

        }
        // Opens settings at tab index 0 when the history download dialog asks to be shown.
        if (HistoryDownloadDialog.getSharedInstance().isShowWindow()) {
            getSharedInstance().showSettings(0);
        }

        Thread removeDbsTask = new Thread(new UIContextClosure16(this), "Remove unwanted DBs");
        removeDbsTask.start();
    }

    /**
     * Loads the saved studies on a named thread and returns at once.
     */
    private void loadSavedTechnicalStudies() {
        Thread t = new Thread(new UIContextClosure17(this), "Load Saved Indicatos");
        t.start();
    }

    private void loadCustomColumnStore() {
        Thread t = new Thread(new UIContextClosure18(this), "Loading Custom column store");
        t.start();
    }

    /**
     * Deletes every file in the user's home folder that UIContextClosure19 accepts.
     */
    final void clearUnnecessarySocketLogs() {
        File userDir = new File(System.getProperty("user.home"));

        File[] files = userDir.listFiles(new UIContextClosure19(this));
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sends an announcement header request for each subscribed exchange that has window type 300.
     * A null exchange list sends nothing.
     */
    public void sendAnnouncementRequest() {
        List<String> exchangeList = ProUser.getSharedInstance().getExchangeDetails();
        if (exchangeList != null) {
            for (String exchange : exchangeList) {
                if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 300)) {
                    RealTimePriceDataContext.annHeaderRequest(exchange);
                }
            }
        }
    }

    /**
     * For each default exchange, the stock-store, full-market and index steps run only when the
     * isFullMarketSubscription feature is on, while the OHLC request is always sent. The inner try
     * keeps one exchange's failure from stopping the rest; the outer one logs a failure to fetch
     * or walk the list.
     */
    final void sendFullMarketSubscriptions() {
        try {
            List<String> defaultExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
            for (String exchange : defaultExchanges) {
                try {
                    if (FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription")) {
                        ValidatedSymbolStore.getSharedInstance().initializeDefaultExchangeStocks(exchange);
                        RealTimePriceDataContext.sendFullMarketRequest(exchange, "");
                        RealTimePriceDataContext.sendIndexRequest(exchange);
                    }
                    RealTimePriceDataContext.sendFullMarketOHLCRequest(exchange);
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "Default market analysing failed for " + exchange, e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "[sendFullMarketSubscriptions()]", e);
        }
    }

    /**
     * History is re-downloaded on reconnect only when a disconnect time was recorded.
     */
    public void downloadHistoryRequestInReconnect() {
        try {
            if (Settings.getDisconnectDateTime() != null) {
                downloadHistory(true);
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error--", e);
        }
    }

    /**
     * Registers this as an observer of the history helper so that update runs for download events,
     * then downloads on a named thread. The reconnect flag is passed to the task in two
     * parameters.
     */
    private void downloadHistory(final boolean isFromReconnect) {
        HistoryDataHelper.getSharedInstance().addObserver(this);
        final List<String> defaultExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        Thread downloadHistoryThread = new Thread(
                new UIContextClosure20(this, isFromReconnect, defaultExchanges, isFromReconnect), "History download");
        downloadHistoryThread.start();

    }

    /**
     * A failed request is logged, but the status text is still cleared and the symbol's OHLC file
     * is still marked as completed.
     */
    final void downloadIntraDayBacklog(String exchangeSymbol, boolean isInstantDownload) {
        try {
            HistoryDataHelper.getSharedInstance().requestOHLCBacklog(exchangeSymbol, isInstantDownload);
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
        setStatusbarDownloadStatus("", "");
        HistoryDataHelper.getSharedInstance().addToCompletedList(DownloaderUtilities.FileType.OHLC.getName(), exchangeSymbol);
    }

    /**
     * When saving time-and-sales data is off, the data store registered under 2 is cleared, but
     * only if it is a TimeNSalesDataStore.
     */
    public void clearLoadTNS() {
        try {
            if (!Settings.isMtnsDataSave()) {
                AbstractDataStore dds = DataStoreContext.get(2);
                if (dds instanceof TimeNSalesDataStore) {
                    ((TimeNSalesDataStore) dds).clearSavedTNSData();
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }
    }


    /**
     * Connects and returns true only for HTTP 200. Any other code, such as 404, gives false. A
     * null, malformed or non-HTTP URL, or a network error, is logged and also gives false.
     */
    public boolean validateURL(String urlString) {
        if (urlString != null) {

            URL url;
            try {
                url = new URL(urlString);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                huc.connect();
                int responseCode = huc.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "New Feture URL is Not Valide", ex);
            }
        }
        return false;
    }

    /**
     * Compares the version stored on this machine with the running one; a match returns false
     * without any network call. Otherwise NF_URL becomes the code base plus newfeature/, the
     * version, the upper-cased language tag and index.html. A reachable page returns true and
     * leaves the stored version alone, so the check repeats next time. An unreachable page records
     * the current version, so later calls stop at the comparison.
     */
    public boolean isNewFeatureAvailable() {
        try {
            String s = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_NF_VERSION_CONTAIN_FILE_PATH(), false);
            if ((SharedMethods.isNullOrEmptyString(s)) || (!s.equals(Settings.getVERSION()))) {
                NF_URL = Settings.getCodeBase() + "newfeature/" + Settings.getVERSION() + "/"
                        + Language.getLanguageTag().toUpperCase() + "/index.html";
                if (validateURL(NF_URL) == true) {
                    return true;
                } else {
                    FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_NF_VERSION_CONTAIN_FILE_PATH(), Settings.getVERSION(), false);
                    return false;
                }
            }

        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error in isNewFeatureAvailable method", e);
        }
        return false;
    }

    /**
     * Sleeps five seconds on the calling thread before reading the screen size, so calling it from
     * the event thread freezes the UI for that time. Outside DFNPLUS it warns when either side is
     * below 1366x768: 1280x1024 warns because of the width, while 1366x768 does not.
     */
    public void checkResolutionAndTheme() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        double width = dim.getWidth();
        double height = dim.getHeight();

        if ((width < 1366) || (height < 768)) {
            if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
                JOptionPane.showMessageDialog(null, Language.getString("MSG_RESOLUTION_CHANGE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);

            }
        }
    }

    final void retryForFailedDownloads() {
        HistoryDataHelper.getSharedInstance().retryForFailedDownloads();
    }

    /**
     * Reads launch parameters and settings, turns on SSO when either SSO key is set, and prepares
     * the proxy, the exchange list, browser preloading and the licence. Only in DFNPLUS mode does
     * it continue into loadApplication from here.
     */
    @Override
    public void init() {

        this.time1 = System.currentTimeMillis();
        long time = System.currentTimeMillis();
        AppletParameterLoader.readAppletParameters();
        FileSystemManager.getSharedInstance();
        SharedMethods.readParameterSettingsFile();
        // With trading on, the price SSO key is preferred and the trade key is used only when the
        // price key is empty. With trading off, the price key is used even if it is empty. So
        // trading on, no price key and trade key T gives T.
        if ((!SharedMethods.isNullOrEmptyString(Settings.getPriceSsoKey())) || (!SharedMethods.isNullOrEmptyString(Settings.getTradeSsoKey()))) {
            Settings.setIsSsoModeEnable(true);
            if (Settings.isIsTradingEnable()) {
                DFNLogger.log(UIContext.class, "Trading SSO Enable.");
                if (!SharedMethods.isNullOrEmptyString(Settings.getPriceSsoKey())) {
                    Settings.setAuthenticationKey(Settings.getPriceSsoKey());
                } else {
                    Settings.setAuthenticationKey(Settings.getTradeSsoKey());
                }
            } else {
                Settings.setAuthenticationKey(Settings.getPriceSsoKey());
            }
        }
        DFNLogger.log(UIContext.class, ":::::::::::Read Applet Parameters:::::::::::::::" + (System.currentTimeMillis() - time));
        if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {

            chartDataAccess = new NewFeatureDialog();
            Properties proxyProperties = null;
            try {
                proxyProperties = FileSystemManager.readProxyFile(FileSystemManager.getProxyFilePath());
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "", ex);
            }
            setProxySetting(proxyProperties);
            FileSystemManager.getSharedInstance();

            File customOrDashPath = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
            // The exchange list cached in exchanges.dll wins over the launch setting; the launch
            // value is written to the file only when the file is empty.
            String refreshedExchanges = FileSystemManager.getSharedInstance().readFileInUserMachine(customOrDashPath + System.getProperty("file.separator") + "exchanges.dll", false);

            if (SharedMethods.isNullOrEmptyString(refreshedExchanges) && !SharedMethods.isNullOrEmptyString(Settings.getMetaDownloadExchangesStr())) {
                String exchangesetting = Settings.getMetaDownloadExchangesStr();
                System.setProperty("EXCHANGES", exchangesetting);
                FileSystemManager.getSharedInstance().writeFile(customOrDashPath + System.getProperty("file.separator") + "exchanges.dll", exchangesetting, false);
            } else if (!SharedMethods.isNullOrEmptyString(refreshedExchanges)) {
                // A cached 'A,B' becomes the list [A, B] in Settings, while the EXCHANGES system
                // property keeps the raw string.
                String exchangesArray[] = refreshedExchanges.split("\\,");
                ArrayList<String> metaDownloadExchanges = new ArrayList<String>();
                int i = 0;
                for (i = 0; i < exchangesArray.length; i++) {
                    metaDownloadExchanges.add(exchangesArray[i]);
                }
                Settings.setMetaDownloadExchanges(metaDownloadExchanges);
                Settings.setMetaDownloadExchangesStr(refreshedExchanges);
                System.setProperty("EXCHANGES", refreshedExchanges);

            }
            DFNLogger.log(UIContext.class, "Loading 5 browser instances to gain fast loading time of browser");
            Thread threadForLoadBrowsers = new Thread(new UIContextClosure21(this), "Loading browsers instance");
            // The thread is always created but is started only when that Settings flag is on.
            if (Settings.isIsRecogniaAvailable()) {
            	threadForLoadBrowsers.start();
            	DFNLogger.log(UIContext.class, ":::::::::::Load Browsers:::::::::::::::");

            }
            
            LicenceManager.getSharedInstance().loadLicence();
        } else {
            // DFNPLUS mode skips the proxy, exchange and licence steps and loads the application
            // directly.
            UIContext.getSharedInstance().loadApplication();
        }
    }

    /**
     * Returns the first component for the key, or null when there is no trade map or the key is
     * absent.
     */
    public ITradeDependancyRemoval getTradeComponents(String key) {
        if (tradeDependancy != null && tradeDependancy.containsKey(key)) {
            return (tradeDependancy.get(key)).get(0);
        }
        return null;
    }

    /**
     * Returns the component for the given screen. A list shorter than the screen ID throws
     * IndexOutOfBoundsException.
     */
    public ITradeDependancyRemoval getTradeScreenComponents(String key, int screenId) {
        if (tradeDependancy != null && tradeDependancy.containsKey(key)) {
            return (tradeDependancy.get(key)).get(screenId);
        }
        return null;
    }

    /**
     * Sets up the process and then runs initThread on the calling thread, so it returns only after
     * the whole UI is built. The original default time zone is saved in currentTimeZone before the
     * JVM default is forced to GMT and the locale to en_US, so later formatting without an
     * explicit zone uses GMT. Orientation is fixed from the language before initThread runs,
     * because screen building reads it.
     */
    public void loadApplication() {
        try {
            // JideInit failures are swallowed without logging.
            JideInit.init();
        } catch (Exception ex) {
        }

        SwingUtilities.invokeLater(new UIContextClosure22(this));
        Date startTime = new Date();
        long time1 = startTime.getTime();

        DFNLogger.log(this.getClass(), "----------------------- Applet parameters -----------------");


        DFNLogger.log(this.getClass(), "----------------------- System parameters -----------------");
        setCurrentTimeZone(TimeZone.getDefault());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        Locale.setDefault(new Locale("en", "US"));
        // Pins the XML parser factories to the JDK's internal Xerces implementations; these system
        // properties take precedence over any provider found on the class path.
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");

        // Language source: SSO uses the Settings language ID, WS and DFNPLUS modes use the
        // language saved on this machine, and other modes call updateBrowserName, which does
        // nothing.
        if (Settings.isIsSsoModeEnable()) {
            Language.setLanguageTag(Settings.getLanguageId());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else if ("WS".equals(Settings.getMODE())) {
            Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else if (Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
            Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
            FileSystemManager.getSharedInstance().setLanguageTag();
        } else {
            updateBrowserName();
        }
        long time2 = System.currentTimeMillis();
        Theme.getSharedInstance().setDefaultFontForMACArabic();
        Language.getSharedInstance().loadInitialLanguage();
        Theme.getSharedInstance().setLookNFeelLanguagesForLogin();
        DFNLogger.log(UIContext.class, "TIme for init languages: " + (System.currentTimeMillis() - time2));

        UIContextClosure23 threadTask = new UIContextClosure23(this);
        new Thread(threadTask).start();

        try {
            long theme1 = System.currentTimeMillis();
            Theme.getSharedInstance().loadThemeForLogin(Settings.getTHEME());
            DFNLogger.log(UIContext.class, "init theme: " + (System.currentTimeMillis() - theme1));
        } catch (Exception e) {
            DFNLogger.error(getClass(), "theme load error", e);

        }
        Date chartStartTime = new Date();
        long time11 = chartStartTime.getTime();
        SleepDetector.getInstance().start();
        componentOrientation = (Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
        Date chartEndTime = new Date();
        DFNLogger.log(UIContext.class, ":::::::::::Set Orientation:::::::::::::::" + (chartEndTime.getTime() - time11));
        // The trade layer is loaded by class name. If loading or init fails, trading is switched
        // off and the rest of startup runs in price mode. A failure to read the default portfolio
        // is logged without disabling trading.
        if (Settings.isIsTradingEnable()) {
            try {
                DFNLogger.log(UIContext.class, "Going to load trade components");
                impl = (TradePriceInterface) UIContext.getSharedInstance().getClass().getClassLoader().loadClass("com.fenmetor.pro.tradedata.ui.TradeDependancyRemoval").newInstance();
                tradeDependancy = impl.init();
                try {
                    FileSystemManager.getSharedInstance().getDefaultTradePortfolio();
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Exception in loading default portfolio ", ex);
                }
            } catch (Exception e) {
                Settings.setIsTradingEnable(false);
                DFNLogger.error(UIContext.class, "Exception in Trade component load switch to the price mode- ", e);
            }

        }

        Date isStartTime = new Date();
        long istime = isStartTime.getTime();

        new UndoTimer().start();
        Date iscloseTime = new Date();
        long isFinTime = iscloseTime.getTime();
        DFNLogger.log(UIContext.class, ":::::::::::END Timer::::::::::::::" + (isFinTime - istime));
        Date timer1 = new Date();
        long timetimer = timer1.getTime();
        new Thread(new UIContextClosure24(this)).start();
        // Runs on this thread, not on the thread started just above.
        getSharedInstance().initThread();

        Date timer2 = new Date();
        long timetimer2 = (timer2.getTime() - timetimer);
        DFNLogger.log(UIContext.class, ":::::::::::initThread:::::::::::::::" + timetimer2);

    }

    /**
     * Re-themes the per-screen parts: top panels, navigators that are Themeable, frames, and each
     * tab pane together with its JPanel parent. It assumes every screen array is filled. tabPanel,
     * rightClickMenu and lastPanel hold only the last screen's instances.
     */
    @Override
    public void applyTheme() {
        for (JPanel topPanel : topPanels) {
            SwingUtilities.updateComponentTreeUI(topPanel);
        }

        for (AbstractPlugin plugin : navigators) {
            if (plugin instanceof Themeable) {
                try {
                    plugin.applyTheme();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "", e);
                }
            }
        }
        for (Frame frame : appletFrames) {

            frame.repaint();
        }

        for (JTabbedPane tabbedPane : tabs) {
            tabbedPane.updateUI();
            if (tabbedPane.getParent() instanceof JPanel) {
                tabbedPane.getParent().setBackground(Theme.getColor("tabAreaBackgroundColor"));
                ((JPanel) tabbedPane.getParent()).updateUI();
            }
        }
        tabPanel.setBackground(Theme.getColor("tabAreaBackgroundColor"));
        rightClickMenu.applyTheme();
        if (this.lastPanel != null)
            this.lastPanel.setBackground(Theme.getColor("tabAreaBackgroundColor"));
    }



    /**
     * Acts on the screen under the mouse.
     */
    @Override
    public void menuActionPerformed(String eventKey, int selectedRow, int selectedColumn) {
        menuActionPerformed(eventKey, selectedRow, selectedColumn, getCurrentScreenId());
    }

    public int getLastCreatedDesktopID() {
        return lastCreatedDesktopID;
    }

    public void setLastCreatedDesktopID(int lastCreatedDesktopID) {
        this.lastCreatedDesktopID = lastCreatedDesktopID;
    }

    /**
     * Clears the header, body and numeric font strings in every watchlist's saved table
     * definition. It parses the component JSON into WatchlistState and its table definition into
     * DfnTableObject, blanks the three fields and writes both back. A single try covers the loop,
     * so one bad JSON stops the remaining watchlists. exitAppletAndLogout calls this before
     * saving.
     */
    public void setWatchlistTableFont() {
        try {
            Collection<WorkSpaceComponent> coll = WorkspaceContext.getUserPluginStore().values();
            for (Object object : coll) {
                if (object instanceof WorkSpaceComponent) {
                    WorkSpaceComponent cmp = (WorkSpaceComponent) object;
                    if ("ID_WATCHLIST".equals(cmp.getType())) {
                        WatchlistState watchlistState = new Gson().fromJson(cmp.getContent(), WatchlistState.class);
                        DfnTableObject dfnTableObject = new Gson().fromJson(watchlistState.getTableDefinition(), DfnTableObject.class);
                        dfnTableObject.setHeaderFontStr("");
                        dfnTableObject.setBodyFontStr("");
                        dfnTableObject.setNumericFontStr("");
                        watchlistState.setTableDefinition(new Gson().toJson(dfnTableObject));
                        cmp.setContent(new Gson().toJson(watchlistState));
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "", ex);
        }
    }

    /**
     * Handles a menu request on a given screen. DESKTOP builds an unsaved desktop with a navigator
     * node, FLEX_SHEET builds a flex sheet with the selected rows and columns, and any other key
     * opens that plugin when root-bar right-click plugins are enabled. A page number is drawn at
     * the start of every request.
     */
    public void menuActionPerformed(String eventKey, int selectedRow, int selectedColumn, int screenId) {

        final PageObject pageObject = new PageObject();
        pageObject.setId(WorkSpaceLoader.getSharedInstance().getNextPageNo());
        pageObject.setScreenId(screenId);

        final JTabbedPane tabbedPane = tabs[screenId];

        exitSelectedFromPreview(screenId);
        if (eventKey.equals(ComponentKind.DESKTOP.name())) {
            int id = WorkspaceContext.getNextCmpId();

            setLastCreatedDesktopID(id);
            DesktopContainer localdesktop = DesktopContainer.createFreshCopy(id, null);
            localdesktop.setParentContainer(tabbedPane);
            localdesktop.setScreenId(screenId);
            // Names carry the next desktop number and a trailing space; a name already taken is
            // retried with the following number.
            String name = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
            int count = 0;
            // give up finding a free name after 1000 attempts
            while (WorkspaceContext.checkWrkSpaceNameExists(name, ComponentKind.DESKTOP.name())) {
                name = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
                count++;
                if (count == 1000) {
                    break;
                }
            }

            WorkspaceContext.getPlugin(id).setName(name);
            // New tabs go just before the '+' tab: [A, B, +] has a count of 3, so the desktop
            // lands at 2, giving [A, B, new, +]. An empty pane uses index 0.
            int tabIndex = tabbedPane.getTabCount() == 0 ? 0 : tabbedPane.getTabCount() - 1;
            tabbedPane.add(localdesktop, tabIndex);
            tabbedPane.setTitleAt(tabIndex, name);
            tabbedPane.setSelectedComponent(localdesktop);
            setTabClosable(tabbedPane, tabIndex);

            pageObject.setComponent(localdesktop.getComponentObject());
            localdesktop.setParentComponentObject(pageObject);
            // A new desktop is recorded as a non-saved page until it is saved.
            WorkspaceContext.addNonSavedPage(pageObject);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("Desktop");
            registorAsNavigatorListener(localdesktop);

            // The node is filed under the HOME root with parent type FOLDER, then registered as
            // unsaved and in the all-nodes map before the desktop is added to easy search.
            NavigatorTreeNodeObject rootNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
            NavigatorTreeNodeObject wsNode = new NavigatorTreeNodeObject();
            wsNode.setId(id + "");
            wsNode.setNodeText(name);
            wsNode.setType(ComponentKind.DESKTOP.toString());
            wsNode.setParentId(rootNode.getId());
            wsNode.setParentType("FOLDER");

            rootNode.addSubNode(wsNode);

            NavigatorContext.getSharedInstance().addWorkspaceNode(rootNode, wsNode);

            DFNLogger.log(this.getClass(), "---------------------------------- added to tree");
            WorkspaceContext.addUnsavedWorkspaceObject(id, wsNode);
            WorkspaceContext.addToAllNodes(id, wsNode);
            localdesktop.setNodeObject(wsNode);
            EasySearchHelper.addWorkspace(localdesktop);

        } else if (eventKey.equals(ComponentKind.FLEX_SHEET.name())) {
            FlexSheetContainer flexSheet = FlexSheetContainer.createFreshCopy(WorkspaceContext.getNextCmpId(), selectedRow, selectedColumn, null, null, false);
            flexSheet.setParentContainer(tabbedPane);
            flexSheet.setScreenId(screenId);
            String name = Language.getString("FLEX_SHEET");
            int tabIndex = tabbedPane.getTabCount() == 0 ? 0 : tabbedPane.getTabCount() - 1;
            tabbedPane.add(flexSheet, tabIndex);
            tabbedPane.setTitleAt(tabIndex, name);
            tabbedPane.setSelectedComponent(flexSheet);
            setTabClosable(tabbedPane, tabIndex);

            pageObject.setComponent(flexSheet.getComponentObject());
            flexSheet.setParentComponentObject(pageObject);
            WorkspaceContext.addNonSavedPage(pageObject);

            GoogleAnalyticsUpdater.getSharedInstance().addTag("FlexSheet_" + selectedRow + "_" + selectedColumn);

        } else if (Settings.isIsRootBarPluginRightClickVisible()) {
            AbstractPlugin pluginObject = PluginContext.getPluginContext().getPlugin(eventKey);
            // JWindow and dialog plugins open at xOnScreen/yOnScreen and return at once, so they
            // get no analytics tag. Other UI plugins load now or, if they ask for a separate
            // thread, later on the event thread. Non-UI plugins only get a fresh copy.
            if (pluginObject.isUIPlugin()) {

                if (pluginObject.isJWindowParentPlugin()) {
                    int componentID = WorkspaceContext.getNextCmpId();
                    PluginContext.getPluginContext().addPluginToJWindow(eventKey, pluginObject, componentID, xOnScreen, yOnScreen, null, screenId);
                    return;
                } else if (pluginObject.isDialogParentPlugin()) {
                    int componentID = WorkspaceContext.getNextCmpId();
                    PluginContext.getPluginContext().addPluginToDialog(eventKey, pluginObject, componentID, xOnScreen, yOnScreen, null, screenId);
                    return;
                } else {
                    if (pluginObject.openInSeparateThread()) {
                        SwingUtilities.invokeLater(new UIContextClosure25(this, eventKey, pageObject, screenId));
                    } else {
                        loadPlugin(eventKey, pageObject, screenId);
                    }
                }

            } else {
                PluginContext.getPluginContext().getPluginFreshCopy(eventKey);
            }

            GoogleAnalyticsUpdater.getSharedInstance().addTag(pluginObject.getPluginName());
        }
    }

    /**
     * The argument is used as the screen index into tabs. Only a selected DesktopContainer is
     * closed, and it asks for confirmation.
     */
    @Override
    public void close(int tabIndex) {
        if (tabs[tabIndex].getSelectedComponent() instanceof DesktopContainer) {
            closeTabComponent(tabIndex, tabs[tabIndex].getSelectedComponent(), true, true);
        }
    }

    public void closeAllExceptActive(int screenId) {
        // The selected index is re-read on each pass. With [D1, D2 active, D3, +]: i=0 closes D1
        // and steps back; D2, now at 0, is skipped as active; then D3 at 1 closes. The '+' tab
        // holds no DesktopContainer and is never touched.
        for (int i = 0; i < tabs[screenId].getTabCount(); i++) {
            if (i != (tabs[screenId].getSelectedIndex()) && (tabs[screenId].getComponentAt(i) instanceof DesktopContainer)) {
                // the following tabs shift down by one after a close; a tab kept open stays put
                if (closeTabComponent(screenId, tabs[screenId].getComponentAt(i), true, true)) {
                    i--;
                }
            }
        }

    }

    /**
     * Opens the rename dialog for a stored workspace component, passing its current name and ID.
     */
    public void reNameCmp(int tabIndex, boolean isDialog, WorkSpaceComponent cmp) {
        String name = cmp.getName();
        int id = cmp.getId();
        RenameModuleDialog2 dialog = new RenameModuleDialog2(tabIndex, name, id, isDialog);
        dialog.showDialog();
    }

    /**
     * Looks up the name of a container or plugin by its ID. Any other component opens the dialog
     * with ID -1 and an empty name.
     */
    public void reNameCmp(int tabIndex, boolean isDialog, Component cmp) {
        String name = "";
        int id = -1;
        if (cmp instanceof WorkspaceContainer) {
            id = ((WorkspaceContainer) cmp).getId();
            name = WorkspaceContext.getPlugin(id).getName();
        } else if (cmp instanceof AbstractPlugin) {
            id = ((AbstractPlugin) cmp).getPluginId();
            name = WorkspaceContext.getPlugin(id).getName();
        }
        RenameModuleDialog2 dialog = new RenameModuleDialog2(tabIndex, name, id, isDialog);
        dialog.showDialog();
    }

    /**
     * tabIndex is used as the screen index, and the selected tab of that screen is renamed.
     */
    @Override
    public void rename(int tabIndex, boolean isDialog) {
        reNameCmp(tabIndex, isDialog, tabs[tabIndex].getSelectedComponent());
    }

    /**
     * Opens a brand-new plugin (ID -1) titled with its localized name. SPREADSHEET and plugins
     * with a manual save option start as non-saved pages; all others start as saved pages.
     */
    final void loadPlugin(String pluginId, PageObject pageObject, int screenId) {
        addPluginToTab(pluginId, pageObject, Language.getString(PluginContext.getPluginContext().getPlugin(pluginId).getLanguageID()), -1, false, false, true, null, screenId);
        if (!((pluginId.equals("SPREADSHEET")) || (PluginContext.getPluginContext().getPlugin(pluginId).hasManualSaveOption()))) {
            WorkspaceContext.addSavedPage(pageObject);
        } else {
            WorkspaceContext.addNonSavedPage(pageObject);
        }
    }

    public RightClickMenu getRightClickMenu() {
        return rightClickMenu;
    }

    /**
     * Builds one screen's tab area and stores its tab pane in tabs. The panel is the applet width
     * minus 220 pixels wide and the screen height minus 150 pixels high. CLIENT_TYPE_DFNI gets a
     * custom pane that supports drag reordering; other products get a JideTabbedPane. The casts
     * further down need a JideTabbedPane for product ID 41 and a DfnTabbedPane otherwise.
     */
    public JPanel createWorkSpace(int screenId) {
        tabPanel = new JPanel(new BorderLayout());
        tabPanel.setPreferredSize(new Dimension(this.getWidth() - 220, Toolkit
                .getDefaultToolkit().getScreenSize().height - 150));

        // product 41 gets a tool bar strip above the tabs
        if (ProUser.getSharedInstance().getProductID() == 41) {
            JPanel toolPanel = new JPanel();
            toolPanel.setPreferredSize(new Dimension(tabPanel.getPreferredSize().width, 20));
            toolBarPanels[screenId] = toolPanel;
            tabPanel.add(toolPanel, BorderLayout.NORTH);
        }

        JTabbedPane pane;
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {

            // UIContextClosure26 is the custom tab pane, and TabReorderHandler enables reordering
            // on it for this screen.
            pane = new UIContextClosure26(this);
            TabReorderHandler.enableReordering(pane, screenId);
        } else {
            pane = new JideTabbedPane();
        }

        // Made non-focusable, so clicking a tab does not move keyboard focus to the pane.
        pane.setFocusable(false);
        tabs[screenId] = pane;
        pane.setForeground(Theme.getColor("TAB_FG_COLOR"));
        // Each pane gets its own change listener, mouse listener, right-click menu and container
        // listener; the close action differs by product ID.
        pane.addChangeListener(new TabChangeListener(this, pane, screenId));
        pane.addMouseListener(new UIContextClosure27(this, pane));
        rightClickMenu = new RightClickMenu(pane, this);

        if (ProUser.getSharedInstance().getProductID() == 41) {
            final JideTabbedPane jidePane = (JideTabbedPane) pane;
            jidePane.setShowCloseButtonOnTab(true);
            jidePane.setCloseAction(new UIContextClosure28(this, screenId, jidePane, pane));
        } else {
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

    public void setTabScroll(int screenId, boolean scrollVisible) {
    }

    /**
     * Closes the tab showing component on the given screen once tabClosed agrees, optionally
     * removes it, and then fixes the selection. If the closed tab was selected, was not first, and
     * a tab still sits at its old index, the tab before it is selected: closing the selected B in
     * [A, B, C, +] selects A. Closing index 0 syncs the selection fields to whatever the pane now
     * shows; other cases clear them. A component not in the pane returns false.
     */
    public boolean closeTabComponent(int screenId, Component component,
            boolean ensureConfirmation, boolean removeComponent) {
        JTabbedPane pane = tabs[screenId];
        int index = pane.indexOfComponent(component);
        boolean selected = false;
        if (index == pane.getSelectedIndex()) {
            selected = true;
        }
        boolean ok = false;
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

    /**
     * Decides whether a tab may close and starts its cleanup, using the page stored at the same
     * screen and tab index in WorkspaceContext, so the page lists must keep the tabs' order. A
     * plugin that is not live closes at once, and a plugin that refuses closePlugin keeps its tab;
     * otherwise cleanup runs on a top-priority thread. An edited container asks Yes or No when
     * confirmation is requested, and No keeps it open.
     */
    public boolean tabClosed(final int screenId, final int selectedTabIndex,
            boolean ensureConfirmation) {

        try {

            PageObject pageObject = WorkspaceContext
                    .getAllPages().get(screenId).get(selectedTabIndex);

            ComponentObject c = pageObject.getComponent();
            if (c.getType().equals(ComponentKind.PLUGIN)) {
                final int componentId = c.getId();
                AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(componentId);
                if (plugin == null) {
                    return true;
                }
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

    /**
     * Starts container cleanup on its own thread. It then drops the container's component object,
     * its entry in the workspace pages, its page number and its entry in the all-pages list at the
     * tab index; removing at that index shifts later pages down just as the tab pane does.
     */
    private void closeContainerTab(final int containerId, final int selectedTabIndex, PageObject pageObject) {
        UIContextClosure32 task = new UIContextClosure32(this, containerId);
        Thread t = new Thread(task, "CloseRootTab");
        t.start();
        WorkspaceContext.removeComponentObjectForContainer(containerId);

        int index = WorkspaceContext.getWorkspacePageIndex(pageObject);
        if (index > -1) {
            WorkspaceContext.getWorkspacePages().get(pageObject.getScreenId()).remove(index);
        }

        WorkSpaceLoader.getSharedInstance().removePageNo(pageObject.getId());

        WorkspaceContext
                .getAllPages().get(pageObject.getScreenId()).remove(selectedTabIndex);
    }

    /**
     * Builds a screen's status bar with the current price and trade connection states and stores
     * it in statusBars. The label is highlighted when between 0 and under 5 days remain and a
     * renewal URL is set: 3.4 days highlights, while -0.5 or 5.0 do not.
     */
    private synchronized StatusBar createStatusBar(int screenId) {

        float remainDatesToExpire = remainDatesToExpire();
        StatusBar statusBar = new StatusBar(screenId);
        statusBar.setPriceConnected(ProUser.getSharedInstance().isRealTimeAuthenticated());
        statusBar.setTradeConnected(ProUser.getSharedInstance().isTradeAuthenticate());

        statusBars[screenId] = statusBar;

        if ((0 <= remainDatesToExpire) && (remainDatesToExpire < 5) && !(Settings.getAccRenewUrl().isEmpty())) {
            statusBar.setLableColour();
        }
        return statusBar;
    }

    private StatusBar[] getStatusBarArray() {
        return statusBars;
    }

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

    /**
     * firstSymbol is split by StringTokenizer on a backslash and on a dot, each character counting
     * as its own delimiter: 'ABC.XYZ' gives symbol ABC and exchange XYZ, and the exchange also
     * serves as the instrument. A symbol without either delimiter makes the second nextToken throw
     * NoSuchElementException. A live plugin or container is focused instead of being opened again;
     * otherwise a new tab opens from the HOME panel. The return value is the live plugin, or null
     * for a container.
     */
    public AbstractPlugin openSavedItem(String pluginName, int id,
            String firstSymbol, int defaultScreenId) {
        SymbolSearchObject symbolObject = null;
        if (firstSymbol != null) {
            StringTokenizer st = new StringTokenizer(firstSymbol, "\\.");

            String symbl = st.nextToken();

            String exchg = st.nextToken();

            String instrument = exchg;

            symbolObject = ValidatedSymbolStore.getSharedInstance().getObject(SharedMethods.getSymbolKey(symbl, exchg, instrument));
        }

        if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
            NavigatorContext.getSharedInstance().focusSpreadsheet(id);
        } else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(id)) {
            NavigatorContext.getSharedInstance().focusContainer(id);
        } else {
            addNewTab(pluginName, null, id, false, false, false, symbolObject, defaultScreenId, "HOME");
        }
        return WorkspaceContext.getWorkspacePlugin(id);
    }

    /**
     * Exits preview mode on whichever plugin or container the screen's tab pane shows. An empty
     * pane does nothing.
     */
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

    /**
     * Opens a tab on the given screen and returns the component ID it ends up with. A typeId of -1
     * creates a new plugin. Otherwise the stored component (saved first, then current) decides:
     * DESKTOP and FLEX_SHEET rebuild their containers from the stored component object and record
     * saved pages, while other types go through addPluginToTab when root-bar right-click plugins
     * are enabled and return -1 when they are not. saveAs finally stores the result under name.
     */
    public int addNewTab(final String pluginName, String name, int typeId,
            boolean saveAs, boolean loadLayout,
            boolean loadWindow,
            SymbolSearchObject firstSym, final int defaultScreenId, String navigatorPanelId) {
        int tabIndex;
        int No = WorkSpaceLoader.getSharedInstance().getNextPageNo();
        final PageObject pageObject = new PageObject();
        pageObject.setId(No);
        pageObject.setScreenId(defaultScreenId);
        String nodeId = null;
        JTabbedPane screenTab = tabs[defaultScreenId];

        exitSelectedFromPreview(defaultScreenId);

        if (typeId != -1) {

            WorkSpaceComponent c = WorkspaceContext.getSavedPlugin(typeId);
            if (c == null) {
                c = WorkspaceContext.getPlugin(typeId);
            }
            if (c.getType().equals(ComponentKind.DESKTOP.name())) {
                // loadLayout gives the desktop a fresh component ID before the container is built.
                if (loadLayout) {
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
                // The navigator node is looked up under the given panel's root by the component
                // ID.
                container.setNodeObject(WorkspaceContext.getNavigatorPanel(navigatorPanelId).getRootNode().getSubNode("" + typeId));
                tabIndex = screenTab.getTabCount() == 0 ? 0
                        : screenTab.getTabCount() - 1;
                screenTab.add(container, tabIndex);
                screenTab.setTitleAt(tabIndex, c.getName());
                screenTab.setSelectedComponent(container);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();
                container.setParentContainer(screenTab);
                container.setScreenId(defaultScreenId);

                // A saved link group is re-applied by invoking the link combo's action with it.
                if (!SharedMethods.isNullOrEmptyString(obj.getLinkGroup())) {
                    container.getLinkSelectionCombo().linkSelectionActionPerformed(
                            obj.getLinkGroup());
                }

                WorkspaceContext.addNewContainer(typeId, container);

                pageObject.setComponent(obj);
                WorkspaceContext.addSavedPage(pageObject);
                // Components are loaded only after the container is in the tab pane and in
                // WorkspaceContext.
                container.loadJsonComponents(obj, loadLayout, firstSym);
                registorAsNavigatorListener(container);
            } else if (c.getType().equals(ComponentKind.FLEX_SHEET.name())) {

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
                // Divider proportions are applied after the sheet's components load, and the sheet
                // is then inserted before the '+' tab.
                flexSheetContainer.setFlexSheetDividerLocations(flexSheetComponentObject.getHorizontalProportions(), flexSheetComponentObject.getVerticalProportions());
                tabIndex = screenTab.getTabCount() == 0 ? 0 : screenTab.getTabCount() - 1;
                screenTab.add(flexSheetContainer, tabIndex);
                screenTab.setTitleAt(tabIndex, c.getName());
                screenTab.setSelectedComponent(flexSheetContainer);
                setTabClosable(screenTab, tabIndex);
                screenTab.updateUI();

            } else {

                // A blank name falls back to the stored component's name.
                if (SharedMethods.isNullOrEmptyString(name)) {
                    name = c.getName();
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

    /**
     * Works like addNewTab, except that a DESKTOP opens as a new unsaved copy of a template. It
     * gets a fresh container ID, a clone of the template's DesktopObject (so the ID changes stay
     * off the template's object), a new WorkSpaceComponent that copies the template's type,
     * profile and component type, and an UNSAVED_DESKTOP name with its own node under the HOME
     * root. For desktops the return value is the new container ID.
     */
    public int addNewTemplateTab(final String pluginName, String name, int typeId,
            boolean saveAs, boolean loadLayout,
            boolean loadWindow,
            SymbolSearchObject firstSym, final int defaultScreenId, String navigatorPanelId) {
        int tabIndex;
        int No = WorkSpaceLoader.getSharedInstance().getNextPageNo();
        final int itemId = typeId;
        final PageObject pageObject = new PageObject();
        pageObject.setId(No);
        pageObject.setScreenId(defaultScreenId);
        String nodeId = null;
        JTabbedPane screenTab = tabs[defaultScreenId];

        exitSelectedFromPreview(defaultScreenId);

        if (typeId != -1) {

            WorkSpaceComponent component = WorkspaceContext.getSavedPlugin(typeId);
            if (component == null) {
                component = WorkspaceContext.getPlugin(typeId);
            }
            if (component.getType().equals(ComponentKind.DESKTOP.name())) {
                String emptyName = "";
                int containerId = WorkspaceContext.getNextCmpId();
                String desktopName = Language.getString("UNSAVED_DESKTOP") + " " + WorkspaceContext.getNextDesktopId() + " ";
                final DesktopContainer container = new DesktopContainer();
                container.setParentContainerId(-1);
                container.setId(containerId);
                container.setOpenByTemplate(true);
                DFNLogger.debug(this.getClass(), component.getContent());
                DesktopObject obj = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(itemId);
                DesktopObject tempObj = null;
                try {
                    tempObj = (DesktopObject) obj.clone();
                } catch (CloneNotSupportedException ex) {
                    DFNLogger.error(UIContext.class, "Error-", ex);
                }
                tempObj.setContainerId(-1);
                tempObj.setId(containerId);
                container.setParentComponentObject(pageObject);

                WorkspaceContext.addNonSavedPage(pageObject);

                WorkSpaceComponent comp = WorkspaceContext.getPlugin(itemId);
                WorkSpaceComponent wc = new WorkSpaceComponent();
                wc.setComponentTypeId(comp.getComponentTypeId());
                wc.setId(containerId);
                wc.setName(desktopName);
                wc.setProfileId(comp.getProfileId());
                wc.setType(comp.getType());
                WorkspaceContext.addNewPlugin(containerId, wc);
                this.setLastCreatedDesktopID(containerId);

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

                typeId = containerId;
            } else if (component.getType().equals(ComponentKind.FLEX_SHEET.name())) {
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


    /**
     * Builds the 13-slot status array and the WorkSpaceComponent for a plugin tab, creates the
     * plugin, inserts it before the '+' tab and returns its component ID. It returns -1 if the
     * plugin cannot be created, in which case no tab is added. isFromWs, isDuplicate and
     * isLinkedWindow receive the callers' saveAs, loadLayout and loadWindow flags.
     */
    private int addPluginToTab(String pluginName, final PageObject pageObject, String tabName,
                               int pluginID, boolean isFromWs, boolean isDuplicate,
                               boolean isLinkedWindow, SymbolSearchObject symbol, final int screenId) {

        final Object[] params = new Object[13];

        boolean isSaved = false;
        JTabbedPane tab = this.tabs[screenId];

        if (pluginName.equals("SPREADSHEET")) {
            String content = "";
            // addedAddingFrom is 1 for an existing, non-duplicate spreadsheet and -1 for a new or
            // duplicated one. It becomes 0 below when the source belongs to another profile.
            int addedAddingFrom = (pluginID != -1 && !isDuplicate) ? 1 : -1;
            int profId = UserData.getSharedInstance().getProfileId();
            int scheduleId = 0;
            String custString = "7|*";
            int compId = WorkspaceContext.getNextCmpId();
            String symbolString = "";

            // Content and schedule are always copied from the source. Its profile, plugin data and
            // symbol list are copied only when the sheet is opened as itself.
            if (pluginID != -1 && WorkspaceContext.getPlugin(pluginID) != null) {
                content = WorkspaceContext.getPlugin(pluginID).getContent();
                scheduleId = WorkspaceContext.getPlugin(pluginID).getScheduleId();
                if (!isDuplicate && !isFromWs) {
                    profId = WorkspaceContext.getPlugin(pluginID).getProfileId();
                    custString = WorkspaceContext.getPlugin(pluginID).getPluginData();
                    symbolString = WorkspaceContext.getPlugin(pluginID).getSymbolList();
                    if (profId != UserData.getSharedInstance().getProfileId()) {
                        addedAddingFrom = 0;
                    }
                }
            }

            if (isFromWs) {
                isSaved = true;
            }

            // Spreadsheet slots: 0 content, 1 component ID, 2 linked-window flag, 3
            // addedAddingFrom, 4 tab name (empty for a new or duplicated sheet), 5 symbol (none),
            // 6 schedule, 7 duplicate flag, 8 profile, 9 plugin data, 10 symbol list. Opening
            // saved sheet 12 of another profile as itself gives slot 1 = 12, slot 3 = 0 and
            // isSaved true.
            params[0] = content;

            if (isFromWs || isDuplicate || pluginID == -1) {
                params[1] = compId;
            } else {
                params[1] = pluginID;
            }
            params[2] = isLinkedWindow;
            params[3] = addedAddingFrom;
            params[4] = (pluginID != -1 && !isDuplicate) ? tabName : "";
            params[5] = null;       //SymbolSearchObject
            params[6] = scheduleId;
            params[7] = isDuplicate;
            params[8] = profId;
            params[9] = custString;
            params[10] = symbolString;
            // New, duplicated and saveAs sheets get the fresh compId and a new WorkSpaceComponent.
            // Opening an existing sheet as itself keeps its ID and counts as saved.
            if (isFromWs || pluginID == -1 || isDuplicate) {
                pluginID = compId;
                WorkSpaceComponent wsComponent = new WorkSpaceComponent();
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setName(tabName);
                wsComponent.setProfileId(profId);
                wsComponent.setComponentTypeId(addedAddingFrom);
                wsComponent.setContent(content);
                wsComponent.setScheduleId(scheduleId);
                wsComponent.setPluginData(custString); // by default
                WorkspaceContext.addNewPlugin(pluginID, wsComponent);
            } else {
                isSaved = true;
            }
        } else {
            // A duplicate first writes the source plugin's live saved state back to the source
            // component, or its stored content if the plugin is not open. It then copies that
            // content into a new component with a fresh ID, registered as a saved user plugin
            // unless the plugin type has a manual save option.
            if (isDuplicate) {
                String id = null;
                try {
                    id = (WorkspaceContext.getWorkspacePlugin(pluginID) != null) ? (String) WorkspaceContext.getWorkspacePlugin(pluginID).getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0] : WorkspaceContext.getPlugin(pluginID).getContent();
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "", e);
                }
                WorkspaceContext.getPlugin(pluginID).setContent(id);
                String content = WorkspaceContext.getPlugin(pluginID).getContent();
                pluginID = WorkspaceContext.getNextCmpId();
                params[0] = content;
                params[1] = pluginID;
                params[5] = symbol;

                WorkSpaceComponent wsComponent = new WorkSpaceComponent();

                wsComponent.setName(tabName);
                wsComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                wsComponent.setContent(content);
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setComponentTypeId(1);
                boolean isWatchlistAndHasManualSaveOption = !PluginContext.getPluginContext().getPlugin(pluginName).hasManualSaveOption();
                if (isWatchlistAndHasManualSaveOption) {
                    WorkspaceContext.addSavedUserPlugin(pluginID, wsComponent);
                } else {
                    WorkspaceContext.addNewPlugin(pluginID, wsComponent);
                }
            } else if (pluginID == -1) {
                String id = "";

                pluginID = WorkspaceContext.getNextCmpId();

                params[0] = "";
                params[1] = pluginID;
                params[5] = symbol;

                WorkSpaceComponent wsComponent = new WorkSpaceComponent();
                wsComponent.setName(tabName);
                wsComponent.setProfileId(UserData.getSharedInstance().getProfileId());
                wsComponent.setContent(id);
                wsComponent.setType(pluginName);
                wsComponent.setId(pluginID);
                wsComponent.setComponentTypeId(1);
                boolean isWatchlistAndHasManualSaveOption = !pluginName.equals("ID_WATCHLIST");
                if (isWatchlistAndHasManualSaveOption) {
                    WorkspaceContext.addSavedUserPlugin(pluginID, wsComponent);
                } else {
                    WorkspaceContext.addNewPlugin(pluginID, wsComponent);
                }
            } else {
                String id = WorkspaceContext.getPlugin(pluginID).getContent();

                isSaved = true;

                params[0] = id;
                params[1] = pluginID;
                params[5] = symbol;
            }
        }

        final AbstractPlugin cmp;
        try {
            cmp = PluginContext.getPluginContext().getPluginFreshCopy(pluginName);
            cmp.applyComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
            cmp.setPluginId(pluginID);
            cmp.setSaved(isSaved);
        } catch (Exception e) {
            DFNLogger.error(getClass(), "Error loading plugin" + pluginName, e);
            JOptionPane.showMessageDialog(getFrameInScreen(screenId), String.format(Language.getString("MSG_PLUGIN_NOT_AVAILABLE"), Language.getString(pluginName)), Language.getString("PLUGIN_NOT_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        final boolean isSaved1 = isSaved;
        Runnable run = new UIContextClosure33(this, cmp, params);

        // For CLIENT_TYPE_DFNI the status is applied on a new top-priority thread started before
        // the tab is added, so the two run concurrently. Other products apply the status
        // synchronously first.
        Thread thd = new Thread(run);
        thd.setPriority(Thread.MAX_PRIORITY);
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            thd.start();
        } else {
            run.run();
        }
        int index = (tab.getTabCount() == 0) ? 0 : tab.getTabCount() - 1;
        tab.add(cmp, index);
        tab.setTitleAt(index, tabName);
        tab.setSelectedComponent(cmp);
        setTabClosable(tab, index);


        tab.updateUI();

        cmp.setParentContainer(tab);
        cmp.setPluginScreenId(screenId);

        // A plugin with a feature panel shows that panel as its tab component instead of a plain
        // title.
        if (cmp.getFeatureComponent().getFeaturePanel() != null)
            tab.setTabComponentAt(index, cmp.getFeatureComponent().getFeaturePanel());

        WorkspaceContext.addWorkspacePlugin(pluginID, cmp);

        // Container ID -1 marks a plugin that sits directly in a screen tab rather than inside a
        // container; the page object points to it.
        final ComponentObject compObj = new ComponentObject();
        compObj.setType(ComponentKind.PLUGIN);
        compObj.setId(pluginID);
        compObj.setContainerId(-1);
        cmp.setComponentObject(compObj);

        pageObject.setComponent(compObj);

        cmp.setParentComponentObject(pageObject);

        return pluginID;
    }

    public JTabbedPane getTab(int desktopId) {
        return this.tabs[desktopId];
    }

    /**
     * With single navigation on, every screen except 0 gets screen 0's navigator. An ID at or past
     * the array length gives null.
     */
    public AbstractSideBar getNavigator(int desktopId) {
        if (desktopId != 0 && isSingleNavigationEnabled) {
            return navigators[0];
        }
        return (desktopId < navigators.length) ? navigators[desktopId] : null;
    }


    public TopMenuBar getMenuBar(int desktopId) {
        return this.menuBars[desktopId];
    }

    public TopMenuBar[] getMenuBars() {
        return this.menuBars;
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Joins the names of plugins flagged as unsaved, using the SPREADSHEET label for blank names,
     * then cuts at the last comma, so 'A, B, ' becomes 'A, B'. With nothing flagged it returns
     * null.
     */
    private String getUnsavedItems() {
        String s = "";

        for (int pID : WorkspaceContext.getUnsavedPlugins().keySet()) {
            if (WorkspaceContext.getUnsavedPlugins().get(pID)) {
                String n = WorkspaceContext.getPlugin(pID).getName();
                s += ((!SharedMethods.isNullOrEmptyString(n)) ? n : Language.getString("SPREADSHEET")) + ", ";
            }
        }
        s = (s.isEmpty()) ? null : s.substring(0, s.lastIndexOf(","));

        return s;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * The list allows duplicates, so a listener registered twice is notified twice until it is
     * removed twice.
     */
    public void registorAsNavigatorListener(NavigatorStateListener listener) {
        iNavigatorListeners.add(listener);
    }

    public void ungistorAsNavigatorListener(NavigatorStateListener listener) {
        iNavigatorListeners.remove(listener);
    }

    /**
     * Copies every non-blank value from the layered default property files into WorkspaceContext's
     * default settings; blank values are skipped.
     */
    public void readDefaultSettingsFile() {
        try {
            Properties properties = loadDefaultSettingProperties();
            if (properties != null) {
                Set<Object> keySet = properties.keySet();
                for (Iterator<Object> iterator = keySet.iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    if (!SharedMethods.isNullOrEmptyString((String) properties.get(key))) {
                        WorkspaceContext.addTODefautltSetting(key, (String) properties.get(key));
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }

    }

    /**
     * Loads up to four files into one Properties object, in order: base defaults, trade defaults
     * (trading on), release-specific defaults (Settings release code set), and release-specific
     * trade defaults under config/trade/ (trading on and an AppConfig release code set). Later
     * files overwrite earlier keys, so X=1 in the base file and X=2 in the release file yields 2.
     * A missing optional file is logged and skipped; a base-file failure returns the still-empty
     * object.
     */
    public Properties loadDefaultSettingProperties() {
        Properties props = null;
        try {
            String relativePath = "config/" + DumpFile + ".properties";
            String relativeTradePath = "config/" + TradeDumpFile + ".properties";
            props = new Properties();
            props.load(FileSystemManager.getInputStream(relativePath));
            if (Settings.isIsTradingEnable()) {
                try {
                    props.load(FileSystemManager.getInputStream(relativeTradePath));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
            DFNLogger.log(UIContext.class, "....Settings.RELEASE_CODE....." + Settings.getReleaseCode());
            if (!SharedMethods.isNullOrEmptyString(Settings.getReleaseCode())) {
                String releaseRelativePath = "config/" + DumpFile + "_" + Settings.getReleaseCode() + ".properties";
                DFNLogger.log(UIContext.class, "......Read Release dump file......" + releaseRelativePath);
                try {
                    props.load(FileSystemManager.getInputStream(releaseRelativePath));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
            if (Settings.isIsTradingEnable() && AppConfig.releaseCode() != null) {
                try {
                    String releaseRelativePath1 = "config/trade/" + TradeDumpFile + "_" + AppConfig.releaseCode().toString() + ".properties";
                    DFNLogger.log(UIContext.class, "......Read Release dump file......" + releaseRelativePath1);
                    props.load(FileSystemManager.getInputStream(releaseRelativePath1));
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error--", ex);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
        return props;
    }

    /**
     * Admin only. Copies every CUSTOM_SETTINGS component into the default settings store as name
     * and content, ignoring per-component failures, then writes the whole store to
     * DefaultSettingsDump.properties under the plugin data path. An empty store writes nothing.
     */
    public void saveDefaultSettingsFile() {
        try {
            if (ProUser.getSharedInstance().isAdmin()) {
                String path = (String) PropertyContext.getContext().getProperty("APP_DATA_PLUGIN_PATH");
                String fullPath = path + System.getProperty("file.separator") + DumpFile + ".properties";
                Properties props = new Properties();

                for (Object obj : WorkspaceContext.getUserPluginStore().values().toArray()) {
                    WorkSpaceComponent component = (WorkSpaceComponent) obj;
                    if (component.getType().equals("CUSTOM_SETTINGS")) {
                        try {
                            WorkspaceContext.addDefautltSetting(component.getName(), component.getContent());
                        } catch (Exception ex) {
                        }
                    }
                }

                for (String key : WorkspaceContext.getDefaultSettingsStore().keySet()) {
                    props.setProperty(key, WorkspaceContext.getDefaultSettingsStore().get(key));
                }
                if (!props.isEmpty()) {
                    props.store(new FileOutputStream(fullPath), "write Default settings in property file");
                }
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "", e);
        }
    }

    /**
     * Shuts the application down. It removes stale intraday and time-and-sales cache files, saves
     * gap records, writes time-and-sales caches when local caching is on, clears OHLC files for
     * each default exchange, disposes browsers, disconnects feeds and waits two seconds. The
     * finally block always backs up the logs and then either relaunches or exits with status 0, so
     * the JVM ends even after errors.
     */
    @Override
    public void destroy() {

        try {
            HistoryDataManager2.getSharedInstance().deleteUnwantedIntradayFiles();
            HistoryDataManager2.getSharedInstance().saveAllExchangeGapRecords();
            TimeNSalesDataStore.getSharedInstance().deleteUnwantedTNSCacheFiles();
            try {
                if (Settings.isIsTnsLocalCacheEnabled()) {

                    List exchanglist = ProUser.getSharedInstance().getDefaultExchangeList();
                    for (int i = 0; i < exchanglist.size(); i++) {
                        String exchange = (String) exchanglist.get(i);
                        TimeNSalesDataStore.getSharedInstance().writeTNSFile(exchange);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "Exception in save tns cache-", ex);
            }

            try {
                List exchanglist = ProUser.getSharedInstance().getDefaultExchangeList();
                for (int i = 0; i < exchanglist.size(); i++) {
                    String exchange = (String) exchanglist.get(i);
                    HistoryDataHelper.getSharedInstance().clearOHLCDataFile(exchange);
                }
            } catch (Exception ex) {
                DFNLogger.error(UIContext.class, "Exception in clearOHLCDataFile()-", ex);
            }

            Thread temp = new Thread(new UIContextClosure34(this), "Thread for removing Temp files");
            temp.start();

            SharedMethods.disposeWebBrowsers();

            super.destroy();

            com.mubasher.mmdi.constants.SharedMethods.setGoingToExitApplication(true);
            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            }

            // The socket server is disconnected only for users with window type 239, and only
            // while it is open.
            if (ProUser.getSharedInstance().isSysValidWindowType(239)) {
                if (!NinjaSocketServer.getNinjaSocketServer().isSocketServerClosed()) {
                    NinjaSocketServer.getNinjaSocketServer().disconnect();
                }
            }
            DFNLogger.log(UIContext.class, "Destroy DFNi ..");

            // The logout time written is now minus ten minutes, in epoch milliseconds, so at
            // 1,000,000,000 it writes 999,400,000. Setting the calendar to GMT does not change the
            // millisecond value.
            if (intradayBacklogDownloadCompleted) {
                try {
                    Calendar cal = new GregorianCalendar();
                    cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.MINUTE, -10);

                    String date = String.valueOf(cal.getTimeInMillis());
                    FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_DATA_LOGOUT_TIME_FILE_PATH(), date, false);
                } catch (Exception ex) {
                    DFNLogger.error(UIContext.class, "Error-", ex);
                }
            }

            RealTimePriceDataContext.disconnectAll();

            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "", e);
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "", ex);
        } finally {

            if (isRestartApplication()) {


                DFNLogger.log(UIContext.class, "Just before calling  restartApp() ..");
                DFNLogger.getSharedInstance().backUpLogs(ProUser.getSharedInstance().getUserName());
                restartApp();
            } else {
                DFNLogger.log(UIContext.class, "Just before calling  DFNi exit(0) ..");
                DFNLogger.getSharedInstance().backUpLogs(ProUser.getSharedInstance().getUserName());
                System.exit(0);

            }
        }
    }

    public void setRestartApplication(boolean restartApplication) {
        this.restartApplication = restartApplication;
    }

    public boolean isRestartApplication() {
        return restartApplication;
    }

    /**
     * Sets the restart flag that destroy reads and exits as a forced close, so no save prompt
     * appears.
     */
    public void restartApplication() {
        DFNLogger.log(UIContext.class, "Restart Application Called!!!");
        setRestartApplication(true);
        exitApp(true);
    }

    /**
     * Builds a command that runs downloader.jar from the lib path with the configured Java
     * arguments, using the java found on the path on macOS and the configured Java path elsewhere.
     * It starts that command and exits with status 0 whether or not the launch worked.
     */
    public void restartApp() {

        StringBuilder cmd = new StringBuilder();
        StringBuilder sb_file = new StringBuilder();
        sb_file.append("\"");
        sb_file.append(FileSystemManager.getLibPath());
        sb_file.append("downloader.jar");
        sb_file.append("\"");
        String file = sb_file.toString();
        File locFile = new File(file);

        if (SharedMethods.isMacOSX()) {
            cmd.append("java ");
            cmd.append("-jar ");
            cmd.append(FileSystemManager.getJavaArguments());
            cmd.append(" ");
            cmd.append(locFile.getPath());
        } else {
            cmd.append("\"");
            cmd.append(FileSystemManager.getJavaPath());
            cmd.append("\" ");
            cmd.append("-jar ");
            cmd.append(FileSystemManager.getJavaArguments());
            cmd.append(" ");
            cmd.append(locFile.getPath());
        }

        try {
            DFNLogger.log(UIContext.class, "restartApp command  - " + cmd.toString());
            Runtime.getRuntime().exec(cmd.toString());
        } catch (IOException e) {
            DFNLogger.error(UIContext.class, "Error - restartApp... ", e);
        } finally {
            System.exit(0);
        }

    }

    /**
     * Exits from the given screen without forcing, so the save prompt can appear.
     */
    public void exitApplet(int screenId) {
        exitApplet(screenId, false);
    }

    /**
     * Saves the admin default-settings file, then asks how to exit only when the save mode is
     * ASK_TO_SAVE and the close is not forced; otherwise the choice stays 0. JOptionPane returns
     * the option index: 0 save and exit, 1 exit without saving, 2 cancel, -1 dialog closed. The
     * progress bar appears only for 0, and only when the profile service is not restricted.
     */
    public void exitApplet(final int screenId, boolean isForcedClose) {

        if (closeDialog != null) {
            closeDialog.dispose();
        }
        saveDefaultSettingsFile();
        JPanel panel = new JPanel();
        final JCheckBox cb = new JCheckBox("", false);

        panel.setLayout(new FlexGridLayout(new String[]{"300"}, new String[]{"20", "30"}, 0, 5));
        panel.add(new JLabel(Language.getString("MSG_BEFORE_EXIT")));

        cb.setText(Language.getString("TXT_SEND_TO_SERVER"));

        // Only admins see the send-to-server checkbox.
        if (ProUser.getSharedInstance().isAdmin()) {
            panel.add(cb);
            panel.add(new JLabel(String.format(Language.getString("MSG_SEND_TO_SERVER"))));
        }
        Object[] options = {Language.getString("SAVE_AND_EXIT"), Language.getString("EXIT_WITHOUT_SAVING"), Language.getString("CANCEL")};
        int result = 0;
        if (Settings.getWsSaveMode() == Settings.WorkspaceSaveMode.ASK_TO_SAVE && !isForcedClose) {
            result = javax.swing.JOptionPane.showOptionDialog(appletFrames[screenId],
                    panel,
                    Language.getString("EXIT"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
        }

        final int finalResult = result;
        if (finalResult == 0 && !Settings.isProfileServiceRestricted()) {
            ProgressPane.getSharedInstanceForScreenOnExit(screenId).showProgressBar();
        }

        // the worker handles every option, including cancel
        new UIContextClosure35(this, finalResult, cb, screenId).execute();
    }

    /**
     * Saves the current workspace. When the default profile is being edited, it first asks for the
     * market mode. It then stores the desktops, the selected tab as the default workspace index
     * and the conditional watchlists, and sends the profile update with the given server flag and
     * the resolution (the default profile's while it is being edited). A shared workspace with a
     * modify permission also has its shared files updated from the user data serialized to JSON.
     * Errors are logged.
     */
    public void saveTheWorkSpace(final int screenId, boolean inServer) {
        try {
            if (DefaultProfileContext.isEditing()) {
                setMarketMode(screenId);
            }
            WorkspaceContext.saveExistingDesktops();

            WorkspaceContext.setDefaultWorkspaceIndex(screenId, getSelectedTab(screenId));
            WorkspaceContext.setSavedConditionalWatchlists();
            String resolution;
            if (DefaultProfileContext.isEditing()) {
                resolution = DefaultProfileContext.getCurrentResolution();
            } else {
                resolution = WorkspaceContext.getUserResolution();
            }

            if (inServer) {
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, true, true, resolution);
            } else {
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, false, true, resolution);
                DFNLogger.log(this.getClass(), "Profile Saved To local Machine on Exit.........................");
            }

            if (WorkSpaceLoader.isIsSharedWorkspaceLoad() && WorkSpaceLoader.getSharedWorkspaceId() != null && (Settings.getPermissionLevel() == WorkspacePermission.READ_MODIFY_HIDDEN || Settings.getPermissionLevel() == WorkspacePermission.READ_MODIFY_SHOW)) {
                final String userDat = new Gson().toJson(UserData.getSharedInstance().getDAT());
                SharedWorkspaceFiles.updateExistingSharedFiles(WorkSpaceLoader.getSharedWorkspaceId(), userDat);
                new Thread(new UIContextClosure36(this, userDat)).start();
            }
        } catch (Exception ex) {
            DFNLogger.error(UIContext.class, "Error-", ex);
        }

    }

	public void unsavedDesktop(){
	}

	/**
	 * Saves and logs out only when the user picks Save and exit, or when the save mode skips the
	 * prompt; any other choice returns with nothing done. For admins the checkbox decides
	 * isLocalMachineMode; other users take it from Settings.isIsSaveChangesOnServer. destroy runs
	 * in the finally block, so it also follows a failed save.
	 */
	public void exitAppletAndLogout(int screenId, boolean isSendToServerMode) {

		if (closeDialog != null) {
			closeDialog.dispose();
		}

		String imageData = "";

		if (securityDataFile != null) {
			imageData = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile + System.getProperty("file.separator") + "current.dll", true);
		}
		saveDefaultSettingsFile();

		
		JPanel panel = new JPanel();
		panel.setLayout(new FlexGridLayout(new String[]{"300"}, new String[]{"20", "30"}, 0, 5));
		panel.add(new JLabel(Language.getString("MSG_BEFORE_EXIT")));

		final JCheckBox checkBox = new JCheckBox("", false);
		checkBox.setText(Language.getString("TXT_SEND_TO_SERVER"));
		if (ProUser.getSharedInstance().isAdmin()) {
			panel.add(checkBox);
			panel.add(new JLabel(String.format(Language.getString("MSG_SEND_TO_SERVER"))));
		}
		Object[] options = {Language.getString("SAVE_AND_EXIT"), Language.getString("EXIT_WITHOUT_SAVING"), Language.getString("CANCEL")};

		int result = 0;

		if (Settings.getWsSaveMode() == WorkspaceSaveMode.ASK_TO_SAVE) {
			result = JOptionPane.showOptionDialog(appletFrames[screenId], panel,
					Language.getString("EXIT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, options[1]);
		}

		if (result == JOptionPane.YES_OPTION) {
			setWatchlistTableFont();
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Save-On Server");

			boolean isLocalMachineMode = Settings.isIsSaveChangesOnServer();
			boolean isAdmin = ProUser.getSharedInstance().isAdmin();

			if (isAdmin) {
				isLocalMachineMode = checkBox.isSelected();
			}

			try {
				if (DefaultProfileContext.isEditing()) {
					setMarketMode(screenId);
				}
				WorkspaceContext.saveExistingDesktops();
				WorkspaceContext.setDefaultWorkspaceIndex(screenId, getSelectedTab(screenId));
				WorkspaceContext.setSavedConditionalWatchlists();
				String resolution;
				if (DefaultProfileContext.isEditing()) {
					resolution = DefaultProfileContext.getCurrentResolution();
				} else {
					resolution = WorkspaceContext.getUserResolution();
				}

				if (isLocalMachineMode) {
					WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, true, true, resolution);
				} else {
					WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, false, true, resolution);
				  	DFNLogger.log(this.getClass(), "Profile Saved To local Machine on Exit.........................");
				}
				
				// With send-to-server mode and stored data, the third comma field is set to 0, on
				// the assumption that fields are one character long. 'a,b,1' becomes 'a,b,0', and
				// 'a,b,1,c' keeps its last two characters ',c' to become 'a,b,0,c'. Other token
				// counts leave the data unchanged.
				if (!SharedMethods.isNullOrEmptyString(imageData) && isSendToServerMode) {
					StringTokenizer st = new StringTokenizer(imageData, ",");
					if (st.countTokens() == 3) {
						imageData = imageData.substring(0, imageData.length() - 1);
						imageData = imageData + "0";
					} else if (st.countTokens() == 4) {
						String tmp = imageData.substring(imageData.length() - 2);
						imageData = imageData.substring(0, imageData.length() - 3);						
						imageData = imageData + "0";
						imageData = imageData + tmp;						
					}
					FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "current.dll", imageData, true);
				}

				Authenticator.getSharedInstance().logout();

			} catch (Exception e) {
				DFNLogger.error(UIContext.class,"",e);
            } finally {
				destroy();
			}
		}
	}


	/**
	 * Offers a restart only after the isUILoadComplete property reports true. Choosing Restart now
	 * calls restartApplication, and isUpdateCompleted is then set to false. Both Errors and
	 * Exceptions are caught, so this notice never passes a failure on to its caller.
	 */
	public void notifyBackgroundUpdateCompleted() {
		DFNLogger.log(UIContext.class,"....notifyBackgroundUpdateCompleted..Fire.....");
		try {
			DFNLogger.log(UIContext.class,"....After");
			if (System.getProperty("isUILoadComplete") != null && Boolean.valueOf(System.getProperty("isUILoadComplete"))) {
				Object[] parameters = {Language.getString("RESTART_NOW"), Language.getString("RESTART_LATER")};
				int result = JOptionPane.showOptionDialog(getSharedInstance().getFrameInScreen(getSharedInstance().getCurrentScreenId()), Language.getString("RESTART_APPLICATION_FOR_UPDATE"), Language.getString("RESTART_MESSAGE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, parameters, "");
				if (result == JOptionPane.YES_OPTION) {
					getSharedInstance().restartApplication();
				}
				System.setProperty("isUpdateCompleted", "false");;
			} else {
				DFNLogger.log(UIContext.class,"....Application not load yet-");
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"....exception-notifyBackgroundUpdateCompleted", ex);
		}catch(Error e){
			DFNLogger.log(UIContext.class,"....ERROR-notifyBackgroundUpdateCompleted" + e.getMessage());
		}
	}

	/**
	 * For product ID 41, enables the second component of that screen's tool bar; the parameter is
	 * used as a screen index.
	 */
	public void enableSetAsDefault(int screenCount) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			Component component = bar.getComponent(1);
			component.setEnabled(true);
		}
	}

	public void hideToolbar(int screenCount) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			bar.setVisible(false);
		}
	}

	public void showToolbar(int screenCount) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			bar.setVisible(true);
		}
	}

	/**
	 * Deselects the previous internal frame or resets a tab pane's border, then selects the new
	 * container. A null argument only deselects, and the field keeps pointing to the old
	 * container.
	 */
	public void setSelectedComponent(Container selectedContainer) {
		if (this.selectedContainer != null) { // if there's a current win

			if (this.selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) this.selectedContainer).setSelected(false);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (this.selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) this.selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}
			this.selectedContainer.repaint();
		}

		if (selectedContainer != null) { // assign the new selection

			if (selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) selectedContainer).setSelected(true);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}

			this.selectedContainer = selectedContainer;
		}
	}

	/**
	 * Deselects the previous container in the same way as setSelectedComponent, but stores the
	 * argument as it is, null included, and does not select it.
	 */
	public void setSelectedContainer(Container container) {

		if (selectedContainer != null) { // if there's a current win
			if (selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) selectedContainer).setSelected(false);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}
			selectedContainer.repaint();
		}
		selectedContainer = container;
	}

	/**
	 * Returns the index of the built screen that holds the mouse pointer. It falls back to 0 when
	 * the pointer is on no built screen or the lookup throws, for example in a headless environment.
	 */
	public int getCurrentScreenId() {
		GraphicsDevice[] gs = null;
		try {
			gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			Point p = MouseInfo.getPointerInfo().getLocation();
			GraphicsDevice screen = null;
			// Devices past screenCount are never matched: with three monitors and multiple screens
			// off, the pointer on the third monitor yields 0.
			for (int cnt = 0; cnt < gs.length && cnt < screenCount; cnt++) {
				if (gs[cnt].getDefaultConfiguration().getBounds().contains(p)) {
					return cnt;
				}
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"...getCurrentScreenId..", ex);
		}
		return 0;
	}

	public AbstractPlugin getSelectedPlugin() {
		return selectedPlugin;
	}

	/**
	 * Selecting a plugin clears the container selection and selecting a container clears the
	 * plugin; anything else clears both. The outgoing plugin becomes previousSelectedPlugin only
	 * if it is not ID_DETAIL_QUOTE, is not symbol-specific and does not decline detail quote on
	 * enter.
	 */
	public void setSelectedPlugin(Component comp) {
		if (comp instanceof AbstractPlugin) {
			if(selectedPlugin != null && !"ID_DETAIL_QUOTE".equals(selectedPlugin.getPluginID())
            && !selectedPlugin.isSymbolSpecific() && !selectedPlugin.doNotInvokeDetailQuoteOnEnter()){
				previousSelectedPlugin = selectedPlugin;
			}
			selectedPlugin = (AbstractPlugin) comp;
			selectedAbstractContainer = null;
		} else if (comp instanceof WorkspaceContainer) {
			selectedAbstractContainer = (WorkspaceContainer) comp;
			selectedPlugin = null;
		} else {
			selectedPlugin = null;
			selectedAbstractContainer = null;
		}
	}

	public WorkspaceContainer getCurrentSelectedContainer() {
		return currentSelectedContainer;
	}

	public void setCurrentSelectedContainer(WorkspaceContainer currentSelectedAbContainer) {
		currentSelectedContainer = currentSelectedAbContainer;
	}

	public AbstractPlugin getPreviousSelectedPlugin() {
		return previousSelectedPlugin;
	}

	/**
	 * Returns the frame of the screen under the mouse, or screen 0's frame when no screen matches.
	 */
	public Frame getCurrentFrame() {
		return appletFrames[getCurrentScreenId()];
	}

	/**
	 * Rebuilds the workspace menus on every screen's menu bar. One try covers the loop, so a
	 * failure skips the screens after it.
	 */
	public void reloadWorkspaceMenu() {
		try {
			for (int count = 0; count < getSharedInstance().getScreenCount(); count++) {
				getSharedInstance().getMenuBar(count).loadWorkspacesMenuItems();
		        getSharedInstance().getMenuBar(count).buildWindowWorkspaces();
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"", ex);
		}
	}


	/**
	 * Walks up from comp and returns its parent directly when that parent is a Frame. Deeper
	 * ancestors are found by recursion and cached in the frame field. With a null comp, or one
	 * without a parent, it returns whatever that field held from an earlier call.
	 */
	public Frame selectedFrame(Container comp) {

		if ((comp != null) && (comp.getParent() != null)) {
			if (comp.getParent() instanceof Frame) {
				return (Frame) comp.getParent();
			} else {
				frame = selectedFrame(comp.getParent());
			}
		}

		return frame;
	}

	  public Frame getFrameInScreen(int screenCount){
      	return appletFrames[screenCount];
      }


	/**
	 * Updates the price connection indicators and the frame title.
	 *
	 * @param connected whether the price connection is up
	 */
	public void setStatusBarsPriceConnected(boolean connected) {
		try{
		if (statusBars != null) {
			for (StatusBar bar : statusBars) {
				bar.setPriceConnected(connected);
			}
		} else {
			DFNLogger.debug(UIContext.class,"Status bar is null");
		}
           }catch (Exception e){
           	DFNLogger.error(UIContext.class,"Exception | setStatusBarsPriceConnected() | going to set the status bar", e);
           }
           try{
		   // The title template gets CONNECTED or DISCONNECTED and the user's CmID. If the frame
		   // title already contains '(', everything after its first '(' is kept, so a trade-login
		   // suffix such as ' (u1)' survives the update. An identical title is simply set again.
		   RegisteredUser user = ProUser.getSharedInstance().getUserInfo();
           if(user != null){
              Object session = null;
              String status;
              if (connected) {
                  status =  Language.getString("CONNECTED");
                 } else {
                    status =  Language.getString("DISCONNECTED");
                 }
              try{
              	String connectionQ = user.getCmID();
              	String title  = Language.getString("TITLE_STRING_SERVER_INFO");
              	String finalTitle = title.replace("{CONNECTED}", status);
              	if (connectionQ != null && connected) {
                     finalTitle = finalTitle.replace("{SERVER}", connectionQ);
                    } else {
                    	finalTitle = finalTitle.replace("{SERVER}", connectionQ);
                    	DFNLogger.debug(UIContext.class,"connection is null");
                    }
              	if(!SharedMethods.isNullOrEmptyString(getFrame().getTitle()) && getFrame().getTitle().equals(finalTitle)){
              		getFrame().setTitle(getFrame().getTitle());
              	}
              	else if(getFrame().getTitle().contains("(")){
              		String[] title2 = getFrame().getTitle().split("\\(");
                	 getFrame().setTitle(finalTitle + " (" + title2[1]);

              	}else{
              		getFrame().setTitle(finalTitle);
              	}
              	DFNLogger.debug(UIContext.class,"connection is null");
              }catch (NullPointerException e){
            	  DFNLogger.error(UIContext.class,"connection is null", e);
              }
             }

          }catch (Exception e){
          	DFNLogger.error(UIContext.class,"Exception | setStatusBarsPriceConnected() | going to set the title", e);
          }
	}
	/**
	 * Pushes the trade connection state to every status bar and logs any failure.
	 */
	public void setStatusBarsTradeConnected(boolean connected) {
		try {
			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setTradeConnected(connected);
				}
			} else {
				DFNLogger.debug(UIContext.class,"Status bar is null");
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"", e);
		}
	}
    public void setStatusBarsTradeConnecting() {
		try {
			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setTradeConnecting();
				}
			} else {
				DFNLogger.debug(UIContext.class,"setStatusBarsTradeConnecting()- Status bar is null");
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"", e);
		}
	}

	/**
	 * Updates every non-null status bar; before statusBars exists it does nothing.
	 */
	public void setStatusbarDownloadStatus(String iconPath, final String status) {
         if(statusBars != null && statusBars.length > 0) {
         	for(StatusBar statusBar : statusBars) {
         		if(statusBar != null) {
         		  statusBar.setDownloadStatus(status, iconPath);
         		}
         	}
         }
      }

	public void setStatusBarMetaStockUpdateStatus(String status) {
		try {

			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setMetaStockUpdateStatus(status);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"Error-", e);
		}
	}

	/**
	 * Sets the same status text on every status bar; nothing happens before they exist.
	 */
	public void setStatusBarsText(String status) {
		if (statusBars != null) {
			for (StatusBar bar : statusBars) {
				bar.setLblStatus(status);
			}
		}
	}

	public boolean isSingleNavigationEnabled() {
		return isSingleNavigationEnabled;
	}

	public void setSingleNavigationEnabled(boolean isSingleNavigationEnabled) {
		this.isSingleNavigationEnabled = isSingleNavigationEnabled;
	}

	/**
	 * Moves the ticker from slot 0 to slot 4, leaving a placeholder label in slot 0, then sets the
	 * bottom divider: in a 900-pixel pane with a 30-pixel ticker, the divider goes to 870.
	 */
	public void moveTickerToBottom(int screenId) {
		JideSplitPane centerPane = centerPanes[screenId];
		Component tickerComponent = centerPane.getPaneAt(0);
		centerPane.setPaneAt(new JLabel(), 0);
		centerPane.setPaneAt(tickerComponent, 4);
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Moved To Bottom");
		setTickerDivider(screenId, 1);
	}

	/**
	 * Reverses moveTickerToBottom: the ticker goes from slot 4 back to slot 0, and the top divider
	 * is set at the ticker's height.
	 */
	public void moveTickerToTop(int screenId) {
		JideSplitPane centerPane = centerPanes[screenId];
		Component tickerComponent = centerPane.getPaneAt(4);
		centerPane.setPaneAt(new JLabel(), 4);
		centerPane.setPaneAt(tickerComponent, 0);
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Moved To Top");
		setTickerDivider(screenId, 0);
	}


	/**
	 * Toggles the screen's ticker, creating its workspace component and plugin if needed; a newly
	 * created ticker always goes into slot 0. A hidden ticker is shown, while a visible one is
	 * hidden only when showIfNotVisible is true. A detached ticker has its own frame shown or
	 * hidden instead. The ticker field keeps the last ticker handled, whatever its screen.
	 */
	public void setTickerVisible(int screenId, boolean showIfNotVisible) {
		int cmpID = WorkspaceContext.getTickerComponent(screenId);
		WorkSpaceComponent savedPlugin = WorkspaceContext.getPlugin(cmpID);
		if (savedPlugin == null) {
			savedPlugin = new WorkSpaceComponent();
			cmpID = WorkspaceContext.getNextCmpId();
			savedPlugin.setId(cmpID);
			savedPlugin.setProfileId(UserData.getSharedInstance().getProfileId());
			savedPlugin.setType("ID_TICKER");
			savedPlugin.setName("Ticker");
			WorkspaceContext.addSavedUserPlugin(cmpID, savedPlugin);
			WorkspaceContext.addTickerComponent(screenId, cmpID);
		}

		ticker = WorkspaceContext.getWorkspacePlugin(cmpID);
		if (ticker == null) {
			ticker = PluginContext.getPluginContext().getPlugin("ID_TICKER").createFreshCopy("ID_TICKER", null);
			ticker.setPluginScreenId(screenId);
			ticker.setPluginId(cmpID);

			Object[] status = new Object[13];
			status[0] = savedPlugin.getContent();
			ticker.setStatus(status);

			JideSplitPane centerPane = centerPanes[screenId];

			centerPane.setPaneAt(ticker, 0);
			ticker.setParentContainer(centerPane);
			WorkspaceContext.addWorkspacePlugin(cmpID, ticker);
		}
		if (ticker.getParentContainer() instanceof JFrame) {
			if (!ticker.getParentContainer().isVisible()) {
				ticker.getParentContainer().setVisible(true);
				ticker.showPlugin();
			} else {
				if (showIfNotVisible) {
					ticker.getParentContainer().setVisible(false);
					ticker.hidePlugin();
				}
			}
		} else {
			if (!ticker.isVisible()) {
				ticker.setVisible(true);
				ticker.showPlugin();
			} else {
				if (showIfNotVisible) {
					ticker.setVisible(false);
					ticker.hidePlugin();
				}
			}
		}
		SwingUtilities.invokeLater(new UIContextClosure37(this, screenId));
	}

	/**
	 * Same as the two-argument form, but it sets the plugin mode whenever the ticker ends up
	 * visible, whether it was just shown or was already showing.
	 */
	public void setTickerVisible(int screenId, boolean showIfNotVisible, final String mode) {
		int cmpID = WorkspaceContext.getTickerComponent(screenId);
		WorkSpaceComponent savedPlugin = WorkspaceContext.getPlugin(cmpID);
		if (savedPlugin == null) {
			savedPlugin = new WorkSpaceComponent();
			cmpID = WorkspaceContext.getNextCmpId();
			savedPlugin.setId(cmpID);
			savedPlugin.setProfileId(UserData.getSharedInstance().getProfileId());
			savedPlugin.setType("ID_TICKER");
			savedPlugin.setName("Ticker");
			WorkspaceContext.addSavedUserPlugin(cmpID, savedPlugin);
			WorkspaceContext.addTickerComponent(screenId, cmpID);
		}


		ticker = WorkspaceContext.getWorkspacePlugin(cmpID);
		if (ticker == null) {
			ticker = PluginContext.getPluginContext().getPlugin("ID_TICKER").createFreshCopy("ID_TICKER", null);
			ticker.setPluginScreenId(screenId);
			ticker.setPluginId(cmpID);

			Object[] status = new Object[13];
			status[0] = savedPlugin.getContent();
			ticker.setStatus(status);

			JideSplitPane centerPane = centerPanes[screenId];

			centerPane.setPaneAt(ticker, 0);
			ticker.setParentContainer(centerPane);
			WorkspaceContext.addWorkspacePlugin(cmpID, ticker);
		}
		if (ticker.getParentContainer() instanceof JFrame) {
			if (!ticker.getParentContainer().isVisible()) {
				ticker.getParentContainer().setVisible(true);
				ticker.showPlugin();
				ticker.setPluginMode(mode);

			} else {
				if (showIfNotVisible) {
					ticker.getParentContainer().setVisible(false);
					ticker.hidePlugin();
				} else {
					ticker.setPluginMode(mode);
				}
			}
		} else {
			if (!ticker.isVisible()) {
				ticker.setVisible(true);
				ticker.showPlugin();
				ticker.setPluginMode(mode);
			} else {
				if (showIfNotVisible) {
					ticker.setVisible(false);
					ticker.hidePlugin();
				} else {
					ticker.setPluginMode(mode);
				}
			}
		}
		SwingUtilities.invokeLater(new UIContextClosure38(this, screenId));
	}

	/**
	 * Takes the ticker from slot 0, or from slot 4 when it sits at the bottom, and shows it in its
	 * own non-resizable frame that is 26 pixels taller than the ticker, so 1900x30 gives 1900x56.
	 * The frame is placed 20 pixels right of and 100 pixels below that screen's corner, so a
	 * screen at x=1920 puts it at (1940, 100). Closing the frame hides it.
	 */
	public void detachTicker(int screenId) {
		AbstractPlugin detachTicker = null;
		JideSplitPane centerPane = centerPanes[screenId];
		if (centerPane.getPaneAt(0) instanceof AbstractPlugin) {
			detachTicker = (AbstractPlugin) centerPanes[screenId].getPaneAt(0);
			centerPane.setPaneAt(new JLabel(), 0);
		} else if (centerPane.getPaneAt(4) instanceof AbstractPlugin) {
			detachTicker = (AbstractPlugin) centerPanes[screenId].getPaneAt(4);
			centerPane.setPaneAt(new JLabel(), 4);
		}
		centerPane.updateUI();
		final JFrame tickerFrame = new JFrame(Language.getString("TICKER"));
		tickerFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		tickerFrame.setIconImage(detachTicker.getRightClickMenuImageIcon().getImage());
		tickerFrame.addWindowListener(new UIContextClosure39(this, detachTicker, screenId));
		tickerFrame.setPreferredSize(new Dimension(detachTicker.getSize().width, detachTicker.getSize().height + 26));
		tickerFrame.setResizable(false);
		tickerFrame.add(detachTicker);
		detachTicker.setParentContainer(tickerFrame);
		tickerFrame.pack();

		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		Rectangle r = devices[screenId].getDefaultConfiguration().getBounds();
		tickerFrame.setLocation(r.x + 20, r.y + 100);
		tickerFrame.setVisible(true);
		tickerFrame.toFront();
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Detached");
	}

	/**
	 * Always returns the ticker to slot 0 on its screen, even if it was detached from the bottom.
	 * It disposes the detached frame, maximizes and fronts the screen frame and resets the top
	 * divider.
	 */
	public void attachTicker(AbstractPlugin ticker) {
		int screenId = ticker.getScreenId();
		JideSplitPane centerPane = centerPanes[screenId];
		centerPane.setPaneAt(ticker, 0);
		if (ticker.getParentContainer() instanceof JFrame) {
			((JFrame) ticker.getParentContainer()).dispose();
		}
		ticker.setParentContainer(centerPane);
		appletFrames[screenId].setExtendedState(Frame.MAXIMIZED_BOTH);
		appletFrames[screenId].toFront();
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Attached");
		setTickerDivider(screenId, 0);
	}

	public int getScreenCount() {
		return screenCount;
	}

	/**
	 * Focuses the login dialog when it is visible; otherwise maximizes and fronts every screen
	 * frame.
	 */
	public void fireSingleInstance() {
		if (AuthenticatorDialog.getSharedInstance().isVisible()) {
			DFNLogger.log(UIContext.class, "Going to forcus Auth dialog");
			AuthenticatorDialog.getSharedInstance().setExtendedState(JFrame.NORMAL);
			AuthenticatorDialog.getSharedInstance().toFront();
			AuthenticatorDialog.getSharedInstance().requestFocus();
		} else {
			DFNLogger.log(UIContext.class, "Going to forcus UI Frame");
			getSharedInstance().singleInstanceNotification();
		}
	}

	/**
	 * Does nothing, so browserName stays null unless setBrowserName is called.
	 */
	public void updateBrowserName() {
	}

	public String getBrowserName() {
		DFNLogger.log(getClass(), "getBrowserName : " + browserName);
		return browserName;
	}

	/**
	 * Tests the tokens in the order written and stops at the first hit, so a user-agent string
	 * containing two of them reports the earlier one. The version is a fixed-width slice just past
	 * the token and its separator, three or five characters depending on the token, so longer
	 * versions are cut off. No match leaves both fields empty.
	 */
	public void setBrowserName(String appVersion) {

		browserName = "";
		browserVersion = "";
		int upos = -1;
		upos = appVersion.indexOf("MSIE");
		if (upos != -1) {
			browserName = "IE";
			browserVersion = appVersion.substring(upos + 5, upos + 8);
		} else {
			upos = appVersion.indexOf("Opera");
			if (upos != -1) {
				browserName = "Opera";
				browserVersion = appVersion.substring(upos + 6, upos + 9);
			} else {
				upos = appVersion.indexOf("Chrome");
				if (upos != -1) {
					browserName = "Chrome";
					browserVersion = appVersion.substring(upos + 7, upos + 12);
				} else {
					upos = appVersion.indexOf("Safari");
					if (upos != -1) {
						browserName = "Safari";
						browserVersion = appVersion.substring(upos + 7, upos + 10);
					} else {
						upos = appVersion.indexOf("Firefox");
						if (upos != -1) {
							browserName = "Firefox";
							browserVersion = appVersion.substring(upos + 8, upos + 13);
						}
					}
				}
			}
		}
		DFNLogger.log(getClass(), "getBrowserName : " + appVersion);
	}

	public String getBrowserVersion() {
		DFNLogger.log(getClass(), "getBrowserVersion : " + browserVersion);
		return browserVersion;
	}

	public RemovableButtonsPanel getRemovableButtonsPanel(int container) {
		return buttonPanels[container];
	}

	/**
	 * Focuses the search field of the screen under the mouse.
	 */
	public void focusGlobalSearch() {
		globalSearchBoxes[getCurrentScreenId()].focusSearchField();
	}

	/**
	 * Prefers the selected container and falls back to the current screen's selected tab; only
	 * desktops have this menu item.
	 */
	public void setContainerProfilerMenuItemVisible() {
		if (selectedAbstractContainer != null && selectedAbstractContainer instanceof DesktopContainer) {
			((DesktopContainer) selectedAbstractContainer).getRightClickMenu().setProfilerMenuItemVisible();
		} else if (tabs[getCurrentScreenId()].getSelectedComponent() instanceof DesktopContainer) {
			((DesktopContainer) tabs[getCurrentScreenId()].getSelectedComponent()).getRightClickMenu()
					.setProfilerMenuItemVisible();
		}
	}

	public WorkspaceContainer getSelectedAbstractContainer() {
		return selectedAbstractContainer;
	}

	private void logEnvDetails() {
		UIContextClosure40 loggerThread = new UIContextClosure40(this);
		loggerThread.start();
	}

	public StatusBar getStatusBar(int container) {
		return statusBars[container];
	}

	public void setGlobalSearchBox(int container, GlobalSearchPanel globalSearchBox) {
		globalSearchBoxes[container] = globalSearchBox;
	}

	public void setButtonsPanel(int container, RemovableButtonsPanel buttonsPanel) {
		buttonPanels[container] = buttonsPanel;
	}

	/**
	 * In browser mode, values come from the applet host. After main, they come from the key=value
	 * arguments, and a missing key gives null.
	 */
	@Override
	public String getParameter(String key) {
		if (webMode)
			return super.getParameter(key);
		else
			return params.get(key);
	}

	/**
	 * Tells each registered container that the navigator state changed, always passing false.
	 */
	public void fireDesktopResized() {
		for (Iterator<NavigatorStateListener> iterator = iNavigatorListeners.iterator(); iterator.hasNext();) {
			NavigatorStateListener iNavigatorListener = iterator.next();
			iNavigatorListener.changeNavigatorState(false);
		}
	}

	/**
	 * For product ID 41 only, the tab at the given index becomes closable and the next tab does
	 * not. When the new tab sits just before the '+' tab, that next tab is the '+' tab. The
	 * parameter named color is used as that index.
	 */
	private void setTabClosable(JTabbedPane paneToSet, int color) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			((JideTabbedPane) paneToSet).setTabClosableAt(color, true);
			((JideTabbedPane) paneToSet).setTabClosableAt(color + 1, false);
		}
	}

	/**
	 * Brings every screen's frame up maximized, focusable and focused.
	 */
	public void singleInstanceNotification() {
		DFNLogger.log(UIContext.class, "Screen count--" + getScreenCount());

		for (int i = 0; i < getScreenCount(); i++) {
			getSharedInstance().getFrameInScreen(i).setExtendedState(JFrame.MAXIMIZED_BOTH);
			getSharedInstance().getFrameInScreen(i).toFront();
			getSharedInstance().getFrameInScreen(i).setFocusable(true);
			getSharedInstance().getFrameInScreen(i).requestFocus();
		}

	}

	public void showAbout() {
		JOptionPane.showMessageDialog(null, "Trading Terminal");
	}

	public void exitApp() {
		exitApp(false);
	}

	/**
	 * code is passed on as isForcedClose, and true skips the save prompt.
	 */
	@SuppressWarnings("static-access")
	public void exitApp(boolean code) {
		getSharedInstance().exitApplet(getCurrentScreenId(), code);
	}

	/**
	 * Opens settings at the given tab on the screen under the mouse, with getFrame() as the
	 * parent.
	 */
	public void showSettings(int index) {
		SettingsDialog.getInstance().showDialog(this.getCurrentScreenId(), index, getFrame());
	}

	/**
	 * Returns true as soon as any page on any screen points to a component ID that is missing from
	 * the saved plugin store; containers are checked against the same store.
	 */
	@SuppressWarnings("unchecked")
	public boolean haveUnsavedPages() {
		java.util.Map<Integer, List<PageObject>> pages = WorkspaceContext.getAllPages();
		Iterator<List<PageObject>> iter = pages.values().iterator();

		while (iter.hasNext()) {
			List<PageObject> pos = iter.next();
			for (Iterator<PageObject> iterator = pos.iterator(); iterator.hasNext();) {
				PageObject pageObject = iterator.next();
				if (!WorkspaceContext.getSavedPluginStore().containsKey(pageObject.getComponent().getId()))
					return true;
			}
		}

		return false;
	}

	/**
	 * Records the position, then places divider 0 at the ticker height when position is 0 (top).
	 * Any other value places divider 3 at the pane height minus the ticker height, so a 900-pixel
	 * pane with a 30-pixel ticker puts it at 870.
	 */
	public void setTickerDivider(int screenNo, int position) {
		this.position = position;
		if (position == 0)
			centerPanes[screenNo].setDividerLocation(0, tickerPlugins[screenNo].getComponentHeight());
		else {
			centerPanes[screenNo].setDividerLocation(3,
					centerPanes[screenNo].getHeight() - tickerPlugins[screenNo].getComponentHeight());
		}
	}

	/**
	 * Receives history download notifications. arg must be an Object[] holding a file type, an
	 * exchange and optionally a Downloader; a non-array is logged and ignored. A downloader whose
	 * state is not 3 marks the event as invalid. The auto-update step runs only while Settings
	 * enables it, the manager's started flag is false and history is complete for all default
	 * markets.
	 */
	@Override
	public void update(Observable or, Object arg) {

		{
			// The counter wraps: with three default exchanges it goes 1, 2, then back to 0 on the
			// third call.
			notifiedExchanges++;
			if (notifiedExchanges >= ProUser.getSharedInstance().getDefaultExchangeList().size()) {
				notifiedExchanges = 0;
			}
			Object[] initSymList = null;
			if (arg != null) {
				try {
					initSymList = (Object[]) arg;
				} catch (Exception e) {
					DFNLogger.error(UIContext.class, "Failed to cast arguments to the array", e);
				}
			}

			if (initSymList == null) {
				return;
			}
			DownloaderUtilities.FileType event = (DownloaderUtilities.FileType) initSymList[0];
			String selectedExchange = ((String) initSymList[1]).toUpperCase();
			Downloader downloader = null;
			// check for downloader state
			boolean isValid = true;
			if (initSymList.length > 2) {
				downloader = (Downloader) initSymList[2];
				if (downloader != null) {
					int state = downloader.getState();
					if (state != 3) {
						isValid = false;
					}
				}
			}
			// check for settings and Only one time start auto updaters
			if (Settings.isMetaStockEnabled() && isValid && !MetaStockManager.metastockAutoUpdateStarted) {
				try {
					DFNLogger.log(UIContext.class, "Checking History and Intraday File download completed for "
							+ arg.toString() + "Starting metastock updaters for auto updatable markets");
					if (HistoryDataHelper.getSharedInstance().isHistoryDownloadCompletedForAllDefaultMarkets()) {
						DFNLogger.log(UIContext.class, "History and Intraday File download completed for "
								+ arg.toString() + "Starting metastock updaters for auto updatable markets");

						MetaStockManager.getSharedInstance().autoUpdateMetaStocks();
					}

				} catch (Exception e) {
					DFNLogger.error(UIContext.class, "Failed to load metastock updaters", e);
				}
			}
		}
	}

	public JPanel getTopPanel(int screenNo) {
		return topPanels[screenNo];
	}

	public TopMenuBar getTopMenuBar(int screenNo) {
		return menuBars[screenNo];
	}

	public JideSplitPane getCenterPane(int screenNo) {
		return centerPanes[screenNo];
	}

	public void setTickerPlugin(int screenNo, AbstractPlugin tickerPlugin) {
		tickerPlugins[screenNo] = tickerPlugin;
	}

	public AbstractPlugin getTickerPlugin(int screenNo) {
		return tickerPlugins[screenNo];
	}

	/**
	 * Asks for multi-market or single-market mode, with multi preselected; the dialog's only
	 * button is OK (index 0). OK stores local market mode as true when single market is chosen.
	 * Closing the dialog (-1) leaves the setting unchanged.
	 */
	private void setMarketMode(int screenIndex) {
		JPanel panel = new JPanel(
				new FlexGridLayout(new String[] { "150" }, new String[] { "25", "25" }, 5, 5, true, true));
		ButtonGroup btnGrp = new ButtonGroup();
		JRadioButton radioBtn1 = new JRadioButton(Language.getString("MULTI_MARKET_MODE"));
		btnGrp.add(radioBtn1);
		panel.add(radioBtn1);
		JRadioButton radioBtn2 = new JRadioButton(Language.getString("SINGLE_MARKET_MODE"));
		btnGrp.add(radioBtn2);
		radioBtn1.setSelected(true);
		panel.add(radioBtn2);

		Object[] options = { Language.getString("OK") };
		int selectedOption = JOptionPane.showOptionDialog(getSharedInstance().getFrameInScreen(screenIndex), panel,
				Language.getString("TXT_SELECT_MARKET_MODE"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		if (selectedOption == JOptionPane.YES_OPTION) {
			Settings.setWatchListLocalMarketMode(!radioBtn1.isSelected());
		}
	}

	/**
	 * With non-empty proxy properties, stores the user name and password in Settings and installs
	 * a ProxyAuthenticator as the JVM-wide default. That authenticator gets the decrypted stored
	 * password, or an empty one when the password is blank. It then logs the SOCKS, HTTP and HTTPS
	 * proxy system properties. Null or empty input changes nothing.
	 */
	public void setProxySetting(Properties data) {
		try {
			if (data != null && !data.isEmpty()) {
				Settings.setAUTH_USERNAME(data.getProperty(Constants.AUTH_USERNAME));
				Settings.setAUTH_PASSWORD(data.getProperty(Constants.AUTH_PASSWORD));

				java.net.Authenticator.setDefault(new ProxyAuthenticator(this,
						Settings.getAUTH_USERNAME(), SharedMethods
								.isNullOrEmptyString(Settings.getAUTH_PASSWORD()) ? ""
										: SharedMethods.decrypt(Settings.getAUTH_PASSWORD())));

				DFNLogger.log(UIContext.class, " Socks Proxy IP" + System.getProperty("socksProxyHost"));
				DFNLogger.log(UIContext.class, " Socks Proxy PORT" + System.getProperty("socksProxyPort"));

				DFNLogger.log(UIContext.class, " Web HTTP Proxy IP" + System.getProperty("http.proxyHost"));
				DFNLogger.log(UIContext.class, " Web HTTP Proxy PORT" + System.getProperty("http.proxyPort"));

				DFNLogger.log(UIContext.class, " Web HTTPs Proxy IP" + System.getProperty("https.proxyHost"));
				DFNLogger.log(UIContext.class, " Web HTTPs Proxy PORT" + System.getProperty("https.proxyPort"));
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class, "Error-", e);
		}
	}

	/**
	 * Toggles a screen's trading-day summary; screens past the trade screen count use the last
	 * slot, so with two trade screens, screen 3 uses slot 1. A missing plugin is created hidden in
	 * center-pane slot 2. A hidden panel is shown, and a visible one is hidden only when status is
	 * true. wasVisible, which is true only when this call showed the panel, is saved in the
	 * workspace settings.
	 */
	@SuppressWarnings("static-access")
	public AbstractPlugin setTradingDaySummaryVisible(int screenId, boolean status) {
		boolean wasVisible = false;
		AbstractPlugin plugin;

		if ((screenId < Settings.getTradeScreenCount()))
			plugin = tradingDaySummaryPlugins[screenId];
		else
			plugin = tradingDaySummaryPlugins[Settings.getTradeScreenCount() - 1];

		if (plugin == null) {
			PluginContext context = PluginContext.getPluginContext();
			plugin = context.getPlugin("ID_TRADING_DAY_SUMMARY_MODULE")
					.createFreshCopy("ID_TRADING_DAY_SUMMARY_MODULE", null);
			plugin.setPluginScreenId(screenId);
			plugin.setStatus(new Object[13]);
			plugin.setParentContainer(centerPanes[screenId]);
			centerPanes[screenId].setPaneAt(plugin, 2);
			plugin.setVisible(false);
			tradingDaySummaryPlugins[screenId] = plugin;
		}
		if (plugin.getParentContainer() instanceof JFrame) {
			if (!plugin.getParentContainer().isVisible()) {
				wasVisible = true;
				plugin.getParentContainer().setVisible(wasVisible);
			} else {
				if (status) {
					wasVisible = false;
					plugin.getParentContainer().setVisible(wasVisible);
				}
			}
		} else {
			if (!plugin.isVisible()) {
				wasVisible = true;
				plugin.setVisible(wasVisible);
				plugin.showPlugin();

			} else {
				if (status) {
					wasVisible = false;
					plugin.setVisible(wasVisible);
					plugin.hidePlugin();
				}
			}
		}
		WorkspaceContext.getWorkspaceSettingsObject().setTradingDaySummaryShow(wasVisible, screenId);

		return plugin;
	}

	/**
	 * Same toggle as setTradingDaySummaryVisible, for the rapid-order panel in center-pane slot 1.
	 */
	public AbstractPlugin setRapidOrderVisible(int screenId, boolean status) {
		AbstractPlugin plugin;

		if ((screenId < Settings.getTradeScreenCount()))
			plugin = rapidOrderPlugins[screenId];
		else
			plugin = rapidOrderPlugins[Settings.getTradeScreenCount() - 1];
		boolean wasVisible = false;
		if (plugin == null) {
			PluginContext context = PluginContext.getPluginContext();
			plugin = context.getPlugin("ID_RAPID_ORDER").createFreshCopy(
					"ID_RAPID_ORDER", null);
			plugin.setPluginScreenId(screenId);
			plugin.setStatus(new Object[13]);
			plugin.setParentContainer(centerPanes[screenId]);
			centerPanes[screenId].setPaneAt(plugin, 1);
			plugin.setVisible(false);
			rapidOrderPlugins[screenId] = plugin;
		}
		if (plugin.getParentContainer() instanceof JFrame) {
			if (!plugin.getParentContainer().isVisible()) {
				wasVisible = true;
				plugin.getParentContainer().setVisible(wasVisible);
			} else {
				if (status) {
					wasVisible = false;
					plugin.getParentContainer().setVisible(wasVisible);
				}
			}
		} else {
			if (!plugin.isVisible()) {
				wasVisible = true;
				plugin.setVisible(wasVisible);
				plugin.showPlugin();
			} else {
				if (status) {
					wasVisible = false;
					plugin.setVisible(wasVisible);
					plugin.hidePlugin();
				}
			}
		}
		WorkspaceContext.getWorkspaceSettingsObject().setRapidOrderShow(wasVisible, screenId);
		return plugin;

	}

	/**
	 * Screens past the trade screen count read the last slot.
	 */
	public AbstractPlugin getRapidOrderPlugin(int screenId) {
		if ((screenId < Settings.getTradeScreenCount()))
			return rapidOrderPlugins[screenId];
		else
			return rapidOrderPlugins[Settings.getTradeScreenCount() - 1];

	}

	/**
	 * Same clamp as above, applied to the screen under the mouse.
	 */
	public AbstractPlugin getRapidOrderPlugin() {
		if ((getCurrentScreenId() < Settings.getTradeScreenCount()))
			return rapidOrderPlugins[getCurrentScreenId()];
		else
			return rapidOrderPlugins[Settings.getTradeScreenCount() - 1];
	}

	/**
	 * Uses the clamped screen under the mouse. A detached panel reports its frame's visibility,
	 * and a missing panel reports false.
	 */
	public boolean isRapidOrderListVisible() {
		int screenId = 0;
		if ((getCurrentScreenId() < Settings.getTradeScreenCount()))
			screenId = getCurrentScreenId();
		else
			screenId = Settings.getTradeScreenCount() - 1;
		if (rapidOrderPlugins[screenId] != null) {
			if (rapidOrderPlugins[screenId].getParentContainer() instanceof JFrame) {
				return rapidOrderPlugins[screenId].getParentContainer().isVisible();
			} else {
				return rapidOrderPlugins[screenId].isVisible() ;
			}
		}
		return false;
	}

	/**
	 * Stores the timer under the component's ID (plugin ID, container ID, or 0 for anything else),
	 * replacing any timer already stored there.
	 */
	final void addComponentToTimerHash(Component component, TrackingTimer trackingTimer) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		timerHash.put(key, trackingTimer);
	}

	private boolean isContainTheTimer(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		return timerHash.containsKey(key);
	}

	final boolean isTimerFinish(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		if (timerHash.containsKey(key)) {
			return timerHash.get(key).isFinished();
		}
		// a component without a timer counts as finished
		return true;
	}

	/**
	 * Cancels and purges the timer but leaves it in the map, so isContainTheTimer still reports it
	 * and isTimerFinish reads the cancelled timer.
	 */
	final void stopTheTimer(Component component) {
		int key = 0;
		if (component instanceof AbstractPlugin) {
			key = ((AbstractPlugin) component).getPluginId();
		} else if (component instanceof WorkspaceContainer) {
			key = ((WorkspaceContainer) component).getId();
		}
		if (timerHash.containsKey(key)) {
			timerHash.get(key).cancel();
			timerHash.get(key).purge();
		}
	}

	public void updateIndexPanels(boolean isFullScreenMode) {
		for (int i = 0; i < indexPanelsList.size(); i++) {
			indexPanelsList.get(i).fireSideBarCollapsed(isFullScreenMode);
		}
	}

	/**
	 * Duplicates are detected by equals and ignored, so each panel is notified once.
	 */
	public void registerIndexPanel(IndexPanel indexPanel) {
		if (!indexPanelsList.contains(indexPanel)) {
			indexPanelsList.add(indexPanel);
		}
	}

	/**
	 * In non-SSO trade mode, appends ' (login)' to the cached base title, or to the current title
	 * if no base is cached yet; an empty login restores the base title. The title read on entry
	 * becomes the cached base only when it has no '('. For example, title 'App' with login u1
	 * gives 'App (u1)' and caches 'App', and a later empty login restores 'App'.
	 */
	public void setTitleFromTradeLoging(String loginUser) {
		String title = getFrame().getTitle();
		if (Settings.isIsTradeNonSsoEnabled()) {
			if (!SharedMethods.isNullOrEmptyString(loginUser)) {
				if (SharedMethods.isNullOrEmptyString(frameTitle)) {
					getFrame().setTitle(title + " " + "(" + loginUser + ")");
				} else {
					getFrame().setTitle(frameTitle + " " + "(" + loginUser + ")");
				}
			} else {
				getFrame().setTitle(frameTitle);
			}
		}

		if (!title.contains("(")) {
			frameTitle = title;
		}
	}

	public int getPosition() {
		return position;
	}

	public AbstractPlugin[] getTradingDaySummaryPlugins() {
		return tradingDaySummaryPlugins;
	}

	/**
	 * Returns the days left until the end of the expiry day as a fraction. The trade expiry date
	 * (MMddyyyy) is used when set, otherwise the user expiry date, and one day is added so the
	 * expiry day itself counts. The date parses to midnight in the default zone, which
	 * loadApplication set to GMT, so expiry day E with now at noon two days earlier gives 2.5. A
	 * parse failure returns 0, which callers treat as inside the warning window.
	 */
	private float remainDatesToExpire() {
		String expDate;
		if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeUserExpiryDate())) {
			expDate = ProUser.getSharedInstance().getTradeUserExpiryDate();
		} else {
			expDate = ProUser.getSharedInstance().getUserExpireDate();
		}
		SimpleDateFormat format = new SimpleDateFormat("MMddyyyy");
		Date exp = new Date();
		Date now = new Date();
		float remainingDays = 0;
		try {
			exp = format.parse(expDate);
			long diff =( exp.getTime() + 24*60 *60*1000)- now.getTime();
			remainingDays = diff / (float) (24 * 60 * 60 * 1000);
		} catch (ParseException ex) {
			DFNLogger.error(UIContext.class, "Error in check expireDate ", ex);
		}
		return remainingDays;
	}

	/**
	 * Shows the expiry warning with the whole days left plus one: 2.5 shows 3, 0.2 shows 1 and 4.9
	 * shows 5.
	 */
	public void showUserExpirePopUp() {
		float remainingDays = remainDatesToExpire();
		if (0 <= remainingDays && remainingDays < 5) {
			// show the expire dialog .
			ExpiryWarningDialog.getSharedInstance().setDaysToExp((int) remainingDays + 1);
			ExpiryWarningDialog.getSharedInstance().setVisible(true);
		}
	}

	/**
	 * Restarts the inactivity lock. Any running listener is stopped, and when workspace locking is
	 * on, a new ScreenLocker starts on the current frame with the configured minutes and is
	 * registered. With locking off, the old listener is only stopped.
	 */
	public void startWorkspaceLocker() {
		UIContextClosure41 callback = new UIContextClosure41(this);
		try {
			if (ProUser.getSharedInstance().isWorkSpaceLockEnabled()) {
				// if earlier thread is running
				if (ScreenLockManager.getSharedInstance().getListner() != null) {
					ScreenLockManager.getSharedInstance().getListner().stop();
				}

				ScreenLocker listener = new ScreenLocker(getSharedInstance().getCurrentFrame(), callback,
						ProUser.getSharedInstance().getWorkspaceLockMinutes());
				listener.start();
				ScreenLockManager.getSharedInstance().setInactiveListner(listener);
			} else if (ScreenLockManager.getSharedInstance().getListner() != null) {
				ScreenLockManager.getSharedInstance().getListner().stop();
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class, "startWorkspaceLocker()", e);
		}
	}
}
