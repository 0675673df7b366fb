package com.fenmetor.testsupport;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.AppletParameterLoader;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.UserData;

import java.applet.Applet;
import java.awt.ComponentOrientation;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Test fixture: the program's own start-up steps up to a signed-in price session, without the
 * main window. The launch parameters go through AppletParameterLoader as run.sh gives them; then
 * the language, theme and meta-file steps of UIContext.loadApplication; then the login steps of
 * the login dialog (AuthenticatorDialogClosure9): the web sign-in validation and the price-server
 * connection; then the profile and meta data loading that follow the login. The program's files
 * go to a fresh user.home. When ProgramFixture has started the whole program in this JVM already,
 * its signed-in session serves as it is.
 */
public final class Session {

    /**
     * Both flags only ever go from false to true, and only inside the synchronized methods, so the
     * class lock guards them.
     */
    private static boolean launched;
    private static boolean priceSignedIn;

    private Session() {
    }

    /** Applies the launch parameters pointing at the stand-ins (started here) once per JVM. */
    public static synchronized void launch() {
        if (launched) {
            return;
        }
        if (wholeProgramStarted()) {
            launched = true;
            return;
        }
        try {
            // The home folder is set before any program step below, so their files land in a fresh
            // folder that is removed when the JVM ends.
            java.nio.file.Path home = Files.createTempDirectory("program-home");
            StandIns.deleteAtExit(home);
            System.setProperty("user.home", home.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String web = "http://127.0.0.1:" + StandIns.web();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("MODE", "WS");
        params.put("PRODUCT", "DFN");
        params.put("PRODUCT_ID", "40");
        params.put("RELEASE_CODE", "DFN");
        params.put("LANGUAGE_ID", "EN");
        params.put("THEME", "Black");
        params.put("IS_GA_ENABLED", "false");
        params.put("VERSION", "1.0");
        params.put("CODE_BASE", web + "/");
        params.put("REALTIME_CONNECTION_IP", "127.0.0.1");
        params.put("REALTIME_CONNECTION_PORT", String.valueOf(StandIns.priceFeed()));
        params.put("MIX_URL", web + "/mix");
        params.put("MIX_AUTH_SERVER_URL", web + "/auth");
        params.put("MIX_TRADE_AUTH_SERVER_URL", web + "/auth");
        params.put("MIX_PROFILE_SERVICE", web + "/profile");
        params.put("AUTHORIZATION_SERVICE", web + "/auth");
        params.put("ARCHIVE_SERVICE_URL", web + "/archive/");
        params.put("TRADE_CONNECTION_IP", "127.0.0.1");
        params.put("TRADE_CONNECTION_PORT", String.valueOf(StandIns.trade()));
        // A parameter not in the map gives null, as an applet without it would.
        AppletParameterLoader.readAppletParameters(new Applet() {
            @Override
            public String getParameter(String name) {
                return params.get(name);
            }
        });
        Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
        FileSystemManager.getSharedInstance().setLanguageTag();
        Language.getSharedInstance().loadInitialLanguage();
        Theme.getSharedInstance().loadThemeForLogin(Settings.getTHEME());
        UIContext.getSharedInstance().setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
        RealTimePriceDataContext.downloadMetaBeforeAuth(); // UIContextClosure24
        launched = true;
    }

    /** Signs alice in to the price server as the login dialog does, once per JVM. */
    public static synchronized void signInPrice() {
        // Launching first lets this be the first call of a test.
        launch();
        if (priceSignedIn) {
            return;
        }
        if (wholeProgramStarted() && ProUser.isRealTimeAuthenticated()) {
            priceSignedIn = true; // ProgramFixture signed in already: its session serves
            return;
        }
        ProUser.getSharedInstance().setUserName("alice");
        ProUser.getSharedInstance().setPassword("alice123");
        try {
            // The price connection is made only after the web validation accepts; a refusal falls
            // through to the check below.
            if (Authenticator.getSharedInstance().sendAuthValidationReq()) {
                RealTimePriceDataContext.createServerConnection(false, false);
            }
        } catch (Exception e) {
            // Any failure of either step fails the test and keeps its cause.
            throw new AssertionError("price login failed", e);
        }
        if (!ProUser.isRealTimeAuthenticated()) {
            throw new AssertionError("price login of alice refused");
        }
        UserData.load(); // Authenticator.loadInitialData: the user's profile and workspace settings
        RealTimePriceDataContext.loadMetaFileData(); // UIContext, after the login: exchanges and their definitions
        // Set last, so a failed sign-in leaves it false and the next call tries again.
        priceSignedIn = true;
    }

    /** ProgramFixture has started the whole program with these stand-ins in this JVM. */
    private static boolean wholeProgramStarted() {
        return "WS".equals(Settings.getMODE()) && Settings.getRealtimeConnectionPort() == StandIns.priceFeed();
    }
}
