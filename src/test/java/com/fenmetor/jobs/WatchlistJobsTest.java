package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.creationwizard.CreationWizardDialog;
import com.fenmetor.pro.ui.watchlist.filtering.WatchlistFilterManager;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Watch-list jobs (jobs.md P1, P2, P4, N18, P94), opened as a user opens them: the watch list's
 * table sorts by a clicked column header, unsorts from its right-click menu and filters by exchange;
 * the market watch and the multi-column market watch of the watch-list menu, and the market watch
 * the creation wizard makes, show the exchange's symbols; a formula column made in the formula
 * column editor shows its worked-out value in the open watch list.
 */
@Timeout(300)
class WatchlistJobsTest {

    @Test
    void watchlistSortsByClickedColumnAndFiltersByExchange() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("7010", "TDWL", "TDWL", false, true);
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                wl.addSymbol("EMAAR", "DFM", "DFM", false, true);
                wl.addSymbol("2222", "TDWL", "TDWL", false, true);
                return null;
            });
            MarketWindows.awaitShows(wl, 60, "41.20", "31.50", "8.21", "27.70");
            WatchlistTable table = wl.getTreeTable();
            String last = Language.getString("WL_COL_LAST");

            clickHeader(table, last);
            assertEquals(Arrays.asList("EMAAR", "2222", "1010", "7010"), symbols(table));
            clickHeader(table, last);
            assertEquals(Arrays.asList("7010", "1010", "2222", "EMAAR"), symbols(table));

            rightClick(table);
            ProgramFixture.click(menuItem(Language.getString("WATCHLIST_UNSORT")));
            // "Unsort" goes back to the symbol order.
            ProgramFixture.await(20, () -> symbols(table).get(0).equals("1010") ? Boolean.TRUE : null, "not unsorted: " + symbols(table));
            assertEquals(Arrays.asList("1010", "2222", "7010", "EMAAR"), symbols(table));

            // The exchange filter as the watch list's filter popup and its saved state apply it.
            final Vector<String> tadawul = new Vector<String>(Arrays.asList(ExchangeStore.getSharedInstance().getExchange("TDWL").getDisplayCode()));
            ProgramFixture.onEdt(() -> {
                WatchlistFilterManager.getInstance().applyFilters(wl.getMediator(), "EXCHANGE", tadawul);
                return null;
            });
            assertEquals(Arrays.asList("1010", "2222", "7010"), symbols(table));
        } finally {
            MarketWindows.close(wl);
        }
    }

    @Test
    void marketWatchShowsTheExchangesSymbols() {
        AbstractPlugin watch = openFromWatchlistMenu("ID_MARKET_WATCH", "TDWL", d -> !d.isMultiColumnTreeWL());
        try {
            awaitOwnTexts(watch, "1010", "31.50", "2222", "27.70");
        } finally {
            MarketWindows.close(watch);
        }
    }

    @Test
    void fullMarketMultiColumnWatchlistShowsTheExchangesSymbols() {
        AbstractPlugin watch = openFromWatchlistMenu("ID_FULL_MULTI_COLUMN_WATCHLIST", "DFM", d -> d.isMultiColumnTreeWL());
        try {
            awaitOwnTexts(watch, "EMAAR", "8.21", "DIB", "5.64");
        } finally {
            MarketWindows.close(watch);
        }
    }

    @Test
    void creationWizardOpensTheFullMarketWatchlist() {
        final TopMenuBar menuBar = (TopMenuBar) ProgramFixture.signedIn().getJMenuBar();
        JMenuItem item = ProgramFixture.onEdt(() -> {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                JMenuItem found = menuBar.getMenu(i) == null ? null : findCommand(menuBar.getMenu(i), "NewWatchlist");
                if (found != null) {
                    return found;
                }
            }
            throw new AssertionError("no NewWatchlist menu item");
        });
        ProgramFixture.click(item);
        final Window wizard = ProgramFixture.awaitWindow(CreationWizardDialog.class, 30);
        final JTextField name = ProgramFixture.await(10, () -> ProgramFixture.find(wizard, JTextField.class, f -> f.isShowing()), "no name field");
        ProgramFixture.onEdt(() -> {
            name.setText("Grid wizard list");
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_FULL_MARKETS_SYMBOLS"), 10));
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_OK_BTN"), 10));
        AbstractPlugin watch = ProgramFixture.await(30, () -> MarketWindows.newest("ID_MARKET_WATCH"), "no market watch opened");
        try {
            awaitOwnTexts(watch, "1010", "31.50", "2222", "27.70");
        } finally {
            MarketWindows.close(watch);
        }
    }

    @Test
    void formulaColumnEditorAddsAWorkedOutColumnToTheOpenWatchlist() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        AbstractPlugin editor = null;
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                return null;
            });
            MarketWindows.awaitShows(wl, 60, "31.50");
            final AbstractPlugin formulaEditor = MarketWindows.open("ID_FORMULA_COLUMN_EDITOR");
            editor = formulaEditor;
            final JTextField name = ProgramFixture.await(30, () -> ProgramFixture.find(formulaEditor, JTextField.class, f -> true), "no column name field");
            final JTextPane formula = ProgramFixture.find(formulaEditor, JTextPane.class, f -> true);
            ProgramFixture.onEdt(() -> {
                name.setText("Twice last");
                formula.setText(Language.getString("WL_COL_LAST") + " * 2");
                return null;
            });
            final AbstractButton save = ProgramFixture.awaitButton(editor, Language.getString("FCE_SAVE"), 10);
            ProgramFixture.onEdt(() -> {
                save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            ProgramFixture.click(menuItem(Language.getString("FCE_APPLY_TO_ALL_OPEN_WATCHLISTS")));
            final String created = Language.getString("CI_CREATED");
            final List<Object> messages = new ArrayList<Object>();
            Window done = ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                        if (created.equals(message)) {
                            return w;
                        }
                        if (!messages.contains(message)) {
                            messages.add(message);
                        }
                    }
                }
                return null;
            }), "no '" + created + "' message after saving the formula, but " + messages);
            ProgramFixture.click(ProgramFixture.awaitButton(done, UIManager.getString("OptionPane.okButtonText"), 10));
            MarketWindows.awaitShows(wl, 30, "63.00");
            assertTrue(ProgramFixture.onEdt(() -> hasColumn(wl.getTreeTable(), "Twice last")), "no column Twice last");
        } finally {
            MarketWindows.close(editor);
            MarketWindows.close(wl);
        }
    }

    private static boolean hasColumn(WatchlistTable table, String title) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (title.equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()))) {
                return true;
            }
        }
        return false;
    }

    private static JMenuItem findCommand(JMenuItem item, String command) {
        if (command.equals(item.getActionCommand())) {
            return item;
        }
        if (item instanceof JMenu) {
            for (Component c : ((JMenu) item).getMenuComponents()) {
                JMenuItem found = c instanceof JMenuItem ? findCommand((JMenuItem) c, command) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the exchange's full-market entry of the top menu's watch-list tree that passes the test,
     * as a click on it does (TopMenuBar.openWatchlist of the selected path).
     */
    private static AbstractPlugin openFromWatchlistMenu(String id, final String exchange, final Predicate<WatchlistDefinition> test) {
        final TopMenuBar menuBar = (TopMenuBar) ProgramFixture.signedIn().getJMenuBar();
        final List<JTree> trees = new ArrayList<JTree>();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            JTree found = menu == null ? null : ProgramFixture.find(menu.getPopupMenu(), JTree.class, t -> true);
            if (found != null) {
                trees.add(found);
            }
        }
        ProgramFixture.onEdt(() -> {
            for (JTree tree : trees) {
                Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                    Object o = node.getUserObject();
                    if (o instanceof WatchlistDefinition && !((WatchlistDefinition) o).isTodayTradedView()
                            && WatchlistDefinition.FULL_MARKET.equals(((WatchlistDefinition) o).getWatchlistType())
                            && exchange.equals(((WatchlistDefinition) o).getExchange()) && test.test((WatchlistDefinition) o)) {
                        TreePath path = new TreePath(node.getPath());
                        tree.setSelectionPath(path);
                        menuBar.openWatchlist(path);
                        return null;
                    }
                }
            }
            throw new AssertionError("no market watch of " + exchange + " in the watch-list menu");
        });
        return ProgramFixture.await(30, () -> MarketWindows.newest(id), id + " did not open");
    }

    /** Waits until the window itself (not another one on the desktop) shows each text. */
    private static void awaitOwnTexts(final Component window, final String... parts) {
        ProgramFixture.await(60, () -> MarketWindows.texts(window).containsAll(Arrays.asList(parts)) ? Boolean.TRUE : null,
                "shows no " + Arrays.toString(parts) + " but " + MarketWindows.texts(window));
    }

    /** The symbols of the table's stock rows, top to bottom. */
    private static List<String> symbols(final WatchlistTable table) {
        return ProgramFixture.onEdt(() -> {
            List<String> out = new ArrayList<String>();
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.getRowAt(r) instanceof WatchlistRow && ((WatchlistRow) table.getRowAt(r)).isStock()) {
                    out.add(((WatchlistRow) table.getRowAt(r)).getSymbol());
                }
            }
            return out;
        });
    }

    /** Clicks the header cell of the column with the title, as the mouse does. */
    private static void clickHeader(final WatchlistTable table, final String title) {
        ProgramFixture.onEdt(() -> {
            JTableHeader header = table.getTableHeader();
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (title.equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()))) {
                    Rectangle r = header.getHeaderRect(c);
                    int x = r.x + r.width / 2;
                    int y = r.y + r.height / 2;
                    long now = System.currentTimeMillis();
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
                    return null;
                }
            }
            throw new AssertionError("no column " + title);
        });
    }

    /** Presses and releases the right button over the table's first row. */
    private static void rightClick(final WatchlistTable table) {
        ProgramFixture.onEdt(() -> {
            Rectangle r = table.getCellRect(0, 1, true);
            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            long now = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, true, MouseEvent.BUTTON3));
            return null;
        });
    }

    /** The item with the text in the showing popup menu or its submenus. */
    private static JMenuItem menuItem(final String text) {
        return ProgramFixture.await(20, () -> ProgramFixture.onEdt(() -> {
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                JMenuItem found = findItem(e, text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }), "no menu item " + text);
    }

    private static JMenuItem findItem(MenuElement e, String text) {
        if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
            return (JMenuItem) e;
        }
        for (MenuElement child : e.getSubElements()) {
            JMenuItem found = findItem(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
