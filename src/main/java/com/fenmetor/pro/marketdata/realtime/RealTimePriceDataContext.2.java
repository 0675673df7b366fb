package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.offline.OfflineRequest;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.OfflineRequestNotificationContext;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.ErrorDialog;
import com.fenmetor.pro.ui.RenewalDialog;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.AcceptedWorkspaceSync;
import com.fenmetor.pro.workspace.workspaceShare.ExpiredWorkspaceRemover;
import com.fenmetor.pro.workspace.workspaceShare.PendingWorkspaceProcessor;
import com.mubasher.mmdi.connection.IConnection;
import com.mubasher.mmdi.constants.IConstants;
import com.mubasher.mmdi.data.transfer.RegisteredUser;

import java.awt.Frame;
import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/**
 * Holds the shared quote server connection and a one-shot flag that gates the authentication
 * failure dialogs. All entry points are static and synchronized on the class, so authentication
 * and offline authentication never run at the same time.
 */
public class RealTimePriceDataContext {
    private static IConnection connection = null;
    private static boolean userInfoMessageShown = false;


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
                            AbstractPlugin absPlg = (AbstractPlugin) WorkspaceContext.getWorkspacePluginStore().get(pluginID);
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


}
