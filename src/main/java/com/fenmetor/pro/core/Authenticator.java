/*
 * Signs the user in to the price side of the application and then prepares session data, picking a
 * path from Settings: a login dialog in WS mode, SSO key validation, trade-server SSO, values
 * supplied by the OMS, or replay of a saved reply in offline mode. authenticate drives the flow.
 * The send*Req methods post the stored authentication key with retries and hand the first
 * non-empty reply to parseAuthResponseChecked or parseAuthResponse, which copy the JSON fields
 * into the shared ProUser and the exchange registry. loadInitialData then loads entitlements, the
 * file system, snapshots and the profile; most callers skip it once Settings'
 * price-read-initial-data flag is set, and set that flag afterwards. The singleton shares the
 * retrying flag and the last raw authResponse between these methods, and several failure paths end
 * the process with System.exit.
 */
package com.fenmetor.pro.core;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Settings.AppletMode;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.watchlist.AliasState;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.stores.OfflineStoresManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.IWSClient;
import com.mubasher.mmdi.contribution.WSClient;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.entitlement.EntitlementManager;

import config.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Extends Thread, but the methods below run on whichever thread calls them; the thread object
 * itself is only named and started in the constructor.
 */
public class Authenticator extends Thread {

    /**
     * Loop flag shared by sendAuthValidationReq and sendAuthSSOValidationReq: each sets it true
     * before its loop, both parse methods set it false as soon as a reply is being read, and the
     * loop sets it false once attempts run out.
     */
    private boolean retrying = true;
    /**
     * Created on first use by getSharedInstance.
     */
    private static Authenticator instance = null;
    /**
     * The request-type value and the key name that buildAuthParams posts as RT and ATH.
     */
    private static final String authRequestType = "1001";
    private static final String authKeyParam = "ATH";
    /**
     * Held as a field rather than a local: when submitRequest throws, the retry loops keep the
     * previous value, and parseAuthResponseChecked and authenticatePriceUserFromTheOMS write
     * whatever it holds to the authorization file.
     */
    private String authResponse = null;

    /**
     * Private, so getSharedInstance is the only way to create one; construction names the thread
     * and starts it at once.
     */
    private Authenticator() {
        setName("Price Authenticator Thread");
        start();
    }

    /**
     * Runs the whole login and returns the result of the final initial-data step. The first half
     * picks a sign-in path from the SSO flag and MODE; the last step picks readInitialPriceData or
     * authenticateTrade.
     */
    public boolean authenticate() {
        long t1 = 0;
        t1 = System.currentTimeMillis();

        // AuthenticatorClosure runs on its own thread, so this method goes on without waiting for
        // it.
        new Thread(new AuthenticatorClosure(this)).start();

        DFNLogger.log(this.getClass(), "**************started getPluginContext********************** " + ((System.currentTimeMillis()) - t1));
        t1 = System.currentTimeMillis();
        try {
            DFNLogger.log(this.getClass(), "**************authenticator inside try block********************** ");
            if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
                DFNLogger.log(this.getClass(), "**************authenticator inside if block********************** ");
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Authenticator |authenticate| error in security", e);
        } catch (Error e) {
            DFNLogger.log(this.getClass(), "error in security");
        }
        DFNLogger.log(this.getClass(), "**************started getPluginContext 2**********************");
        boolean executedState = false;
        try {
            DFNLogger.log(this.getClass(), "**************Settings.IS_SSO_MODE_ENABLE**********************" + Settings.isIsSsoModeEnable());
            DFNLogger.log(this.getClass(), "**************Settings.MODE**********************" + Settings.getMODE());
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "**************error in settings", e);
        }
        // Without SSO, WS mode shows the login dialog and DFNPLUS only logs whether a key is
        // present. Any other mode does nothing here and goes straight to the final step.
        if (!Settings.isIsSsoModeEnable()) {
            if ("WS".equals(Settings.getMODE())) {
                long t2 = System.currentTimeMillis();
                DFNLogger.log(this.getClass(), "..................going to Create AuthenticatorDialog create..................." + (System.currentTimeMillis() - t2));
                AuthenticatorDialog sharedInstance = AuthenticatorDialog.getSharedInstance();
                if (sharedInstance != null) {
                    // The dialog UI is rebuilt only after a logout or when trading is on;
                    // otherwise the existing instance is used as it is.
                    if (sharedInstance.isLogOut() || Settings.isIsTradingEnable()) {
                        try {
                            DFNLogger.log(this.getClass(), "..................going to Create AuthenticatorDialog create 2...................");
                            sharedInstance.createUI();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "..................error in AuthenticatorDialog create...................", (Throwable) e);
                        }
                    }
                }
                DFNLogger.log(this.getClass(), "..................AuthenticatorDialog create..................." + (System.currentTimeMillis() - t2));
                SplashWindow.getSharedInstance().setVisible(false);
                // The latch starts at one and is handed to the dialog through block. This thread
                // waits on it further down until the dialog counts it down.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // The same condition as above decides whether the dialog is shown.
                // AuthenticatorClosure2 is queued on the event thread before setVisible is called.
                if (sharedInstance.isLogOut() || Settings.isIsTradingEnable()) {
                    SwingUtilities.invokeLater(new AuthenticatorClosure2(this));

                    sharedInstance.setVisible(true);
                }
                sharedInstance.block(countDownLatch);
                // When this is not a login after a logout, bypassLogin is called right after the
                // latch has been handed to the dialog.
                if (!sharedInstance.isLogOut()) {
                    sharedInstance.bypassLogin();
                }

                DFNLogger.log(this.getClass(), "#################### [END] QS Authentication with load language ################## : "
                        + (System.currentTimeMillis() - t2));
                // wait until the login dialog releases the latch
                long t3 = System.currentTimeMillis();
                try {
                    // Blocks the calling thread. An interrupt is only logged, so the method then
                    // carries on as if the dialog had finished.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    DFNLogger.error(this.getClass(), "", e);
                }

                DFNLogger.log(this.getClass(), "#################### [END] QS Authentication after count down latch################## : "
                        + (System.currentTimeMillis() - t2));
                DFNLogger.log(this.getClass(), ":::::::::::waits Lacth::::::::::::::::" + (System.currentTimeMillis() - t3));
                // AuthenticatorClosure3 is queued on the event thread only when this was not a
                // login after a logout.
                if (!sharedInstance.isLogOut()) {
                    SwingUtilities.invokeLater(new AuthenticatorClosure3(this));
                }

                DFNLogger.log(this.getClass(), "#################### [END] QS Authentication ################## : "
                        + (System.currentTimeMillis() - t2));

            } else if (Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
                DFNLogger.log(this.getClass(), "AUTHENTICATION_KEY : "
                        + (SharedMethods.isNullOrEmptyString(Settings.getAuthenticationKey()) ? "<empty>" : "<hidden>"));
            }
        } else {
            // SSO path: the language strings are loaded before AuthenticatorClosure4 is queued and
            // before the splash is shown again.
            Language.getSharedInstance().load();
            SwingUtilities.invokeLater(new AuthenticatorClosure4(this));
            SplashWindow.getSharedInstance().reDisplay();
            // Price-only SSO validates the key with the price server and opens the real-time
            // connection only if that succeeds. An UnknownHostException is treated as price
            // offline mode and is only logged.
            if (!Settings.isIsTradingEnable()) {
                DFNLogger.log(this.getClass(), "AUTHENTICATION_KEY : "
                        + (SharedMethods.isNullOrEmptyString(Settings.getAuthenticationKey()) ? "<empty>" : "<hidden>"));
                try {
                    boolean isRealTimeAuthenticated = sendAuthSSOValidationReq();
                    if (isRealTimeAuthenticated) {
                        RealTimePriceDataContext.createServerConnection(false, false);
                    }
                } catch (UnknownHostException un) {
                    DFNLogger.log(getClass(), "Received notification of price offline mode");
                } catch (Exception e) {
                    DFNLogger.error(this.getClass(), "Error reading initial data ", e);
                }
            } else {
                // getting Trade Shared Methods
                final ITradeDependancyRemoval tradeSharedMethod = UIContext.getSharedInstance().getTradeComponents("TradeSharedMethods");
                // When the trade component is absent, the trade SSO connection step is skipped.
                // The cast requires the component to be a SharedMethods.
                if (tradeSharedMethod != null) {
                    ((SharedMethods) tradeSharedMethod).initialTradeServerSSOConnection(Settings.getTradeSsoKey(), Settings.getPriceSsoKey());
                }
                // With direct QS auth the price server is also asked directly, and the connection
                // is opened with its second argument true, unlike the price-only call above.
                if (Settings.isIsTradeDirectQsAuthEnabled()) {
                    try {
                        boolean isRealTimeAuthenticated = sendAuthValidationReq();
                        if (isRealTimeAuthenticated) {
                            RealTimePriceDataContext.createServerConnection(false, true);
                        }
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "Error in QS Auth", e);
                    }
                }
                DFNLogger.log(this.getClass(), "TRADE_AUTHENTICATION_KEY : "
                        + (SharedMethods.isNullOrEmptyString(Settings.getTradeAuthenticationKey()) ? "<empty>" : "<hidden>"));
            }
        }
        DFNLogger.log(this.getClass(), "Auth block 1 " + (System.currentTimeMillis() - t1));
        // Price-only use and non-SSO trading read price data directly. SSO trading goes through
        // authenticateTrade, which may ask the user or exit.
        if (!Settings.isIsTradingEnable() || Settings.isIsTradeNonSsoEnabled()) {
            executedState = readInitialPriceData();
        } else {
            executedState = authenticateTrade();
        }
        return executedState;
    }

    /**
     * Returns true in every case. Its work runs only while Settings' price-read-initial-data flag
     * is unset, and it sets that flag at the end, so a second call does nothing.
     */
    private final boolean readInitialPriceData() {
        boolean executedState = true;
        if (!Settings.isPriceReadInitialData()) {
            long time = System.currentTimeMillis();
            // In offline mode the stored user name and password are checked locally, and a
            // RegisteredUser that comes back replaces the ProUser info before loading.
            if (Settings.isPriceOfflineModeEnabled()) {
                RegisteredUser user = RealTimePriceDataContext.offlineAuthentication(ProUser.getSharedInstance().getUserName(), ProUser.getSharedInstance().getPassword());
                if (user != null) {
                    ProUser.getSharedInstance().setUserInfo(user);
                }
            }
            loadInitialData();
            DFNLogger.log(this.getClass(), "end read init data " + (System.currentTimeMillis() - time));
            // Online only: the user name and password, joined by '-', are written to the UNM file
            // path. A write failure is logged, and loading still counts as done.
            if (!Settings.isPriceOfflineModeEnabled()) {
                String authrFilePath = FileSystemManager.get_APP_DATA_UNM_FILE_PATH();
                try {
                    String authn = ProUser.getSharedInstance().getUserName() + "-" + ProUser.getSharedInstance().getPassword();
                    FileSystemManager.getSharedInstance().writeFile(authrFilePath, authn, true);
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
            }
            // Product ID 41 also fetches DCMS permissions after the initial data.
            if (ProUser.getSharedInstance().getProductID() == 41) {
                setDCMSPermissionList();
            }
            Settings.setPriceReadInitialData(true);
        }
        return executedState;
    }

    /**
     * Continues after the trade SSO attempt. If trade auth succeeded, it returns the price-data
     * result; otherwise it asks whether to go on with price only. A No answer, or the NCBC
     * configuration, ends the process with exit code -1.
     */
    private final boolean authenticateTrade() {

        boolean authenticated = false;
        if (ProUser.getSharedInstance().isTradeAuthenticate()) {
            // Trade auth succeeded. With direct QS only the price data needs reading; otherwise
            // the price key is validated now, and in SSO trading parseAuthResponseChecked then
            // loads the initial data itself.
            if (Settings.isIsTradeDirectQsAuthEnabled()) {
                return readInitialPriceData();
            }
            return sendAuthValidationReq();
        } else {
            if (!AppConfig.isNCBC()) {
                String reason = null;
                // Maps the trade rejection code to a localized reason. An unknown or empty code
                // leaves reason null, which selects the generic message below.
                if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeRejectedReason())) {
                    if (ProUser.getSharedInstance().getTradeRejectedReason().equals("COOKIE_INVALID")) {
                        reason = Language.getString("TRADING_AUTH_FAILED_COOKIE");
                    } else if (ProUser.getSharedInstance().getTradeRejectedReason().equals("SOCKET_TIMEOUT")) {
                        reason = Language.getString("TRADING_AUTH_FAILED_TIMEOUT");
                    } else if (ProUser.getSharedInstance().getTradeRejectedReason().equals("NTWRK_ERR")) {
                        reason = Language.getString("TRADING_AUTH_FAILED_NETWORK");
                    } else if (ProUser.getSharedInstance().getTradeRejectedReason().equals("JAVA_VERSION")) {
                        reason = Language.getString("TRADING_AUTH_FAILED_JAVA");
                    }
                }
                String msg = Language.getString("LOGIN_CONNECT_PRICE_WITHOUT_TRADE");
                if (!SharedMethods.isNullOrEmptyString(reason)) {
                    // The [REASON] placeholder in the localized template is replaced with the
                    // reason text.
                    msg = Language.getString("LOGIN_CONNECT_PRICE_WITHOUT_TRADE_REASON").replace("[REASON]", reason);
                }
                int ans = JOptionPane.showConfirmDialog(Settings.getRootContainer(), msg, Language.getString("MESSAGE"), JOptionPane.YES_NO_OPTION);
                if (ans == JOptionPane.YES_OPTION) {
                    // With direct QS auth a failed price check is only logged; the initial data is
                    // still read afterwards.
                    if (Settings.isIsTradeDirectQsAuthEnabled()) {
                        try {
                            boolean isRealTimeAuthenticated = sendAuthValidationReq();
                            if (isRealTimeAuthenticated) {
                                RealTimePriceDataContext.createServerConnection(false, true);
                            }
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "Error in QS Auth", e);
                        }
                        // Load QS initial data

                        return readInitialPriceData();
                    } else {
                        return sendAuthValidationReq();
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, Language.getString("TRADING_AUTH_FAIL"));
            }
        }
        // Reached when the user answers No or closes the confirm dialog, and after the NCBC
        // message.
        System.exit(-1);
        return authenticated;

    }

    /**
     * Returns true at once when price auth is handled by the OMS, after asking the trade component
     * to authenticate price. Otherwise it returns the parse result of the first non-empty reply,
     * or false when attempts run out.
     */
    public boolean sendAuthValidationReq() {
        if (!Settings.isIsPriceAuthByOms()) {

            boolean executedState = false;
            int i = 0;
            // Reset here because an earlier call, or a parse, may have left it false.
            retrying = true;
            while (retrying) {
                // Attempt budget: an exception adds 1 to i and waits ten seconds, while an empty
                // reply adds 2 because the log line also increments i. So three exceptions (0, 1,
                // 2, 3) or two empty replies (0, 2, 4) end the loop.
                if (i < 3) {
                    try {
                        DFNLogger.log(getClass(), "Authenticating User.. ");
                        DCPConfig config = null;
                        IWSClient client;
                        // Price-only use and non-SSO trading post to the mix auth server; SSO
                        // trading posts to the mix trade auth server. Both use POST with gzip and
                        // caching switched on.
                        if (!(Settings.isIsTradingEnable()) || (Settings.isIsTradingEnable() && Settings.isIsTradeNonSsoEnabled())) {
                            config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
                        } else {
                            config = new DCPConfig.Builder(Settings.getMixTradeAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
                        }
                        client = new WSClient();
                        try {
                            // Offline mode replays the auth file saved in the user's profile
                            // folder instead of calling the server. If that file cannot be read,
                            // the user is told and the process exits with -1.
                            if (Settings.isPriceOfflineModeEnabled()) {
                                try {
                                    authResponse = FileSystemManager.getSharedInstance()
                                            .readFileInUserMachine(
                                                    FileSystemManager.getSharedInstance().getProfilePath(ProUser.getSharedInstance().getUserName())
                                                    + System.getProperty("file.separator")
                                                    + FileSystemManager.getSharedInstance().get_AUTH_FILE(), false);
                                } catch (Exception e) {
                                    JOptionPane.showMessageDialog(null, Language.getString("MSG_OFFLINE_PROFILE_NOT_FOUND"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                                    System.exit(-1);
                                }
                            } else if (Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
                                // DFNPLUS takes the reply already held in Settings, turns each '#'
                                // into a double quote, and stores the result back, so later reads
                                // see the restored text.
                                Settings.setAuthResponse(Settings.getAuthResponse().replace('#', '"'));
                                authResponse = Settings.getAuthResponse();

                            } else {
                                authResponse = client.submitRequest(config, buildAuthParams(), false).getPayload().getRawBuffer();
                            }
                        } catch (Exception e) {
                            DFNLogger.error(Authenticator.class, "", e);
                        }
                        DFNLogger.log(getClass(), "Auth Response  " + (SharedMethods.isNullOrEmptyString(authResponse) ? "<empty>" : "<hidden>"));
                        // A null authResponse throws here and goes to the outer catch, where it
                        // counts as a failed attempt with the ten-second wait.
                        if (authResponse.indexOf("null") >= 0) {
                            DFNLogger.debug(getClass(), "Auth Response is having a null value " + authResponse);
                        }
                        // Any non-empty reply is parsed once. parseAuthResponseChecked clears
                        // retrying, so the loop ends after this attempt whatever the parse result.
                        if (authResponse != null && authResponse.length() > 0) {

                            executedState = parseAuthResponseChecked(authResponse, false);
                        } else {
                            i++;
                            DFNLogger.debug(getClass(), "Authenticating User Attempt " + i++ + " Failed");

                        }
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "Error in Authentication........", e);
                        i++;
                        // Ten seconds between failed attempts, so three exceptions in a row add
                        // about thirty seconds of waiting.
                        sleepThread(10000);
                    }
                } else {
                    retrying = false;

                }
            }
            return executedState;
        } else {
            // getting Trade Shared Methods
            final ITradeDependancyRemoval tradeSharedMethod = UIContext.getSharedInstance().getTradeComponents("TradeSharedMethods");
            if (tradeSharedMethod != null) {
                ((SharedMethods) tradeSharedMethod).authenticatePriceFromOMS();
            }
            return true;
        }
    }

    /**
     * Uses the same retry loop and attempt counting as sendAuthValidationReq, but it only ever
     * posts to the mix auth server and parses with isAuthInOth true. As a result, a non-200 status
     * in WS mode shows AUTH_FAILED and exits with -6.
     */
    public boolean sendAuthSSOValidationReq() {

        boolean executedState = false;
        int i = 0;
        retrying = true;
        while (retrying) {
            if (i < 3) {
                try {
                    DFNLogger.log(getClass(), "Authenticating User Price SSO user form the MIX.. ");
                    DCPConfig config = config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
                    IWSClient client;
                    client = new WSClient();
                    try {
                        authResponse = client.submitRequest(config, buildAuthParams(), false).getPayload().getRawBuffer();

                    } catch (Exception e) {
                        DFNLogger.error(Authenticator.class, "", e);
                    }
                    DFNLogger.log(getClass(), "Auth Response from  the Auth Module  " + (SharedMethods.isNullOrEmptyString(authResponse) ? "<empty>" : "<hidden>"));
                    if (authResponse.indexOf("null") >= 0) {
                        DFNLogger.debug(getClass(), "Auth Response is having a null value " + authResponse);
                    }
                    if (authResponse != null && authResponse.length() > 0) {
                        executedState = parseAuthResponseChecked(authResponse, true);
                    } else {
                        i++;
                        DFNLogger.debug(getClass(), "Authenticating User Attempt " + i++ + " Failed");

                    }
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "Error in Authentication........", e);
                    i++;
                    sleepThread(10000);
                }
            } else {
                retrying = false;
            }
        }
        return executedState;
    }

    /**
     * Works in two steps. A plain URLConnection POST first trades the user name and password for
     * an authentication key. The usual key request is then repeated within the attempt budget and
     * parsed with parseAuthResponse. Returns false when no key is obtained.
     */
    public boolean offlineAuthenticationReq(String unm, String pwd) {
        boolean executedState = false;
        int i = 0;

        boolean continueLooping = true;
        try {
            URL url = new URL(Settings.getMixAuthServerUrl());
            URLConnection con = url.openConnection();
            con.setDoOutput(true); // need output to
            // Five-second connect and read limits stop this first exchange from hanging.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // The form body is encoded as ISO-8859-1 ('8859_1'). A null name or password is sent
            // as the text null, because string concatenation renders the null branch that way.
            String data = "RT=1000&UNM=" + (unm == null ? null : URLEncoder.encode(unm, "8859_1"))
                    + "&PWD=" + (pwd == null ? null : URLEncoder.encode(pwd, "8859_1")) + "&SSO=0&prd=" + 40;

            java.io.OutputStream os = con.getOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(os);
            OutputStreamWriter wr = new OutputStreamWriter(out, "8859_1");
            wr.write(data);
            wr.flush();
            wr.close();
            byte[] buffer = new byte[1024];
            int byteread = 0;
            InputStream s = con.getInputStream();
            BufferedInputStream buf = new BufferedInputStream(s);
            StringBuffer buff = new StringBuffer();
            // Reads the whole reply in 1024-byte chunks into one string before parsing.
            while ((byteread = buf.read(buffer)) != -1) {
                String str = new String(buffer, 0, byteread);
                buff.append(str);
            }

            JsonParser parser = new JsonParser();
            JsonObject authJsonArray = (JsonObject) parser.parse(buff.toString());

            // The key comes from DAT.UserKey. Any failure here or in the connection stores an
            // empty key, which skips the loop below.
            JsonElement jo = ((JsonObject) authJsonArray.get("DAT")).get("UserKey");
            try {
                String authenticationKey = jo.getAsString();
                Settings.setAuthenticationKey(authenticationKey);
            } catch (Exception ex) {
                Settings.setAuthenticationKey("");
            }
        } catch (Exception ex) {
            DFNLogger.error(RealTimePriceDataContext.class, "", ex);
            Settings.setAuthenticationKey("");
        }
        if (!SharedMethods.isNullOrEmptyString(Settings.getAuthenticationKey())) {
            // Uses its own continueLooping flag, cleared after the first non-empty reply; attempts
            // are counted as in sendAuthValidationReq.
            while (continueLooping) {
                if (i < 3) {
                    try {
                        DFNLogger.log(getClass(), "Authenticating User.. ");
                        DCPConfig config = config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
                        IWSClient client;
                        client = new WSClient();
                        try {
                            authResponse = client.submitRequest(config, buildAuthParams(), false).getPayload().getRawBuffer();
                        } catch (Exception e) {
                        }
                        DFNLogger.debug(getClass(), "Auth Response  " + authResponse);
                        if (authResponse.indexOf("null") >= 0) {
                            DFNLogger.debug(getClass(), "Auth Response is having a null value " + authResponse);
                        }
                        if (authResponse != null && authResponse.length() > 0) {
                            executedState = parseAuthResponse(authResponse);
                            continueLooping = false;
                        } else {
                            i++;
                            DFNLogger.debug(getClass(), "Authenticating User Attempt " + i++ + " Failed");
                        }
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "Error in Authentication........", e);
                        i++;
                        sleepThread(10000);
                    }
                } else {
                    continueLooping = false;
                }
            }
        }

        return executedState;
    }

    /**
     * Builds the two-entry form for key validation: RT set to 1001 and ATH set to the
     * authentication key currently in Settings, so callers must store the key first.
     */
    private final Map buildAuthParams() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("RT", authRequestType);
        requestParam.put(authKeyParam, Settings.getAuthenticationKey());
        return requestParam;
    }

    /**
     * The lighter parser, used by offlineAuthenticationReq. It copies user fields, window types,
     * news providers and exchange lists into ProUser and the registry, but reads no TRADESTATION,
     * EXG or EMDWT values and skips no inactive exchanges. Returns true unless an exception
     * occurs; a non-200 status also returns true with nothing copied.
     */
    private final boolean parseAuthResponse(String authResponse) {
        StringTokenizer strtoken;
        JsonParser parser = new JsonParser();
        boolean executedState = true;
        ProUser proUser = ProUser.getSharedInstance();
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_READING_PARAMETERS"));
        try {
            // Clearing retrying first ends a caller's retry loop even if parsing fails below.
            retrying = false;
            JsonObject authJsonArray = (JsonObject) parser.parse(authResponse);
            // STAT holds the status code before its first '|', so '200|...' gives 200. Only 200
            // copies user data.
            strtoken = new StringTokenizer(authJsonArray.getAsJsonPrimitive("STAT").getAsString(), "|");
            int userState = Integer.parseInt(strtoken.nextToken());
            if (userState == 200) {
                JsonObject jo = (JsonObject) authJsonArray.getAsJsonObject("DAT").get("UserValue");

                // A missing key makes jo.get return null and getAsString throw, which lands in the
                // outer catch. The optional fields further down have their own try blocks, so
                // their absence is only logged.
                String sid = jo.get("SID").getAsString();
                if (sid != null) {
                    proUser.setSessionID(sid);
                    DFNLogger.debug(this.getClass(), "Session id : " + sid);
                } else {
                    DFNLogger.error(this.getClass(), "Session id is null", null);
                }
                String uid = jo.get("UID").getAsString();
                if (uid != null) {
                    proUser.setUserID(uid);
                    DFNLogger.debug(this.getClass(), "User id : " + uid);
                } else {
                    DFNLogger.error(this.getClass(), "User id is null", null);
                }
                String bic = jo.get("BIC").getAsString();
                if (bic != null) {
                    proUser.setBillingCode(bic);
                    DFNLogger.debug(this.getClass(), "billing code : " + bic);
                } else {
                    DFNLogger.error(this.getClass(), "billing code is null", null);
                }
                // The received name replaces the ProUser login name only when trading is off; the
                // price user name is set in either case.
                String unm = jo.get("UNM").getAsString();
                if (unm != null) {
                    if (!Settings.isIsTradingEnable()) {
                        proUser.setUserName(unm);
                    }
                    proUser.setPriceUserName(unm);
                    DFNLogger.debug(this.getClass(), "user name : " + unm);
                } else {
                    DFNLogger.error(this.getClass(), "user name is null", null);
                }
                try {
                    String uexpdt = jo.get("USR_EXP_DT").getAsString();
                    if (uexpdt != null) {
                        proUser.setUserExpireDate(uexpdt);
                        DFNLogger.debug(this.getClass(), "user expire date : " + uexpdt);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user expire date  is null", null);
                }
                try {
                    String email = jo.get("EMAIL").getAsString();
                    if (email != null) {
                        proUser.setUserEmail(email);
                        DFNLogger.debug(this.getClass(), "user email : " + email);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user email  is null", null);
                }
                try {
                    String day2expire = jo.get("DT_TO_EXP").getAsString();
                    if (day2expire != null) {
                        proUser.setUserDayToExpire(day2expire);
                        DFNLogger.debug(this.getClass(), "user day to expire : " + day2expire);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user day to expire  is null", null);
                }
                String safeMode = jo.get("SM").getAsString();
                // A safe-mode value of 1 shows an error dialog but does not stop processing.
                if (safeMode != null && safeMode.equals("1")) {
                    JOptionPane.showMessageDialog(null, Language.getString("MSG_SAFE_MODE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    DFNLogger.debug(this.getClass(), "safe mode : " + safeMode);
                } else {
                    DFNLogger.error(this.getClass(), "safe mode is null", null);
                }
                try {
                    String contributor = jo.get("CCD").getAsString();
                    if (contributor != null) {
                        proUser.setContributorCode(contributor);
                        DFNLogger.debug(this.getClass(), "User contributor code : " + contributor);
                    } else {
                        DFNLogger.error(this.getClass(), "User contributor code is null", null);
                    }
                } catch (Exception ex) {
                    //ignore
                }
                // Called before the window-type lists below are filled.
                ProUser.getSharedInstance().clearDataOfflineToOnline();

                String windowType = jo.get("WTP").getAsString();
                if (windowType != null) {
                    // WTP is a '|'-separated list of entries, each an exchange code followed by
                    // ','-separated integer window types. For 'AA,1,2|SYS,5|BB', AA gets types 1
                    // and 2, the SYS entry adds 5 to the system list, and BB, which has no types,
                    // gets 0. The SYS and GLOBAL tests search the whole entry text.
                    SmartTokenizer strtk = new SmartTokenizer(windowType, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        SmartTokenizer strt = new SmartTokenizer(token, ",", true);
                        String exg = strt.nextToken();
                        if (!strt.hasMoreTokens()) {
                            proUser.addExchangeWindowTypeList(exg, 0);
                        }
                        while (strt.hasMoreElements()) {
                            try {
                                if (token.indexOf("SYS") >= 0) {
                                    proUser.addSysWindowTypeList(new Integer(strt.nextToken()));
                                } else if (token.indexOf("GLOBAL") >= 0) {
                                    proUser.addGlobalWindowTypeList(exg, new Integer(strt.nextToken()));
                                } else {
                                    proUser.addExchangeWindowTypeList(exg, new Integer(strt.nextToken()));
                                }
                            } catch (NumberFormatException e1) {
                                // just ignore this type of type
                                DFNLogger.log(this.getClass(), "Invalid window type");
                            }
                        }
                    }
                    DFNLogger.debug(this.getClass(), "window types : " + windowType);
                } else {
                    DFNLogger.error(this.getClass(), "window types is null", null);
                }

                String strNewsProviders = jo.get("NEWS_PROVIDER_DETAILS").getAsString();
                if (strNewsProviders != null) {
                    // News providers are '|'-separated entries; only the text before the first
                    // comma of each non-empty entry is registered.
                    SmartTokenizer strtk = new SmartTokenizer(strNewsProviders, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        if (!token.isEmpty()) {
                            if (!SharedMethods.isNullOrEmptyString(token.split(",")[0])) {
                                ProUser.setNewsProviders(token.split(",")[0]);
                            }
                        }
                    }
                }

                // INC_EXG and EXG_LIST are passed whole to the exchange registry. Failures there
                // are logged, and the reply still counts as parsed.
                String iexg = jo.get("INC_EXG").getAsString(); // Inactive Exg
                if (iexg != null) {
                    try {
                        ExchangeRegistry.getInstance().setInactiveExchanges(iexg);
                    } catch (Exception ex) {
                        DFNLogger.error(Authenticator.class, "", ex);
                    }
                }
                String exg = jo.get("EXG_LIST").getAsString();
                if (exg != null) {
                    try {
                        ExchangeRegistry.getInstance().setSubscribedExchanges(exg);
                        ExchangeRegistry.getInstance().setExchangeDetails(exg);
                    } catch (Exception ex) {
                        DFNLogger.error(Authenticator.class, "", ex);
                    }
                }

            }
            executedState = true;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Error in authenticating user", e);
            // Any parse failure in WS mode shows MSG_USER_AUTH_FAIL and exits with -6; other modes
            // return false.
            if ("WS".equals(Settings.getMODE())) {
                JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                System.exit(-6);
            }
            executedState = false;
        }
        return executedState;
    }

    /**
     * The full parser, used by the key-validation loops. On top of what parseAuthResponse copies,
     * it reads TRADESTATION credentials, default exchanges from EXG and asset-class window types
     * from EMDWT, and it drops window types of inactive exchanges. In SSO trading without direct
     * QS it also loads the initial data, and it reports success only when enough core fields
     * arrived.
     */
    private final boolean parseAuthResponseChecked(String authResponse, boolean isAuthInOth) {
        StringTokenizer strtoken;
        JsonParser parser = new JsonParser();
        boolean executedState = true;
        // Counts the core fields received: SID, UID, BIC, UNM, CCD and WTP each add one, so the
        // count is at most 6.
        int noAuthData = 0;
        ProUser proUser = ProUser.getSharedInstance();
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_READING_PARAMETERS"));
        try {
            retrying = false;
            JsonObject authJsonArray = (JsonObject) parser.parse(authResponse);
            strtoken = new StringTokenizer(authJsonArray.getAsJsonPrimitive("STAT").getAsString(), "|");
            int userState = Integer.parseInt(strtoken.nextToken());
            if (userState == 200) {
                JsonObject jo = (JsonObject) authJsonArray.getAsJsonObject("DAT").get("UserValue");

                String sid = jo.get("SID").getAsString();
                if (sid != null) {
                    proUser.setSessionID(sid);
                    noAuthData += 1;
                    DFNLogger.debug(this.getClass(), "Session id : " + sid);
                } else {
                    DFNLogger.error(this.getClass(), "Session id is null", null);
                }
                String uid = jo.get("UID").getAsString();
                if (uid != null) {
                    proUser.setUserID(uid);
                    noAuthData += 1;
                    DFNLogger.debug(this.getClass(), "User id : " + uid);
                } else {
                    DFNLogger.error(this.getClass(), "User id is null", null);
                }
                String bic = jo.get("BIC").getAsString();
                if (bic != null) {
                    proUser.setBillingCode(bic);
                    DFNLogger.debug(this.getClass(), "billing code : " + bic);
                    noAuthData += 1;
                } else {
                    DFNLogger.error(this.getClass(), "billing code is null", null);
                }
                String unm = jo.get("UNM").getAsString();
                if (unm != null) {
                    if (!Settings.isIsTradingEnable()) {
                        proUser.setUserName(unm);
                    }
                    proUser.setPriceUserName(unm);
                    noAuthData += 1;
                    DFNLogger.debug(this.getClass(), "user name : " + unm);
                } else {
                    DFNLogger.error(this.getClass(), "user name is null", null);
                }
                try {
                    String uexpdt = jo.get("USR_EXP_DT").getAsString();
                    if (uexpdt != null) {
                        proUser.setUserExpireDate(uexpdt);
                        DFNLogger.debug(this.getClass(), "user expire date : " + uexpdt);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user expire date  is null", null);
                }
                try {
                    String email = jo.get("EMAIL").getAsString();

                    if (email != null) {
                        proUser.setUserEmail(email);
                        DFNLogger.debug(this.getClass(), "user email : " + email);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user email  is null", null);
                }
                try {
                    String day2expire = jo.get("DT_TO_EXP").getAsString();
                    if (day2expire != null) {
                        proUser.setUserDayToExpire(day2expire);
                        DFNLogger.debug(this.getClass(), "user day to expire : " + day2expire);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "user day to expire  is null", null);
                }
                String safeMode = jo.get("SM").getAsString();
                if (safeMode != null && safeMode.equals("1")) {
                    JOptionPane.showMessageDialog(null, Language.getString("MSG_SAFE_MODE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    DFNLogger.debug(this.getClass(), "safe mode : " + safeMode);
                } else {
                    DFNLogger.error(this.getClass(), "safe mode is null", null);
                }
                try {
                    String contributor = jo.get("CCD").getAsString();
                    if (contributor != null) {
                        proUser.setContributorCode(contributor);
                        DFNLogger.debug(this.getClass(), "User contributor code : " + contributor);
                        noAuthData += 1;
                    } else {
                        DFNLogger.error(this.getClass(), "User contributor code is null", null);
                    }
                } catch (Exception ex) {
                    //ignore
                }
                try {
                    String ts = jo.get("TRADESTATION").getAsString();
                    if (ts != null) {
                        try {
                            // TRADESTATION has the form 'user|password'. A value without '|'
                            // throws at index 1, and that is only logged.
                            String[] tsDetails = ts.split("\\|");
                            proUser.setTsUserName(tsDetails[0]);
                            proUser.setTsPassword(tsDetails[1]);
                        } catch (Exception ex) {
                            DFNLogger.error(Authenticator.class, "", ex);
                        }
                    }
                } catch (Exception ex) {
                    DFNLogger.error(Authenticator.class, "Error--", ex);
                }
                String iexg = jo.get("INC_EXG").getAsString(); // Inactive Exg
                if (iexg != null) {
                    // Inactive exchanges are recorded in ProUser before WTP is read, so the
                    // isInactiveExchange check below already sees them.
                    SmartTokenizer strtk = new SmartTokenizer(iexg, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        proUser.addInactiveExchanges(token);
                    }
                }
                String windowType = jo.get("WTP").getAsString();
                if (windowType != null) {
                    SmartTokenizer strtk = new SmartTokenizer(windowType, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        SmartTokenizer strt = new SmartTokenizer(token, ",", true);
                        String exg = strt.nextToken();
                        // Entries for inactive exchanges are skipped and logged, but WTP still
                        // counts towards noAuthData.
                        if (!proUser.isInactiveExchange(exg)) {
                            if (!strt.hasMoreTokens()) {
                                proUser.addExchangeWindowTypeList(exg, 0);
                            }
                            while (strt.hasMoreElements()) {
                                try {
                                    if (token.indexOf("SYS") >= 0) {
                                        proUser.addSysWindowTypeList(new Integer(strt.nextToken()));
                                    } else if (token.indexOf("GLOBAL") >= 0) {
                                        proUser.addGlobalWindowTypeList(exg, new Integer(strt.nextToken()));
                                    } else {
                                        proUser.addExchangeWindowTypeList(exg, new Integer(strt.nextToken()));
                                    }
                                } catch (NumberFormatException e1) {
                                    // just ignore this type of type
                                    DFNLogger.log(this.getClass(), "Invalid window type");
                                }
                            }
                        } else {
                            DFNLogger.log(Authenticator.class, "Inactive Exchange -" + exg);
                        }
                    }
                    noAuthData += 1;
                    DFNLogger.debug(this.getClass(), "window types : " + windowType);
                } else {
                    DFNLogger.error(this.getClass(), "window types is null", null);
                }
                // EXG entries have the form 'code,flag', where flag 1 marks a default exchange. A
                // non-empty entry without a comma throws at index 1, which aborts the whole parse
                // through the outer catch.
                String exg = jo.get("EXG").getAsString();
                if (exg != null) {
                    SmartTokenizer strtk = new SmartTokenizer(exg, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        if (!token.isEmpty()) {
                            if (token.split(",")[1].equals("1")) { // 1 if exg is default
                                ProUser.getSharedInstance().addDefaultExchange(token.split(",")[0]);
                            }
                        }
                    }
                }

                String strNewsProviders = jo.get("NEWS_PROVIDER_DETAILS").getAsString();
                if (strNewsProviders != null) {
                    SmartTokenizer strtk = new SmartTokenizer(strNewsProviders, "|", true);
                    while (strtk.hasMoreElements()) {
                        String token = strtk.nextToken();
                        if (!token.isEmpty()) {
                            if (!SharedMethods.isNullOrEmptyString(token.split(",")[0])) {
                                ProUser.setNewsProviders(token.split(",")[0]);
                            }
                        }
                    }
                }
                // The same INC_EXG value is read again here for the exchange registry, alongside
                // the ProUser list filled above.
                String iexg1 = jo.get("INC_EXG").getAsString(); // Inactive Exg
                if (iexg1 != null) {
                    try {
                        ExchangeRegistry.getInstance().setInactiveExchanges(iexg1);
                    } catch (Exception ex) {
                        DFNLogger.error(Authenticator.class, "", ex);
                    }
                }
                String exg1 = jo.get("EXG_LIST").getAsString();
                if (exg1 != null) {
                    try {
                        ExchangeRegistry.getInstance().setSubscribedExchanges(exg1);
                        ExchangeRegistry.getInstance().setExchangeDetails(exg1);
                    } catch (Exception ex) {
                        DFNLogger.error(Authenticator.class, "", ex);
                    }
                }
                try {
                    // EMDWT maps exchange and asset class to window types. '|' separates
                    // exchanges, ',' splits the code from the rest, '^' separates asset classes,
                    // '~' splits the class id from its types, and ':' separates the types. For
                    // 'X,30~1:2^40~3', exchange X gets class 30 with [1, 2] and class 40 with [3].
                    // A malformed part stops the rest of EMDWT and is logged.
                    String emdwt = jo.get("EMDWT").getAsString();
                    if (emdwt != null) {
                        try {
                            SmartTokenizer strtk = new SmartTokenizer(emdwt, "|", true);
                            while (strtk.hasMoreElements()) {
                                String exge_assetClass_wt = strtk.nextToken(); // EXG,ASSERT_CLASS_WINDOWTYPE : DFM,30~a:b
                                String exc = exge_assetClass_wt.split(",")[0];
                                String assetClass_wt = exge_assetClass_wt.split(",")[1]; // 30~a:b^
                                SmartTokenizer strtk2 = new SmartTokenizer(assetClass_wt, "^", true);
                                while (strtk2.hasMoreElements()) {
                                    String asserclass_windowtype = strtk2.nextToken(); //30~a:b
                                    int assertClassId = Integer.parseInt(asserclass_windowtype.split("~")[0]);
                                    String windowType_str = asserclass_windowtype.split("~")[1];
                                    SmartTokenizer strtk3 = new SmartTokenizer(windowType_str, ":", true);
                                    ArrayList<Integer> windowTypeList = new ArrayList<Integer>();
                                    while (strtk3.hasMoreElements()) {
                                        windowTypeList.add(Integer.parseInt(strtk3.nextToken()));
                                    }
                                    ProUser.getSharedInstance().addExchangeAssertClassWindowTypes(exc, assertClassId, windowTypeList);
                                }
                            }
                        } catch (Exception ex) {
                            DFNLogger.error(Authenticator.class, "Error reading EMDWT", ex);
                        }
                    }
                } catch (Exception ex) {
                    DFNLogger.error(Authenticator.class, "Error reading EMDWT", ex);
                }

            } else if (isAuthInOth) {
                // Reached only for a non-200 status when isAuthInOth is true. Without that flag, a
                // non-200 reply falls through as success with noAuthData still at 0.
                if ("WS".equals(Settings.getMODE())) {
                    JOptionPane.showMessageDialog(null, Language.getString("AUTH_FAILED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    System.exit(-6);
                }
                return false;
            }
            executedState = true;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Error in authenticating user", e);
            if ("WS".equals(Settings.getMODE())) {
                JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                System.exit(-6);
            }
            executedState = false;
        }

        // Price-only and direct-QS callers get the parse result as it is; their initial data is
        // read elsewhere.
        if (!Settings.isIsTradingEnable() || Settings.isIsTradeDirectQsAuthEnabled()) {
            return executedState;
        }
        if (executedState) {
            // in trading mode the initial data is loaded only when the core user fields were received
            if (noAuthData > 4) {
                if (!Settings.isPriceReadInitialData()) {
                    loadInitialData();
                    if (!Settings.isPriceOfflineModeEnabled()) {
                        // Online only: the raw reply goes to the authorization file, and the user
                        // name and password, joined by '-', go to the UNM file. Write errors are
                        // only logged.
                        String authrFilePath = FileSystemManager.get_APP_DATA_AUTHR_FILE_PATH();
                        String authrFilePath1 = FileSystemManager.get_APP_DATA_UNM_FILE_PATH();
                        try {
                            String authn = ProUser.getSharedInstance().getUserName() + "-" + ProUser.getSharedInstance().getPassword();
                            FileSystemManager.getSharedInstance().writeFile(authrFilePath, authResponse, false);
                            FileSystemManager.getSharedInstance().writeFile(authrFilePath1, authn, true);
                        } catch (Exception ex) {
                            DFNLogger.error(Authenticator.class, "", ex);
                        }
                    }
                    if (ProUser.getSharedInstance().getProductID() == 41) {
                        setDCMSPermissionList();
                    }
                    Settings.setPriceReadInitialData(true);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return executedState;
        }

    }

    /**
     * Applies user data that the OMS supplies as separate strings instead of a JSON reply, using
     * the same per-field rules as parseAuthResponseChecked. It then sets the real-time connection
     * address and loads the initial data. Returns true whenever it completes; a null argument only
     * skips that field.
     */
    public boolean authenticatePriceUserFromTheOMS(final String billing_code, final String inactiveExg, final String time_expired, final String expiry_date, final String news, final String iat, final String session_id, final String exg, final String window_types, final String user_id, final String email, final String day_to_expire, final String user_name, final String connectionIpPort) {
        ProUser proUser = ProUser.getSharedInstance();
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_READING_PARAMETERS"));
        String sid = session_id;
        if (sid != null) {
            proUser.setSessionID(sid);
            DFNLogger.debug(this.getClass(), "Session id : " + sid);
        } else {
            DFNLogger.error(this.getClass(), "Session id is null", null);
        }
        String uid = user_id;
        if (uid != null) {
            proUser.setUserID(uid);
            DFNLogger.debug(this.getClass(), "User id : " + uid);
        } else {
            DFNLogger.error(this.getClass(), "User id is null", null);
        }
        String bic = billing_code;
        if (bic != null) {
            proUser.setBillingCode(bic);
            DFNLogger.debug(this.getClass(), "billing code : " + bic);
        } else {
            DFNLogger.error(this.getClass(), "billing code is null", null);
        }
        String unm = user_name;
        if (unm != null) {
            if (!Settings.isIsTradingEnable()) {
                proUser.setUserName(unm);
            }
            proUser.setPriceUserName(unm);
            DFNLogger.debug(this.getClass(), "user name : " + unm);
        } else {
            DFNLogger.error(this.getClass(), "user name is null", null);
        }
        try {
            String uexpdt = expiry_date;
            if (uexpdt != null) {
                proUser.setUserExpireDate(uexpdt);
                DFNLogger.debug(this.getClass(), "user expire date : " + uexpdt);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "user expire date  is null", null);
        }
        try {
            String email1 = email;
            if (email1 != null) {
                proUser.setUserEmail(email1);
                DFNLogger.debug(this.getClass(), "user email : " + email1);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "user email  is null", null);
        }
        try {
            String day2expire = day_to_expire;
            if (day2expire != null) {
                proUser.setUserDayToExpire(day2expire);
                DFNLogger.debug(this.getClass(), "user day to expire : " + day2expire);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "user day to expire  is null", null);
        }
        String iexg = inactiveExg; // Inactive Exg
        if (iexg != null) {
            SmartTokenizer strtk = new SmartTokenizer(iexg, "|", true);
            while (strtk.hasMoreElements()) {
                String token = strtk.nextToken();
                proUser.addInactiveExchanges(token);
            }
        }
        String windowType = window_types;
        if (windowType != null) {
            // The raw window-type and exchange strings are also kept on ProUser before they are
            // parsed.
            ProUser.getSharedInstance().setWindowTypeString(windowType);
            SmartTokenizer strtk = new SmartTokenizer(windowType, "|", true);
            while (strtk.hasMoreElements()) {
                String token = strtk.nextToken();
                SmartTokenizer strt = new SmartTokenizer(token, ",", true);
                String exgc = strt.nextToken();
                if (!proUser.isInactiveExchange(exgc)) {
                    if (!strt.hasMoreTokens()) {
                        proUser.addExchangeWindowTypeList(exgc, 0);
                    }
                    while (strt.hasMoreElements()) {
                        try {
                            if (token.indexOf("SYS") >= 0) {
                                proUser.addSysWindowTypeList(new Integer(strt.nextToken()));
                            } else if (token.indexOf("GLOBAL") >= 0) {
                                proUser.addGlobalWindowTypeList(exgc, new Integer(strt.nextToken()));
                            } else {
                                proUser.addExchangeWindowTypeList(exgc, new Integer(strt.nextToken()));
                            }
                        } catch (NumberFormatException e1) {
                            // just ignore this type of type
                            DFNLogger.log(this.getClass(), "Invalid window type");
                        }
                    }
                } else {
                    DFNLogger.log(Authenticator.class, "Inactive Exchange -" + exgc);
                }
            }
            DFNLogger.debug(this.getClass(), "window types : " + windowType);
        } else {
            DFNLogger.error(this.getClass(), "window types is null", null);
        }
        String exgc = exg;
        if (exgc != null) {
            ProUser.getSharedInstance().setExchangeListString(exgc);
            SmartTokenizer strtk = new SmartTokenizer(exgc, "|", true);
            while (strtk.hasMoreElements()) {
                String token = strtk.nextToken();
                if (!token.isEmpty()) {
                    // Unlike the JSON parsers, a SYS entry is never taken as a default exchange,
                    // and the news provider codes below are upper-cased.
                    if (token.split(",")[1].equals("1") && !token.split(",")[0].toUpperCase().equals("SYS")) { // 1 if exg is default
                        ProUser.getSharedInstance().addDefaultExchange(token.split(",")[0]);
                    }
                }
            }
        }

        String strNewsProviders = news;
        if (strNewsProviders != null) {

            SmartTokenizer strtk = new SmartTokenizer(strNewsProviders, "|", true);
            while (strtk.hasMoreElements()) {
                String token = strtk.nextToken();
                if (!token.isEmpty()) {
                    if (!SharedMethods.isNullOrEmptyString(token.split(",")[0])) {
                        ProUser.setNewsProviders(token.split(",")[0].toUpperCase());
                    }
                }
            }
        }
        String iexg1 = inactiveExg; // Inactive Exg
        if (iexg1 != null) {
            try {
                ExchangeRegistry.getInstance().setInactiveExchanges(iexg1);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "", ex);
            }
        }
        String exg1 = exg;
        if (exg1 != null) {
            try {
                ExchangeRegistry.getInstance().setSubscribedExchanges(exg1);
                ExchangeRegistry.getInstance().setExchangeDetails(exg1);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "", ex);
            }
        }
        // connectionIpPort has the form 'host,port'; for example, 'h,9000' sets host h and port
        // 9000. Each half fails on its own and is only logged.
        if (connectionIpPort != null) {
            try {
                Settings.setRealtimeConnectionIp(connectionIpPort.split(",")[0]);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "Error--", ex);
            }
            try {
                Settings.setRealtimeConnectionPort(Integer.parseInt(connectionIpPort.split(",")[1]));
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "Error--", ex);
            }
        }
        // Not guarded by the price-read-initial-data flag, unlike the other callers, so every call
        // loads again.
        loadInitialData();
        if (!Settings.isPriceOfflineModeEnabled()) {
            String authrFilePath = FileSystemManager.get_APP_DATA_AUTHR_FILE_PATH();
            String authrFilePath1 = FileSystemManager.get_APP_DATA_UNM_FILE_PATH();
            try {
                String authn = ProUser.getSharedInstance().getUserName() + "-" + ProUser.getSharedInstance().getPassword();
                // authResponse here is whatever the field last held, since this path receives no
                // reply of its own.
                FileSystemManager.getSharedInstance().writeFile(authrFilePath, authResponse, false);
                FileSystemManager.getSharedInstance().writeFile(authrFilePath1, authn, true);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "Error--", ex);
            }
        }
        if (ProUser.getSharedInstance().getProductID() == 41) {
            setDCMSPermissionList();
        }
        Settings.setPriceReadInitialData(true);
        return true;
    }

    /**
     * Thread.sleep is static, so this pauses the calling thread, which need not be this Thread
     * object. An interrupt is logged and simply ends the wait early.
     */
    private final void sleepThread(long delay) {
        try {
            sleep(delay);
        } catch (InterruptedException ex) {
            DFNLogger.error(this.getClass(), "error in sleepThread method ", ex);
        }
    }

    /**
     * Creates the instance on first use, which also starts its thread; the null check is done
     * without locking.
     */
    public static Authenticator getSharedInstance() {
        if (instance == null) {
            instance = new Authenticator();
        }
        return instance;
    }

    /**
     * Prepares the session after sign-in. It checks the exchanges, loads entitlement exchanges
     * where needed, starts two background loaders and loads the user profile. It may also open the
     * real-time connection, and it activates the analytics updater when that is enabled.
     */
    private final void loadInitialData() {
        long t3 = System.currentTimeMillis();
        // No exchange details but a non-empty inactive list is reported with
        // MSG_USER_ALL_EXCHANGES_INACTIVE and ends the process with -12, except in DFNPLUS mode.
        if (ProUser.getSharedInstance().getExchangeDetails().isEmpty() && !ProUser.getSharedInstance().getInactiveExchangeList().isEmpty() && !Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
            JOptionPane.showMessageDialog(Settings.getRootContainer(), Language.getString("MSG_USER_ALL_EXCHANGES_INACTIVE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            System.exit(-12);
        }
        // Entitlement exchanges are loaded in every mode except SSO trading without direct QS or
        // non-SSO.
        if (!Settings.isIsTradingEnable() || Settings.isIsTradeDirectQsAuthEnabled() || Settings.isIsTradeNonSsoEnabled()) {
            loadEntitlementExchanges();
        }
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_CONFIGURE_FILE_SYSTEM"));
        DFNLogger.log(this.getClass(), "reading initial data..........");
        RealTimePriceDataContext.initFileSystemManager();
        DFNLogger.log(this.getClass(),
                "###################Loading File Systems & Check inactive exg.#############################"
                + (System.currentTimeMillis() - t3));

        // The two closures run on their own named threads, so they overlap with the profile load
        // below, and this method does not wait for them.
        Runnable lastSnap = new AuthenticatorClosure5(this);
        new Thread(lastSnap, "Loading Last Snapshot Data").start();

        Runnable newsSnap = new AuthenticatorClosure6(this);
        new Thread(newsSnap, "Loading news Last Snapshot Data").start();

        // loading profile
        t3 = System.currentTimeMillis();

        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_PROFILE"));

        try {
            UserData.load();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Error reading profile data ", e);
        }

        DFNLogger.log(this.getClass(),
                "###################START createServerConnection#############################"
                + (System.currentTimeMillis() - t3));

        t3 = System.currentTimeMillis();

        // The connection is opened here only for SSO trading without direct QS or non-SSO, or in
        // offline mode; in other modes this method opens none.
        if ((Settings.isIsTradingEnable() && !Settings.isIsTradeDirectQsAuthEnabled() && !Settings.isIsTradeNonSsoEnabled()) || (Settings.isPriceOfflineModeEnabled())) {
            try {
                RealTimePriceDataContext.createServerConnection(false, false);

            } catch (UnknownHostException un) {
                DFNLogger.log(Authenticator.class, "Received notification of price offline mode");
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "Error reading initial data ", e);
            }
        }
        DFNLogger.log(Authenticator.class,
                "###################createServerConnection#############################"
                + (System.currentTimeMillis() - t3));
        // After activation, analytics is sent whether the user is real-time authenticated.
        if (Settings.isIsGaEnabled()) {
            GoogleAnalyticsUpdater.getSharedInstance().activate();
            GoogleAnalyticsUpdater.getSharedInstance().sendUserDataToGA(ProUser.getSharedInstance().isRealTimeAuthenticated());
        }
    }

    /**
     * Copies exchange details and inactive exchanges from the EntitlementManager into the exchange
     * registry. A null or empty string skips that part, and registry errors are only logged.
     */
    private final void loadEntitlementExchanges() {
        EntitlementManager entitlement = EntitlementManager.getInstance();
        String exg = entitlement.getExchangeDetailsStr();
        String inxExg = entitlement.getInactiveExgStr();
        if (!SharedMethods.isNullOrEmptyString(exg)) {
            try {
                ExchangeRegistry.getInstance().setSubscribedExchanges(exg);
                ExchangeRegistry.getInstance().setExchangeDetails(exg);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "", ex);
            }
        }
        if (!SharedMethods.isNullOrEmptyString(inxExg)) {
            try {
                ExchangeRegistry.getInstance().setInactiveExchanges(inxExg);
            } catch (Exception ex) {
                DFNLogger.error(Authenticator.class, "", ex);
            }
        }
    }

    /**
     * Restores user symbol descriptions from the customDescriptions workspace component. Its JSON
     * content becomes an AliasState whose symbolKeys and descriptions arrays are read in step, by
     * index, into the stock data store under key 3. Only JsonParseException is caught; other
     * exceptions reach the caller.
     */
    public void loadCustomSettings() {

        try {
            WorkSpaceComponent wSComp = WorkspaceContext.getCustomSettingsComponent("customDescriptions");
            if (wSComp.getContent() != null) {
                Gson gson = new Gson();
                AliasState status = gson.fromJson(wSComp.getContent(), AliasState.class);
                StockDataStore sds = (StockDataStore) DataStoreContext.get(3);
                if (status.getSymbolKeys() != null) {
                    // Relies on descriptions having at least as many entries as symbolKeys; a
                    // shorter array throws at the first missing index.
                    for (int i = 0; i < status.getSymbolKeys().length; i++) {
                        sds.addCustomDescription(status.getSymbolKeys()[i], status.getDescriptions()[i]);
                    }
                }
            }
        } catch (JsonParseException e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Asks the hosting page to open the admin view by calling its openAdmin JavaScript function
     * through the applet context.
     */
    public void loadAdmin() {
        SimpleDateFormat receivedTimeformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String strDMY = receivedTimeformat.format(new Date(System.currentTimeMillis()));
        // The argument is a 17-digit timestamp to the millisecond, the user name and the session
        // ID, joined by '|', followed by the SSO=1 and admin=1 query pairs.
        String datas = strDMY + "|" + ProUser.getSharedInstance().getUserName() + "|" + ProUser.getSharedInstance().getSessionID() + "&SSO=1&admin=1";
        try {
            DFNLogger.debug(this.getClass(), datas);
            DFNLogger.debug(this.getClass(), (new URL("javascript:openAdmin(" + datas + ")")).getPath());
            UIContext.getSharedInstance().getAppletContext().showDocument(new URL("javascript:openAdmin('" + datas + "')"));
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "error in logout", ex);
        }
    }

    /**
     * Stops the analytics updater thread first. In non-WS modes it then asks the hosting page to
     * run logout(); in WS mode it saves offline stores and destroys the UI. Exceptions are logged
     * and not rethrown.
     */
    public void logout() {
        try {
            if (GoogleAnalyticsUpdater.getSharedInstance().getUpdaterThread() != null) {
                GoogleAnalyticsUpdater.getSharedInstance().getUpdaterThread().interrupt();
            }
        } catch (Exception ne) {

        }
        try {
            if (!"WS".equals(Settings.getMODE())) {
                UIContext.getSharedInstance().getAppletContext().showDocument(new URL("javascript:logout()"));
            } else {
                try {
                    // Offline stores are saved only when price offline mode is off.
                    if (!Settings.isPriceOfflineModeEnabled()) {
                        try {
                            OfflineStoresManager.getSharedInstance().saveUserStores();
                        } catch (Exception ex) {
                            DFNLogger.error(Authenticator.class, "", ex);
                        }
                    }
                } catch (Exception ex) {
                    DFNLogger.error(Authenticator.class, "", ex);
                } finally {
                    // Placed in finally, so the UI is destroyed even when saving the stores fails.
                    UIContext.getSharedInstance().destroy();
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "error in logout", ex);
        }

    }

    /**
     * Fetches DCMS permissions for the current session and stores them on ProUser as a map from
     * CTC value to category to a list of subcategories. The map is stored even when the request or
     * parsing fails, so it may be empty or only partly filled.
     */
    public void setDCMSPermissionList() {
        DFNLogger.log(getClass(), "Authenticating DCMS.. ");
        DCPConfig config = null;
        IWSClient client;
        config = new DCPConfig.Builder(Settings.getAuthorizationService(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
        client = new WSClient();
        Map<String, String> requestParam = new HashMap<String, String>();
        // Sends RT 90 with the session and user IDs, so an auth parser must already have set SID
        // and UID.
        requestParam.put("RT", "90");
        requestParam.put("SID", ProUser.getSharedInstance().getSessionID());
        requestParam.put("UID", ProUser.getSharedInstance().getUserID());
        Map<String, HashMap<Integer, List<Integer>>> userDCMSPermissionId = new HashMap<String, HashMap<Integer, List<Integer>>>();
        try {
            DFNLogger.log(getClass(), buildRequestLog(requestParam));
            String atzn = client.submitRequest(config, requestParam, false).getPayload().getRawBuffer();
            JsonObject requestHistoryObj = new JsonParser().parse(atzn).getAsJsonObject();
            if (requestHistoryObj.has("STAT")) {
                JsonObject jsonObject = requestHistoryObj.get("STAT").getAsJsonObject();
                String status = jsonObject.get("ATZN").getAsString();
                if (!SharedMethods.isNullOrEmptyString(status)) {
                    // STAT.ATZN holds a status whose first '|' field must be 1 for the rows to be
                    // read.
                    if (Integer.parseInt(SharedMethods.getSplitArray(status, "|")[0]) == 1) {
                        String[] headers = SharedMethods.getSplitArray(requestHistoryObj.get("HED").getAsJsonObject().get("ATZN").getAsString(), "|");
                        int columnCTI = -1;
                        int columnCTC = -1;
                        int columnCAT = -1;
                        int columnSCAT = -1;
                        int colCount = 0;
                        // HED.ATZN lists the column names, and their positions locate fields in
                        // each DAT.ATZN row, so the column order can vary. A missing CTC, CAT or
                        // SCAT header leaves -1, and the first row then throws.
                        for (String value : headers) {
                            if (value.equalsIgnoreCase("CTI")) {
                                columnCTI = colCount;
                            } else if (value.equalsIgnoreCase("CAT")) {
                                columnCAT = colCount;
                            } else if (value.equalsIgnoreCase("SCAT")) {
                                columnSCAT = colCount;
                            } else if (value.equalsIgnoreCase("CTC")) {
                                columnCTC = colCount;
                            }
                            colCount++;
                        }
                        Iterator iter = requestHistoryObj.get("DAT").getAsJsonObject().get("ATZN").getAsJsonArray().iterator();

                        while (iter.hasNext()) {
                            String record = ((JsonElement) iter.next()).getAsString();
                            String rec[] = SharedMethods.getSplitArray(record, "|");
                            int category = Integer.parseInt(rec[columnCAT]);
                            int subcategory = Integer.parseInt(rec[columnSCAT]);
                            // Groups the rows. With headers 'CTC|CAT|SCAT' and rows 'A|1|5',
                            // 'A|1|6' and 'A|2|7', the result is {A: {1: [5, 6], 2: [7]}};
                            // duplicate subcategories are kept.
                            if (userDCMSPermissionId.containsKey(rec[columnCTC])) {
                                if (userDCMSPermissionId.get(rec[columnCTC]).containsKey(category)) {
                                    userDCMSPermissionId.get(rec[columnCTC]).get(category).add(subcategory);
                                } else {
                                    List scatList = new ArrayList<Integer>();
                                    scatList.add(subcategory);
                                    userDCMSPermissionId.get(rec[columnCTC]).put(category, scatList);
                                }
                            } else {
                                List scatList = new ArrayList<Integer>();
                                scatList.add(subcategory);
                                HashMap<Integer, List<Integer>> catMap = new HashMap<Integer, List<Integer>>();
                                catMap.put(category, scatList);
                                userDCMSPermissionId.put(rec[columnCTC], catMap);

                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "Reading DCMS permissions", ex);
        }
        // Comes after the catch, so the map is set whatever happened above.
        ProUser.getSharedInstance().setUserDCMSPermissionList(userDCMSPermissionId);
    }

    /**
     * Formats the parameters as 'Price Request : <VAS URL>?k=v&k=v' for the log and logs each pair
     * at debug level. It needs a HashMap with at least one entry: any other map type fails the
     * cast, and with an empty map lastIndexOf returns -1, so substring throws.
     */
    private final String buildRequestLog(Map paramMap) {
        HashMap reqMap = (HashMap) paramMap;
        StringBuilder logStr = new StringBuilder("Price Request : " + Settings.getVasUrl() + "?");
        for (Object key : reqMap.keySet()) {
            logStr.append(((String) key + '=' + (String) reqMap.get(key) + '&'));
            DFNLogger.debug(this.getClass(), ((String) key + '=' + (String) reqMap.get(key)));
        }
        // Cuts off the trailing '&' added after the last pair.
        return logStr.substring(0, logStr.lastIndexOf("&"));
    }
}
