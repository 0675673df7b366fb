/*
 * The no-argument entry takes the root container from Settings, casts it to Applet and passes it
 * on. The one-argument entry walks KEYS in order, asks the applet for each, trims the value and
 * hands the pair to apply, whose switch calls the matching Settings setter or, for the two product
 * keys, the property context and the user. Errors are caught per key, so one malformed value is
 * logged and the remaining keys still load.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import java.applet.Applet;

/**
 * Reads the launch parameters into Settings: the applet's parameters in a browser, or the
 * key=value arguments of UIContext.main (which UIContext.getParameter returns). Each parameter is
 * named after the setting it sets, e.g. MODE=WS, THEME=Black, MIX_URL=http://host:port/,
 * REALTIME_CONNECTION_IP=host, REALTIME_CONNECTION_PORT=9006. PRODUCT names the product folder and
 * PRODUCT_ID the product type. A parameter that is not given leaves its setting as it is.
 */
public class AppletParameterLoader {

    /**
     * Only keys listed here are read, even if apply has a case for others, and the loop follows
     * this order; a listed key with no case in apply falls to the default branch and changes
     * nothing.
     */
    private static final String[] KEYS = {"MODE", "VERSION", "CODE_BASE", "THEME", "RELEASE_CODE", "IS_AGREEMENT_DISPLAY",
            "PRICE_SSO_KEY", "TRADE_SSO_KEY", "APP_INSTALL_FOLDER", "IS_STANDALONE_MODE_AVAILABLE", "IS_CONNECTION_SETTINGS_ENABLED",
            "IS_GA_ENABLED", "GA_TRACKING_CODE", "IS_META_DOWNLOAD_ENABLED", "IS_PRICE_SUBSCRIPTION_AVAILABLE", "ACC_RENEW_URL",
            "RENEW_URL", "IS_PROXY_ENABLED", "IS_MULTIPLE_REALTIME_IP_ENABLED", "SSL_PRICE_SOCKET_ENABLE", "IS_RECOGNIA_AVAILABLE",
            "IS_OHLC_AUTODOWNLOAD_ENABLED", "IS_TRADE_NON_SSO_ENABLED", "IS_TRADE_DIRECT_QS_AUTH_ENABLED", "TRADE_HTTP_MODE_ENABLE",
            "AUTHORIZATION_SERVICE", "MIX_SERVICE", "HELP_URL", "RELEASE_NOTE_URL", "QRG", "EXCLUDE_WIDGETS", "DEFAULT_EXCHANGE_LIST",
            "CO_BRANDING_CLIENT_NAME", "IS_LOCAL_WS_LOAD", "PROFILE_SERVICE_RESTRICTED", "IS_ENCRYPTED", "MIX_URL",
            "MIX_AUTH_SERVER_URL", "MIX_TRADE_AUTH_SERVER_URL", "MIX_PROFILE_SERVICE", "REALTIME_CONNECTION_IP",
            "REALTIME_CONNECTION_PORT", "MULTIPLE_REALTIME_IP", "ARCHIVE_SERVICE_URL", "IS_TRADING_ENABLE", "TRADE_CONNECTION_IP",
            "TRADE_CONNECTION_PORT", "LANGUAGE_ID", "DEFAULT_LANGUAGE", "IS_MULTIPLE_SCREEN_ENABLED", "LOAD_JNLP_THEME", "BILLING_CODE",
            "IS_WORKSPACE_SHARING_ENABLED", "AUTH_RESPONSE", "PRODUCT", "PRODUCT_ID"};

    /**
     * Reads the parameters of the running UIContext. Before main has built it there is nothing to
     * read.
     */
    public static void readAppletParameters() {
        // A null root container passes the cast and is stopped by the null check below; a
        // container that is not an Applet makes the cast throw ClassCastException here, outside
        // the per-key catch.
        readAppletParameters((Applet) Settings.getRootContainer());
    }

    public static void readAppletParameters(Applet applet) {
        // Nothing is read and no setting changes when there is no applet.
        if (applet == null) {
            return;
        }
        for (String key : KEYS) {
            String value = applet.getParameter(key);
            // Skipping an absent parameter is what leaves its setting at its earlier value; a
            // parameter that is present is always applied, even when it trims to nothing.
            if (value == null) {
                continue;
            }
            try {
                // Trimming lets padded values parse: " 9006 " becomes port 9006, and "TRUE "
                // becomes true because parseBoolean ignores case.
                apply(key, value.trim());
            } catch (Exception e) {
                // For example REALTIME_CONNECTION_PORT=abc makes Integer.parseInt throw
                // NumberFormatException; it is logged with the key name, the port setting keeps
                // its old value and the loop goes on to the next key.
                DFNLogger.error(AppletParameterLoader.class, "Bad launch parameter " + key, e);
            }
        }
    }

    private static void apply(String key, String value) {
        // Parsed for every key, though only flag cases use it; parseBoolean gives true only for
        // "true" in any case, so "yes" or "1" turn a flag off instead of raising an error.
        boolean flag = Boolean.parseBoolean(value);
        switch (key) {
            // A String switch matches with equals, so a case label must match its KEYS entry
            // character for character.
            case "MODE": Settings.setMODE(value); break;
            case "VERSION": Settings.setVERSION(value); break;
            case "CODE_BASE": Settings.setCodeBase(value); break;
            case "THEME": Settings.setTHEME(value); break;
            case "RELEASE_CODE": Settings.setReleaseCode(value); break;
            case "IS_AGREEMENT_DISPLAY": Settings.setIsAgreementDisplay(flag); break;
            case "PRICE_SSO_KEY": Settings.setPriceSsoKey(value); break;
            case "TRADE_SSO_KEY": Settings.setTradeSsoKey(value); break;
            case "APP_INSTALL_FOLDER": Settings.setAppInstallFolder(value); break;
            case "IS_STANDALONE_MODE_AVAILABLE": Settings.setIsStandaloneModeAvailable(flag); break;
            case "IS_CONNECTION_SETTINGS_ENABLED": Settings.setIsConnectionSettingsEnabled(flag); break;
            case "IS_GA_ENABLED": Settings.setIsGaEnabled(flag); break;
            case "GA_TRACKING_CODE": Settings.setGaTrackingCode(value); break;
            case "IS_META_DOWNLOAD_ENABLED": Settings.setIsMetaDownloadEnabled(flag); break;
            case "IS_PRICE_SUBSCRIPTION_AVAILABLE": Settings.setIsPriceSubscriptionAvailable(flag); break;
            case "ACC_RENEW_URL": Settings.setAccRenewUrl(value); break;
            case "RENEW_URL": Settings.setRenewUrl(value); break;
            case "IS_PROXY_ENABLED": Settings.setIsProxyEnabled(flag); break;
            case "IS_MULTIPLE_REALTIME_IP_ENABLED": Settings.setIsMultipleRealtimeIpEnabled(flag); break;
            case "SSL_PRICE_SOCKET_ENABLE": Settings.setSslPriceSocketEnable(flag); break;
            case "IS_RECOGNIA_AVAILABLE": Settings.setIsRecogniaAvailable(flag); break;
            case "IS_OHLC_AUTODOWNLOAD_ENABLED": Settings.setIsOhlcAutodownloadEnabled(flag); break;
            case "IS_TRADE_NON_SSO_ENABLED": Settings.setIsTradeNonSsoEnabled(flag); break;
            case "IS_TRADE_DIRECT_QS_AUTH_ENABLED": Settings.setIsTradeDirectQsAuthEnabled(flag); break;
            case "TRADE_HTTP_MODE_ENABLE": Settings.setTradeHttpModeEnable(flag); break;
            case "AUTHORIZATION_SERVICE": Settings.setAuthorizationService(value); break;
            case "MIX_SERVICE": Settings.setMixService(value); break;
            case "HELP_URL": Settings.setHelpUrl(value); break;
            case "RELEASE_NOTE_URL": Settings.setReleaseNoteUrl(value); break;
            case "QRG": Settings.setQRG(value); break;
            case "EXCLUDE_WIDGETS": Settings.setExcludeWidgets(value); break;
            case "DEFAULT_EXCHANGE_LIST": Settings.setDefaultExchangeList(value); break;
            case "CO_BRANDING_CLIENT_NAME": Settings.setCoBrandingClientName(value); break;
            case "IS_LOCAL_WS_LOAD": Settings.setIsLocalWsLoad(flag); break;
            case "PROFILE_SERVICE_RESTRICTED": Settings.setProfileServiceRestricted(flag); break;
            case "IS_ENCRYPTED": Settings.setIsEncrypted(flag); break;
            // one server answers content, meta data and value-added services, as in the sealed parameters file
            case "MIX_URL":
                // Each mmdi setting is given the value as read back through the Settings getter
                // right after it is set, so both sides hold the same stored value.
                Settings.setContentServerUrl(value);
                com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl());
                Settings.setMetaServerUrl(value);
                com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl());
                Settings.setVasUrl(value);
                break;
            case "MIX_AUTH_SERVER_URL": Settings.setMixAuthServerUrl(value); break;
            case "MIX_TRADE_AUTH_SERVER_URL": Settings.setMixTradeAuthServerUrl(value); break;
            case "MIX_PROFILE_SERVICE": Settings.setMixProfileService(value); break;
            case "REALTIME_CONNECTION_IP": Settings.setRealtimeConnectionIp(value); break;
            // No range check is made here, so any int, such as 70000 or -1, is passed to the
            // setter.
            case "REALTIME_CONNECTION_PORT": Settings.setRealtimeConnectionPort(Integer.parseInt(value)); break;
            case "MULTIPLE_REALTIME_IP": Settings.setMultipleRealtimeIp(value); break;
            case "ARCHIVE_SERVICE_URL": Settings.setArchiveServiceUrl(value); break;
            case "IS_TRADING_ENABLE": Settings.setIsTradingEnable(flag); break;
            case "TRADE_CONNECTION_IP": Settings.setTradeConnectionIp(value); break;
            case "TRADE_CONNECTION_PORT": Settings.setTradeConnectionPort(Integer.parseInt(value)); break;
            case "LANGUAGE_ID": Settings.setLanguageId(value); break;
            case "DEFAULT_LANGUAGE": Settings.setDefaultLanguage(value); break;
            case "IS_MULTIPLE_SCREEN_ENABLED": Settings.setIsMultipleScreenEnabled(flag); break;
            case "LOAD_JNLP_THEME": Settings.setLoadJnlpTheme(flag); break;
            case "BILLING_CODE": Settings.setBillingCode(value); break;
            case "IS_WORKSPACE_SHARING_ENABLED": Settings.setIsWorkspaceSharingEnabled(flag); break;
            case "AUTH_RESPONSE": Settings.setAuthResponse(value); break;
            // PRODUCT is stored as a property under the same key rather than in Settings.
            case "PRODUCT": PropertyContext.getContext().putProperty("PRODUCT", value); break;
            // PRODUCT_ID must be a decimal integer; anything else throws, is logged, and the
            // product type stays unchanged.
            case "PRODUCT_ID": ProUser.getSharedInstance().setProductID(Integer.parseInt(value)); break;
            default: break;
        }
    }
}
