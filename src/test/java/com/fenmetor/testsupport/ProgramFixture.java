package com.fenmetor.testsupport;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.licence.LicenceAgreementWindow;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.settings.SettingsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test fixture: starts the whole program in the test's JVM as README's ./run.sh does, that is
 * UIContext.main with run.sh's launch parameters pointing at the stand-ins of {@link StandIns}, in a
 * fresh user.home, and goes through the first start as a user does: accepts the licence agreement,
 * signs in through the sign-in window and cancels the preferences dialog the first start opens.
 * The program can start once per JVM; later tests of the same JVM get the same signed-in window.
 */
public final class ProgramFixture {

    public static final String USER = "alice";
    public static final String PASSWORD = "alice123";

    /**
     * Guarded by the synchronized methods. Once set, start() and acceptAgreement() return at once,
     * so each happens only once per JVM.
     */
    private static boolean started;
    private static boolean accepted;
    private static JFrame mainWindow;

    private ProgramFixture() {
    }

    /** The signed-in main window of alice, started and signed in on the first call. */
    public static synchronized JFrame signedIn() {
        // mainWindow is set only after the whole first start succeeds. A failure part-way leaves
        // it null, and the next call tries again from the first step not yet done.
        if (mainWindow == null) {
            start();
            acceptAgreement();
            signIn(USER, PASSWORD);
            cancelPreferences();
            mainWindow = awaitMainWindow();
        }
        return mainWindow;
    }

    /** run.sh's launch parameters, with the stand-ins' ports, but trading off (TradingProgram adds it). */
    public static String[] launchParameters() {
        String web = "http://127.0.0.1:" + StandIns.web();
        return new String[]{"MODE=WS", "PRODUCT=DFN", "PRODUCT_ID=40", "RELEASE_CODE=DFN", "LANGUAGE_ID=EN", "THEME=Black",
                "IS_GA_ENABLED=false", "VERSION=1.0", "CODE_BASE=" + web + "/",
                "REALTIME_CONNECTION_IP=127.0.0.1", "REALTIME_CONNECTION_PORT=" + StandIns.priceFeed(),
                "MIX_URL=" + web + "/mix", "MIX_AUTH_SERVER_URL=" + web + "/auth", "MIX_TRADE_AUTH_SERVER_URL=" + web + "/auth",
                "MIX_PROFILE_SERVICE=" + web + "/profile", "AUTHORIZATION_SERVICE=" + web + "/auth",
                "ARCHIVE_SERVICE_URL=" + web + "/archive/", "TRADE_CONNECTION_IP=127.0.0.1",
                "TRADE_CONNECTION_PORT=" + StandIns.trade()};
    }

    /** Starts UIContext.main on its own thread (it waits in the modal agreement) in a new user.home. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        final String[] args = launchParameters();
        try {
            // Must be set before the program's thread starts, so its settings and files go into an
            // empty folder.
            System.setProperty("user.home", Files.createTempDirectory("program-home").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread main = new Thread(() -> UIContext.main(args), "program main");
        // A daemon thread, so the JVM can exit after the tests although the program's main never
        // returns.
        main.setDaemon(true);
        main.start();
        // Set only once the thread has started, so a failure above lets a later call try again.
        started = true;
    }

    /** Presses the English tab's accept button of the licence agreement (licence/en/en.txt names it), once. */
    public static synchronized void acceptAgreement() {
        if (accepted) {
            return;
        }
        // The resource is read before waiting for the window, so a missing or malformed licence
        // file fails at once. Index 2 is the accept field of code|title|accept|decline.
        String accept = licenceField(2);
        Window agreement = awaitWindow(LicenceAgreementWindow.class, 120);
        click(awaitButton(agreement, accept, 30));
        accepted = true;
    }

    /** Types the user and password into the sign-in window and presses its login button. */
    public static void signIn(final String user, final String password) {
        final Window login = awaitWindow(AuthenticatorDialog.class, 120);
        final JPasswordField passwordField = await(30, () -> find(login, JPasswordField.class, f -> f.isShowing()), "no password field");
        // A JPasswordField is also a JTextField, so it is excluded to reach the user field.
        final JTextField userField = await(30, () -> find(login, JTextField.class, f -> f.isShowing() && !(f instanceof JPasswordField)), "no user field");
        onEdt(() -> {
            userField.setText(user);
            passwordField.setText(password);
            return null;
        });
        click(awaitButton(login, Language.getString("LOGIN"), 30));
    }

    /** Cancels the preferences dialog that the first start after accepting the agreement shows. */
    public static void cancelPreferences() {
        Window preferences = awaitWindow(SettingsDialog.class, 180);
        click(awaitButton(preferences, Language.getString("CANCEL"), 30));
    }

    /** The showing main window: the frame with the program's top menu bar. */
    public static JFrame awaitMainWindow() {
        // Only the main frame carries a TopMenuBar, which tells it apart from other frames.
        return await(180, () -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getJMenuBar() instanceof TopMenuBar) {
                    return (JFrame) w;
                }
            }
            return null;
        }), "the main window did not open");
    }

    /** The texts of the showing labels, buttons and text fields under the container. */
    public static List<String> texts(final Container root) {
        return onEdt(() -> {
            List<String> out = new ArrayList<String>();
            collectTexts(root, out);
            return out;
        });
    }

    private static void collectTexts(Component c, List<String> out) {
        // A hidden component is skipped with all its children.
        if (!c.isShowing()) {
            return;
        }
        String text = null;
        if (c instanceof JLabel) {
            text = ((JLabel) c).getText();
        } else if (c instanceof AbstractButton) {
            text = ((AbstractButton) c).getText();
        } else if (c instanceof JTextComponent) {
            text = ((JTextComponent) c).getText();
        }
        // Texts are trimmed, and blank ones are dropped.
        if (text != null && !text.trim().isEmpty()) {
            out.add(text.trim());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectTexts(child, out);
            }
        }
    }

    /** The first showing window of the class, waiting at most the given seconds. */
    public static Window awaitWindow(final Class<? extends Window> type, int seconds) {
        return await(seconds, () -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // The first match in Window.getWindows() order is returned.
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            return null;
        }), "no " + type.getSimpleName() + " showed");
    }

    /** The showing, enabled button with the text under the container, waiting at most the given seconds. */
    public static AbstractButton awaitButton(final Container root, final String text, int seconds) {
        // Waiting for the button to be enabled as well matters because doClick on a disabled
        // button does nothing, and the click would be lost.
        return await(seconds, () -> find(root, AbstractButton.class, b -> b.isShowing() && b.isEnabled() && text.equals(b.getText())),
                "no button '" + text + "'");
    }

    /** Presses the button on the event thread, as a mouse click does. */
    public static void click(final AbstractButton button) {
        // invokeLater rather than invokeAndWait, so a modal dialog opened by the button can't
        // block the test thread. The press has not happened yet when this returns.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Presses, then releases and clicks the left button at the point of the component, later on the event thread, as the mouse does. */
    public static void clickAt(final Component c, final int x, final int y, final int count) {
        SwingUtilities.invokeLater(() -> {
            long now = System.currentTimeMillis();
            // The press carries the button-down mask; the release and click below carry none,
            // since the button is up by then.
            c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, now, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, count, false, java.awt.event.MouseEvent.BUTTON1));
            // the release comes later, as a hand's does: what the press posts (a window selection's UngrabEvent, which closes popups) is handled first
            SwingUtilities.invokeLater(() -> {
                c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, java.awt.event.MouseEvent.BUTTON1));
                c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, java.awt.event.MouseEvent.BUTTON1));
            });
        });
    }

    /** Types the text into the field as the keyboard does: each character, then its key events. */
    public static void type(JTextComponent field, String text) {
        for (char c : text.toCharArray()) {
            onEdt(() -> {
                // The character is added with setText, and the key events then go straight to the
                // listeners, which see the text already including it. One event-thread trip per
                // character lets listeners react between characters.
                field.setText(field.getText() + c);
                fire(field, new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
                fire(field, new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                fire(field, new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
                return null;
            });
        }
    }

    /** Hands the key event to the component's key listeners. */
    public static void fire(Component c, KeyEvent e) {
        for (KeyListener l : c.getKeyListeners()) {
            // Any id other than pressed or typed is handed to keyReleased.
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                l.keyPressed(e);
            } else if (e.getID() == KeyEvent.KEY_TYPED) {
                l.keyTyped(e);
            } else {
                l.keyReleased(e);
            }
        }
    }

    /** Answers the notice a first start shows on a screen smaller than 1366x768 (xvfb's is), when it shows. */
    public static void answerResolutionNotice() {
        signedIn();
        String notice = Language.getString("MSG_RESOLUTION_CHANGE");
        try {
            StandIns.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof javax.swing.JDialog && w.isShowing() && texts(w).contains(notice)) {
                        // The OK button is waited for at most 5 seconds inside the 20-second poll.
                        click(awaitButton(w, javax.swing.UIManager.getString("OptionPane.okButtonText"), 5));
                        return true;
                    }
                }
                return false;
            }, "no notice");
        } catch (AssertionError e) {
            // a large enough screen shows no notice
        }
    }

    /** The first component of the type under the container that passes the test, searched on the event thread. */
    public static <T extends Component> T find(final Container root, final Class<T> type, final Predicate<T> test) {
        return onEdt(() -> findIn(root, type, test));
    }

    private static <T extends Component> T findIn(Component c, Class<T> type, Predicate<T> test) {
        // The root itself is tested first, then children depth-first in component order; the first
        // match wins.
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = findIn(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(final Callable<T> call) {
        final AtomicReference<T> result = new AtomicReference<T>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    // A checked exception is wrapped to leave the Runnable. The AssertionError
                    // below then carries this wrapper as its cause.
                    throw new RuntimeException(e);
                }
            });
        } catch (InterruptedException e) {
            // The interrupt flag is restored before failing, so callers still see it.
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            throw new AssertionError(e.getCause());
        }
        return result.get();
    }

    /** Waits until the call gives a value, at most the given seconds; fails with the message after. */
    public static <T> T await(int seconds, final Callable<T> call, String message) {
        final AtomicReference<T> result = new AtomicReference<T>();
        StandIns.await(seconds, () -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // An exception counts as "not yet", and polling goes on until the time runs out.
                return false;
            }
            return result.get() != null;
        }, message);
        return result.get();
    }

    /** A field of the English agreement tab's definition, licence/en/en.txt: code|title|accept|decline. */
    private static String licenceField(int index) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ProgramFixture.class.getClassLoader().getResourceAsStream("licence/en/en.txt"), StandardCharsets.UTF_8))) {
            // Only the first line is read.
            return in.readLine().split("\\|")[index].trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the step and returns what the program wrote to its log (dfn.log) meanwhile. */
    public static String logDuring(Runnable step) {
        signedIn();
        final Path log = Paths.get(System.getProperty(DFNLogger.LOG_DIR_PROPERTY), "dfn.log");
        // The log's length before the step; only what was written after it is returned.
        final long from = log.toFile().length();
        step.run();
        // An event-thread round trip lets work the step queued run before the mark, so the step's
        // log lines come ahead of it.
        onEdt(() -> null);
        // nanoTime makes each mark unique, so an earlier step's mark can't end this wait.
        final String mark = "end of step " + System.nanoTime();
        DFNLogger.log(ProgramFixture.class, mark);
        return await(30, () -> {
            byte[] all = Files.readAllBytes(log);
            String text = new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
            // Polled because log lines can reach the file after DFNLogger.log returns.
            return text.contains(mark) ? text : null;
        }, "the log got no mark");
    }

    /** Presses the top-menu item with the action command, as a user clicks it. */
    public static void pressMenu(String command) {
        JFrame main = signedIn();
        JMenuItem item = onEdt(() -> {
            // getMenu gives null for a bar component that isn't a JMenu; menuItem treats null as
            // no match.
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
                JMenuItem found = menuItem(main.getJMenuBar().getMenu(i), command);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        assertNotNull(item, "no menu item " + command);
        click(item);
    }

    private static JMenuItem menuItem(JMenu menu, String command) {
        if (menu == null) {
            return null;
        }
        // Submenus are searched depth-first before the items that follow them.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem found = menuItem((JMenu) c, command);
                if (found != null) {
                    return found;
                }
            } else if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** The value of the object's own declared field of that name, private or not. */
    public static Object field(Object owner, String name) {
        try {
            // Only the runtime class's own fields are searched; an inherited field fails with an
            // AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
