package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.Marker;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SleepDetector;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.connection.ConnectionSelector;
import com.mubasher.mmdi.connection.IConnection;
import com.mubasher.mmdi.publisher.IPublisher;
import com.mubasher.mmdi.reqhandler.reqdispatcher.RequestDispatcherImpl;
import com.mubasher.mmdi.session.ISession;
import com.mubasher.mmdi.subscriber.ISubscriber;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import javax.swing.JOptionPane;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.offline.OfflineRequest;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.OfflineRequestNotificationContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.ErrorDialog;
import com.fenmetor.pro.ui.RenewalDialog;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.AcceptedWorkspaceSync;
import com.fenmetor.pro.workspace.workspaceShare.ExpiredWorkspaceRemover;
import com.fenmetor.pro.workspace.workspaceShare.PendingWorkspaceProcessor;
import com.mubasher.mmdi.constants.IConstants;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import java.awt.Frame;
import java.io.File;
import java.net.SocketException;
import java.util.StringTokenizer;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.BroadcastMessageStore;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.CompanyDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.FinancialDataStore;
import com.fenmetor.pro.datastore.InvestorTypeDataStore;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubmarketSummeryDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.TheoreticalChartDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.bigtrades.BigTradesDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.datastore.symbolforecast.SymbolForecastStore;
import com.fenmetor.pro.datastore.topstock.TopStocksStore;
import com.fenmetor.pro.workspace.stores.OfflineStoresManager;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.entitlement.ExchangeDetails;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.datastore.BrokerCodesStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.ExchangeTS;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.marketdata.historydata.DbVersionManager;
import com.fenmetor.pro.shared.KeyValue;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import com.fenmetor.pro.datastore.Stock;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import config.AppConfig.ReleaseCode;
import com.mubasher.mmdi.registry.Registry;
import config.AppConfig;
import java.util.Enumeration;
import java.util.Hashtable;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import java.sql.Statement;
import java.util.Vector;

/**
 * This is the plug point of Real Time Price Streaming. SDK system get
 * initialized from this layer.
 * <p>
 * Holds the shared quote server connection and a one-shot flag that gates the authentication
 * failure dialogs. All entry points are static and synchronized on the class, so authentication
 * and offline authentication never run at the same time.
 */
// Manages the real-time price connection: connecting to the server, authenticating the user,
// and pausing between reconnection attempts.
// Quote, order-book, news, announcement and time-and-sales request helpers of the
// real-time price data context. They send and remove requests through the request
// handler and keep track of quote listeners.
// Builds and sends real-time market data requests (time and sales, support/resistance,
// option chains, OHLC, bulk quotes and full-market requests) and removes them again.
// Request types: 40/41 exchange-wide subscribe/unsubscribe, 80/81 per symbol, 160/161 bulk.
public class RealTimePriceDataContext {

    static int count = 0;
    private static IPublisher requestPublisherToSDK = null;
    /** The subscriber. */
    private static ISubscriber responseSubscriberFromSDK = null;
    private static RealTimePriceDataContext self = null;
    private static IConnection connection = null;
    private static int PORT = 0;
    private static String SERVER_IP = null;
    private static ISession session = null;
    private static boolean messageShown = false;
    private static boolean userInfoMessageShown = false;
    /**
     * Maps each symbol key to the hash codes of the list views listening on it. A key's presence
     * means a quote request is considered already sent. An empty set means the last listener has
     * gone.
     */
    private static HashMap<String, HashSet<Integer>> quoteRequestedList = new HashMap<String, HashSet<Integer>>();
    private static HashMap<String, Integer> quoteRequestedCountList = new HashMap<String, Integer>();
    private static boolean isStoresInitialized = false;
    private static ArrayList<String> offlineRemoveExchange = new ArrayList<String>();
    private static Thread reconnectionThread;
    private static ArrayList<Marker> newsRequestList = new ArrayList<Marker>();
    // Released once the meta files have been downloaded before authentication
    private static CountDownLatch countDownLatch = new CountDownLatch(1);

    private static boolean isFileSystemInitialized = false;

    private RealTimePriceDataContext() {
        self = this;
    }

    /**
     * Connects once, and if the user is still not authenticated and not blocked, hands retries to
     * a separate thread. The server address is recorded at the end even when the connect failed.
     */
    public static void connect(String ip, int port, boolean isReconnect, boolean showError) {
        DFNLogger.log(RealTimePriceDataContext.class, "new Connection()");
        connection = ConnectionSelector.getSharedInstance().getConnection();
        messageShown = true;
        userInfoMessageShown = true;
        // After a manual disconnect no connect is tried here. The unauthenticated check below can
        // still start the reconnection thread.
        if (!Settings.isIsDisconnectManually()) {
            initConnection(ip, port, isReconnect, showError);
        }
        ProUser.getSharedInstance();
        if (!ProUser.isRealTimeAuthenticated()) {
            if (ProUser.getSharedInstance().getUserInfo() != null) {
                if (!ProUser.getSharedInstance().getUserInfo().isUserBlocked()) {
                    DFNLogger.log(RealTimePriceDataContext.class, "First connection attempt failed, create a seperate reconnection thread");
                    new RealTimePriceDataContextClosure("RealTimePriceDataContext - connect()", ip, port, isReconnect, showError).start();
                    // Meta-file download and store setup run only on a first connect, never on a
                    // reconnect.
                    if (Settings.isIsMetaDownloadEnabled() && !isReconnect && !Settings.isIsDisconnectManually()) {
                        com.mubasher.mmdi.util.Settings.setALLOW_METAFILE_DOWNLOADING(true);
                        com.mubasher.mmdi.util.Settings.setALLOW_SYMBOL_SEARCH(true);
                        initStores();
                        initializeDataStore();
                    }
                }
            }
        }
        // On reconnect, earlier requests are sent again so the new session carries the same
        // subscriptions.
        if (isReconnect && !Settings.isIsDisconnectManually()) {
            RequestDispatcherImpl requestDispatcherImpl = new RequestDispatcherImpl();
            requestDispatcherImpl.resendAllRequests();
        }
        SERVER_IP = ip;
        PORT = port;
    }

    /**
     * Created on the first call and reused after that.
     */
    public static RealTimePriceDataContext getSharedInstance() {
        if (self == null) {
            self = new RealTimePriceDataContext();
        }
        return self;
    }

    /**
     * Static synchronized on the class, like authenticate. Connection attempts from the first call
     * and from the reconnection thread therefore never overlap.
     */
    static synchronized void initConnection(String ip, int port, boolean isReconnect, boolean showError) {
        // Checked exceptions raised below are passed on unchecked
        try {
            try {
                DFNLogger.debug(RealTimePriceDataContext.class, "In InitConnection - Price offline mode enabled" + Settings.isPriceOfflineModeEnabled());
                // With trading enabled and non-SSO trading off, authentication uses the price user
                // name. All other paths use the plain user name.
                if (Settings.isIsTradingEnable() && !Settings.isIsTradeNonSsoEnabled()) {
                    if (Settings.isPriceOfflineModeEnabled()) {
                        if (AuthenticatorDialog.getSharedInstance().sendAuthWithTrading(Settings.getTradeSecurityToken())) {
                            if (Authenticator.getSharedInstance().sendAuthValidationReq()) {
                                Settings.setPriceOfflineToOnline(true);
                                connection.connect(new InetSocketAddress(ip, port), true);
                                DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                                authenticate(ProUser.getSharedInstance().getPriceUserName(), ProUser.getSharedInstance().getPassword(), isReconnect);
                            }
                        }
                        // This path always returns here, whether or not authentication succeeded.
                        // It never falls through to the plain or multi-address connect below.
                        return;
                    }

                    if (Settings.isIsMultipleRealtimeIpEnabled()) {
                        String[] multipleRealtimeIp;
                        try {
                            // If the list cannot be read or split, the single stored realtime IP
                            // is used instead. The loop below then always has at least one entry.
                            multipleRealtimeIp = Settings.getMultipleRealtimeIp().split(";");
                        } catch (Exception e) {
                            multipleRealtimeIp = new String[1];
                            multipleRealtimeIp[0] = Settings.getRealtimeConnectionIp();
                        }

                        for (int i = 0; i < multipleRealtimeIp.length; i++) {
                            String realtimeIp = multipleRealtimeIp[i];
                            try {
                                connection.connect(new InetSocketAddress(realtimeIp, port), true);
                            } catch (Exception e) {
                                // Only a failure on the last address is thrown on. Earlier
                                // failures move on to the next address, so one bad entry does not
                                // stop the attempt.
                                if (i == multipleRealtimeIp.length - 1) {
                                    throw e;
                                } else {
                                    continue;
                                }
                            }
                            // If connect returns without throwing but the connection is not up,
                            // the loop keeps going. If no address connects this way, the code
                            // still goes on to authenticate after the loop.
                            if (connection.isConnected()) {
                                // The address that worked is saved, so later reads of the realtime
                                // connection IP point at the live server.
                                Settings.setRealtimeConnectionIp(realtimeIp);
                                break;
                            }
                        }

                        DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                        authenticate(ProUser.getSharedInstance().getPriceUserName(), ProUser.getSharedInstance().getPassword(), isReconnect);
                        return;
                    }

                    connection.connect(new InetSocketAddress(ip, port), true);
                    DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                    authenticate(ProUser.getSharedInstance().getPriceUserName(), ProUser.getSharedInstance().getPassword(), isReconnect);
                } else {

                    if (Settings.isIsMultipleRealtimeIpEnabled()) {
                        String[] multipleRealtimeIp;
                        try {
                            multipleRealtimeIp = Settings.getMultipleRealtimeIp().split(";");
                        } catch (Exception e) {
                            multipleRealtimeIp = new String[1];
                            multipleRealtimeIp[0] = Settings.getRealtimeConnectionIp();
                        }
                        for (int i = 0; i < multipleRealtimeIp.length; i++) {
                            String realtimeIp = multipleRealtimeIp[i];
                            try {
                                connection.connect(new InetSocketAddress(realtimeIp, port), true);
                            } catch (Exception e) {
                                if (i == multipleRealtimeIp.length - 1) {
                                    throw e;
                                } else {
                                    continue;
                                }
                            }

                            if (connection.isConnected()) {
                                Settings.setRealtimeConnectionIp(realtimeIp);
                                break;
                            }
                        }

                        DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                        authenticate(ProUser.getSharedInstance().getUserName(), ProUser.getSharedInstance().getPassword(), isReconnect);
                        return;
                    }

                    if (Settings.isPriceOfflineModeEnabled()) {
                        DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                        try {
                            connection.connect(new InetSocketAddress(ip, port), true);
                        } catch (Exception e) {
                            // In price-offline mode a failed connect returns quietly. No error
                            // dialog is shown and no UnknownHostException reaches the caller.
                            return;
                        }
                        authenticate(ProUser.getSharedInstance().getUserName(), ProUser.getSharedInstance().getPassword(), isReconnect);
                        if (ProUser.isRealTimeAuthenticated()) {
                            Settings.setPriceOfflineToOnline(true);
                        }
                    } else {
                        boolean isRealTimeConnect = false;
                        //added to Disconnect Mode to identify Reconnect
                        if (SleepDetector.getInstance().hasSlept()) {
                            SleepDetector.getInstance().reset();
                        } else {
                            if (Settings.isIsDisconnectToConnectManually()) {
                                Settings.setIsDisconnectToConnectManually(false);
                                isReconnect = false;
                                isRealTimeConnect = true;
                            }
                        }

                        connection.connect(new InetSocketAddress(ip, port), true);
                        DFNLogger.log(RealTimePriceDataContext.class, "Connected to server " + ip + ":" + port);
                        authenticate(ProUser.getSharedInstance().getUserName(), ProUser.getSharedInstance().getPassword(), isReconnect, isRealTimeConnect);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Failed to create Socket Connection to " + ip + " : " + port, e);
                // The dialog and UI shutdown happen only for the DFNI product or on a first
                // connect. They also require missing meta files and a mode other than DFNPLUS.
                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI || !isReconnect) {
                    if (!FileSystemManager.getSharedInstance().isAllMetaFilesAvailable() && !Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                        JOptionPane.showMessageDialog(Settings.getRootContainer(), getErrorMessage(), Language.getString("ERROR"), JOptionPane.WARNING_MESSAGE);
                        UIContext.getSharedInstance().destroy();
                    }
                }
                // When showError is set, every failure reaches the caller as an
                // UnknownHostException with this message, whatever the real cause was.
                if (showError) {
                    throw new UnknownHostException("PRICE_OFFLINE_MODE_ENABLED");
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given throwable without wrapping it, checked or not; the return type only lets a
     * caller write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static void sleep() {
        try {
            // The interval setting is in seconds. For example, 5 gives a 5000 ms pause.
            Thread.sleep(Settings.getRealtimeReconnectionInterval() * 1000);
        } catch (InterruptedException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "InterruptedException in sleep()-", e);
            // Sets the interrupt flag again so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Same as the four-argument form with isRealTimeConnect set to false.
     */
    public static synchronized ProUser authenticate(String user, String password, boolean isReconnect) {
        return authenticate(user, password, isReconnect, false);
    }


    // this method is to authenticate the user by providing a switch to determine if the request is related initial
    // authentication or a forced reload happen
    public static synchronized ProUser authenticate(String username, String password, boolean previousSession,
                                                    boolean forceReload) {
        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_AUTHENTICATING_PRICE"));
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Authenticating user  with quote server ... " + username);
        RegisteredUser user = null;
        ProUser proUserInfo = ProUser.getSharedInstance();
        try {
            try {
                // A 20000 ms (20 s) read timeout bounds the blocking authentication call. The
                // finally block puts it back to 0, meaning no timeout, so later streaming reads
                // are not cut off. A failure here is logged and authentication still goes ahead.
                connection.setSO_TIMEOUT(20000);
            } catch (Exception ex) {
                DFNLogger.error(RealTimePriceDataContext.class, "Setting socket timeout", ex);
            }
            if (Settings.isIsPriceAuthByOms()) {//send OMS price authentication
                DFNLogger.log(RealTimePriceDataContext.class, "Sending Price Auth By OMS authentication request");
                user = connection.authenticateOMSPriceAuthUser(IConstants.USER_TYPES.PRO_NEW,
                        ProUser.getSharedInstance().getTradeSecurityToken(),
                        ProUser.getSharedInstance().getSessionID(),
                        2, Language.getLanguageTag(), true, 1,
                        "2",
                        "",
                        ProUser.getSharedInstance().getExchangeListString(),
                        ProUser.getWindowTypeString(),
                        ProUser.getSharedInstance().getUserName());
                DFNLogger.debug(RealTimePriceDataContext.class, "..................Try to change status bar status in authenticate() Status-........................" + user.isAuthenticated());
                UIContext.getSharedInstance().setStatusBarsPriceConnected(user.isAuthenticated());
            } else if (Settings.isIsSsoModeEnable()) { //send SSO authentication
                DFNLogger.log(RealTimePriceDataContext.class, "Sending SSO  authentication request");
                // Builds the SSO user name as three fields separated by the group separator
                // control character: session ID, "0", price user name. For example, session "S1"
                // and user "bob" give S1␝0␝bob.
                String userNameWithLogId = new StringBuilder().append(ProUser.getSharedInstance().getSessionID()).append("\u001d").append("0").append("\u001d").append(ProUser.getSharedInstance().getPriceUserName()).toString();
                user = connection.authenticateSSOEnabledUser(IConstants.USER_TYPES.PRO_NEW, userNameWithLogId
                        , ProUser.getSharedInstance().getSessionID()
                        , 2, Language.getLanguageTag(), true, 1,
                        ProUser.getSharedInstance().getBillingCode(), ProUser.getSharedInstance().getBillingCode());

                DFNLogger.debug(RealTimePriceDataContext.class, "..................Try to change status bar status in authenticate() Status-........................" + user.isAuthenticated());
                UIContext.getSharedInstance().setStatusBarsPriceConnected(user.isAuthenticated());
            } else if (Settings.isIsTradingEnable() && Settings.isIsTradeNonSsoEnabled()) {//send trade with non sso
                DFNLogger.log(RealTimePriceDataContext.class, "Sending trade enabled non SSO price authentication request");
                if (!previousSession) {
                    user = connection.authenticatePrimary(IConstants.USER_TYPES.PRO_NEW, username, password, 2, Language.getLanguageTag(), true);
                } else {
                    user = connection.authenticatePreviousPrimarySession(IConstants.USER_TYPES.PRO_NEW, username, password, ProUser.getSharedInstance().getSessionID(), 2, Language.getLanguageTag(), true);
                }
                DFNLogger.debug(RealTimePriceDataContext.class, "..................Try to change status bar status in authenticate() Status-........................" + user.isAuthenticated());
                UIContext.getSharedInstance().setStatusBarsPriceConnected(user.isAuthenticated());
            } else if (Settings.isIsTradingEnable()) {// send authenticate price with trading sso
                DFNLogger.log(RealTimePriceDataContext.class, "Sending SSO trading authentication request");
                // Direct QS auth sends an empty session ID and an empty billing code. The other
                // branch passes the live session ID and billing code.
                if (Settings.isIsTradeDirectQsAuthEnabled()) {
                    user = connection.authenticateSSOEnabledUser(IConstants.USER_TYPES.PRO_NEW
                            , ProUser.getSharedInstance().getSSOTradeUserName(), ""
                            , 2, Language.getLanguageTag(), true, 1,
                            ProUser.getSharedInstance().getTradeUserNameDecryptType(), "");
                } else {
                    user = connection.authenticateSSOEnabledUser(IConstants.USER_TYPES.PRO_NEW
                            , ProUser.getSharedInstance().getSSOTradeUserName(), ProUser.getSharedInstance().getSessionID()
                            , 2, Language.getLanguageTag(), true, 1,
                            ProUser.getSharedInstance().getTradeUserNameDecryptType(), ProUser.getSharedInstance().getBillingCode());
                }
                DFNLogger.debug(RealTimePriceDataContext.class, "..................Try to change status bar status in authenticate() Status-........................" + user.isAuthenticated());
                UIContext.getSharedInstance().setStatusBarsPriceConnected(user.isAuthenticated());
            } else { //send normal authentication QS
                // Rule processor mode authenticates silently. It updates no status bar and reloads
                // no plugins.
                if (Settings.isIsRuleProcessorMode()) {
                    user = connection.authenticatePrimary(IConstants.USER_TYPES.PRO_NEW, username,
                            password, 2, Language.getLanguageTag(), true);
                } else {
                    DFNLogger.log(RealTimePriceDataContext.class, "Sending QS Authentication");
                    if (!previousSession) {
                        user = connection.authenticatePrimary(IConstants.USER_TYPES.PRO_NEW, username, password, 2, Language.getLanguageTag(), true);
                    } else {
                        user = connection.authenticatePreviousPrimarySession(IConstants.USER_TYPES.PRO_NEW, username, password, ProUser.getSharedInstance().getSessionID(), 2, Language.getLanguageTag(), true);
                    }
                    DFNLogger.debug(RealTimePriceDataContext.class, "..................Try to change status bar status in authenticate() Status-........................" + user.isAuthenticated());
                    UIContext.getSharedInstance().setStatusBarsPriceConnected(user.isAuthenticated());
                    // Plugins reload only after a successful reconnect or a forced reload, so a
                    // first login does not reload them twice.
                    if (user.isAuthenticated() && (previousSession || forceReload)) {
                        for (Integer pluginID : WorkspaceContext.getWorkspacePluginStore().keySet()) {
                            AbstractPlugin absPlg = WorkspaceContext.getWorkspacePluginStore().get(pluginID);
                            absPlg.reloadOnConnect();
                        }
                    }
                    DFNLogger.debug(RealTimePriceDataContext.class, "User Authenticated " + user.isAuthenticated());
                }
            }

            // Failure handling shows dialogs only outside rule processor mode. Which dialog
            // appears depends on whether user info was already stored and whether the server
            // marked the user blocked.
            if (!user.isAuthenticated()) {
                DFNLogger.log(RealTimePriceDataContext.class, "User is not authenticated");
                if (!Settings.isIsRuleProcessorMode()) {
                    if (proUserInfo.getUserInfo() == null) {
                        // User is Blocked
                        if (user.isUserBlocked()) {

                            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                                // Do Nothing
                            } else {
                                // Show Message
                                DFNLogger.log(RealTimePriceDataContext.class, "User is blocked");
                                // A status of "-5" with a price subscription available opens the
                                // renewal dialog instead of a plain message. When the server sends
                                // no message, a localized default is shown.
                                if ("-5".equals(user.getStatus()) && Settings.isPriceSubscriptionAvailable()) {
                                    RenewalDialog.getSharedInstance().setVisible(true
                                            , user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : Language.getString("MSG_SESSION_BLOCKED_LOGOUT"));
                                } else {
                                    JOptionPane.showMessageDialog(UIContext.getSharedInstance(),
                                            user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : Language.getString("MSG_SESSION_BLOCKED_LOGOUT"));
                                }

                                // Clears one field of the stored login data in current.dll. With 3
                                // comma-separated tokens, the last character becomes "0", so
                                // "a,b,1" becomes "a,b,0". With 4 tokens, the last two characters
                                // are kept and the character before them becomes "0", so "a,b,1,x"
                                // becomes "a,b,0,x". This assumes one-character fields at the end.
                                // File errors are logged and do not stop the logout flow.
                                try {
                                    // reset the last field of the stored login data in current.dll
                                    File f = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
                                    if (f.exists()) {
                                        String currentData = FileSystemManager.getSharedInstance().readFileInUserMachine(f + System.getProperty("file.separator") + "current.dll", true);
                                        if (!SharedMethods.isNullOrEmptyString(currentData)) {
                                            StringTokenizer stz = new StringTokenizer(currentData, ",");
                                            if (stz.countTokens() == 3) {
                                                currentData = currentData.substring(0, currentData.length() - 1) + "0";
                                            } else if (stz.countTokens() == 4) {
                                                String status = currentData.substring(currentData.length() - 2);
                                                currentData = currentData.substring(0, currentData.length() - 3) + "0" + status;
                                            }
                                            FileSystemManager.getSharedInstance().writeFile(f + System.getProperty("file.separator") + "current.dll"
                                                    , currentData, true);
                                        }
                                    }
                                } catch (Exception ex) {
                                    DFNLogger.error(SplashWindow.class, "Error-", ex);
                                }
                                // Only in trading mode with direct QS auth and SSO enabled does a
                                // blocked user end the process, with exit code -2.
                                if (Settings.isIsTradingEnable() && Settings.isIsTradeDirectQsAuthEnabled() && !Settings.isIsTradeNonSsoEnabled()) {
                                    System.exit(-2);
                                }
                            }

                        } else {
                            DFNLogger.log(RealTimePriceDataContext.class, "User is not blocked but user info is null");
                            // The message is shown only while the flag is set, and the flag is
                            // cleared right after, so repeated failures do not stack dialogs.
                            if (userInfoMessageShown) {
                                if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                                    // Do Nothing
                                } else {
                                    if ("-5".equals(user.getStatus()) && Settings.isPriceSubscriptionAvailable()) {
                                        RenewalDialog.getSharedInstance().setVisible(true
                                                , user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : Language.getString("MSG_SESSION_BLOCKED_LOGOUT"));
                                    } else {
                                        JOptionPane.showMessageDialog(Settings.getRootContainer(),
                                                "<html><center>" +
                                                        (user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : "") +
                                                        "<br>" + Language.getString("MSG_PRICE_AUTH_FAIL") + "</center></html>",
                                                Language.getString("MSG_TITLE_PRICE_AUTHENTICATION"), JOptionPane.INFORMATION_MESSAGE);
                                    }
                                    userInfoMessageShown = false;
                                    Settings.setIsDisconnectByErrorMode(true);
                                    UIContext.getSharedInstance().setStatusBarsPriceConnected(false);
                                }
                            }
                        }

                    } else {
                        DFNLogger.log(RealTimePriceDataContext.class, "User info is null");
                        if (userInfoMessageShown) {
                            if (Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                                // Do Nothing
                            } else {
                                if ("-5".equals(user.getStatus()) && Settings.isPriceSubscriptionAvailable()) {
                                    RenewalDialog.getSharedInstance().setVisible(true
                                            , user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : Language.getString("MSG_SESSION_BLOCKED_LOGOUT"));
                                } else {
                                    JOptionPane.showMessageDialog(Settings.getRootContainer()
                                            , "<html><center>" +
                                                    (user.getAuthenticationMessage() != null ? Language.getNativeString(user.getAuthenticationMessage()) : "") +
                                                    "<br>" + Language.getString("MSG_PRICE_AUTH_FAIL") + "</center></html>",
                                            Language.getString("MSG_TITLE_PRICE_AUTHENTICATION"), JOptionPane.INFORMATION_MESSAGE);
                                }
                                userInfoMessageShown = false;
                                // Error-disconnect mode and the user-problem flag are set only
                                // when the server supplied a message.
                                if (user.getAuthenticationMessage() != null) {
                                    Settings.setIsDisconnectByErrorMode(true);
                                    Settings.setProblemInUser(true);
                                    UIContext.getSharedInstance().setStatusBarsPriceConnected(false);
                                }
                            }
                        }
                    }
                }
                // If meta files are missing and this is not DFNPLUS mode, the application cannot
                // run. It warns the user with an install guide link and then tears down the UI.
                if (!FileSystemManager.getSharedInstance().isAllMetaFilesAvailable() && !Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                    JOptionPane.showMessageDialog(Settings.getRootContainer(), getErrorMessage(), Language.getString("ERROR"), JOptionPane.WARNING_MESSAGE);
                    UIContext.getSharedInstance().destroy();
                }
            }
            // Stores the result even when authentication failed, so later checks see the latest
            // server response.
            try {
                proUserInfo.setUserInfo(user);
            } catch (Exception ex) {
                DFNLogger.error(RealTimePriceDataContext.class, "Setting User Info ", ex);
            }

            DFNLogger.debug(RealTimePriceDataContext.class, "Setting connection status ");

            proUserInfo.setRealTimeAuthenticated(user.isAuthenticated());
            DFNLogger.debug(RealTimePriceDataContext.class, "Download Meta Files ");
            // Meta files, stores and the data store are initialized only after a successful
            // authentication. A visible disconnect dialog is dismissed, using the current screen's
            // frame as its parent when that frame can be found.
            if (ProUser.isRealTimeAuthenticated()) {
                initFileSystemManager();
                initStores();
                initializeDataStore();
                if (ErrorDialog.disconnectDialogIsVisible) {
                    Frame parent = null;
                    try {
                        parent = UIContext.getSharedInstance().getFrameInScreen(UIContext.getSharedInstance().getCurrentScreenId());
                    } catch (Exception ignore) {
                    }
                    ErrorDialog.getSharedInstance(parent).remove();
                }
            }

            DFNLogger.debug(RealTimePriceDataContext.class, "Create Publisher and Subscriber ");
            // Publisher and subscriber are created whether or not authentication succeeded.
            createPublisherAndSubscriber();

            // The alert history request and the reconnect history download are grouped so that a
            // failure in either is logged without aborting the rest of the setup.
            try {
                RequestHandler.setHistoryRequested();
                sendAlertHistoryRequest();
                UIContext.getSharedInstance().downloadHistoryRequestInReconnect();
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error--", e);
            }

            // Further setup runs on a separate thread so this synchronized call can return.
            Thread backgroundTask = new Thread(new RealTimePriceDataContextClosure2());
            backgroundTask.start();

            if (Settings.isIsWorkspaceSharingEnabled()) {
                processOwnedWorkspaces();
            }

            DFNLogger.debug(RealTimePriceDataContext.class, "Initializing Exchange stores ");
            reSetDataStores();
            ContentDataRequests.clearMarketTimeNSalesRequestSentExchange();

            // When switching from offline to online, modules are notified and every queued offline
            // request is re-registered as a real-time request. OFFLINE_TO_ONLINE is fired, and
            // offline mode is then cleared. The else path only replays requests when
            // authenticated, and it tolerates a null request list.
            if (Settings.isPriceOfflineToOnline()) { // Reconnect when offline mode is enabled
                OfflineRequestNotificationContext.getSharedInstance().notifyModules();
                for (OfflineRequest request : RealTimeRequestHandler.getSharedInstance().getOfflineRequests()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(request.getRequestID(), request.getRealTimeRequest());
                }
                DfnEventManager.fireEventOccurred(DfnEvent.OFFLINE_TO_ONLINE, null);
                Settings.setPriceOfflineModeEnabled(false);
            } else {
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    ArrayList<OfflineRequest> offlineRequests = RealTimeRequestHandler.getSharedInstance().getOfflineRequests();
                    if (offlineRequests != null) {
                        for (OfflineRequest request : offlineRequests) {
                            RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(request.getRequestID(), request.getRealTimeRequest());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during authentication ends up here. The same meta-file check as above
            // decides whether the UI is destroyed.
            DFNLogger.error(RealTimePriceDataContext.class, "Failed to Authenticate User" + username, e);
            if (!FileSystemManager.getSharedInstance().isAllMetaFilesAvailable() && !Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
                JOptionPane.showMessageDialog(Settings.getRootContainer(), getErrorMessage(), Language.getString("ERROR"), JOptionPane.WARNING_MESSAGE);
                UIContext.getSharedInstance().destroy();
            }
        } finally {
            try {
                // Always restores the unbounded timeout, even after a failure. A SocketException
                // here is ignored.
                connection.setSO_TIMEOUT(0);
            } catch (SocketException ignore) {
            }
        }

        return proUserInfo;
    }

    /**
     * Performs offline authentication through the existing connection. It returns null if the
     * connection is absent or the call throws, so callers must handle null.
     */
    public static synchronized RegisteredUser offlineAuthentication(String username, String password) {
        RegisteredUser user = null;
        try {
            if (connection != null) {
                user = connection.offlineAuthentication((short) 1, IConstants.USER_TYPES.PRO_NEW, username, password, "*", 2, Language.getLanguageTag(), true, 0,
                        "0", "");
            } else {
                DFNLogger.debug(RealTimePriceDataContext.class, "Connection instance is null - Offline mode will not work as expected");
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "", e);
        }

        return user;
    }

    /**
     * Runs the three workspace-sharing steps in a fixed order: sync accepted workspaces, remove
     * expired ones, then process pending ones. Each step has its own catch, so one failing step
     * does not skip the others.
     */
    private static void processOwnedWorkspaces() {
        try {
            AcceptedWorkspaceSync.getInstance().execute();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Request own workspace List and remove others in folders", e);
        }
        try {
            ExpiredWorkspaceRemover.getInstance().execute();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Request and remove Expired workspaces", e);
        }
        try {
            PendingWorkspaceProcessor.getInstance().execute();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Request Pending workspaces", e);
        }
    }

    /**
     * Builds a non-editable HTML pane for the meta-file error. The "####" placeholder in the
     * localized text is replaced with the install guide URL under the code base: the Arabic guide
     * when the language tag is "AR" (case-insensitive), otherwise the English guide. Link clicks
     * are handled by the attached listener.
     */
    private static JComponent getErrorMessage() {
        String errorMsg = Language.getString("MSG_ERROR_DISCONNECT_DOWNLOADING_META_FILES");
        if ("AR".equalsIgnoreCase(Language.getLanguageTag())) {
            errorMsg = errorMsg.replace("####", Settings.getCodeBase() + "installation_guide/Arabic/Instguide_ar.html#Specifications");
        } else {
            errorMsg = errorMsg.replace("####", Settings.getCodeBase() + "installation_guide/English/Instguide_en.html#Specifications");
        }
        JEditorPane ep = new JEditorPane("text/html", errorMsg);
        ep.setEditable(false);
        ep.setOpaque(false);
        ep.addHyperlinkListener(new RealTimePriceDataContextClosure3());
        return ep;
    }

    /**
     * Meta files are downloaded when coming back online from offline mode, or when offline mode is
     * not enabled. They are skipped only while offline mode stays on.
     */
    private static void processMetaData() {
        if (Settings.isPriceOfflineToOnline()) {
            downloadMetaFiles();
        } else {
            if (!Settings.isPriceOfflineModeEnabled()) {
                downloadMetaFiles();
            }
        }
    }

    /**
     * Blocks until downloadMetaBeforeAuth has counted the latch down. The latch starts at one and
     * is never reset, so after the first release every later call passes straight through. If the
     * pre-auth download never runs, this call waits forever.
     */
    public static void loadMetaFileData() {
        try {
            countDownLatch.await();
            DFNLogger.log(RealTimePriceDataContext.class, "................@@@@@@@@@@@@latch released....................");
        } catch (InterruptedException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error", e);
        }

        // The exchange store is built before the seven loader tasks start, and a failure here is
        // only logged. The tasks then run against whatever exchange state exists.
        try {
            long time = System.currentTimeMillis();
            initializeExchangeStore();
            DFNLogger.log(RealTimePriceDataContext.class, "*****TIme for init exchanges: " + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "", e);
        }

        try {
            // There is one thread for each of the seven tasks, so they all run at once and none
            // waits in a queue for another.
            ExecutorService executorService = Executors.newFixedThreadPool(7);
            executorService.execute(new RealTimePriceDataContextClosure4());
            executorService.execute(new RealTimePriceDataContextClosure5());
            executorService.execute(new RealTimePriceDataContextClosure6());
            executorService.execute(new RealTimePriceDataContextClosure7());
            executorService.execute(new RealTimePriceDataContextClosure8());
            executorService.execute(new RealTimePriceDataContextClosure9());
            executorService.execute(new RealTimePriceDataContextClosure10());
            executorService.shutdown();
            // The wait is capped at 100 seconds and its boolean result is ignored. If a task
            // overruns, the dictionary load below starts while that task is still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--", e);
        }

        try {
            // This is called only for its side effect of creating the dictionary singleton once
            // the stores and meta data are in place. Both failures are logged under UIContext
            // rather than this class.
            DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        } catch (IOException e) {
            DFNLogger.error(UIContext.class, "Error-", e);
        }

    }


    /**
     * Marks as default each exchange from the user's comma-separated list whose registry entry is
     * flagged as a default market. Codes with no registry entry are skipped. A null list throws
     * inside the try block, so it is only logged and no defaults are added.
     */
    static void loadDefaultMarkets() {
        try {
            String exchangeList = ProUser.getSharedInstance().getUserExchangeList();
            String[] values = exchangeList.split(",");
            for (String exchangeCode : values) {
                // The code is looked up twice and each result is cast to ExchangeDetails, so the
                // map is expected to hold only that type under these keys.
                if (ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchangeCode) != null &&
                        ExchangeRegistry.getInstance().getExchangeDetailsList().get(exchangeCode).isDefaultMarket()) {
                    ProUser.getSharedInstance().addDefaultExchange(exchangeCode);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "", e);
        }
    }

    /**
     * Runs only once, unless the session is moving from offline price mode to online. In that case
     * processMetaData runs again even though the stores are already set up.
     */
    public static void initStores() {
        // isStoresInitialized is set only by initializeDataStore, not by processMetaData, so this
        // guard depends on initializeDataStore having run earlier.
        if (isStoresInitialized && !Settings.isPriceOfflineToOnline()) {
            return;
        }
        // In rule-processor mode the splash window status is never touched. The same check appears
        // before every status update here.
        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        }
        processMetaData();
    }

    /**
     * Maps numeric path ids to the store that serves them. Several ids share one singleton, so a
     * lookup by any of those ids reaches the same StockDataStore or TimeNSalesDataStore.
     */
    public static void initializeDataStore() {
        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        }
        DFNLogger.log(RealTimePriceDataContext.class, ":::::::::::::::::::::::::Start Init data store::::::::::::::::::::::::::::::::::");
        long time = System.currentTimeMillis();

        // Register the data stores under their path ids
        StockDataStore store = StockDataStore.getSharedInstance();
        // Ids 3, 115 and 4 share the same StockDataStore, and so do later ids such as 167 and 176.
        // Replacing that store for one id does not replace it for the others.
        DataStoreContext.add(3, store);
        DataStoreContext.add(115, store);
        DataStoreContext.add(4, store);
        // Ids 3, 115, 4, 7, 997, 998 and 999 are registered for every product. All other ids exist
        // only for the DFNI client type, so callers of DataStoreContext.get must allow for a
        // missing store.
        DataStoreContext.add(7, new MDepthByOrderDataStore());
        DataStoreContext.add(998, new FinancialDataStore());
        DataStoreContext.add(999, new CompanyDataStore());
        DataStoreContext.add(997, SymbolHistoryDataStore.getSharedInstance());
        if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
            DataStoreContext.add(11, new AnnDataStore());
            DataStoreContext.add(77, new NewsDataStore());
            DataStoreContext.add(9, MDepthByPriceDataStore.getSharedInstance());
            DataStoreContext.add(2, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(10, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(161, TimeNSalesDataStore.getSharedInstance());
            DataStoreContext.add(5, MarketSummeryDataStore.getSharedInstance());
            DataStoreContext.add(64, TopStocksStore.getSharedInstance());
            // OHLCStore is reached through getInstance, while the other shared stores here use
            // getSharedInstance.
            DataStoreContext.add(6, OHLCStore.getInstance());
            DataStoreContext.add(155, new TimeAndSalesSummaryDataStore());
            DataStoreContext.add(20, SubmarketSummeryDataStore.getSharedInstance());
            DataStoreContext.add(22, InvestorTypeDataStore.getSharedInstance());
            // Id 64 has already been registered with the same store above, so this line just adds
            // the same pair again.
            DataStoreContext.add(64, TopStocksStore.getSharedInstance());
            DataStoreContext.add(225, new AlertStore());
            DataStoreContext.add(98, BroadcastMessageStore.getSharedInstance());
            DataStoreContext.add(165, MarketActivityDataStore.getSharedInstance());
            DataStoreContext.add(166, BigTradesDataStore.getSharedInstance());
            DataStoreContext.add(167, StockDataStore.getSharedInstance());
            DataStoreContext.add(168, SymbolForecastStore.getSharedInstance());
            DataStoreContext.add(176, StockDataStore.getSharedInstance());
            DataStoreContext.add(175, TheoreticalChartDataStore.getSharedInstance());
            DataStoreContext.add(177, StockDataStore.getSharedInstance());
            DataStoreContext.add(164, StockDataStore.getSharedInstance());
            DataStoreContext.add(179, StockDataStore.getSharedInstance());
            DataStoreContext.add(180, StockDataStore.getSharedInstance());
        }
        // The flag is set before the offline snapshots load, so initStores treats the stores as
        // ready even if the loads below fail.
        isStoresInitialized = true;

        DFNLogger.log(RealTimePriceDataContext.class, ":::::::::::::::::::::::::::::Init data store:::::::::::::::::::::" + (System.currentTimeMillis() - time));
        // A saved market summary snapshot fills the stores only when the user has no real-time
        // authentication.
        if (!ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            OfflineInMemUtil.loadMSummeryLastSnapshot();
        }

        // Saved user stores load only in offline price mode, and not while switching from offline
        // to online.
        if (Settings.isPriceOfflineModeEnabled() && !Settings.isPriceOfflineToOnline()) {
            try {
                OfflineStoresManager.getSharedInstance().loadUserStores();
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        }
        DFNLogger.log(RealTimePriceDataContext.class, ".............Load Stores..................................." + (System.currentTimeMillis() - time));
    }

    /**
     * Reads the store under id 5 and calls loadOfflineStatus only if it is a
     * MarketSummeryDataStore. For non-DFNI products id 5 is not registered, so nothing happens.
     * Any exception is swallowed without logging.
     */
    public static void loadSavedMarketSummery() {
        try {
            AbstractDataStore store = DataStoreContext.get(5);
            if (store instanceof MarketSummeryDataStore) {
                ((MarketSummeryDataStore) store).loadOfflineStatus();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The post-authentication download. It sends the global market summary request and, when the
     * feature is on, the commodity requests, and then fetches the meta files again with a
     * downloader created with true. Unlike downloadMetaBeforeAuth, it does not count down the
     * latch.
     */
    private static void downloadMetaFiles() {

        try {
            FileSystemManager.getSharedInstance().sendGlobalMarketSummeryRequest();
        } catch (Exception e) {
            // The failure is logged under Authenticator.class and not this class.
            DFNLogger.error(Authenticator.class, "", e);
        }

        // The commodity and forex requests are sent only when the "sendCommodityRequest" feature
        // flag is set.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("sendCommodityRequest")) {
            sendCommodityRequests();
        }

        DFNLogger.debug(RealTimePriceDataContext.class, "Download Folder ");
        File file = FileSystemManager.getSharedInstance().getMetaFiles();
        try {
            if (!Settings.isIsRuleProcessorMode()) {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
            }
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister ");
            // The register must be initialised with the folder and the language tag before any
            // download task uses the downloader.
            FileContextRegister.getInstance().initialize(file, Language.getLanguageTag());
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
            DFNLogger.log(RealTimePriceDataContext.class, "Download meta after auth");
            long temp = System.currentTimeMillis();
            // Six threads for at most five tasks, so every task starts at once. The watch-list
            // task is only added for DFNI.
            ExecutorService executorService = Executors.newFixedThreadPool(6);
            FileDownloaderImpl downloader = new FileDownloaderImpl(true);
            try {
                // execute only queues the task, so each catch here handles submission errors, not
                // download errors. The splash status is set right after submission and does not
                // mean the download has finished.
                executorService.execute(new RealTimePriceDataContextClosure11(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Dictionary Meta File DownLoading...", e);
            }
            try {
                executorService.execute(new RealTimePriceDataContextClosure12(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in System Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure13(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Source Meta File DownLoading...", e);
            }

            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                try {
                    executorService.execute(new RealTimePriceDataContextClosure14(downloader));
                    if (!Settings.isIsRuleProcessorMode()) {
                        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                    }
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "Error in WatchList Meta File DownLoading...", e);
                }
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure15(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Struct Meta File DownLoading...", e);
            }

            executorService.shutdown();
            // The wait is capped at 100 seconds and the result is ignored. The file context read
            // below may miss downloads that are still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
            DFNLogger.log(RealTimePriceDataContext.class, "Download meta after auth done " + (System.currentTimeMillis() - temp));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File DownLoading...", e);
        }

        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_INIT_DATA"));
        try {
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister.getInstance().getFileContext() ");
            // Whatever context the register holds after the downloads is passed to
            // FileSystemManager as the meta-file status map, even if some downloads failed or are
            // still running.
            Map metaFileStatus = FileContextRegister.getInstance().getFileContext();
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap ");
            FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File Context...", e);
        }
    }

    /**
     * Each request has its own try block, so one failure is logged and the rest are still sent.
     */
    private static void sendCommodityRequests() {
        try {
            FileSystemManager.getSharedInstance().sendCommodityOverviewRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send commodity data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexSpotRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex spot rates", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexSpotRatesCurrencyDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex spot rates currency", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexForwardDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send forex forward", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendInterestRateFutureDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send interest rate future", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendCommodityFutureRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send commodity future data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendIBORSTermsRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send IBORs terms data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendIBORSTypesRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send IBORs types data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendDepositsAndLendingRatesRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send Deposits and Lending Rates data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendTYCRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send TYC Rates data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForwardRatesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send FRA data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendInterestRateSwapRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error--send Interest Rate Swap data", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendCommodityIndicesDataRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send commodity indices", e);
        }
        try {
            FileSystemManager.getSharedInstance().sendForexFuturesFutureRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send Forex Future future Request", e);
        }

        try {
            FileSystemManager.getSharedInstance().sendForexFuturesOverviewRequest();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-- send Forex Future overview Request", e);
        }
    }

    /**
     * Runs before authentication and must always reach the countDown at the end, because
     * loadMetaFileData blocks on the latch until then. Every failure between here and there is
     * caught and logged, so the latch is always released. The exception is
     * checkLocalVersionCompatibility, which runs outside any try block.
     */
    public static void downloadMetaBeforeAuth() {
        FileSystemManager.getSharedInstance().createMetaFilesFolder();
        File file = FileSystemManager.getSharedInstance().getMetaFiles();

        // This runs before any download, after the meta-file folder exists. It is outside the try
        // blocks, so an exception here skips the countDown.
        checkLocalVersionCompatibility();

        DFNLogger.debug(RealTimePriceDataContext.class, "Download Folder ");

        try {
            if (!Settings.isIsRuleProcessorMode()) {
                SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
            }
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister ");
            FileContextRegister.getInstance().initialize(file, Language.getLanguageTag());
            // The meta-file folder is set up after the register is initialised and before the
            // download tasks are submitted.
            FileSystemManager.getSharedInstance().initMetaFileFolder();
            ExecutorService executorService = Executors.newFixedThreadPool(6);

            // This downloader is built with the no-argument constructor, unlike the
            // post-authentication one, which is built with true.
            FileDownloaderImpl downloader = new FileDownloaderImpl();

            try {
                executorService.execute(new RealTimePriceDataContextClosure16(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Dictionary Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure17(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in System Meta File DownLoading...", e);
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure18(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Source Meta File DownLoading...", e);
            }

            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                try {
                    executorService.execute(new RealTimePriceDataContextClosure19(downloader));
                    if (!Settings.isIsRuleProcessorMode()) {
                        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                    }
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "Error in WatchList Meta File DownLoading...", e);
                }
            }

            try {
                executorService.execute(new RealTimePriceDataContextClosure20(downloader));
                if (!Settings.isIsRuleProcessorMode()) {
                    SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_DOWNLOADING_FILES"));
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Struct Meta File DownLoading...", e);
            }

            executorService.shutdown();
            // The wait is capped at 100 seconds and the result is ignored, so the latch may be
            // released while downloads are still running.
            executorService.awaitTermination(100, TimeUnit.SECONDS);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File DownLoading...", e);
        }

        try {
            DFNLogger.debug(RealTimePriceDataContext.class, "FileContextRegister.getInstance().getFileContext() ");
            Map metaFileStatus = FileContextRegister.getInstance().getFileContext();
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap ");
            FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus);
            DFNLogger.debug(RealTimePriceDataContext.class, "FileSystemManager.getSharedInstance().setMetaFileStatusMap(metaFileStatus) ");
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Meta File Context...", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "--------- before countDownLatch Latch count down");
        // This releases the single waiter in loadMetaFileData. The latch cannot be reused, so a
        // second run does no further signalling.
        countDownLatch.countDown();

        DFNLogger.log(RealTimePriceDataContext.class, "--------- countDownLatch Latch count down");
    }

    /**
     * Checks whether the local meta files need to be reset because a meta version was updated.
     */
    private static void checkLocalVersionCompatibility() {
        try {
            boolean needToResetMeta = DbVersionManager.isWatchlistMetaVersionUpdated();
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isSystemMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isSourceMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isStructMetaVersionUpdated();
            }
            if (!needToResetMeta) {
                needToResetMeta = DbVersionManager.isDictionaryMetaVersionUpdated();
            }

            if (needToResetMeta) {

                resetMetaFiles();

            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Exception: checkLocalVersionCompatibility", e);
            resetMetaFilesCompletely();
        } catch (Error e) {
            DFNLogger.log(RealTimePriceDataContext.class, "Error: checkLocalVersionCompatibility" + e.getMessage());
            resetMetaFilesCompletely();
        }
    }

    /**
     * delete the meta files
     */
    private static void resetMetaFiles() {
        try
        {
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "metainfo.dat"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "DICTIONARYMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "STRUCTMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "SYSTEMMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "SOURCEMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
        try
        {
            FileSystemManager.getSharedInstance().removeDirectory(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "WATCHLISTMETA"));
        } catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }
    }

    // resets the meta files and also removes the local version database files
    private static void resetMetaFilesCompletely() {
        resetMetaFiles();
        try {
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "localversion.h2.db"));
            FileSystemManager.getSharedInstance().removeFile(new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "localversion.trace.db"));
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
        }

    }

    /**
     * Check if meta files need to reset.
     *
     * @return true if the marker file did not exist yet (it is created here)
     */
    private static boolean needToResetMetaFiles() {
        File file = new File(FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "temp2.txt");
        if (file.exists()) {
            return false;
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error-", e);
            }
            return true;
        }
    }

    /**
     * This method creates a Publisher and Subscriber. The are used for
     * communication with Price Streaming Server. Request and Response
     * datablocks are deliverd by this
     */
    public static void createPublisherAndSubscriber() {
        DFNLogger.log(RealTimePriceDataContext.class, "Create Publisher and Subscriber");

        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                session = connection.createSession(0);
                if (session == null) {
                    DFNLogger.log(RealTimePriceDataContext.class, "No session, EXIT immidiately..");
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("MSG_SESSION_INVALID_LOGOUT"));
                    System.exit(0);
                }

                requestPublisherToSDK = session.createMessagePublisher();
                RealTimeRequestHandler.getSharedInstance().setRequestPublisher(requestPublisherToSDK);
                DFNLogger.log(RealTimePriceDataContext.class, "Request Handler initialized successfully");

                responseSubscriberFromSDK = session.createMessageSubscriber();
                responseSubscriberFromSDK.setMessageListener(RealTimeResponseHandler.getSharedInstance());
                responseSubscriberFromSDK.startMessageListner();
                DFNLogger.log(RealTimePriceDataContext.class, "Publisher and Subscriber Created successfully ");
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Failed to create Publisher and Subscriber", e);
            }
        } else {
            DFNLogger.log(RealTimePriceDataContext.class, "Cannot create Publisher and Subscriber : user is not authenticated");
        }

    }

    public static IPublisher getRequestPublisher() {
        return requestPublisherToSDK;
    }

    /**
     * This method initializes Price Streaming Communication.
     */
    public static void createServerConnection(boolean isRealtimeRe, boolean isFromClose) throws UnknownHostException {

        if (!Settings.isIsRuleProcessorMode()) {
            SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_CONNECTING_PRICE_SERVER"));
        }

        DFNLogger.log(RealTimePriceDataContext.class, "createServerConnection() is called");
        connect(Settings.getRealtimeConnectionIp(), Settings.getRealtimeConnectionPort(), isRealtimeRe, isFromClose);

    }


    private static void initializeExchangeStore() {
        try {
            List countryList = createCountryList();
            List exchanges = ProUser.getSharedInstance().getExchangeDetails();
            String exchng = "";
            ProUser.getSharedInstance().resetUserExchanges();
            for (int i = 0; i < exchanges.size(); i++) {
                exchng = (String) exchanges.get(i);
                if (exchng != null && !("SYS".equalsIgnoreCase(exchng))) {
                    try {
                        createExchange(exchng, countryList);
                    } catch (Exception e) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Error in Create Exchange Exception ", e);
                    } catch (Error e) {
                        DFNLogger.log(RealTimePriceDataContext.class, "Error in Create Exchange ERROR " + e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in initializing exchange store ", e);
        }

    }


    /**
     * Reads the country codes and descriptions from the system meta.
     *
     * @return the list of country.
     */
    private static List<KeyValue<String>> createCountryList() {
        String countryCode = "", description = "";
        ResultSet resultSet = null;
        FileSubSystem fileSubsystem = null;
        List countryList = new ArrayList();
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        fileSubsystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            resultSet = fileSubsystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM COUNTRY");
        } catch (SQLException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create country", e);
        }
        try {
            if (resultSet != null) {
                while (resultSet.next()) {
                    countryCode = resultSet.getString("CTRY_CODE");
                    description = resultSet.getString("CTRY_DESC");
                    KeyValue<String> keyValue = new KeyValue<String>(countryCode, description);
                    countryList.add(keyValue);
                }
            }
        } catch (Exception ex) {

        }
        return countryList;
    }

    /**
     * Fills the exchange with its source, sector, index, sub market, feature,
     * tick rule, trade station and broker definitions from the source meta.
     */
    private static void createExchange(String strExchange, List<KeyValue<String>> countryList) {
        ResultSet result = null;


        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(strExchange);
        String sourceID = "";
        String currency = "";
        String longDescription = "";
        String countryCode = "";
        String decimalPlaces = "";
        String tzId = "";
        String displayCode = "";
        String isBroker = "";//not used
        String isVirtualExchange = "";
        String isAvailableInTickerPanel = "";
        String priceModificationFactor = "";
        String tempId = "";
        String backlogRetained = "";

        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem file = new FileSubSystem(FileContextRegister.workingDirectory, true);
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            DFNLogger.log(RealTimePriceDataContext.class, "Sourcemeta Quaery:" + sourceMetaFileName);
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SOURCE_DEFINITIONS");
        } catch (SQLException e) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create exchange", e);
        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "Exception on create exchange", ex);
        }
        try {
            if (result != null) {
                while (result.next()) {
                    try {
                        sourceID = result.getString("EXCHANGE");
                        currency = result.getString("CURRENCY");
                        longDescription = Language.getNativeString(result.getString("LONG_DSC"));
                        countryCode = result.getString("CTRY_CODE");
                        decimalPlaces = result.getString("DECIMAL_PLACES");
                        tzId = result.getString("TZ_ID");
                        displayCode = result.getString("DISP_CODE");
                        isVirtualExchange = result.getString("IS_VIR_EX");
                        isAvailableInTickerPanel = result.getString("IS_AVAIL_IN_TICKER_PANEL");
                        priceModificationFactor = result.getString("PMF");
                        exchange.setDelayTime(result.getString("DELAY_TIME"));
                        exchange.setMarketDays(result.getString("MARKET_DAYS"));
                        exchange.setOpenTime(result.getString("OPEN_TIME"));
                        exchange.setCloseTime(result.getString("CLOSE_TIME"));                      
                        tempId = result.getString("TEMP_ID");
                        backlogRetained = result.getString("BACKLOG_RETAINED");
                    } catch (Exception ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Error--", ex);
                    }
                }
              
                exchange.setSourceId(sourceID);
                exchange.setCurrency(currency);
                exchange.setLongDescription(longDescription);
                exchange.setCountryCode(countryCode);
                exchange.setDecimalPlaces(decimalPlaces);
                exchange.setTimeZoneCode(tzId);
                exchange.setVirtualExchange(isVirtualExchange);
                exchange.setIndexPanelDisplay(isAvailableInTickerPanel);
                exchange.setDisplayCode(displayCode);             
                exchange.setTemplateId(tempId);
                exchange.setBacklogRetained(backlogRetained);
                if(isVirtualExchange != null && "0".equals(isVirtualExchange)){
                    ProUser.getSharedInstance().reStructureUseExchangeList(strExchange);
                }else if(isVirtualExchange != null && "1".equals(isVirtualExchange)){
                    ProUser.getSharedInstance().addVirtualExchange(strExchange);
                }
                try {
                    exchange.setPriceModificationFactor(Integer.parseInt(priceModificationFactor));
                } catch (NumberFormatException e) {
                    exchange.setPriceModificationFactor(1);
                    DFNLogger.error(RealTimePriceDataContext.class, "NumberFormatException in setPriceModificationFactor-", e);
                }

                if(Settings.isPriceOfflineModeEnabled()) {
                    if(Settings.isPriceOfflineToOnline()) {
                        exchange.setRealTimeModeContain(1);
                    } else {
                        exchange.setOfflineModeContain(1);
                    }
                }

                Iterator iterator = countryList.iterator();
                while (iterator.hasNext()) {
                    KeyValue<String> keyValue = (KeyValue<String>) iterator.next();
                    if (keyValue.getKey().equalsIgnoreCase(countryCode)) {
                        exchange.setCountryDescription(Language.getNativeString(keyValue.getValue()));
                        break;
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 1 is null");
            }
        } catch (SQLException ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on traversing result Set", ex);
        }

        result = null;
        Sector sector;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SECTOR_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        sector = new Sector();
                        sector.setSectorId(result.getString("SECTOR"));
                        sector.setSectorDescription(Language.getNativeString(result.getString("SECT_DSC")));
                        exchange.getSectors().put(sector.getSectorId(), sector);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 2 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        Index index;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM INDEX_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        index = new Index();
                        index.setIndexId(result.getString("SYMBOL"));
                        index.setIndexCode(index.getIndexId());
                        index.setDescription(Language.getNativeString(result.getString("SYMBOL_DESCRIPTION")));
                        index.setIndexType(result.getString("INDEX_TYPE"));
                        exchange.addIndex(index.getIndexId(), index);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 3 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        SubMarket subMarket;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM SUBMARKET_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                        subMarket = new SubMarket();
                        subMarket.setMarketId(result.getString("MARKET_ID"));
                        subMarket.setMarketDescription(Language.getNativeString(result.getString("LONG_DSC")));
                        subMarket.setMarketDef(result.getInt("DEF"));
                        subMarket.setIsMarketSummery(result.getInt("IS_MKT_SUMMARY"));
                        exchange.getSubMarkets().put(subMarket.getMarketId(), subMarket);
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 4 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        StringTokenizer stringTokenizerUp = null;
        StringTokenizer stringTokenizerDown;
        String exchngCode = "";
        String features = "";
        String in;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM FEATURE_DEFINITIONS");
            if (result != null) {
                while (result.next()) {
                    exchngCode = result.getString("E");
                    features = Language.getNativeString(result.getString("WT"));
                    // records are separated by \u001c, fields within a record by \u0002
                    stringTokenizerUp = new StringTokenizer(features, "\u001c");
                    while (stringTokenizerUp.hasMoreTokens()) {
                        in = stringTokenizerUp.nextToken();
                        stringTokenizerDown = new StringTokenizer(in, "\u0002");
                        if (stringTokenizerDown.hasMoreTokens()) {
                            try {
                                FeatureRegistry.getSharedInstance().addFeature(exchngCode, Integer.parseInt(stringTokenizerDown.nextToken()));
                            } catch (Exception e) {
                                DFNLogger.error(RealTimePriceDataContext.class, "Error in feature adding-- ", e);
                            }
                        }
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 5 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }
        result = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM TICK_RULE_DEFINTIONS");
            if (result != null) {
                while (result.next()) {
                    try {
                    	String max = result.getString("MAX");
                    	exchange.getTickerRules().put(result.getDouble("MIN"), SharedMethods.isNullOrEmptyString(max) ? Double.MAX_VALUE : Double.parseDouble(max), result.getDouble("TRT"));
                    } catch (SQLException ex) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", ex);
                    }
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 6 is null");
            }

        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
        }

        result = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            result = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM TRADE_STATION_DEFINTIONS");
            ExchangeTS exchangeTS = null;
            if (result != null) {
                while (result.next()) {
                    exchangeTS = new ExchangeTS();
                    exchangeTS.setSourceId(result.getString("SOURCE_ID"));
                    exchangeTS.setCurrency(Integer.parseInt(result.getString("CURRENCY")));
                    exchangeTS.setPrimaryLanguage(Integer.parseInt(result.getString("PRIMARY_LANG")));
                    exchangeTS.setSubLanguage(Integer.parseInt(result.getString("SUB_LAN")));
                    exchangeTS.setTimeZoneId(Integer.parseInt(result.getString("TZ_ID")));
                    exchangeTS.setCountryCode(result.getString("CTRY_CODE"));
                    exchangeTS.setCountryDescription(result.getString("CTRY_DESC"));
                    exchange.setExchangeTS(exchangeTS);
                }
            } else {
                DFNLogger.log(RealTimePriceDataContext.class, "result set 7 is null");
            }

        } catch (SQLException ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "SQL Exception on create exchange - TRADE_STATION_DEFINTIONS", ex);
        }
        ResultSet brokerResult = null;
        try {
            String sourceMetaFileName = "SOURCEMETA" + System.getProperty("file.separator") + strExchange + System.getProperty("file.separator") + ProUser.getSharedInstance().getLanguageID();
            brokerResult = file.excecuteQuery(sourceMetaFileName, "SELECT * FROM BROKER_DEFINITIONS");
            if (brokerResult != null) {
                while (brokerResult.next()) {
                    try {
                        BrokerCodesStore.getInstance().setBrokerData(strExchange, brokerResult.getString("NAME"), brokerResult.getString("DESC"));
                    } catch (Exception e) {
                        DFNLogger.error(RealTimePriceDataContext.class, "Broker Definition Reading error", e);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in Broker Adding", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "*****CC Exchange Object: " + exchange);

    }

    /**
     * Returns the stored stock right away, whether or not a request is sent. When real-time
     * authenticated, the first caller for a symbol key sends the quote request and creates its
     * listener set. Every caller then adds its listViewHashCode to that set, so repeated calls
     * from the same view are recorded once.
     */
    public static Stock getQuoteUpdates(String symbol, String exchange, String contributorCode, int instrumentType,
            int listViewHashCode, int requestListenerFlagID) {
        Stock stock = (Stock) DataStoreContext.get(3).get(exchange, contributorCode, symbol);
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            // The symbol key is rebuilt from symbol, exchange and contributor on each lookup. The
            // same three values must be used in removeQuoteUpdates and removeQuoteRequest, or the
            // entry will never be found and removed.
            if (quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)) == null) {
                sendQuoteRequest(symbol, exchange, contributorCode, instrumentType, requestListenerFlagID);
                quoteRequestedList.put(SharedMethods.getSymbolKey(symbol, exchange, contributorCode),
                        new HashSet<Integer>());
            }
            // This runs only after the set is guaranteed to exist. Either the previous branch
            // created it or an earlier call did.
            quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)).add(listViewHashCode);
        }
        return stock;
    }

    /**
     * Decrements the listener set for the symbol and, when it becomes empty, asks
     * removeQuoteRequest to drop the quote subscription. The map entry itself is removed only
     * inside removeQuoteRequest, and only when real-time authenticated.
     */
    public static void removeQuoteUpdates(String symbol, String exchange, String contributorCode, int instrumentType,
            int listViewHashCode) {
        if (quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)) != null) {
            HashSet<Integer> hashSet = quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode));
            // Removing a hash code that was never added leaves the set unchanged. The request is
            // still removed if the set was already empty.
            hashSet.remove(listViewHashCode);
            if (hashSet.isEmpty()) {
                removeQuoteRequest(symbol, exchange, contributorCode, instrumentType);
            }
        }
    }

    public static Object getDepthByOrderUpdates(String symbol, String exchange, String contributorCode, short rowCount) {
        return ((MDepthByOrderDataStore) DataStoreContext.get(7)).get(exchange, contributorCode,
                symbol, rowCount);
    }

    /**
     * The overloads that take a symbol key split it with the SharedMethods key helpers. The
     * overloads without a listener flag pass -1.
     */
    public static boolean sendQuoteRequest(String symbolKey, int instrumentType, int requestListenerFlagID) {
        return sendQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
                SharedMethods.getContributorFromKey(symbolKey), instrumentType, requestListenerFlagID);
    }

    public static boolean sendQuoteRequest(String symbolKey, int instrumentType) {
        return sendQuoteRequest(symbolKey, instrumentType, -1);
    }

    public static boolean sendQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        return sendQuoteRequest(symbol, exchange, contributorCode, instrumentType, -1);

    }

    /**
     * Builds and sends the equity quote request, but only when equity requests are enabled. It
     * then sends each optional related request whose setting is enabled, whether or not equity was
     * sent. It returns false only if something throws. Any exception partway through skips the
     * remaining related requests. requestListenerFlagId is not used in this body.
     */
    public static boolean sendQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType,
        int requestListenerFlagId) {
        try {
            if (Settings.isEnabledEquityDataReq()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                // Instrument types 7, 10 and 14 are passed through as the information type. Every
                // other instrument type requests information type 0. The same mapping is repeated
                // in removeQuoteRequest and must stay in step, so that the remove matches the add.
                if (instrumentType == 7) {
                    realTimeRequest.setInformationType(7);
                } else if (instrumentType == 10) {
                    realTimeRequest.setInformationType(10);
                } else if(instrumentType == 14){
                    realTimeRequest.setInformationType(14);
                }else {
                    realTimeRequest.setInformationType(0);
                }
                // When not authenticated, the request is queued as offline through the same
                // request handler rather than being dropped.
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
                }
            }
            if (Settings.isEnabledSupportResistanceReq()) {
                sendSupportResistanceRequest(symbol, exchange);
            }
            if (Settings.isEnabledSymbolForecastReq()) {
                sendSymbolForecastRequest(symbol, exchange);
            }
            if (Settings.isEnabledTechnicalStudiesReq()) {
                sendTechnicalStudiesRequest(symbol, exchange);
            }
            if (Settings.isEnabledCashFlowReq()) {
                sendRealTimeCashFlowRequest(symbol, exchange);
            }
            if (Settings.isEnabledPeriodicDataReq()) {
                sendPeriodicDataRequest(symbol, exchange);
            }
            if (Settings.isEnabledDbCalculatedReq()) {
                sendRealTimeDBCalculatedFieldsRequest(symbol, exchange);
            }
            if (Settings.getReleaseCode().equals(ReleaseCode.KSE.toString())) {
                sendRealTimeMD2Request(symbol, exchange);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendQuoteRequest", e);
            return false;
        }
    }

    public static boolean sendTNSBacklogRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(130);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTNSBacklogRequest", e);
            return false;
        }
    }

    public static boolean removeTNSBacklogRequest(String symbol, String exchange, String contributorCode) {
        // The backlog removal is skipped for the default market and still reports true. The skip
        // is logged at debug level only.
        if (!ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(130);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(81, realTimeRequest);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeTNSBacklogRequest", e);
                return false;
            }
        } else {
            DFNLogger.debug(RealTimePriceDataContext.class, "removeTNSBacklogRequest already sent");
        }
        return true;
    }

    public static boolean removeQuoteRequest(String symbolKey, int instrumentType) {
        return removeQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey),
                SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey),
                instrumentType);
    }

    /**
     * The removal mirrors sendQuoteRequest, with one difference: the related removals are sent
     * unconditionally, without checking their Settings flags. Only the MD2 removal stays tied to
     * the release code.
     */
    public static boolean removeQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        int status = -1;
        RealTimeRequest realTimeRequest = new RealTimeRequest();
        try {
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInstrumentType(instrumentType);
            if (instrumentType == 7) {
                realTimeRequest.setInformationType(7);
            } else if (instrumentType == 14) {
                realTimeRequest.setInformationType(14);
            } else if (instrumentType == 10) {
                realTimeRequest.setInformationType(10);
            } else {
                realTimeRequest.setInformationType(0);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                status = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81,
                        realTimeRequest);
                // The listener entry is dropped only on the authenticated path. When offline, the
                // key stays in quoteRequestedList with an empty set, so a later getQuoteUpdates
                // finds it non-null and will not send a new quote request.
                quoteRequestedList.remove(SharedMethods.getSymbolKey(symbol, exchange, contributorCode));
            } else {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(81, realTimeRequest);
            }
            removeSupportResistanceRequest(symbol, exchange);
            removeSymbolForecastRequest(symbol, exchange);

            removeTechnicalStudiesRequest(symbol, exchange);

            removeRealTimeCashFlowRequest(symbol, exchange);
            removePeriodicDataRequest(symbol, exchange);
            removeRealTimeDBCalculatedFieldsRequest(symbol, exchange);
            if (Settings.getReleaseCode().equals(ReleaseCode.KSE.toString())) {
                removeRealTimeMD2Request(symbol, exchange);
            }
            // The stock is cleared only when the handler reported status 0 and no request with
            // information type 28 remains for the exchange. clearStock then checks the per-symbol
            // count for the quote's own information type before removing anything.
            if (status == 0 && getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
                clearStock(symbol, exchange, contributorCode, realTimeRequest.getInformationType());
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Remove Quote Request", e);
            return false;
        }
        return true;
    }

    /**
     * @param informationType if the requested information type count is 0, then only it will remove the stocks from stock data store
     */
    public static void clearStock(String symbol, String exchange, String contributorCode, int informationType) {
        int count = getRequestPublisher().getRequestCount(exchange, symbol, informationType);
        if (count == 0) {
            StockDataStore.getSharedInstance().remove(SharedMethods.getSymbolKey(symbol, exchange, contributorCode),
                    informationType);
            DFNLogger.debug(RealTimePriceDataContext.class, "Stock removed " + symbol + " " + exchange);
        } else {
            DFNLogger.debug(RealTimePriceDataContext.class, "Stock not removed " + symbol + " " + exchange + " request count=" + count);
        }
    }

    public static boolean sendOptionRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(10);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendOptionRequest", e);
                return false;
            }
        }
        return false;

    }

    public static boolean removeOptionRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(10);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove OptionRequest", e);
                return false;
            }
        }
        return false;

    }

    public static boolean sendMDepthByPriceRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(30);
            // Market depth by price needs window type 3 on the exchange. Without it, the method
            // returns false and nothing is queued, neither online nor offline.
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByPriceRequest", e);
            return false;
        }
    }

    public static boolean removeMDepthByPriceRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(30);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(
                        81, realTimeRequest);
                // The publisher count is read here, but the branch is empty, so nothing happens
                // when it reaches zero.
                if (getRequestPublisher().getRequestCount(exchange, symbol, 30) == 0) {
                }
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(
                        81, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "remove MDepth By Price Request", e);
            return false;
        }
    }

    public static boolean sendMDepthByOrderRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(29);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByOrderRequest", e);
            return false;
        }
    }

    public static boolean removeMDepthByOrderRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(29);
            // Unlike the by-price variant, this returns true when the window type is unavailable,
            // and it queues no removal.
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);

            } else if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(81, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByOrderRequest", e);
            return false;
        }
    }

    /**
     * Sends an announcement header request with information type 27 for each news language. It may
     * add one more for the configured default announcement language. That language may duplicate
     * one already in the list.
     */
    public static boolean annHeaderRequest(String exchange) {
        try {
            //This is to add request for all the language sending.
            for (String language : SharedMethods.getNewsLanguagesList()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(27);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                }
            }
            //Also request announcements in the default language when needed
            if (SharedMethods.isNeedDefaultLanguageAnnouncement()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(Settings.getAnnDefaultLanguage());
                realTimeRequest.setInformationType(27);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                }
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Annoucement Header Request", e);
            return false;
        }
    }

    /**
     * Sends the alert history request unless it was already requested.
     */
    public static void sendAlertHistoryRequest() {
        if (!RequestHandler.historyRequested) {
            RequestHandler.sendAlertHistoryRequest();
        }
    }

    public static boolean sendNewsHeaderRequest(String exchange) {
        try {
            for (String language : SharedMethods.getNewsLanguagesList()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(77);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    int responseCode=RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                    DFNLogger.debug(RealTimePriceDataContext.class, "########################IM SEND ONLINE###################################" + exchange + " Language-" + language+"........Response code........."+responseCode);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                    DFNLogger.debug(RealTimePriceDataContext.class, "$$$$$$$$$$$$$$$$$$$$$$$$IM SEND OFFLINE$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$" + exchange + " Language-" + language);
                }
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "News Header Request", e);
            return false;
        }
    }

    /**
     * Removal is sent only when authenticated, for every news language. Any failure, and the
     * unauthenticated case, return false. Offline-queued news requests are not removed here.
     */
    public static boolean removeNewsHeaderRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                for (String language : SharedMethods.getNewsLanguagesList()) {
                    RealTimeRequest realTimeRequest = new RealTimeRequest();
                    realTimeRequest.setExchange(exchange);
                    realTimeRequest.setLanguage(language);
                    realTimeRequest.setInformationType(77);
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41,
                            realTimeRequest);
                    DFNLogger.log(RealTimePriceDataContext.class, "Remove News Request-" + exchange + " Language-" + language);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove News Header Request", e);
            }
        }
        return false;
    }

    public static boolean removeNewsHeaderRequest(String exchange, String language) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(77);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41,
                        realTimeRequest);
                DFNLogger.debug(RealTimePriceDataContext.class, "Remove News Request-" + exchange + " Language-" + language);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove News Header Request", e);
            }
        }
        return false;
    }

    public static boolean sendTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType,
            int requestMode, int count, boolean sendBacklogData) {
        // When full-market time and sales is enabled for all, no per-symbol request is built. The
        // exchange-wide request is sent instead, and count and requestMode are ignored.
        if (!Settings.isIsFullmarketTnsEnabledForAll()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);

                // Detail trade mode requests information type 24 instead of 1.
                // removeTimeNSalesRequest always removes type 1.
                if (Settings.isIsDetailTradeEnabled()) {
                    realTimeRequest.setInformationType(24);
                } else {
                    realTimeRequest.setInformationType(1);
                }

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    // The backlog fetch runs on its own thread, started before the live request is
                    // added. The live request is therefore not delayed by the backlog load.
                    if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22) && sendBacklogData) {
                        RealTimePriceDataContextClosure21 task = new RealTimePriceDataContextClosure21(exchange, symbol);
                        new Thread(task, "sendTimeNSalesRequest-" + symbol).start();
                    }
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(requestMode, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(requestMode, realTimeRequest);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for TNS", e);
                return false;
            }
        } else {
            sendFullMarketTNSRequest(exchange);
            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22) && sendBacklogData) {
                RealTimePriceDataContextClosure22 task = new RealTimePriceDataContextClosure22(exchange, symbol);
                new Thread(task, "sendTimeNSalesRequest-" + symbol).start();
            }
            return true;
        }
    }

    public static boolean sendTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType,
            int requestMode, boolean sendBacklogData) {
        // Defaults the count to 1000. The count argument is not read by the longer overload.
        return sendTimeNSalesRequest(symbol, exchange, contributorCode, instrumentType, requestMode, 1000,
                sendBacklogData);
    }

    public static boolean removeTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(1);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                // Cached trades are cleared only once no type 1 request is left for the symbol.
                // They are kept if the exchange retains backlog or is the default market.
                if (getRequestPublisher().getRequestCount(exchange, symbol, 1) == 0) {
                    if (!ExchangeStore.getSharedInstance().getExchange(exchange).isBacklogRetained() &&
                            !ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket()) {
                        TimeNSalesDataStore.getSharedInstance().clearTimeAndSales(exchange, symbol);
                    }
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove QuoteRequest", e);
            }
        }
        return false;
    }

    /**
     * Returns true once the removal call completes without an exception, whatever value the
     * handler returns. Returns false when the user is not real-time authenticated or the call
     * throws.
     */
    public static boolean removeTimeAndSalesSummaryRequest(String symbol, String exchange, String contributor, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(254);
                RealTimeRequestHandler requestHandler = RealTimeRequestHandler.getSharedInstance();
                // Removals use 81 where sends use 80 for the same single-symbol requests. The bulk
                // variants use 160 and 161 the same way, and full-market uses 40 and 41.
                int success = requestHandler.removeRealTimeRequest(81, realTimeRequest);
                if (success == 0) {
                    // The summary store is cleared only when the handler returns 0 for the
                    // removal. Any other result leaves the cached data in place, yet the method
                    // still returns true.
                    TimeAndSalesSummaryDataStore.clearStoreForSymbol(SharedMethods.getSymbolKey(symbol, exchange, instrumentType));
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Remove TimeAndSalesSummary", e);
            }
        }
        return false;
    }

    /**
     * Removes the per-symbol support/resistance request (type 266) with code 81. No store is
     * cleared here.
     */
    public static boolean removeSupportResistanceRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Remove TimeAndSalesSummary", e);
            }
        }
        return false;
    }

    /**
     * Removes the exchange-wide support/resistance request (type 266) with code 41. It mirrors the
     * full-market removal, and no symbol is set.
     */
    public static void removeSupportResistanceFullMarketRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * The market summary (type 32) is sent with the full-market code 40 and only while
     * authenticated. Nothing is queued offline.
     */
    public static boolean sendMarketSummeryRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(32);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for MS", e);
            }
        }
        return false;
    }

    /**
     * Sends an index (type 7) request for each row of the exchange's index result set. When not
     * authenticated the requests are queued as offline instead of being dropped.
     */
    public static boolean sendIndexWatchListRequest(String exchange) {
        try {
            ResultSet indices = SharedMethods.getIndexResultSet(exchange);
            RealTimeRequest realTimeRequest;
            while (indices.next()) {
                realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(indices.getString("SYMBOL"));
                realTimeRequest.setInformationType(7);
                // Index requests are kept offline until the user is real-time authenticated
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
                }
            }
            // The result set is closed only when the loop finishes. An exception partway through
            // skips the close and returns false, and any requests already added stay added.
            indices.close();
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for IWL", e);
        }
        return false;
    }

    public static boolean sendOptionMonthRequest(String symbol, String exchange, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option Month List Request", e);
            }
        }
        return false;
    }

    /**
     * This builds the same fields as sendOptionMonthRequest, but passes 81 to addRealTimeRequest
     * rather than calling removeRealTimeRequest.
     */
    public static boolean removeOptionMonthRequest(String symbol, String exchange, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option Month List Request", e);
            }
        }
        return false;
    }

    public static boolean sendOptionChainRequest(String symbol, String exchange, int instrumentType, String month) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setMonth(month);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option chain Request", e);
            }
        }
        return false;
    }

    /**
     * This mirrors sendOptionChainRequest with the month set, and passes 81 to addRealTimeRequest.
     */
    public static boolean removeOptionChainRequest(String symbol, String exchange, int instrumentType, String month) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setMonth(month);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove Option chain Request", e);
            }
        }
        return false;
    }

    public static void disconnectAll() {
        Registry.disconnectAllConnections();
    }

    /**
     * Unlike most senders here, this is not gated on authentication. Without it, the OHLC request
     * is kept offline so that it can be sent later.
     */
    public static boolean sendOHLCRequest(String symbol, String exchange, String contributor) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(17);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendOHLCRequest", e);
        }
        return false;
    }


    /**
     * Removal is attempted only while authenticated. Offline OHLC requests queued by
     * sendOHLCRequest are not removed here.
     */
    public static boolean removeOHLCRequest(String symbol, String exchange, String contributor) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(17);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove OHLc request", e);
            }
        }
        return false;
    }

    /**
     * Each call logs with an increasing counter. The count field is static and not synchronized,
     * so concurrent callers may share or skip numbers.
     */
    public static void sendBulkQuoteRequest(String symbol, String exchange, String contributor, int instType) {
        DFNLogger.log(RealTimePriceDataContext.class, count++ + "Realtimepricedatacontext ******************************************");

        try {
            // The equity quote is sent only when equity data requests are enabled. The
            // support/resistance, forecast and MD2 follow-ups are checked independently below.
            if (Settings.isEnabledEquityDataReq()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                // Information type follows the instrument type (7, 10, 14)
                if (instType == 7) {
                    realTimeRequest.setInformationType(7);
                } else if (instType == 10) {
                    realTimeRequest.setInformationType(10);
                } else if (instType == 14) {
                    realTimeRequest.setInformationType(14);
                } else {
                    realTimeRequest.setInformationType(0);
                }
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            }

            if (Settings.isEnabledSupportResistanceReq()) {
                sendBulkSupportResistanceRequest(symbol, exchange, instType);
            }
            if (Settings.isEnabledSymbolForecastReq()) {
                sendBulkSymbolForecastRequest(symbol, exchange);
            }

            // MD2 bulk requests are sent only for the KSE release code.
            if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
                sendBulkMD2Request(symbol, exchange);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkQuoteRequest", e);
        }
    }

    /**
     * The inner authentication check repeats the outer one, so the offline branch cannot be
     * reached. instType is not used.
     */
    public static void sendBulkSupportResistanceRequest(String symbol, String exchange, int instType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * As with the send method, the outer check means removeOfflineRequest cannot be reached.
     */
    public static void removeBulkSupportResistanceRequest(String symbol, String exchange, int instType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    public static void sendBulkMD2Request(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(275);

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    public static void removeBulkMD2Request(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(275);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * With instrument type 0 the quote request is removed as information type 0.
     */
    public static void removeBulkQuoteRequest(String symbol, String exchange, String contributor) {
        removeBulkQuoteRequest(symbol, exchange, contributor, 0);
    }

    public static void removeBulkQuoteRequest(String symbol, String exchange, String contributor, int instType) {
        int success = -1;
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            RealTimeRequest request = new RealTimeRequest();
            try {
                request.setExchange(exchange);
                request.setContributorCode(contributor);
                request.setSymbol(symbol);
                // Information type follows the instrument type (7, 10, 14)
                if (instType == 7) {
                    request.setInformationType(7);
                } else if (instType == 10) {
                    request.setInformationType(10);
                } else if (instType == 14) {
                    request.setInformationType(14);
                } else {
                    request.setInformationType(0);
                }
                // The follow-up removals run even when this removal reports failure. They also run
                // whether or not their features were enabled when the request was sent.
                success = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, request);
                removeBulkSupportResistanceRequest(symbol, exchange, instType);
                removeBulkSymbolForecastRequest(symbol, exchange);
                removeBulkMD2Request(symbol, exchange);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeBulkQuoteRequest", e);
            }
            // Stock data is cleared only when this removal returned 0 and no full-market (28)
            // request for the exchange is still counted, because a full-market subscription also
            // feeds these stocks. If the removal threw, success stays -1 and nothing is cleared.
            if (success == 0 && RealTimePriceDataContext.getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
                // The symbol argument may carry several comma-separated symbols, so each one is
                // cleared on its own. A single symbol gives a one-element array.
                String[] symbols = symbol.split(",");
                // The information type read back from the request (0, 7, 10 or 14) is passed in
                // the instrument-type slot of clearStock.
                for (String s : symbols) clearStock(s, exchange, contributor, request.getInformationType());
                request = null;
            }
        }
    }

    public static void sendBulkTimeNSalesRequest(String symbol, String exchange, String contributor, int instType) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            // Detail-trade mode requests type 24, otherwise type 1. removeBulkTimeNSalesRequest
            // always removes type 1, so in detail-trade mode the removal does not match this
            // request.
            if (Settings.isIsDetailTradeEnabled()) {
                realTimeRequest.setInformationType(24);
            } else {
                realTimeRequest.setInformationType(1);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkTimeNSalesRequest", e);
        }

    }

    public static void sendBulkTimeNSalesRequest(String symbol, String exchange, String contributor, int instType, boolean sendBacklog) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            if (Settings.isIsDetailTradeEnabled()) {
                realTimeRequest.setInformationType(24);
            } else {
                realTimeRequest.setInformationType(1);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);

                // The backlog is fetched on a separate thread only while authenticated, and only
                // when the exchange offers window type 22. It is not fetched for offline requests.
                if (sendBacklog && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22)) {
                    RealTimePriceDataContextClosure23 backlog = new RealTimePriceDataContextClosure23(exchange);
                    new Thread(backlog, "Time And Sales backlog for-" + exchange).start();
                }
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkTimeNSalesRequest", e);
        }
    }

    public static void removeBulkTimeNSalesRequest(String symbol, String exchange, String contributor) {

        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(1);

                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeBulkTimeNSalesRequest", e);
            }
        }
    }

    public static void sendFullMarketOHLCRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(17);

                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketOHLCRequest", e);
            }
        }
    }


    /**
     * The full-market quote (type 28) needs both the equity setting and authentication. The
     * follow-up requests below are sent whatever the result, each under its own setting, and they
     * handle authentication themselves.
     */
    public static void sendFullMarketRequest(String exchange, String contributor) {
        if (Settings.isEnabledEquityDataReq()) {
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                try {
                    RealTimeRequest marketRequest = new RealTimeRequest();
                    marketRequest.setExchange(exchange);
                    // The contributor is checked, but only the exchange is set again, so the
                    // contributor never reaches the request.
                    if (contributor != null && !contributor.isEmpty()) {
                        marketRequest.setExchange(exchange);
                    }
                    marketRequest.setInformationType(28);

                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
                }
            }
        }
        if (Settings.isEnabledSupportResistanceReq()) {
            sendSupportResistanceFullMarketRequest(exchange);
        }
        if (Settings.isEnabledSymbolForecastReq()) {
            sendSymbolForecastRequest(exchange);
        }
        if (Settings.isEnabledTechnicalStudiesReq()) {
            sendTechnicalStudiesFullMarketRequest(exchange);
        }
        if (Settings.isEnabledCashFlowReq()) {
            sendRealTimeCashFlowRequest(exchange);
        }
        if (Settings.isEnabledPeriodicDataReq()) {
            sendPeriodicDataRequest(exchange);
        }
        if (Settings.isEnabledDbCalculatedReq()) {
            sendRealTimeDBCalculatedFieldsRequest(exchange);
        }
        if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
            sendRealTimeMD2Request(exchange);

    }


    /**
     * The key selects the contributor table under the exchange whose stocks are cleared once the
     * last full-market request is gone.
     */
    public static void removeFullMarketRequest(String exchange, String contributor, String key) {
        int success = -1;
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {

            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                if (contributor != null && !contributor.isEmpty()) {
                    marketRequest.setExchange(exchange);
                }
                marketRequest.setInformationType(28);

                success = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeFullMarketRequest", e);
            }

            // The follow-up removals run without checking the settings that gated their sends, and
            // they run even if the main removal threw.
            removeSupportResistanceFullMarketRequest(exchange);
            removeSymbolForecastRequest(exchange);
            removeFullMarketTechnicalStudiesRequest(exchange);
            removeRealTimeCashFlowRequest(exchange);
            removePeriodicDataRequest(exchange);
            removeRealTimeDBCalculatedFieldsRequest(exchange);
            if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
                removeRealTimeMD2Request(exchange);
        }

        // This check sits outside the authentication block. When the user is not real-time
        // authenticated, success stays -1 and nothing is cleared.
        if (success == 0 && RealTimePriceDataContext.getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
            Enumeration stockObjects = null;
            // The exchange must have an entry in the contributor table and the key must have an
            // entry under it. A missing entry at either level ends in a NullPointerException, and
            // it is not caught here.
            stockObjects = ((Hashtable) ((Hashtable) StockDataStore.getSharedInstance().getExchangeContriButorTable().get(exchange)).get(key)).elements();
            while (stockObjects.hasMoreElements()) {
                Stock stock = (Stock) stockObjects.nextElement();
                // Each stock is cleared with its own symbol, exchange, contributor and instrument
                // type, not with the arguments passed to this method.
                clearStock(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
                stock = null;
            }
            stockObjects = null;
        }

    }

    /**
     * Market highlights (type 264) are queued as offline requests when the user is not
     * authenticated, like the index and OHLC requests.
     */
    public static void sendMarketHighlightsRequest(String exchange) {
        try {
            RealTimeRequest marketRequest = new RealTimeRequest();
            marketRequest.setExchange(exchange);
            marketRequest.setInformationType(264);

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, marketRequest);
            }

        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }

    }


    /**
     * Sends an exchange-wide unsubscribe (41) for this exchange. The remove is dropped rather than
     * queued when real-time is not authenticated, so nothing reaches the offline queue.
     */
    public static void removeMarketHighlightsRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(264);
            // The instance returned here is not kept; the authentication check that follows is a
            // static call.
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            // Failures are only logged, so callers get no signal that the unsubscribe was not
            // sent.
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Exchange-wide subscribe (40). Unlike the removal, this is kept while real-time is not
     * authenticated: it goes to the offline queue instead of being lost.
     */
    public static void sendBigTradesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(265);
            ProUser.getSharedInstance();
            // Online the request goes to the live list; offline it is queued under the same code
            // 40, so both paths carry an identical request.
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Pairs with sendBigTradesRequest. It uses the same information type and exchange, so the two
     * requests describe the same subscription. When not authenticated it does nothing, so an
     * offline-queued subscribe is left in place.
     */
    public static void removeBigTradesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(265);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Exchange-wide subscribe (40) that runs only when authenticated. Unlike sendBigTradesRequest
     * there is no offline fallback, so a call made before authentication is lost and must be
     * repeated later.
     */
    public static void sendInvestorTypesRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(22);

                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendInvestorTypesRequest", e);
            }
        }
    }

    /**
     * Calls removeRealTimeRequest with code 41, while the other exchange-wide removals that use
     * addRealTimeRequest(41) register the 41 as a new request. The two styles are not
     * interchangeable.
     */
    public static void removeInvestorTypesRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(22);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeInvestorTypesRequest", e);
            }
        }
    }

    /**
     * Per-symbol subscribe (80). Returns true once the request is handed to either the live or the
     * offline list, and false only if an exception is thrown. A true result therefore does not
     * mean the server has received it.
     */
    public static boolean sendTimeNSalesSummeryRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            // Contributor code is taken from the caller here, while the symbol forecast and other
            // per-symbol requests below set it to the exchange.
            request.setContributorCode(contributorCode);
            request.setSymbol(symbol);
            request.setInformationType(254);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated()) {
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            } else {
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            }
            

            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }

    /**
     * Exchange-wide forecast subscribe (40) for the whole exchange, queued offline when not
     * authenticated. The two-argument overload below is the per-symbol form.
     */
    public static void sendSymbolForecastRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendSymbolForecast", e);
        }
    }

    /**
     * Exchange-wide forecast removal. It uses removeRealTimeRequest, not addRealTimeRequest, with
     * code 41, and only when authenticated.
     */
    public static void removeSymbolForecastRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeSymbolForecast", e);
        }
    }

    /**
     * Bulk subscribe (160). Symbol and exchange are set, and the contributor code equals the
     * exchange.
     */
    public static void sendBulkSymbolForecastRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(267);


                // The outer check has already passed, so the request always goes to the live list
                // at this point.
                ProUser.getSharedInstance();
                if (ProUser.isRealTimeAuthenticated())
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, request);
                else
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol forecast subscribe (80). The contributor code is set to the exchange so that it
     * matches removeSymbolForecastRequest(symbol, exchange), which builds the same fields.
     */
    public static boolean sendSymbolForecastRequest(String symbol,String exchange)
    {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setContributorCode(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            // True means the request was queued, online or offline. False means an exception was
            // logged.
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }


    /**
     * Bulk removal (161). It mirrors sendBulkSymbolForecastRequest field for field, so that a
     * removal can match the request that was added.
     */
    public static void removeBulkSymbolForecastRequest(String symbol,String exchange) {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(267);
                ProUser.getSharedInstance();
                if (ProUser.isRealTimeAuthenticated())
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, request);
                else
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol unsubscribe (81). Returns false when not authenticated without touching any list,
     * so an offline-queued symbol subscribe stays queued.
     */
    public static boolean removeSymbolForecastRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try{

            // These fields must equal those of sendSymbolForecastRequest(symbol, exchange) for the
            // removal to refer to the same subscription.
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setContributorCode(exchange);
            request.setInformationType(267);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest (81, request);
                return true;
            }
            catch (Exception ex)
            {
                DFNLogger.error(RealTimePriceDataContext.class,"Error in Remove TimeAndSalesSummary", ex);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Per-symbol subscribe (80) without a contributor code. A matching removal therefore needs to
     * leave the contributor code unset as well.
     */
    public static boolean sendSupportResistanceRequest(String symbol,String exchange) {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setInformationType(266);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }

    /**
     * Exchange-wide subscribe (40) that is dropped when not authenticated. The return type is
     * void, so callers cannot tell whether anything was sent.
     */
    public static void sendSupportResistanceFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol subscribe (80) with an offline fallback, so it returns true even before
     * authentication. The contributor code is not set here.
     */
    public static boolean sendTechnicalStudiesRequest(String symbol,String exchange) {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setInformationType(271);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            return true;
        } catch (Exception e) {
            // Symbol and exchange are added to the log message so that a failure can be traced to
            // one request.
            DFNLogger.error(RealTimePriceDataContext.class, "sendTechnicalStudiesRequest for-" + symbol + ".." + exchange, e);
            return false;
        }

    }

    /**
     * Exchange-wide counterpart of sendTechnicalStudiesRequest, sent only when authenticated.
     */
    public static void sendTechnicalStudiesFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(271);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol removal (81). It sets the contributor code to the exchange, while
     * sendTechnicalStudiesRequest leaves it unset. The two requests therefore differ in that
     * field.
     */
    public static boolean removeTechnicalStudiesRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try{

                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(271);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest (81, request);
                return true;
            }
            catch (Exception ex)
            {
                DFNLogger.error(RealTimePriceDataContext.class,"Error in Remove TimeAndSalesSummary", ex);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Exchange-wide removal (41), skipped when not authenticated. Any exception is only logged.
     */
    public static void removeFullMarketTechnicalStudiesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(271);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeSymbolForecast", e);
        }
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. There is no per-symbol form of
     * this information type here.
     */
    public static void sendTheoreticalValuesFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(270);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendTheoreticalValuesFullMarketRequest ", e);
            }
        }
    }

    /**
     * Counterpart of sendTheoreticalValuesFullMarketRequest. It builds the same exchange and
     * information type and uses code 41.
     */
    public static void removeTheoreticalValuesFullMarketRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(270);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeTheoreticalValuesFullMarketRequest ", e);
        }
    }

    /**
     * Returns true only when authenticated and the request was added without an exception.
     * Otherwise it returns false, and nothing is queued offline.
     */
    public static boolean sendRealTimeCashFlowRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeCashFlowRequest for -" + exchange, e);
                return false;
            }
        }
        // Reached only when not authenticated.
        return false;
    }

    public static void removeRealTimeCashFlowRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeCashFlowRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol variant with the same guard and return rules as the exchange-wide overload. The
     * contributor code is set to the exchange, matching removeRealTimeCashFlowRequest(symbol,
     * exchange).
     */
    public static boolean sendRealTimeCashFlowRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeCashFlowRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81). It builds the same fields as the per-symbol send overload.
     */
    public static boolean removeRealTimeCashFlowRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeCashFlowRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. True means the request was
     * handed to the live list.
     */
    public static boolean sendPeriodicDataRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendPeriodicDataRequest exchange -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41) for the same information type, sent only when authenticated.
     */
    public static void removePeriodicDataRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removePeriodicDataRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. Its fields, including the contributor code set to the exchange, match
     * removePeriodicDataRequest(symbol, exchange).
     */
    public static boolean sendPeriodicDataRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendPeriodicDataRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81). Returns false both when not authenticated and when an exception
     * occurs, so callers cannot tell the two cases apart.
     */
    public static boolean removePeriodicDataRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removePeriodicDataRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. Returns false when not
     * authenticated, without queuing anything offline.
     */
    public static boolean sendRealTimeDBCalculatedFieldsRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeDBCalculatedFieldsRequest for -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41), sent only when authenticated.
     */
    public static void removeRealTimeDBCalculatedFieldsRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeDBCalculatedFieldsRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. The contributor code is set to the exchange to match the per-symbol
     * removal below.
     */
    public static boolean sendRealTimeDBCalculatedFieldsRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeDBCalculatedFieldsRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81), with the same fields as the per-symbol send.
     */
    public static boolean removeRealTimeDBCalculatedFieldsRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeDBCalculatedFieldsRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. The return value follows the
     * same rules as the other boolean senders.
     */
    public static boolean sendRealTimeMD2Request(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeMD2Request for -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41), sent only when authenticated.
     */
    public static void removeRealTimeMD2Request(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeMD2Request exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. It is guarded by authentication and returns false without queuing
     * anything when not authenticated.
     */
    public static boolean sendRealTimeMD2Request(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeMD2Request exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

	/**
	 * Does nothing and returns false unless the user is real-time authenticated. Any exception
	 * from building or removing the request is logged and turned into false.
	 */
	public static boolean removeRealTimeMD2Request(String symbol, String exchange) {
		ProUser.getSharedInstance();
		if (ProUser.isRealTimeAuthenticated()) {
			try {
				RealTimeRequest realTimeRequest = new RealTimeRequest();
				realTimeRequest.setExchange(exchange);
				realTimeRequest.setSymbol(symbol);
				// The contributor code is set to the exchange value.
				realTimeRequest.setContributorCode(exchange);
				realTimeRequest.setInformationType(275);

				RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
				return true;
			} catch (Exception e) {
				DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeMD2Request " + "exchange-" + exchange + " symbol--" + symbol, e);
				return false;
			}
		} else
			return false;
	}

	/**
	 * Errors while resetting the market activity store on disconnection are swallowed, so
	 * disconnection handling is never interrupted by them.
	 */
	private static void reSetDataStores() {
		try {
			AbstractDataStore abstractDataStore = DataStoreContext.get(165);
			if (null != abstractDataStore) {
				MarketActivityDataStore marketActivityDataStore = (MarketActivityDataStore) abstractDataStore;
				marketActivityDataStore.reSetOnDisconnection();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports true when any exchange's offline and real-time flags differ. Only exchanges flagged
	 * offline-only (1 and 0) are removed from the store. Their source ids are remembered in
	 * offlineRemoveExchange, which this method never clears, so repeated calls accumulate entries.
	 */
	public static boolean exchangeChangeOfflineToOnline() {
		boolean isChange = false;
		Hashtable exchangeTable = ExchangeStore.getSharedInstance().getAllExchanges();

		Enumeration enu = exchangeTable.elements();
		while (enu.hasMoreElements()) {
			Exchange aExchange = (Exchange) enu.nextElement();
			if (aExchange.getOfflineModeContain() != aExchange.getRealTimeModeContain()) {
				isChange = true;
				if (aExchange.getOfflineModeContain() == 1 && aExchange.getRealTimeModeContain() == 0) {
					// contained offline but not in real time: remove it
					ExchangeStore.getSharedInstance().getAllExchanges().remove(aExchange.getSourceId());
					offlineRemoveExchange.add(aExchange.getSourceId());
				}
			}
		}
		return isChange;
	}

	/**
	 * Returns the live static list, so callers see and can change the shared state.
	 */
	public static ArrayList<String> getOfflineRemoveExchange() {
		return offlineRemoveExchange;
	}

	public static ResultSet getSymbolDefinitionsFromDB(String sourceId, String subMarketId) {
		ResultSet rs = null;
		Statement st = null;
		ResultSet tempRs = null;
		String watchlistMetaPath;
		watchlistMetaPath = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBName.WATCHLISTMETA, sourceId);

		// The read lock must be released on every path, which is why the unlock sits in finally.
		// The lock covers only the query execution, not the caller's later reads of the returned
		// ResultSet.
		DownloaderUtilities.readlockFile(FileType.WL_META, "");
		DFNLogger.log(RealTimePriceDataContext.class, "....acquire read WL_META_LOCK..");
		try {

			st = DBConnectionPool.getSharedInstance().getDBConnection(watchlistMetaPath, DBConstants.ConnectionType.READ).createStatement();
			// A null or empty sub-market selects the query without the MARKET_ID filter, and so
			// returns every market of the exchange for the user's language.
			if (null != subMarketId && !subMarketId.isEmpty()) {
				DFNPreparedStatement dfnPreparedStatement = new DFNPreparedStatement("select * from TICKER_DEFINITIONS where exchange='?1' AND MARKET_ID='?2' AND LANGUAGE='?3';");
				dfnPreparedStatement.set("?1", sourceId);
				dfnPreparedStatement.set("?2", subMarketId);
				dfnPreparedStatement.set("?3", ProUser.getSharedInstance().getLanguageID());
				rs = st.executeQuery(dfnPreparedStatement.getQuery());
			} else {
				DFNPreparedStatement dfnPreparedStatement = new DFNPreparedStatement("select * from TICKER_DEFINITIONS where exchange='?1' AND LANGUAGE='?2';");
				dfnPreparedStatement.set("?1", sourceId);
				dfnPreparedStatement.set("?2", ProUser.getSharedInstance().getLanguageID());
				rs = st.executeQuery(dfnPreparedStatement.getQuery());
			}

		} catch (Exception e) {
			DFNLogger.error(RealTimePriceDataContext.class, "Exception in getSymbolDefinitionsFromDB()--exchange--" + sourceId + "-subMktId--" + subMarketId, e);
		} finally {
			DownloaderUtilities.readunlockFile(FileType.WL_META, "");
			DFNLogger.log(RealTimePriceDataContext.class, "....release read WL_META_LOCK..");
			st = null;
			tempRs = null;
		}
		// Returns null if the connection or query failed. Callers must check for null.
		return rs;
	}

	public static ResultSet getIndexDefinitionsFromDB(String exchange) {
		FileSubSystem fileSubSystem = null;
		ResultSet rs = null;

		fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		String query = "select * from INDEX_DEFINITIONS";

		try {
			// The path is SOURCEMETA/<exchange>/<language id>. On error, this logs and returns
			// null.
			rs = fileSubSystem.excecuteQuery("SOURCEMETA/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(), query);
		} catch (Exception e) {
			DFNLogger.error(RealTimePriceDataContext.class, "Error--", e);
		}

		return rs;
	}

	/**
	 * Keeps the list free of duplicates according to Marker.equals. The list is a plain ArrayList
	 * with no synchronization.
	 */
	public static void addToNewsRequestList(Marker marker) {
		if (!newsRequestList.contains(marker)) {
			newsRequestList.add(marker);
		}
	}

	public static void removeFromNewsRequestList(Marker marker) {
		if (newsRequestList.contains(marker)) {
			newsRequestList.remove(marker);
		}
	}

	public static ArrayList<Marker> getNewsRequestList() {
		return newsRequestList;
	}

	/**
	 * Runs once per process. The flag is set only after every step succeeds, so an exception
	 * leaves it false and the whole sequence is retried on the next call. The user folder is
	 * switched and configured before the per-user meta and archive folders are deleted.
	 */
	public static void initFileSystemManager() {
		try {
			if (!isFileSystemInitialized) {
				FileSystemManager.getSharedInstance().changeTheUserFolder();
				FileSystemManager.getSharedInstance().setConfigurationFileProperties(ProUser.getSharedInstance().getUserName());
				FileSystemManager.getSharedInstance().deleteMarketDataFolder();
				FileSystemManager.getSharedInstance().systemMetaFolder();
				FileSystemManager.getSharedInstance().deleteStructMeteFolder();
				FileSystemManager.getSharedInstance().deleteWatchlistMetaFolder();
				FileSystemManager.getSharedInstance().deleteDictionaryMetaFolder();
				FileSystemManager.getSharedInstance().deleteArchiveFolder();
				isFileSystemInitialized = true;
			}
		} catch (Exception ex) {
			DFNLogger.error(Authenticator.class, "", ex);
		}
	}

	public String getPriceServerIP() {
		return SERVER_IP;
	}

	/**
	 * Null-safe: returns false when no reconnection thread has been set.
	 */
	public boolean isReconnectionThreadAlive() {
		if (null != reconnectionThread) {
			return reconnectionThread.isAlive();
		} else {
			return false;
		}
	}

	public Thread getReconnectionThread() {
		return reconnectionThread;
	}

	public static void setReconnectionThread(Thread reconnectionThread) {
		RealTimePriceDataContext.reconnectionThread = reconnectionThread;
	}

	public ISubscriber getResponseSubscriberFromSDK() {
		return responseSubscriberFromSDK;
	}

	public static void sendSectorSummaryRequest(String exchange) {
	}

	public static void removeSectorSummaryRequest(String exchange) {
	}

	/**
	 * Sends an Index Details Request for an Exchange. Extracts the Index
	 * symbols from the DataStore and sends a request for each of them.
	 * 
	 * @param exchange
	 *            the exchange for what to send Index Details Request.
	 */
	public static void sendIndexRequest(String exchange) {
		// One request object is reused for every index. Exchange and symbol are overwritten on
		// each pass before it is handed to the handler.
		RealTimeRequest rtreq = new RealTimeRequest();
		Hashtable indexHash = null;
		rtreq.setInformationType(7);

		// Throws NullPointerException if the exchange is unknown to ExchangeStore or has no index
		// table.
		indexHash = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes();
		for (Object objectIndexSymboll : indexHash.keySet()) {
			String indexSymbol = (String) objectIndexSymboll;

			rtreq.setExchange(exchange);
			rtreq.setSymbol(indexSymbol);

			// Requests go to the real-time queue when authenticated and to the offline queue
			// otherwise.
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, rtreq);
			}
		}
	}

	/**
	 * Removes the Index Details Request for an Exchange. Generates a request
	 * for each Index and hands it to the request handler.
	 * 
	 * @param exchange
	 *            the exchange for what to remove Index Details Request.
	 */
	public static void removeIndexRequest(String exchange) {
		RealTimeRequest rtreq = new RealTimeRequest();
		Hashtable indexHash = null;
		rtreq.setInformationType(7);
		// Throws NullPointerException if the exchange is unknown or has no index table.
		indexHash = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes();

		for (Object objectIndexSymboll : indexHash.keySet()) {
			String indexSymbol = (String) objectIndexSymboll;

			rtreq.setExchange(exchange);
			rtreq.setSymbol(indexSymbol);
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(81, rtreq);
			}
		}
	}

	/**
	 * Returns false only when building or queuing the request throws. The request goes to the
	 * real-time queue when authenticated and to the offline queue otherwise.
	 */
	public static boolean sendTopStockRequest(String exchange, String SubMarket, int sortType) {
		try {
			RealTimeRequest rtreq = new RealTimeRequest();
			rtreq.setExchange(exchange);
			rtreq.setMarketCode(SubMarket);
			rtreq.setInformationType(64);
			rtreq.setSortingType(sortType);
			rtreq.setLanguage(Language.getLanguageTag());
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, rtreq);
			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "sendTopStockRequest", ex);
			return false;
		}
		return true;
	}

	/**
	 * Must mirror sendTopStockRequest's fields (exchange, market, type, sort, language) for the
	 * handler to match the request being removed.
	 */
	public static boolean removeTopStockRequest(String exchange, String SubMarket, int sortType) {
		try {
			RealTimeRequest rtreq = new RealTimeRequest();
			rtreq.setExchange(exchange);
			rtreq.setMarketCode(SubMarket);
			rtreq.setInformationType(64);
			rtreq.setSortingType(sortType);
			rtreq.setLanguage(Language.getLanguageTag());
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(40, rtreq);
			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "sendTopStockRequest", ex);
			return false;
		}
		return true;
	}

	/**
	 * Sends Full Market (per instrument type) time and sales requests to the
	 * price server, grouping the symbols of the exchange by instrument type.
	 * 
	 * @param exchange
	 *            the exchange to request time and sales for
	 */
	public static boolean sendFullMarketTNSRequest(String exchange) {

		// Nested as exchange, then sub-market, then instrument type id, holding a comma-joined
		// symbol string. One bulk time and sales request is sent per innermost entry.
		Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> serverSymbolRequestTable = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();

		try {
			Vector<InstrumentType> instrumentTypeList = new Vector<InstrumentType>();
			// Asset classes are looked up by fixed ids. A missing class contributes no instrument
			// types instead of failing.
			AssetClass equity = AssetClassStore.getInstance().getAssetClassById(1);
			AssetClass derivative = AssetClassStore.getInstance().getAssetClassById(6);

			if (equity != null) {
				instrumentTypeList = equity.getInstrumentTypes();
			}

			List<Integer> instrumentTypeIdList = new ArrayList<Integer>();

			for (InstrumentType instrumentType : instrumentTypeList) {
				instrumentTypeIdList.add(instrumentType.getInstrumentTypeId());
			}

			// Replaces the equity list rather than appending to it. Equity ids are already copied
			// into instrumentTypeIdList, so nothing is lost. If the derivative class is null, the
			// equity list stays in place and its ids are added a second time.
			if (derivative != null) {
				instrumentTypeList = derivative.getInstrumentTypes();
			}

			for (InstrumentType instrumentType : instrumentTypeList) {
				instrumentTypeIdList.add(instrumentType.getInstrumentTypeId());
			}

			List<String> symbolList = TicketDefinitionContext.getSharedInstance().getSymbolList(exchange);

			String curName = "";
			String prevName = "";
			int counter = 0;

			// Symbols whose instrument type is not in the equity or derivative list are skipped
			// entirely. An exchange with no matching symbols sends nothing, yet the method still
			// returns true.
			for (Object aSymbolList : symbolList) {
				String symbol = (String) aSymbolList;
				String exchangeCode = exchange;
				// The sub-market key is set to the exchange code, so every symbol of one exchange
				// falls under a single sub-market entry. The grouping therefore splits only by
				// instrument type.
				String subMarketCode = exchange;
				int insType = TicketDefinitionContext.getSharedInstance().getInstrumentType(exchangeCode, symbol);

				if (instrumentTypeIdList.contains(insType)) {
					try {
						if (serverSymbolRequestTable.containsKey(exchangeCode)) {
							Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = serverSymbolRequestTable.get(exchangeCode);
							if (subMarketNameTable.containsKey(subMarketCode)) {
								Hashtable<Integer, String> instrumentTypeTable = subMarketNameTable.get(subMarketCode);
								if (instrumentTypeTable.containsKey(insType)) {
									String symbols = instrumentTypeTable.get(insType);
									// Joins symbols in list order. For example, "A" then "B" of
									// the same type become "A,B", and no leading comma is ever
									// added.
									symbols += "," + symbol;
									instrumentTypeTable.put(insType, symbols);
								} else {
									instrumentTypeTable.put(insType, symbol);
								}
							} else {
								Hashtable<Integer, String> instrumentTypeTable = new Hashtable<Integer, String>();
								instrumentTypeTable.put(insType, symbol);
								subMarketNameTable.put(subMarketCode, instrumentTypeTable);
							}
						} else {
							Hashtable<Integer, String> instrumentTypeTable = new Hashtable<Integer, String>();
							instrumentTypeTable.put(insType, symbol);
							Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = new Hashtable<String, Hashtable<Integer, String>>();
							subMarketNameTable.put(subMarketCode, instrumentTypeTable);
							serverSymbolRequestTable.put(exchangeCode, subMarketNameTable);
						}
					} catch (Exception ex) {
						DFNLogger.error(RealTimePriceDataContext.class, "Exception in sendRequest() method", ex);
					}
				}
			}

			Enumeration<String> exchenges = serverSymbolRequestTable.keys();
			while (exchenges.hasMoreElements()) {
				String exchangeId = exchenges.nextElement();
				Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = serverSymbolRequestTable.get(exchangeId);
				Enumeration<String> subMarketIdList = subMarketNameTable.keys();
				while (subMarketIdList.hasMoreElements()) {
					String subMarketId = subMarketIdList.nextElement();
					Hashtable<Integer, String> instrumentTypeTable = subMarketNameTable.get(subMarketId);

					Enumeration<Integer> instrumentList = instrumentTypeTable.keys();
					while (instrumentList.hasMoreElements()) {
						Integer instrumentType = instrumentList.nextElement();
						// Each bulk send has its own guard, so one failed instrument type does not
						// stop the remaining ones.
						try {
							sendBulkTimeNSalesRequest(instrumentTypeTable.get(instrumentType), exchangeId, subMarketId, instrumentType.intValue());
						} catch (Exception ex) {
							DFNLogger.error(RealTimePriceDataContext.class, "Exception in sendRequest() method", ex);
						}

					}
				}

			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "Send Request ", ex);

		}
		// Always returns true, even when the outer catch logged an error.
		return true;
	}
}
