/*
 * Sets up the process-wide network proxy before the application talks to its server, then checks
 * it with real connections. configureProxy runs acquireProxyConfig, which loads a saved proxy file
 * into system properties or falls back to automatic detection, and installs the resulting
 * ProxySelector as the JVM default. proxyVerification then calls verifyAcquiredProxySettings,
 * which tests a web connection to the codebase and a socket connection to the realtime host
 * through that default selector. Success comes back as a ConnectionFailedException carrying
 * NO_ERROR, after which the working settings are written back to the proxy file. A real error
 * opens ConnectionSettingsDialog for one retry, and the process exits if the retry also ends in an
 * error.
 */
package com.fenmetor.shared.proxy;

import com.btr.proxy.selector.direct.NoProxySelector;
import com.fenmetor.shared.InstallLogger;
import com.fenmetor.shared.SharedMethods;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public class ProxyConnection {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static ProxyConnection instance = new ProxyConnection();

    private ProxyConnection() {
    }

    public static ProxyConnection getInstance() {
        return instance;
    }

    /**
     * Returns false without touching any proxy state when auto-detection is switched off in
     * SharedMethods. Otherwise it returns true once verification finishes, whatever the outcome,
     * because proxyVerification handles failures itself with a dialog or a process exit.
     */
    public boolean configureProxy() {

        if (SharedMethods.CHECK_AUTO_DETECT_PROXY) {
            // The order matters: the default selector must be installed before verification reads
            // it back. readProp is null when no saved file was loaded, and it is passed on to
            // ConnectionSettingsDialog if a retry is needed.
            Properties readProp = acquireProxyConfig();
            proxyVerification(readProp);
            return true;
        } else return false;
    }

    //acquire the proxy settings from available resources
    private Properties acquireProxyConfig() {

        // Returned to the caller and stays null in auto-detect mode or when the saved file could
        // not be read, so callers must accept null.
        Properties proxyProp = null;
        ProxySelector appProxySelector = null;

        try {
            InstallLogger.log(ProxyConnection.class, "[acquireProxyConfig] Reading Proxy settings");

            //it means user saved settings before, so it will be used as the infra of the current proxy settings
            if (SharedMethods.isProxyConfigAvailable()) {
                InstallLogger.log(ProxyConnection.class, "[acquireProxySettings] Proxy file is available");

                boolean hasProxySettings = false;

                // A read failure is only logged; proxyProp stays null and control drops through to
                // the direct-connection fallback below.
                try {
                    proxyProp = SharedMethods.readProxyFile(SharedMethods.getProxyConfigFilePath(SharedMethods.USER_PROXY_FILE_NAME));
                } catch (Exception e) {
                    InstallLogger.error(ProxyConnection.class, "[acquireProxyConfig] Read proxy file " + e.getMessage(), e);
                }

                // Credentials are applied before the hosts. Using |= rather than || means all
                // three setters are always called, so every protocol in the file is applied, and
                // hasProxySettings ends true if any one returned true. Only then is a manual
                // selector built, which ProxySelectorFactory reads from these JVM system
                // properties.
                if (proxyProp != null) {
                    //set credentials
                    DfnProxy.setUserCredentialsToSystem(proxyProp.getProperty("userName"),
                            proxyProp.getProperty("password"));

                    //set proxy settings
                    hasProxySettings |= DfnProxy.setSocksProxyToSystem(proxyProp.getProperty("socksProxyHost"),
                            proxyProp.getProperty("socksProxyPort"));

                    hasProxySettings |= DfnProxy.setHttpProxyToSystem(proxyProp.getProperty("http.proxyHost"),
                            proxyProp.getProperty("http.proxyPort"));

                    hasProxySettings |= DfnProxy.setHttpsProxyToSystem(proxyProp.getProperty("https.proxyHost"),
                            proxyProp.getProperty("https.proxyPort"));

                    //if the proxy settings are present, get the proxy search with manual mode
                    if (hasProxySettings)
                        appProxySelector = ProxySelectorFactory.get(DfnProxy.Type.PROXY_MANUAL);
                }
            } else {
                InstallLogger.log(ProxyConnection.class, "[acquireProxySettings] Auto Detecting Proxy settings");

                //current settings were not manually set and not saved, it runs auto detect mode
                appProxySelector = ProxySelectorFactory.get(DfnProxy.Type.PROXY_AUTOMATIC);
            }

            //If none of the above works, proxy mode will be set to direct
            if (appProxySelector == null) {
                // Reached when a saved file held no proxy hosts or could not be read, or when the
                // factory returned null; direct connections are then used.
                appProxySelector = NoProxySelector.getInstance();
            }

            InstallLogger.log(ProxyConnection.class, "[acquireProxySettings] Setting Proxy Selector");
            // Installing the selector JVM-wide makes default URL connections, and
            // verifyAcquiredProxySettings, go through it.
            ProxySelector.setDefault(appProxySelector);

        } catch (Exception e) {
            // An exception before setDefault leaves the earlier default selector in place and is
            // only logged.
            InstallLogger.error(ProxyConnection.class, "[acquireProxyConfig] Acquire proxy settings " + e.getMessage(), e);
        }

        InstallLogger.log(ProxyConnection.class, "Finished Proxy Configuration");

        return proxyProp;
    }

    // Verification Method
    private void proxyVerification(Properties readProp) {

        // verifyAcquiredProxySettings reports its outcome only by throwing: NO_ERROR means both
        // the web and the socks tests passed, and any other type names the failure. If it returns
        // normally, for example when CODEBASE_LOCATION is empty, nothing is saved and no dialog
        // appears.
        try {
            /********************* Verification **********************/
            verifyAcquiredProxySettings();
        } catch (ConnectionFailedException conFailedEx) {
            if (conFailedEx.getProxyErrorType() != DfnProxy.ErrorType.NO_ERROR) {
                // Error in System ProxySettings
                JOptionPane.showMessageDialog(null, conFailedEx.getProxyErrorType().getString(), SharedMethods.getString("CSD_MSG_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);

                InstallLogger.log(ProxyConnection.class, "[proxyVerification] Error in loaded proxy settings : Opening ConnectionSettingsDialog");

                // The dialog receives the settings read from the file, which may be null.
                ConnectionSettingsDialog dialog = new ConnectionSettingsDialog(readProp);

                dialog.showDialog();

                try {
                    // Blocks this thread until the dialog counts the latch down, so the retry
                    // below runs only after the dialog is done. An interrupt is logged and the
                    // retry runs anyway.
                    dialog.getCountDownLatch().await();
                } catch (InterruptedException e1) {
                    InstallLogger.error(ProxyConnection.class, "[ProxyVerification] CountDownLatch", e1);
                }

                //this 'true' value disallows system.exit by invalid proxy settings
                //this 'false' value allows system.exit by invalid proxy settings
                boolean byPassSystemExit = false;

                // Stays null when the retry returns normally, but that path also sets
                // byPassSystemExit, so the exit dialog only shows a message taken from a real
                // error.
                String errorDisplayMsg = null;

                try {
                    InstallLogger.log(ProxyConnection.class, "[ProxyVerification] Revalidate entered settings");
                    verifyAcquiredProxySettings();
                    InstallLogger.log(ProxyConnection.class, "[ProxyVerification] Check if verifyAcquireProxySettings is bypassed");
                    // Reached only when the retry returns without throwing, meaning at least one
                    // test did not confirm a connection. The process keeps running, but nothing is
                    // saved.
                    byPassSystemExit = true;
                } catch (ConnectionFailedException conFailedEx2) {
                    if (conFailedEx2.getProxyErrorType() != DfnProxy.ErrorType.NO_ERROR) {
                        errorDisplayMsg = conFailedEx2.getProxyErrorType().getString();

                        InstallLogger.error(ProxyConnection.class, "[ProxyVerification] Entered settings are wrong # conFailedEx2: ", conFailedEx2);

                    } else if (conFailedEx2.getProxyErrorType() == DfnProxy.ErrorType.NO_ERROR) {
                        InstallLogger.log(ProxyConnection.class, "[ProxyVerification] Second time Verification is fine");

                        // The second attempt succeeded, so the current system properties are
                        // persisted for the next start to load from the proxy file.
                        saveVerifiedProxySettings();

                        byPassSystemExit = true;
                    }
                }

                if (!byPassSystemExit) {
                    JOptionPane.showMessageDialog(null, errorDisplayMsg, SharedMethods.getString("CSD_MSG_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
                    // Exits with status 0 after showing the retry's error.
                    System.exit(0);
                }

            } else if (conFailedEx.getProxyErrorType() == DfnProxy.ErrorType.NO_ERROR) {
                // The first check passed, so the working settings are written back to the proxy
                // file.
                saveVerifiedProxySettings();
            }
        } catch (Exception ex) {
            // Anything else, including a failure while showing dialogs, is only logged, and
            // configureProxy continues.
            InstallLogger.error(ProxyConnection.class, " Verify Proxy Settings # Unhandled Exception " + ex.getMessage(), ex);
        }
    }

    //verify the current proxy settings
    private void verifyAcquiredProxySettings() throws ConnectionFailedException {

        // Each test sets one flag; the success exception is thrown only when both are true.
        boolean socksConnected = false, webConnected = false;

        try {
            ProxySelector proxySelector = ProxySelector.getDefault();

            // A missing default selector, or a proxyType system property equal to PROXY_DIRECT,
            // forces direct connections and also installs NoProxySelector as the JVM default.
            if (proxySelector == null
                    || (System.getProperty("dfn.netProperty.proxyType") != null
                    && System.getProperty("dfn.netProperty.proxyType").equals(DfnProxy.Type.PROXY_DIRECT.toString()))) {

                proxySelector = NoProxySelector.getInstance();
                ProxySelector.setDefault(proxySelector);
            }

            // With no codebase location nothing is tested and the method returns normally, which
            // callers treat as neither success nor error.
            if (!SharedMethods.isNullOrEmptyString(SharedMethods.CODEBASE_LOCATION)) {
                String codeBaseProtocol = SharedMethods.CODEBASE_LOCATION.split(":")[0];
                String socksURIStr = SharedMethods.CODEBASE_LOCATION.replace(codeBaseProtocol, "socks");

                // URI parsing errors land in the outer catch and become DEFAULT_ERROR.
                List<Proxy> webProxies = proxySelector.select(new URI(SharedMethods.CODEBASE_LOCATION));
                List<Proxy> socksProxies = proxySelector.select(new URI(socksURIStr));

                //find web proxy
                if (webProxies != null) {
                    try {
                        URL url = new URL(SharedMethods.CODEBASE_LOCATION);

                        // Only the first proxy that connects is used. An exception from any
                        // attempt leaves the loop at once, so later entries are not tried.
                        for (Proxy webProxy : webProxies) {
                            URLConnection urlConn = url.openConnection(webProxy);
                            // connect() opens a real network connection; getting past it marks the
                            // web path as working.
                            urlConn.connect();
                            webConnected = true;

                            InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System is configured to correct web proxy " + webProxy);

                            //there is a proxy and it is able to connect server
                            if (!webProxy.equals(Proxy.NO_PROXY)) {
                                // The connected proxy's address is copied into both the http and
                                // the https system properties, so saveVerifiedProxySettings can
                                // store it.
                                InetSocketAddress webAddr = (InetSocketAddress) webProxy.address();

                                DfnProxy.setHttpProxyToSystem(webAddr.getHostName(), String.valueOf(webAddr.getPort()));
                                DfnProxy.setHttpsProxyToSystem(webAddr.getHostName(), String.valueOf(webAddr.getPort()));

                                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System Web Proxy: HostName - " + webAddr.getHostName() + ", Port - " + webAddr.getPort());

                            } else {
                                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Web Proxy is not found, System is configured to Direct Connection");
                            }

                            break;
                        }
                    } catch (UnknownHostException uhEx) {
                        // Unknown-host and socket errors map to specific types. Other IO errors
                        // reach the outer catch as DEFAULT_ERROR.
                        throw new ConnectionFailedException(DfnProxy.ErrorType.UNKNOWN_HOST);
                    } catch (SocketException socketEx) {
                        InstallLogger.error(ProxyConnection.class, "[verifyAcquiredProxySettings] SocketException in Web Proxy ", socketEx);
                        throw new ConnectionFailedException(DfnProxy.ErrorType.DEFAULT_ERROR);
                    }
                }

                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Creating Dummy Socks Connection to check socks connection");

                //Socks Proxy
                if (socksProxies != null) {
                    try {
                        // An empty REALTIME_HOST skips the socks test and leaves socksConnected
                        // false, so the method cannot report success.
                        if (!SharedMethods.isNullOrEmptyString(SharedMethods.REALTIME_HOST)) {
                            InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Socks Proxy # Test Host - "
                                    + SharedMethods.REALTIME_HOST + ", Test Port - " + 9006);

                            // The test always uses port 9006.
                            InetSocketAddress host = new InetSocketAddress(SharedMethods.REALTIME_HOST, 9006);

                            for (Proxy proxy : socksProxies) {
                                Proxy sockProxy = proxy;

                                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Socks Proxy - " + sockProxy + ", Host for Test - " + host);

                                //if proxy type is http, use a direct connection instead
                                if (sockProxy.type() == Proxy.Type.HTTP) {
                                    // Socket(Proxy) accepts only DIRECT or SOCKS proxies and
                                    // throws IllegalArgumentException for HTTP, so an HTTP entry
                                    // is tested as a direct connection instead.
                                    sockProxy = Proxy.NO_PROXY;

                                    InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Received HTTP Proxy is changed to Direct");
                                }

                                //establish proxy connection
                                Socket socket = new Socket(sockProxy);

                                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System is configuring socks proxy settings to establish connection");

                                // connect() without a timeout blocks until it succeeds or throws,
                                // so isConnected() is true whenever execution gets past it.
                                socket.connect(host);

                                InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System is checking connectivity with given host");

                                if (socket.isConnected()) {
                                    socksConnected = true;

                                    InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System is configured to correct Socks proxy " + sockProxy);

                                    //there is a proxy and it can connect to the host
                                    if (!sockProxy.equals(Proxy.NO_PROXY)) {

                                        InetSocketAddress socksAddr = (InetSocketAddress) sockProxy.address();

                                        // Only a real SOCKS proxy is stored in the system
                                        // properties; a direct connection leaves them untouched.
                                        DfnProxy.setSocksProxyToSystem(socksAddr.getHostName(), String.valueOf(socksAddr.getPort()));

                                        InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] System Socks Proxy: HostName - "
                                                + socksAddr.getHostName() + ", Port - " + socksAddr.getPort());

                                    } else {
                                        InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Socks Proxy is not found, System is configured to Direct Connection");
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (SocketException socketEx) {
                        // Picks an error type by matching the exception message text; a message
                        // that matches none of the four cases gives DEFAULT_ERROR.
                        if (socketEx.getMessage().contains("Connection refused")) {
                            throw new ConnectionFailedException(DfnProxy.ErrorType.CONNECTION_REFUSED);
                        } else if (socketEx.getMessage().contains("Permission denied")) {
                            throw new ConnectionFailedException(DfnProxy.ErrorType.PERMISSION_DENIED);
                        } else if (socketEx.getMessage().contains("authentication failed")) {
                            throw new ConnectionFailedException(DfnProxy.ErrorType.AUTHENTICATION_FAILED);
                        } else if(socketEx.getMessage().contains("Malformed reply")) {
                            InstallLogger.error(ProxyConnection.class, "[verifyAcquiredProxySettings] Don't enter socks proxy since that indicates this environment doesn't has Socks proxy at all. # SocketException in Socks Proxy ", socketEx);
                            throw new ConnectionFailedException(DfnProxy.ErrorType.DEFAULT_ERROR);
                        } else {
                            InstallLogger.log(ProxyConnection.class, "Unhandled Exception in Socks Proxy");
                            throw new ConnectionFailedException(DfnProxy.ErrorType.DEFAULT_ERROR);
                        }
                    } catch (UnknownHostException unkEx) {
                        InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Socks Proxy is not found, System is configured to Direct Connection");
                        throw new ConnectionFailedException(DfnProxy.ErrorType.UNKNOWN_HOST);
                    }
                }

            }
        } catch (ConnectionFailedException conFailed) {
            // Rethrown unchanged so the generic catch below does not turn a specific error type
            // into DEFAULT_ERROR.
            throw conFailed;
        } catch (Exception e) {
            InstallLogger.error(ProxyConnection.class, "Unhandled Exception in Proxy", e);
            throw new ConnectionFailedException(DfnProxy.ErrorType.DEFAULT_ERROR);
        }

        if (webConnected && socksConnected) {
            InstallLogger.log(ProxyConnection.class, "[verifyAcquiredProxySettings] Proxy configurations are properly established to communicate server");

            // Success is reported as an exception carrying NO_ERROR; proxyVerification catches it
            // and saves the settings.
            throw new ConnectionFailedException(DfnProxy.ErrorType.NO_ERROR);
        }
    }

    private void saveVerifiedProxySettings() {
        InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] Starting to save verified proxy settings");

        try {
            // Snapshot of the current system properties under the same key names that
            // acquireProxyConfig reads back.
            Properties proxyProp = new Properties();
            boolean isManual = false;

            // The password is copied only when a user name is set. Properties.put throws
            // NullPointerException on a null value, so a missing password or port sends control to
            // the catch below, which logs it, and no file is written.
            if ((System.getProperty("dfn.netProperty.userName") != null)) {
                proxyProp.put("userName", System.getProperty("dfn.netProperty.userName"));
                proxyProp.put("password", System.getProperty("dfn.netProperty.password"));

                InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] User credentials are added to property file");
            }

            if (System.getProperty("dfn.netProperty.proxyType") != null) {
                proxyProp.put("dfn.netProperty.proxyType", System.getProperty("dfn.netProperty.proxyType"));

                InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] Save User credentials are added to property file");
            }


            if (System.getProperty("socksProxyHost") != null) {
                isManual |= true;
                proxyProp.put("socksProxyHost", System.getProperty("socksProxyHost"));
                proxyProp.put("socksProxyPort", System.getProperty("socksProxyPort"));

                InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] Socks proxy values are added to property file");
            }

            if (System.getProperty("http.proxyHost") != null) {
                isManual |=  true;
                proxyProp.put("http.proxyHost", System.getProperty("http.proxyHost"));
                proxyProp.put("http.proxyPort", System.getProperty("http.proxyPort"));

                InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] Web Http proxy values are added to property file");
            }

            if (System.getProperty("https.proxyHost") != null) {
                isManual |= true;
                proxyProp.put("https.proxyHost", System.getProperty("https.proxyHost"));
                proxyProp.put("https.proxyPort", System.getProperty("https.proxyPort"));

                InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] Web Https proxy values are added to property file");
            }

            // The proxyType chosen here replaces any value copied above: PROXY_MANUAL if any
            // socks, http or https host is set, otherwise PROXY_DIRECT.
            if(isManual)
                proxyProp.put("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_MANUAL.toString());
            else
                proxyProp.put("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_DIRECT.toString());

            InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] System is going to write new proxy file");

            // Overwrites the user proxy file that acquireProxyConfig reads on the next run.
            SharedMethods.writeProxyFile(proxyProp, SharedMethods.getProxyConfigFilePath(SharedMethods.USER_PROXY_FILE_NAME));

            InstallLogger.log(ProxyConnection.class, "[saveVerifiedProxySettings] New proxy file was written properly");

        } catch (Exception ex) {
            InstallLogger.error(ProxyConnection.class, "Saving Verified Proxy Settings", ex);
        }
    }
}
