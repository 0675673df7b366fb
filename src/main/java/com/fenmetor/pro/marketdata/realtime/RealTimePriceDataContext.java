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

// Manages the real-time price connection: connecting to the server, authenticating the user,
// and pausing between reconnection attempts.
public class RealTimePriceDataContext {

    static int count = 0;
    private static IPublisher requestPublisherToSDK = null;
    private static ISubscriber responseSubscriberFromSDK = null;
    private static RealTimePriceDataContext self = null;
    private static IConnection connection = null;
    private static int PORT = 0;
    private static String SERVER_IP = null;
    private static ISession session = null;
    private static boolean messageShown = false;
    private static boolean userInfoMessageShown = false;
    private static HashMap<String, HashSet<Integer>> quoteRequestedList = new HashMap<String, HashSet<Integer>>();
    private static HashMap<String, Integer> quoteRequestedCountList = new HashMap<String, Integer>();
    private static boolean isStoresInitialized = false;
    private static ArrayList<String> offlineRemoveExchange = new ArrayList<String>();
    private static Thread reconnectionThread;
    private static ArrayList<Marker> newsRequestList = new ArrayList<Marker>();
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

}
