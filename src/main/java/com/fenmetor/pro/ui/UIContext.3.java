package com.fenmetor.pro.ui;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDownloadDialog;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.TradePriceInterface;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.ui.menubar.MenuXMLLoader;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.newddeserver.DDEServerHandler;
import com.fenmetor.pro.ui.shared.AbstractSideBar;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.RemovableButtonsPanel;
import com.fenmetor.pro.ui.shared.StatusBar;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.swing.JideSplitPane;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

/**
 * Main applet window controller. It authenticates the user, applies workspace settings, builds one
 * set of UI components per screen, and then starts the background market-data, history and cleanup
 * work.
 */
public class UIContext extends JApplet implements Themeable, UIContextInterface, Observer {
    public static boolean isParentLoad;
    UndoManager undoManager = new UndoManager();
    RemovableButtonsPanel[] buttonPanels;
    long time1 = 0;
    JTabbedPane[] tabs;
    private AbstractSideBar[] navigators;
    Frame[] appletFrames;
    JideSplitPane[] centerPanes;
    private StatusBar[] statusBars;
    private GlobalSearchPanel[] globalSearchBoxes;
    private TopMenuBar[] menuBars;
    private AbstractPlugin[] tickerPlugins;
    private JPanel[] toolBarPanels;
    private JPanel[] topPanels;
    private boolean navigatorCollapsed = true;
    private boolean isSingleNavigationEnabled = false;
    int screenCount;
    int screenID = 0;
    /**
     * This starts out sized by the trade screen count and is reallocated to the screen count once
     * the per-screen UI is built.
     */
    private AbstractPlugin[] tradingDaySummaryPlugins = new AbstractPlugin[Settings.getTradeScreenCount()];
    private Hashtable<String, ArrayList<ITradeDependancyRemoval>> tradeDependancy;
    private TradePriceInterface impl;

    /**
     * Startup sequence. Authentication must succeed before anything else loads, otherwise the
     * process exits. Global Settings are filled from the workspace before any UI is created,
     * because createUI and the plugins read them. The part after the catch block runs even if UI
     * creation threw an exception.
     */
    private void initThread() {
        Object msg1 = null;
        try {
            long t = new Date().getTime();

            // This property is set before authentication so that it is already in place for
            // everything that runs after it.
            PropertyContext.getContext().putProperty("DP001", "plugins");

            if (Authenticator.getSharedInstance().authenticate()) {
            } else {
                JOptionPane.showMessageDialog(Settings.getRootContainer(),
                        Language.getString("MSG_USER_VALIDATION_FAIL"), Language.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                // The process ends here with exit code -12 once the user dismisses the dialog.
                // Nothing after this point runs for an unauthenticated user.
                System.exit(-12); // User name and password validation fail
            }

            DFNLogger.log(UIContext.class,
                    ":::::::::::END Authenticator.getSharedInstance().authenticate():::::::::::::::" + (new Date()
                    .getTime() - t));


            long theme_t1 = System.currentTimeMillis();
            try {
                // In DFNPLUS mode the theme always comes from Settings. In other modes the
                // workspace theme is used unless the JNLP theme flag is set.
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
                // A theme failure is only logged, and startup continues with whatever theme state
                // is left.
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
            try {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_PLUGINS"));
                // Errors from plugin dependency analysis are swallowed without logging, so startup
                // goes on.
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
            // Workspace settings are copied into the global Settings here. This must happen before
            // menus and screens are built, because those read Settings.
            Settings.setIsMultipleScreenEnabled(WorkspaceContext.getWorkspaceSettingsObject().isMultipleScreensEnabled());
            DFNLogger.log(UIContext.class, "Reached Stage 1");
            Settings.setMtnsDataSave(WorkspaceContext.getWorkspaceSettingsObject().isSaveMTNSEnable());
            DFNLogger.log(UIContext.class, "Reached Stage 2");
            DfnDecimalFormat.setShowArabicNumbers(WorkspaceContext.getWorkspaceSettingsObject().isShowArabicNumEnable());
            DFNLogger.log(UIContext.class, "Reached Stage 3");
            Settings.setENB_COMBINED_ORDERBOOK(WorkspaceContext.getWorkspaceSettingsObject().isEnbCombinedOrderBook());
            DFNLogger.log(UIContext.class, "Reached Stage 4");
            if (WorkspaceContext.getWorkspaceSettingsObject().isManualUpdated()) {
                Settings.setNEWS_SELECTED_LANGUAGES(WorkspaceContext.getWorkspaceSettingsObject()
                        .getNewsSelectedLanguage());
            }
            DFNLogger.log(UIContext.class, "Reached Stage 5");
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
            if (SharedMethods.isNullOrEmptyString(WorkspaceContext.getWorkspaceSettingsObject()
                    .getDefaultSymbol())) {
                WorkspaceContext.getWorkspaceSettingsObject().setDefaultSymbol(Settings.getDefaultSymbol());
            } else {
                // A stored default symbol without a "-" is replaced by the Settings default. A
                // symbol that has one is pushed into Settings, so the workspace wins only in that
                // case. An empty or null value also falls back to Settings.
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
            // The navigator counts as collapsed only when the stored value is exactly 1. Any other
            // number means expanded.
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
            // The outlook menu side is 1 for left-to-right languages and -1 for right-to-left
            // ones.
            if (Language.isLTR()) {
                UiConstants.OUTLOOK_MENU_SIDE = 1;
            } else {
                UiConstants.OUTLOOK_MENU_SIDE = -1;
            }

            //load language
            if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getBillingCode())) {
                // The billing-code language is loaded only when the user has a non-empty billing
                // code.
                Language.getSharedInstance().loadBillingCodeLanguage(ProUser.getSharedInstance().getBillingCode());
            }
            TimeZoneContext.loadTimeZones();

            // Historical data store
            HistoryDataHelper.getSharedInstance().init();

            Thread tempUnnecessaryFileRemover = new Thread(new UIContextClosure12(this),
                    "Thread for removing Temp files");
            tempUnnecessaryFileRemover.start();

            readDefaultSettingsFile();

            Authenticator.getSharedInstance().loadCustomSettings();

            // This is queued to the event dispatch thread. The current thread carries on without
            // waiting for it to finish.
            SwingUtilities.invokeLater(new UIContextClosure13(this));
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
            // In DFNPLUS mode none of the per-screen arrays or frames are created. The code after
            // the catch checks the same mode before touching appletFrames.
            if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                NavigatorContext.getSharedInstance()
                        .loadLocalWatchlistNames(WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
                NavigatorContext.getSharedInstance()
                        .updateLocalWatchlistPaths(WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
                GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
                if (Settings.isIsMultipleScreenEnabled()) {
                    // With multiple screens enabled there is one UI per attached display.
                    // Otherwise only the first display is used, so screenCount is at least 1 and
                    // never larger than the number of devices.
                    screenCount = screenDevices.length;
                } else {
                    screenCount = 1;
                }
                // Every per-screen array is sized to screenCount before createUI fills slot i. For
                // example, two displays give arrays of length 2, indexed 0 and 1.
                tabs = new JTabbedPane[screenCount];
                // toolBarPanels is allocated only for this product ID. For any other product it
                // stays null.
                if (ProUser.getSharedInstance().getProductID() == 41) {
                    toolBarPanels = new JPanel[screenCount];
                }
                appletFrames = new Frame[screenCount];
                centerPanes = new JideSplitPane[screenCount];
                globalSearchBoxes = new GlobalSearchPanel[screenCount];
                buttonPanels = new RemovableButtonsPanel[screenCount];
                menuBars = new TopMenuBar[screenCount];
                tickerPlugins = new AbstractPlugin[screenCount];
                tradingDaySummaryPlugins = new AbstractPlugin[screenCount];
                topPanels = new JPanel[screenCount];
                // With single navigation there is exactly one navigator and one status bar, at
                // index 0.
                if (isSingleNavigationEnabled) {
                    // one navigator and status bar shared by all screens
                    navigators = new AbstractSideBar[1];
                    statusBars = new StatusBar[1];
                } else {
                    navigators = new AbstractSideBar[screenCount];
                    statusBars = new StatusBar[screenCount];
                }
                for (int i = 0; i < screenCount; i++) {
                    createUI(i, screenDevices[i].getDefaultConfiguration().getBounds());
                    // With single navigation only index 0 exists, so this guard keeps later
                    // screens from indexing past the one-element array. The null check covers
                    // screens where createUI left no navigator.
                    if (i == 0 || !isSingleNavigationEnabled) {
                        if (navigators[i] != null) {
                            navigators[i].loadSideBarComponents(false);
                        }
                    }
                }
                try {
                    // A failure to load shortcut keys is logged and does not stop the rest of UI
                    // setup.
                    ShortCutKeyStore.getSharedInstance().loadShortCutKeys();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "Error in load shortcutKeys", e);
                }
                // The applet is registered for theme changes only after all screens exist.
                Theme.getSharedInstance().registerComponent(this);
                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                            .addKeyEventDispatcher(ShortcutListner.getSharedInstance());
                }
                try {
                    WorkSpaceLoader.getSharedInstance().loadFloatingWindows();
                } catch (Exception e) {
                    DFNLogger.error(UIContext.class, "", e);
                }
                DFNLogger.debug(UIContext.class, "Try to set status in initThread() price status-"
                        + ProUser.getSharedInstance().isRealTimeAuthenticated());
                setStatusBarsPriceConnected(ProUser.getSharedInstance().isRealTimeAuthenticated());
                for (WorkspaceContainer container : WorkspaceContext.getWorkspaceContainerStore().values()) {
                    container.setCustomSettings();
                }
                // Undo history keeps at most 5 edits.
                undoManager.setLimit(5);
                if ("WS".equals(Settings.getMODE())) {
                    DFNLogger.log(UIContext.class,
                            ":::::::::::::::::End UI create:::::::::::::::::::::::::::::::::::: 3");
                    try {
                        // In WS mode the container frame is hidden once the UI is built.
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
            // The splash progress is hidden even when initialisation failed part way.
            SplashWindow.getSharedInstance().hideProgress();
        }

        long timeTpot2 = System.currentTimeMillis();
        // Menu and frame handling here applies only to this client type outside WS mode. NETPLUS
        // gets a menu bar for screen 0, DFNPLUS only sets isParentLoad, and other modes maximize
        // the first frame.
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
        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            try {
                downloadHistory(false);
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "", e);
            }
            Thread subscriptionThread = new Thread(new UIContextClosure14(this));
            subscriptionThread.setName("sendFullMarketSubscriptions");
            subscriptionThread.start();
            // The first frame is brought in front of the frames of any other screens.
            appletFrames[0].toFront();

            loadSavedTechnicalStudies();

            loadCustomColumnStore();

            if (ProUser.getSharedInstance().isRealTimeAuthenticated() &&
                    ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                // The market summary is requested once for each exchange the user has, and only
                // for a real-time authenticated user of this client type.
                for (String exchange : ProUser.getSharedInstance().getExchangeDetails()) {
                    RealTimePriceDataContext.sendMarketSummeryRequest(exchange);
                }
            }
            Thread sendAnnounmentReq = new Thread(new UIContextClosure15(this));
            sendAnnounmentReq.start();

        }
        finish_t1 = System.currentTimeMillis() - finish_t1;
        DFNLogger.log(UIContext.class, "::::::::::::::Finishing part:::::::::::::::::::" + (finish_t1));

        // Boolean.valueOf is true only for "true", ignoring case, so any other value skips the
        // warning. The brackets are escaped because replaceAll treats its first argument as a
        // regular expression.
        if (System.getProperty("tradePasswordExpireWarning") != null) {
            if (Boolean.valueOf(System.getProperty("tradePasswordExpireWarning"))) {
                JOptionPane.showMessageDialog(null,
                        Language.getString("ACCOUNT_EXPIRE_DATE_MSG").replaceAll("\\[DAY\\]", System.getProperty("passwordExpiryDays")),
                        Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
            }

        }

        // The expiry pop-up is shown when a price subscription exists or a renewal URL is
        // configured. Its failures are only logged.
        if (Settings.isPriceSubscriptionAvailable() || !Settings.getAccRenewUrl().isEmpty()) {
            try {
                showUserExpirePopUp();
            } catch (Exception e) {
                DFNLogger.error(UIContext.class, "Exception in showUserExpirePopUp()-", e);
            }
        }

        if (Settings.isIsTradingEnable()) {
            // The trade component table is filled before any trade panel is shown, because the
            // lookups below read from it.
            tradeDependancy = impl.putTradeComponents();
            // The stored flag is read for screenID, while the panel is shown on the current
            // screen. SSO-authenticated users and non-SSO setups get the same result.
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

            // For non-SSO trading, the trade login window opens when prices are authenticated but
            // trading is not.
            if (Settings.isIsTradeNonSsoEnabled() && ProUser.getSharedInstance().isRealTimeAuthenticated() &&
                    !ProUser.getSharedInstance().isTradeAuthenticate()) {
                JDialog tradeLoginWindow =
                        (JDialog) getSharedInstance().getTradeComponents("TradeLoginWindow");
                tradeLoginWindow.setVisible(true);
            }

        }
        if (HistoryDownloadDialog.getSharedInstance().isShowWindow()) {
            // The settings window for screen 0 opens when the history download dialog asks for it.
            getSharedInstance().showSettings(0);
        }

        Thread removeDbsTask = new Thread(new UIContextClosure16(this), "Remove unwanted DBs");
        removeDbsTask.start();
    }

    /**
     * Saved studies load on their own thread so that startup does not wait for them.
     */
    private void loadSavedTechnicalStudies() {
        Thread t = new Thread(new UIContextClosure17(this), "Load Saved Indicatos");
        t.start();
    }

    /**
     * The custom column store loads on its own thread for the same reason.
     */
    private void loadCustomColumnStore() {
        Thread t = new Thread(new UIContextClosure18(this), "Loading Custom column store");
        t.start();
    }

    /**
     * Deletes the files in the user's home directory that the filter accepts. The exists check
     * skips files already removed between listing and deleting.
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
     * Requests announcement headers only for exchanges where the user has window type 300. A null
     * exchange list sends nothing.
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
     * Sends the default subscriptions for each default exchange. Symbol, full market and index
     * requests depend on the feature flag, but the OHLC request is always sent.
     */
    final void sendFullMarketSubscriptions() {
        try {
            List<String> defaultExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
            for (String exchange : defaultExchanges) {
                // The try is per exchange, so a failure for one exchange is logged and the
                // remaining exchanges are still processed.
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

    public void downloadHistoryRequestInReconnect() {
        try {
            // History is requested again on reconnect only when a disconnect time was recorded.
            if (Settings.getDisconnectDateTime() != null) {
                downloadHistory(true);
            }
        } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Error--", e);
        }
    }

    /**
     * Starts the history download for the default exchanges on a background thread. This context
     * is registered as an observer before the thread starts, so it can receive the helper's
     * notifications.
     */
    private void downloadHistory(final boolean isFromReconnect) {
        HistoryDataHelper.getSharedInstance().addObserver(this);
        final List<String> defaultExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        Thread downloadHistoryThread = new Thread(
                new UIContextClosure20(this, isFromReconnect, defaultExchanges, isFromReconnect), "History download");
        downloadHistoryThread.start();

    }

}
