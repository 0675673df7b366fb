package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.indexPanel.IndexGraphPanel;
import com.fenmetor.indexPanel.MainIndexPanel;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.ui.TradeLogin;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.settings.WorkspaceLockSettings;
import com.fenmetor.pro.ui.shared.screenlock.ScreenLockManager;
import com.fenmetor.pro.ui.virtualkeyboard.DialogVirtualKeyboardReal;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.ticker.SymbolTicker;
import com.fenmetor.ticker.SymbolTickerPaintObject;
import com.fenmetor.ticker.Ticker;
import com.fenmetor.ticker.TickerConfig.SymbolTickerObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * Desktop jobs (ticker, index panel, link groups, theoretical open, alert
 * popup, NinjaTrader and Updata links, page setup, virtual keyboard, screen
 * lock), used as a user does, showing the data folder's data (TDWL 1010 Riyad Bank at 31.50, its
 * theoretical open of stubs/data/price/type-270.txt).
 */
@Timeout(240)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DesktopJobsTest {

    @Test
    @Order(1)
    void tickerClickOpensTheDetailQuoteOfTheClickedSymbol() throws Exception {
        JFrame main = ProgramFixture.signedIn();
        ProgramFixture.click(menuItem(main, Language.getString("TICKER_ADVANCE")));
        JMenuItem top = menuItem(main, Language.getString("TICKER_TOP"));
        if (!top.isSelected()) {
            ProgramFixture.click(top);
        }
        final SymbolTicker ticker = ProgramFixture.await(60, () -> ProgramFixture.find(main, SymbolTicker.class, Component::isShowing), "no symbol ticker shows");
        final Field queue = SymbolTicker.class.getDeclaredField("stockQueue");
        queue.setAccessible(true);
        // the user clicks a symbol in view: picked and clicked at once, before the ticker scrolls it on or reloads
        final SymbolTickerPaintObject item = ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> {
            for (Object o : (Collection<?>) queue.get(ticker)) {
                SymbolTickerPaintObject s = (SymbolTickerPaintObject) o;
                // not one whose quote the link-group test opens again
                if (s.getStrWidth() > 2 && s.getXPos() >= 0 && s.getXPos() < ticker.getWidth() && !Arrays.asList("1010", "1120").contains(s.getSymbolString())) {
                    ticker.dispatchEvent(new MouseEvent(ticker, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, s.getXPos() + 1, 5, 1, false, MouseEvent.BUTTON1));
                    return s;
                }
            }
            return null;
        }), "the ticker scrolls no symbol");
        // the exchange the index panel shows (ProUser.setSelectedExchange reloads the tickers)
        assertEquals(ProUser.getSharedInstance().getSelectedExchange(), item.getExchange(), "the ticker plays " + item.getExchange());
        AbstractPlugin dq = ProgramFixture.await(30, () -> MarketWindows.newest("ID_DETAIL_QUOTE"), "no detail quote opened");
        try {
            MarketWindows.awaitShows(dq, 30, item.getShrtDescription());
        } finally {
            MarketWindows.close(dq);
        }
        keepAllButOneSymbol(ticker);
        ProgramFixture.click(menuItem(main, Language.getString("TICKER_CLASSIC")));
        final Ticker plugin = (Ticker) UIContext.getSharedInstance().getTickerPlugin(UIContext.getSharedInstance().getCurrentScreenId());
        StandIns.await(60, () -> ProgramFixture.onEdt(() -> plugin.getClassicTickerPanel().isShowing() && !plugin.getTopTickerPanel().isShowing()), "the classic ticker does not show");
        keepAllButOneSymbol((SymbolTicker) plugin.getClassicTicker());
    }

    /**
     * The user keeps all but one of the symbols the ticker plays (the settings' symbol list, applied as their OK
     * does), while an item of that symbol follows others in view: its items leave the ticker, the items before
     * them play on.
     */
    private static void keepAllButOneSymbol(final SymbolTicker ticker) throws Exception {
        final Field queue = SymbolTicker.class.getDeclaredField("stockQueue");
        queue.setAccessible(true);
        final Field played = SymbolTicker.class.getDeclaredField("stockList");
        played.setAccessible(true);
        final List<SymbolTickerPaintObject> before = new ArrayList<SymbolTickerPaintObject>();
        final String dropped = ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> {
            List<SymbolTickerPaintObject> items = new ArrayList<SymbolTickerPaintObject>();
            for (Object o : (Collection<?>) queue.get(ticker)) {
                items.add((SymbolTickerPaintObject) o);
            }
            // the first item is not about to leave at the edge
            if (items.isEmpty() || items.get(0).getXPos() + items.get(0).getStrWidth() < 100) {
                return null;
            }
            String drop = null;
            for (SymbolTickerPaintObject s : items) {
                if (drop == null && !s.getSymbolKey().equals(items.get(0).getSymbolKey())) {
                    drop = s.getSymbolKey();
                }
            }
            if (drop == null) {
                return null;
            }
            for (SymbolTickerPaintObject s : items) {
                if (drop.equals(s.getSymbolKey())) {
                    break;
                }
                before.add(s);
            }
            LinkedList<String> keep = new LinkedList<String>();
            for (Object key : new ArrayList<Object>((List<?>) played.get(ticker))) {
                if (!drop.equals(key)) {
                    keep.add((String) key);
                }
            }
            ((SymbolTickerObject) ticker.getTickerObject()).setSymbolTickerMode(2);
            ticker.setSymbolSearchSymbolSet(keep);
            return drop;
        }), "the ticker plays no two symbols");
        StandIns.await(10, () -> ProgramFixture.onEdt(() -> {
            for (Object o : (Collection<?>) queue.get(ticker)) {
                if (dropped.equals(((SymbolTickerPaintObject) o).getSymbolKey())) {
                    return false;
                }
            }
            return true;
        }), dropped + " still plays");
        assertTrue(ProgramFixture.onEdt(() -> ((Collection<?>) queue.get(ticker)).containsAll(before)), "the items before " + dropped + " left with it");
    }

    @Test
    @Order(2)
    void indexPanelShowsTheMainIndexAndItsShortcutsOpenAnnouncementsAndChart() {
        JFrame main = ProgramFixture.signedIn();
        MainIndexPanel panel = ProgramFixture.await(60, () -> ProgramFixture.find(main, MainIndexPanel.class, Component::isShowing), "no index panel shows");
        // the first exchange by name, Dubai Financial Market, comes first: its general index at 4135.60
        MarketWindows.awaitShows(panel, 60, "General Index", "4,135.60");
        // feature.properties has normalIndexPanel=true: the shortcuts are announcements, ticker and chart
        String[][] shortcuts = {{"TOOLTIP_ANNOUNCEMENTS", "ID_ANNOUNCEMENTS_FULL"}, {"TOOLTIP_CHART", "ID_PRO_CHART"}};
        for (final String[] s : shortcuts) {
            final int before = WorkspaceContext.getLastReturnedCmpId();
            AbstractButton button = ProgramFixture.await(30, () -> ProgramFixture.find(panel, AbstractButton.class,
                    b -> b.isShowing() && Language.getString(s[0]).equals(b.getToolTipText())), "no index-panel button " + s[0]);
            ProgramFixture.click(button);
            AbstractPlugin opened = ProgramFixture.await(30, () -> {
                AbstractPlugin p = MarketWindows.newest(s[1]);
                return p != null && WorkspaceContext.getLastReturnedCmpId() != before ? p : null;
            }, s[1] + " did not open");
            MarketWindows.close(opened);
        }
        // the graph view's toolbar gives each of its buttons a cell, the language button last
        final IndexGraphPanel graph = ProgramFixture.find(main, IndexGraphPanel.class, p -> true);
        final AbstractButton language = ProgramFixture.find(graph, AbstractButton.class, b -> Language.getString("TOOLTIP_CHANGE_LANGUAGE").equals(b.getToolTipText()));
        assertTrue(ProgramFixture.onEdt(() -> {
            language.getParent().doLayout();
            return language.getWidth() > 0;
        }), "the graph view's language button has no cell");
    }

    @Test
    @Order(3)
    void aDetailQuoteInTheWatchlistsLinkGroupFollowsTheSymbolPickedInTheWatchlist() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        AbstractPlugin dq = MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010");
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                wl.addSymbol("1120", "TDWL", "TDWL", false, true);
                return null;
            });
            MarketWindows.awaitShows(wl, 60, "1120", "88.90");
            MarketWindows.awaitShows(dq, 30, "31.50");
            link(wl, "LINK_COLOR_RED");
            link(dq, "LINK_COLOR_RED");
            final JTable table = ProgramFixture.find(wl, JTable.class, t -> t.isShowing());
            ProgramFixture.onEdt(() -> {
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        Object v = table.getValueAt(r, c);
                        if (v != null && "1120".equals(v.toString().trim())) {
                            table.setRowSelectionInterval(r, r);
                            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
                            return null;
                        }
                    }
                }
                throw new AssertionError("no 1120 row");
            });
            MarketWindows.awaitShows(dq, 30, "88.90");
        } finally {
            MarketWindows.close(dq);
            MarketWindows.close(wl);
        }
    }

    @Test
    @Order(4)
    void theoreticalOpenShowsThePreOpenPriceAndVolumeOfTheFeed() {
        AbstractPlugin window = MarketWindows.open("ID_THEORETICAL_OPEN");
        try {
            MarketWindows.awaitShows(window, 60, "1010", "31.60", "15,000");
        } finally {
            MarketWindows.close(window);
        }
    }

    @Test
    @Order(5)
    void aTriggeredPriceAlertPopsUpItsConditionAndPrice() {
        ProgramFixture.signedIn();
        Alert alert = new Alert(SharedMethods.getSymbolKey("1120", "TDWL", "TDWL"));
        AlertObject condition = new AlertObject();
        condition.setParameter("LAST_TRADE_PRICE");
        condition.setCriteria(">");
        condition.setValue(90.0);
        alert.setAlertList(new ArrayList<AlertObject>(Collections.singletonList(condition)));
        alert.setExpiration("7");
        alert.setFrequency("1");
        alert.setAlertCondition("0");
        alert.setInstrumentType(0);
        RequestHandler.subscribeAlert(alert);
        final AlertStore store = (AlertStore) DataStoreContext.get(AlertStore.ID);
        StandIns.await(30, () -> store.get(alert.getToken()) != null && "ALERT_STATUS_PENDING".equals(store.get(alert.getToken()).getStatus()), "alert not accepted");
        StandIns.append("price", "alerts.txt", "TDWL 1120 | trigger-val=LAST_TRADE_PRICE=90.50");
        final String title = "1120 - " + Language.getString("ALERT_TRIGGERED");
        Window popup = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        }), "no alert popup");
        try {
            MarketWindows.awaitShows(popup, 10, "Al Rajhi Bank", "90.50");
        } finally {
            ProgramFixture.onEdt(() -> {
                popup.dispose();
                return null;
            });
        }
    }

    @Test
    @Order(6)
    void anAlertOfTwoConditionsPopsUpWhenTheTriggerReportsOnlyTheOneMet() {
        ProgramFixture.signedIn();
        Alert alert = new Alert(SharedMethods.getSymbolKey("1120", "TDWL", "TDWL"));
        AlertObject price = new AlertObject();
        price.setParameter("LAST_TRADE_PRICE");
        price.setCriteria(">");
        price.setValue(90.0);
        AlertObject volume = new AlertObject();
        volume.setParameter("VOLUME");
        volume.setCriteria(">");
        volume.setValue(1000000000.0);
        alert.setAlertList(new ArrayList<AlertObject>(java.util.Arrays.asList(price, volume)));
        alert.setExpiration("7");
        alert.setFrequency("1");
        alert.setAlertCondition("1"); // any one condition
        alert.setInstrumentType(0);
        RequestHandler.subscribeAlert(alert);
        final AlertStore store = (AlertStore) DataStoreContext.get(AlertStore.ID);
        StandIns.await(30, () -> store.get(alert.getToken()) != null && "ALERT_STATUS_PENDING".equals(store.get(alert.getToken()).getStatus()), "alert not accepted");
        StandIns.append("price", "alerts.txt", "TDWL 1120 | trigger-val=LAST_TRADE_PRICE=90.60");
        final String title = "1120 - " + Language.getString("ALERT_TRIGGERED");
        Window popup = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        }), "no alert popup");
        try {
            MarketWindows.awaitShows(popup, 10, "Al Rajhi Bank", "90.60", Language.getString("GREATER_THAN"));
        } finally {
            ProgramFixture.onEdt(() -> {
                popup.dispose();
                return null;
            });
        }
    }

    @Test
    @Order(10)
    void ninjaTraderConnectFromTheToolsMenuAnswersOnItsSocket() throws Exception {
        Assumptions.assumeTrue(free(9426), "port 9426 of the NinjaTrader link is taken");
        JFrame main = ProgramFixture.signedIn();
        JMenu ninja = (JMenu) ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> menuItemIn(main, Language.getString("NINJA_TRADER"))), "no NinjaTrader menu");
        ProgramFixture.click(item(ninja, Language.getString("NT_CONNECT")));
        try (Socket socket = connect(9426)) {
            assertEquals("PRO", ask(socket, "0\u0002NT", '\u0003'));
            assertEquals("true", ask(socket, "1\u0002alice\u001calice123", '\u0003'));
            String symbols = ask(socket, "5\u0002TDWL", '\u0003');
            assertTrue(symbols.contains("1010|SaudiRiyal|Riyad Bank|Tadawul|Stock|"), symbols);
            socket.close(); // NinjaTrader leaves and comes back
            ProgramFixture.await(30, () -> {
                try (Socket again = connect(9426)) {
                    return "PRO".equals(ask(again, "0\u0002NT", '\u0003')) ? Boolean.TRUE : null;
                }
            }, "NinjaTrader is not answered after it came back");
        } finally {
            ProgramFixture.click(item(ninja, Language.getString("NT_DISCONNECT")));
        }
    }

    @Test
    @Order(11)
    void updataLinkFromTheToolsMenuOpensAndAnswersTheSymbolsOnItsLoopbackPort() throws Exception {
        JFrame main = ProgramFixture.signedIn();
        AbstractPlugin before = MarketWindows.newest("ID_UPDATA");
        ProgramFixture.click(menuItem(main, Language.getString(PluginContext.getPluginContext().getPlugin("ID_UPDATA").getLanguageID())));
        AbstractPlugin link = ProgramFixture.await(30, () -> MarketWindows.newest("ID_UPDATA") != before ? MarketWindows.newest("ID_UPDATA") : null,
                "Updata Link did not open");
        try {
            // other windows still open beside it
            MarketWindows.close(MarketWindows.open("ID_DETAIL_QUOTE", "TDWL", "1010"));
        } finally {
            MarketWindows.close(link);
        }
        // the port is fixed in the code: tested only when this program's server holds it
        Assumptions.assumeTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "Updata thread".equals(t.getName()) && t.isAlive()),
                "the Updata server of this program could not take port 12250");
        try (Socket socket = connect(12250)) {
            String symbols = ask(socket, "1\u0001", '\u0001');
            assertTrue(symbols.contains("TDWL\u00021010\u0002"), symbols);
        }
    }

    @Test
    @Order(12)
    void pageSetupFromTheFileMenuKeepsTheFormatAndReachesThePrinterDialog() {
        JFrame main = ProgramFixture.signedIn();
        final List<Window> before = ProgramFixture.onEdt(() -> Arrays.asList(Window.getWindows()));
        ProgramFixture.click(menuItem(main, "PageSetup"));
        StandIns.await(30, () -> Settings.getPageFormat() != null, "no page format kept");
        // with no printer here the dialog says so; either dialog ends the path this test covers
        Window dialog = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && !before.contains(w)) {
                    return w;
                }
            }
            return null;
        }), "no page or printer dialog showed");
        ProgramFixture.onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    @Order(13)
    void theTradeLoginsVirtualKeyboardTypesIntoThePasswordField() {
        ProgramFixture.signedIn();
        // what the Trade menu's login item and the index panel's trade button do
        SwingUtilities.invokeLater(() -> TradeLogin.getSharedInstance().setVisible(true));
        final Window login = ProgramFixture.awaitWindow(TradeLogin.class, 60);
        try {
            final String label = Language.getString("VIRTUAL_KEYBOARD");
            final JCheckBox keyboard = ProgramFixture.await(20, () -> ProgramFixture.find(login, JCheckBox.class, b -> b.isShowing() && label.equals(b.getText())), "no virtual keyboard box");
            final JPasswordField password = ProgramFixture.find(login, JPasswordField.class, Component::isShowing);
            ProgramFixture.onEdt(() -> {
                if (!keyboard.isSelected()) {
                    keyboard.doClick();
                }
                password.setText("");
                password.dispatchEvent(new MouseEvent(password, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            Window keys = ProgramFixture.awaitWindow(DialogVirtualKeyboardReal.class, 20);
            ProgramFixture.click(ProgramFixture.awaitButton(keys, "a", 10));
            ProgramFixture.click(ProgramFixture.awaitButton(keys, "1", 10));
            StandIns.await(10, () -> "a1".equals(ProgramFixture.onEdt(() -> new String(password.getPassword()))), "the keys typed no a1");
            ProgramFixture.click(ProgramFixture.awaitButton(keys, "Close", 10));
            StandIns.await(10, () -> !ProgramFixture.onEdt(keys::isShowing), "the keyboard stayed open");
        } finally {
            ProgramFixture.onEdt(() -> {
                login.setVisible(false);
                return null;
            });
        }
    }

    @Test
    @Order(20)
    void theScreenLocksAfterTheIdleMinuteSetInPreferencesAndOpensWithItsPassword() {
        JFrame main = ProgramFixture.signedIn();
        ProgramFixture.click(menuItem(main, "Preferences"));
        Window preferences = ProgramFixture.awaitWindow(SettingsDialog.class, 60);
        final WorkspaceLockSettings panel = WorkspaceLockSettings.getSharedInstance();
        ProgramFixture.onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel);
            tabs.setSelectedComponent(panel);
            return null;
        });
        JCheckBox enable = ProgramFixture.await(20, () -> ProgramFixture.find(panel, JCheckBox.class, Component::isShowing), "no lock check box");
        final JPasswordField password = ProgramFixture.find(panel, JPasswordField.class, f -> true);
        final JSpinner minutes = ProgramFixture.find(panel, JSpinner.class, f -> true);
        ProgramFixture.onEdt(() -> {
            if (!enable.isSelected()) {
                enable.doClick();
            }
            password.setText("lock1");
            minutes.setValue(1);
            return null;
        });
        // Apply keeps this tab's settings
        ProgramFixture.click(ProgramFixture.awaitButton(preferences, Language.getString("TXT_BUTTON_APPLY"), 20));
        StandIns.await(20, () -> ProUser.getSharedInstance().isWorkSpaceLockEnabled(), "the lock setting was not kept");
        ProgramFixture.click(ProgramFixture.awaitButton(preferences, Language.getString("CANCEL"), 20));
        try {
            // a minute without input locks the screen
            final ScreenLockManager lock = ProgramFixture.await(150, () -> ProgramFixture.onEdt(() ->
                    ScreenLockManager.getSharedInstance().isShowing() ? ScreenLockManager.getSharedInstance() : null), "the screen did not lock");
            final JPasswordField unlock = ProgramFixture.find(lock, JPasswordField.class, f -> true);
            ProgramFixture.onEdt(() -> {
                unlock.setText("lock1");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(lock, Language.getString("SCR_LCK_UNLOCK"), 10));
            StandIns.await(20, () -> !ProgramFixture.onEdt(lock::isShowing), "the screen stayed locked");
        } finally {
            ProgramFixture.onEdt(() -> {
                ProUser.getSharedInstance().updateWorkspaceLockDetails(false, "", 1);
                UIContext.getSharedInstance().startWorkspaceLocker();
                return null;
            });
        }
    }

    @Test
    void aLockPasswordWithTheLockFilesSeparatorsIsRefusedInPreferences() {
        JFrame main = ProgramFixture.signedIn();
        ProgramFixture.click(menuItem(main, "Preferences"));
        Window preferences = ProgramFixture.awaitWindow(SettingsDialog.class, 60);
        final WorkspaceLockSettings panel = WorkspaceLockSettings.getSharedInstance();
        ProgramFixture.onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel);
            tabs.setSelectedComponent(panel);
            return null;
        });
        JCheckBox enable = ProgramFixture.await(20, () -> ProgramFixture.find(panel, JCheckBox.class, Component::isShowing), "no lock check box");
        final JPasswordField password = ProgramFixture.find(panel, JPasswordField.class, f -> true);
        final JSpinner minutes = ProgramFixture.find(panel, JSpinner.class, f -> true);
        ProgramFixture.onEdt(() -> {
            if (!enable.isSelected()) {
                enable.doClick();
            }
            password.setText("lo,ck;1");
            minutes.setValue(30);
            return null;
        });
        try {
            ProgramFixture.click(ProgramFixture.awaitButton(preferences, Language.getString("TXT_BUTTON_APPLY"), 20));
            // the lock file would split the password at its "," and ";": it is refused, not stored
            final String refused = Language.getString("SCR_LCK_INVALID_PWD");
            JDialog message = ProgramFixture.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && MarketWindows.texts(w).contains(refused)) {
                        return (JDialog) w;
                    }
                }
                return null;
            }, "the password was taken without a word");
            ProgramFixture.click(ProgramFixture.awaitButton(message, javax.swing.UIManager.getString("OptionPane.okButtonText"), 10));
            StandIns.await(20, () -> !message.isShowing(), "the message stayed open");
            assertTrue(!"lo,ck;1".equals(ProUser.getSharedInstance().getWorkspacePwd()), "the refused password was kept");
            ProgramFixture.click(ProgramFixture.awaitButton(preferences, Language.getString("CANCEL"), 20));
        } finally {
            ProgramFixture.onEdt(() -> {
                preferences.setVisible(false);
                ProUser.getSharedInstance().updateWorkspaceLockDetails(false, "", 1);
                UIContext.getSharedInstance().startWorkspaceLocker();
                return null;
            });
        }
    }

    private static boolean free(int port) {
        try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Socket connect(final int port) throws IOException {
        Socket socket = ProgramFixture.await(30, () -> new Socket(InetAddress.getLoopbackAddress(), port), "nothing listens on " + port);
        socket.setSoTimeout(30000);
        return socket;
    }

    /** Sends the request (ended by a zero byte where the server reads up to one) and reads the answer up to the end mark. */
    private static String ask(Socket socket, String request, char end) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((end == '\u0003' ? request + "\u0000" : request).getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        InputStream in = socket.getInputStream();
        StringBuilder answer = new StringBuilder();
        for (int c = in.read(); c != -1 && c != end; c = in.read()) {
            answer.append((char) c);
        }
        return answer.toString();
    }

    /** Puts the window in the colour's link group as a user does: its settings button in the title bar, then the colour. */
    private static void link(AbstractPlugin window, String colour) {
        final String text = Language.getString(colour);
        Component frame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, window);
        final JLabel settings = ProgramFixture.find((JInternalFrame) frame, JLabel.class, l -> l.isShowing() && "AllFeatureButton".equals(l.getClass().getSimpleName()));
        // a button without size takes no click
        assertTrue(ProgramFixture.onEdt(() -> settings.getWidth() > 0 && settings.getHeight() > 0), "the settings button has no size");
        ProgramFixture.clickAt(settings, settings.getWidth() / 2, settings.getHeight() / 2, 1);
        JMenuItem item = ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> {
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                for (MenuElement m : e.getSubElements()) {
                    for (Component c : m instanceof JMenu ? ((JMenu) m).getMenuComponents() : new Component[0]) {
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                            return (JMenuItem) c;
                        }
                    }
                }
            }
            return null;
        }), "the settings button shows no " + text);
        ProgramFixture.click(item);
    }

    /** The top-menu item with the text or action command, in any menu of the main window. */
    static JMenuItem menuItem(final JFrame main, final String text) {
        JMenuItem item = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
                JMenuItem found = item(main.getJMenuBar().getMenu(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }), "no menu item " + text);
        return item;
    }

    /** The menu (or item) with the text anywhere in the main window's menus. */
    private static JMenuItem menuItemIn(JFrame main, String text) {
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = main.getJMenuBar().getMenu(i);
            for (Component c : menu == null ? new Component[0] : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
        }
        return null;
    }

    private static JMenuItem item(JMenu menu, String text) {
        if (menu == null) {
            return null;
        }
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem found = item((JMenu) c, text);
                if (found != null) {
                    return found;
                }
            } else if (c instanceof JMenuItem && (text.equals(((JMenuItem) c).getText()) || text.equals(((JMenuItem) c).getActionCommand()))) {
                return (JMenuItem) c;
            }
        }
        return null;
    }
}
