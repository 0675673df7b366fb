/*
 * These tests drive the program's shell as a user does. A top-menu item is pressed by its action
 * command, then the test waits for the window of the expected class and works its buttons, tabs
 * and fields on the event thread. Settings, the theme, the history download map and shared panel
 * instances carry over between tests. The tests that change them put them back, such as the
 * default symbol field and the Black theme, or pick values from the current state. The
 * price-subscription flag is set once before any test, so the renewal window is offered when the
 * program starts.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fenmetor.indexPanel.StretchedIndexPanel;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.ChangePasswordDialog;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The program's own shell: dialogs opened from the top menus as a user does. */
@Timeout(240)
class ShellJobsTest {

    /**
     * The same modifier mask is used for the key typed into the shortcut field and for the key
     * dispatched later, so the two must match for the binding to fire.
     */
    private static final int CTRL_ALT = KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK;

    @Test
    void preferencesFromTheToolsMenu() {
        Window dialog = open("Preferences", SettingsDialog.class);
        // the default symbol, TDWL-1150, is one of the data's symbols; OK then closes without a question
        MarketWindows.awaitShows(dialog, 30, "1150 ALINMA");
        // a history period picked on its tab is the one history downloads use after OK
        int years = HistoryRange.FIVE_YEARS.Value() == HistoryDataManager3.getDownloadStatusMap().get(HistoryDataType.HISTORY)
                ? HistoryRange.TEN_YEARS.Value() : HistoryRange.FIVE_YEARS.Value();
        // The period radio buttons are found by component name, which is the period's value as a
        // string.
        JRadioButton period = ProgramFixture.find(dialog, JRadioButton.class, r -> String.valueOf(years).equals(r.getName()));
        ProgramFixture.click(period);
        ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("OK"), 30));
        StandIns.await(30, () -> !dialog.isShowing(), "OK left the preferences open");
        // The map is read only after the dialog has stopped showing.
        assertEquals(years, HistoryDataManager3.getDownloadStatusMap().get(HistoryDataType.HISTORY));
    }

    @Test
    void preferencesOkSavesTheProfileWhenTheSavedDefaultSymbolIsNotFound() throws Exception {
        Window dialog = open("Preferences", SettingsDialog.class);
        // as when the saved default symbol was not found when the preferences were built
        java.lang.reflect.Field found = com.fenmetor.pro.ui.settings.GeneralSettingsPanel2.class.getDeclaredField("defaultSymbolObject");
        found.setAccessible(true);
        Object symbol = found.get(com.fenmetor.pro.ui.settings.GeneralSettingsPanel2.getSharedInstance());
        String saved = Settings.getDefaultSymbol();
        found.set(com.fenmetor.pro.ui.settings.GeneralSettingsPanel2.getSharedInstance(), null);
        try {
            String log = ProgramFixture.logDuring(() -> {
                ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("OK"), 30));
                StandIns.await(30, () -> !dialog.isShowing(), "OK left the preferences open");
            });
            // the tab's apply runs to its end, the profile update included
            assertFalse(log.contains("Applying GeneralSettingsPanel2"), "OK failed on the preferences tab");
            assertEquals(saved, Settings.getDefaultSymbol(), "the saved default symbol changed");
        } finally {
            found.set(com.fenmetor.pro.ui.settings.GeneralSettingsPanel2.getSharedInstance(), symbol);
        }
    }

    @Test
    void aShortcutBoundInPreferencesOpensItsModule() {
        JFrame main = ProgramFixture.signedIn();
        Window dialog = open("Preferences", SettingsDialog.class);
        // The predicate accepts any pane, so the first tabbed pane found is used.
        JTabbedPane tabs = ProgramFixture.find(dialog, JTabbedPane.class, t -> true);
        JPanel keys = ProgramFixture.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(Language.getString("SC_SHORTCUT_KEYS")));
            return (JPanel) tabs.getSelectedComponent();
        });
        String module = Language.getString(PluginContext.getPluginContext().getPlugin("ID_BIG_TRADES").getLanguageID());
        JList<?> modules = ProgramFixture.find(keys, JList.class, l -> true);
        // the tab's text fields: the module filter, then the key
        List<JTextField> fields = new ArrayList<JTextField>();
        // ArrayList.add always returns true, so this predicate never matches. Every text field
        // reached is therefore collected in search order, and the result of find is ignored.
        ProgramFixture.find(keys, JTextField.class, f -> !fields.add(f));
        // Fails with IndexOutOfBoundsException if the tab has fewer than two text fields.
        JTextField key = fields.get(1);
        ProgramFixture.onEdt(() -> {
            for (int i = 0; i < modules.getModel().getSize(); i++) {
                // The name is matched between '>' and '<' in the entry's text, so a longer name
                // that contains it does not match. If several entries match, the last one stays
                // selected.
                if (modules.getModel().getElementAt(i).toString().contains(">" + module + "<")) {
                    modules.setSelectedIndex(i);
                }
            }
            // The key press is passed straight to the field's own listeners rather than through
            // the event queue, so nothing depends on focus.
            KeyEvent press = new KeyEvent(key, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), CTRL_ALT, KeyEvent.VK_B, 'b');
            for (KeyListener l : key.getKeyListeners()) {
                l.keyPressed(press);
            }
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(keys, Language.getString("SC_SET"), 10));
        ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("OK"), 10));
        StandIns.await(30, () -> !dialog.isShowing(), "OK left the preferences open");
        // Identity of the newest big trades window before the shortcut; identityHashCode gives 0
        // when there is none.
        int before = System.identityHashCode(MarketWindows.newest("ID_BIG_TRADES"));
        // The shortcut is dispatched through the shared ShortcutListner on the event thread, with
        // the main frame as source.
        ProgramFixture.onEdt(() -> ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), CTRL_ALT, KeyEvent.VK_B, KeyEvent.CHAR_UNDEFINED)));
        // The wait succeeds only once the newest window's identity differs from the one before,
        // meaning a new window opened; that window is then closed.
        MarketWindows.close(ProgramFixture.await(30, () -> System.identityHashCode(MarketWindows.newest("ID_BIG_TRADES")) != before
                ? MarketWindows.newest("ID_BIG_TRADES") : null, "Ctrl+Alt+B opened no " + module));
    }

    @Test
    void connectionSettingsFromTheToolsMenu() {
        // These dialogs only need to open from their menu item; close disposes them on the event
        // thread.
        close(open("ConSettings", ProxySettingsDialog.class));
    }

    @Test
    void changePasswordFromTheFileMenu() {
        close(open("ChangePassword", ChangePasswordDialog.class));
    }

    @Test
    void themeSwitchFromTheViewMenuAndBack() {
        // the workspace's watch list window re-themes its title bar features too
        String log = ProgramFixture.logDuring(() -> {
            ProgramFixture.pressMenu("White");
            StandIns.await(30, () -> "White".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not White");
            ProgramFixture.pressMenu("Black");
            StandIns.await(30, () -> "Black".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not Black again");
        });
        // The captured log is the failure message, so a failing run shows what was logged during
        // both switches.
        assertFalse(log.contains("ERROR FeatureComponent"), log);
    }

    @Test
    void stretchedIndexPanelTakesTheWhiteThemesColoursAtTheSwitch() {
        JFrame main = ProgramFixture.signedIn();
        // The panel may appear late after sign-in, so it is polled for up to 60.
        StretchedIndexPanel panel = ProgramFixture.await(60, () -> ProgramFixture.find(main, StretchedIndexPanel.class, p -> true), "no stretched index panel");
        ProgramFixture.pressMenu("White");
        try {
            StandIns.await(30, () -> "White".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not White");
            // the forecast line black, the index and exchange names in the White theme's foreground
            String[] labels = {"tasiForecastLabel", "indexNameLabel", "exchangeName"};
            // The check is polled on the event thread. The expected colours are read inside it,
            // once White is active, so Theme.getColor returns the White theme's foreground.
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> {
                Color[] expected = {Color.black, Theme.getColor("foregroundColor"), Theme.getColor("foregroundColor")};
                for (int i = 0; i < labels.length; i++) {
                    // The labels are read from the panel's fields by name, in the same order as
                    // the expected colours.
                    if (!expected[i].equals(((JLabel) ProgramFixture.field(panel, labels[i])).getForeground())) {
                        return false;
                    }
                }
                return true;
            }), "the stretched index panel's labels keep the Black theme's colours");
        } finally {
            // Black is restored in finally, so later tests start from the Black theme even when
            // the colour check fails.
            ProgramFixture.pressMenu("Black");
            StandIns.await(30, () -> "Black".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not Black again");
        }
    }

    /** Before the program starts, as the launch parameter IS_PRICE_SUBSCRIPTION_AVAILABLE=true does: renewal is offered. */
    @BeforeAll
    static void priceSubscription() {
        // Runs once before the first test of this class.
        Settings.setIsPriceSubscriptionAvailable(true);
    }

    /** The status bar's renew button (ModuleLauncher): the service refuses as unpaid, the window tells so and closes. */
    @Test
    void renewalIsRefusedAsUnpaid() {
        ProgramFixture.signedIn();
        // invokeLater opens the module on the event thread while the test thread goes on to poll
        // for the message.
        SwingUtilities.invokeLater(() -> ModuleLauncher.openNewModule("ID_RENEWAL", UIContext.getSharedInstance().getCurrentScreenId()));
        String refused = Language.getString("RNW_FEATURE_ERROR");
        // Every window is searched, because the message may be shown in any of them; only a
        // showing pane whose message equals the refusal text counts.
        JOptionPane message = ProgramFixture.await(60, () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = ProgramFixture.find(w, JOptionPane.class, o -> o.isShowing() && refused.equals(o.getMessage()));
                if (p != null) {
                    return p;
                }
            }
            return null;
        }, "no message " + refused);
        // Setting the pane's value, as its OK button does, lets the pane's dialog close. This is
        // done on the event thread.
        SwingUtilities.invokeLater(() -> message.setValue(JOptionPane.OK_OPTION));
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> {
            AbstractPlugin renewal = MarketWindows.newest("ID_RENEWAL");
            // A renewal window that no longer exists counts as closed; otherwise its parent, cast
            // to JInternalFrame, must report closed.
            return !message.isShowing() && (renewal == null || ((JInternalFrame) renewal.getParentContainer()).isClosed());
        }), "the refused renewal window stays open");
    }

    /** Presses the top-menu item with the action command and waits for the window it opens. */
    private static Window open(String command, Class<? extends Window> type) {
        ProgramFixture.pressMenu(command);
        // Waits up to 60 for a window of the given class to appear.
        return ProgramFixture.awaitWindow(type, 60);
    }

    private static void close(Window window) {
        ProgramFixture.onEdt(() -> {
            // Disposed on the event thread, since Swing components must be changed there.
            window.dispose();
            return null;
        });
    }
}
