package com.fenmetor.shared.proxy;

import com.fenmetor.shared.InstallLogger;
import com.fenmetor.shared.SharedMethods;

import java.net.Authenticator;

public class DfnProxy {

    public enum Type{
        /**
         * toString returns these short names, which are the values stored under
         * dfn.netProperty.proxyType and compared in feedData.
         */
        PROXY_DIRECT("DIRECT"),
        PROXY_MANUAL("MANUAL"),
        PROXY_AUTOMATIC("AUTOMATIC");

        private String des;

        Type(String des){
            this.des = des;
        }

        @Override
        public String toString() {
            return des;
        }
    };

    /**
     * Set socks proxy host name and port to system.
     *
     * @return true if success
     */
    public static boolean setSocksProxyToSystem(String hostName, String port) {
        // Nothing is set and false is returned when either value is null or empty; the port is not
        // checked to be numeric.
        if (validateHost(hostName, port)) {
            //set proxy settings to jvm
            System.setProperty("socksProxyHost", hostName);
            System.setProperty("socksProxyPort", port);

            return true;
        }

        return false;
    }

    /**
     * Set a given HTTP proxy host name and port to system.
     *
     * @return true if success
     */
    public static boolean setHttpProxyToSystem(String hostName, String port) {
        if (validateHost(hostName, port)) {
            //set proxy settings to jvm
            System.setProperty("http.proxyHost", hostName);
            System.setProperty("http.proxyPort", port);

            return true;

        }

        return false;
    }

    /**
     * Set a given HTTPS proxy host name and port to system.
     *
     * @return true if success
     */
    public static boolean setHttpsProxyToSystem(String hostName, String port) {
        if (validateHost(hostName, port)) {
            //set proxy settings to jvm
            System.setProperty("https.proxyHost", hostName);
            System.setProperty("https.proxyPort", port);

            return true;

        }

        return false;
    }

    /**
     * Sets a given user credentials to system.
     * This method will set Authenticator and set user credential properties
     *
     * @param password the encrypted password
     * @return true if success
     */
    public static boolean setUserCredentialsToSystem(String userName, String password) {
        if (validateUserCredentials(userName, password)) {
            try {
                //store user credentials as system properties
                System.setProperty("dfn.netProperty.userName", userName);
                System.setProperty("dfn.netProperty.password", password);

                ProxyAuth proxyAuth = new ProxyAuth(userName, SharedMethods.decrypt(password));
                Authenticator.setDefault(proxyAuth);

                return true;
            } catch (Exception e) {
                InstallLogger.error(DfnProxy.class, "[setUserCredentialsToSystem]", e);
            }

        }

        return false;
    }

    /**
     * Clears proxy related system properties.
     */
    public static void clearProxySettings() {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public enum ErrorType {
        CONNECTION_REFUSED("ET_INCORRECT_SOCKET_PORT"),
        PERMISSION_DENIED("ET_INCORRECT_SOCKET_HOST"),
        AUTHENTICATION_FAILED("ET_INCORRECT_USER_CREDENTIALS"),
        UNKNOWN_HOST("ET_INCORRECT_WEB_PROXY_SETTINGS"),
        DEFAULT_ERROR("ET_INCORRECT_DETAILS"),
        /**
         * The empty key is passed to getString like the others.
         */
        NO_ERROR("");

        private String message;

        ErrorType(String message) {
            // Looked up once when the enum class is loaded, so the text follows the language
            // active at that moment.
            this.message = SharedMethods.getString(message);
        }

        public String getString() {
            return this.message;
        }
    }

    /**
     * Validates host details.
     * <p/>
     * both fields should not null or empty.
     *
     * @return true if both fields are set
     */
    private static boolean validateHost(String hostName, String port) {
        if (!SharedMethods.isNullOrEmptyString(hostName) && !SharedMethods.isNullOrEmptyString(port)) {
            return true;
        }

        return false;
    }

    /**
     * Validates user credential details.
     * <p/>
     * both fields should not null or empty.
     *
     * @return true if both fields are set
     */
    private static boolean validateUserCredentials(String userName, String password) {
        if (!SharedMethods.isNullOrEmptyString(userName) && !SharedMethods.isNullOrEmptyString(password)) {
            return true;
        }

        return false;
    }
}
