package com.fenmetor.testsupport;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.ui.TradeLogin;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Test fixture: the whole program as ProgramFixture starts it, with the trading launch parameters
 * on (IS_TRADING_ENABLE, IS_TRADE_NON_SSO_ENABLED, IS_TRADE_DIRECT_QS_AUTH_ENABLED, and the trade
 * stand-in's address that ProgramFixture passes already): alice signs in to prices, then to the
 * trading server through the trade login window the program shows. A test class uses this or
 * ProgramFixture.signedIn(), not both.
 */
public final class TradingProgram {

    /**
     * Set only after the whole sign-in has succeeded; until then each call runs every step.
     */
    private static JFrame mainWindow;
    /** The text of the File menu's broker item while the trade login showed. */
    public static String connectItemText;

    private TradingProgram() {
    }

    /** The main window of alice, signed in to prices and to trading on the first call. */
    public static synchronized JFrame signedIn() {
        if (mainWindow == null) {
            List<String> args = new ArrayList<String>(Arrays.asList(ProgramFixture.launchParameters()));
            // The trading switches go after ProgramFixture's own parameters, in the same
            // NAME=value form.
            args.addAll(Arrays.asList("IS_TRADING_ENABLE=true", "IS_TRADE_NON_SSO_ENABLED=true", "IS_TRADE_DIRECT_QS_AUTH_ENABLED=true"));
            try {
                // A fresh home before the program starts, so earlier runs leave no settings or
                // files behind.
                java.nio.file.Path home = Files.createTempDirectory("program-home");
                StandIns.deleteAtExit(home);
                System.setProperty("user.home", home.toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            final String[] launch = args.toArray(new String[0]);
            Thread main = new Thread(() -> UIContext.main(launch), "program main");
            // A daemon thread, so the program's main loop does not keep the test JVM alive.
            main.setDaemon(true);
            main.start();
            // The steps follow the windows the program shows in turn: agreement, price login,
            // trade login, preferences, main window.
            ProgramFixture.acceptAgreement();
            ProgramFixture.signIn(ProgramFixture.USER, ProgramFixture.PASSWORD);
            ProgramFixture.awaitWindow(TradeLogin.class, 120); // the program shows it right after the price sign-in
            // Read on the event thread while the trade login still shows, since the item's text
            // may change after the login.
            connectItemText = ProgramFixture.onEdt(() -> ((javax.swing.JMenuItem) UIContext.getSharedInstance().getTradeComponents("TradeLoginMenu")).getText());
            tradeLogin(ProgramFixture.PASSWORD);
            // The trade sign-in completes after the button press, so its result is awaited.
            StandIns.await(60, () -> TradeUser.getSharedInstance().isAuthenticated(), "trade login of alice failed");
            ProgramFixture.cancelPreferences();
            mainWindow = ProgramFixture.awaitMainWindow();
        }
        return mainWindow;
    }

    /** Types alice and the password into the trade login window the program shows and presses its login button. */
    public static void tradeLogin(final String password) {
        final java.awt.Window login = ProgramFixture.awaitWindow(TradeLogin.class, 120);
        final JPasswordField pwd = ProgramFixture.await(30, () -> ProgramFixture.find(login, JPasswordField.class, f -> f.isShowing()), "no password field");
        // JPasswordField extends JTextField, so it is excluded explicitly.
        final JTextField uid = ProgramFixture.await(30, () -> ProgramFixture.find(login, JTextField.class,
                f -> f.isShowing() && f.isEditable() && !(f instanceof JPasswordField)), "no user field");
        ProgramFixture.onEdt(() -> {
            uid.setText(ProgramFixture.USER);
            pwd.setText(password);
            return null;
        });
        // The button is found by its text in the current language.
        ProgramFixture.click(ProgramFixture.awaitButton(login, Language.getString("LOGIN"), 30));
    }

    /** Opens the plug-in as its Trade menu item does (ModuleLauncher.openNewModule). */
    public static AbstractPlugin open(final String id) {
        signedIn();
        AbstractPlugin plugin = ProgramFixture.onEdt(() -> ModuleLauncher.openNewModule(id, UIContext.getSharedInstance().getCurrentScreenId()));
        // When openNewModule gives no plug-in, the newest window with this id is awaited instead.
        if (plugin == null) {
            plugin = ProgramFixture.await(20, () -> MarketWindows.newest(id), id + " did not open");
        }
        return plugin;
    }

    /**
     * Opens the plug-in and hands it what the watch list's trade menus give it (PluginOpenListener,
     * WatchlistMouseListener: openNewPluginWindow, then reload with the side and the symbol), the
     * symbol last. The new window takes the desktop's selected symbol once it is built, on its own
     * thread (PluginContextClosure7), which may come after the reload: the reload is repeated until
     * the window shows the symbol.
     */
    public static AbstractPlugin open(final String id, final Object... reload) {
        final AbstractPlugin plugin = open(id);
        // The last argument must be a SymbolSearchObject; an empty array or another type fails
        // here.
        final String symbol = ((SymbolSearchObject) reload[reload.length - 1]).getSymbol();
        return ProgramFixture.await(30, () -> {
            ProgramFixture.onEdt(() -> {
                plugin.reload(reload);
                return null;
            });
            // Each round reloads again, then waits a second for the window's own thread before its
            // texts are read.
            Thread.sleep(1000);
            return MarketWindows.texts(plugin).stream().anyMatch(t -> t.startsWith(symbol)) ? plugin : null;
        }, id + " does not show " + symbol);
    }
}
