/*
 * Drives the program's watch-list, market-watch, alert and formula-column windows through their
 * Swing components, with test and helper alike running component calls on the event thread through
 * ProgramFixture.onEdt and waiting on screen changes with ProgramFixture.await. The tests share
 * the signed-in main window, its top menu and its starter list titled Tadawul. Tests that open
 * windows close them in a finally block, so lookups by newest window or by title in a later test
 * meet only that test's windows. clickWatchlistMenuNode serves each test that starts from the
 * Watchlist menu; typeIntoNewRow, clickSelectsAlone, clickHeader and symbols serve the sorting
 * test; confirmMessage serves the formula-editor tests.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.quickview.QuickViewPane;
import com.fenmetor.pro.ui.menubar.NewWatchlistTreeNode;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlineSymbolSearch;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionSettingsDialog;
import com.fenmetor.pro.ui.watchlist.creationwizard.ColumnSelectionPage;
import com.fenmetor.pro.ui.watchlist.creationwizard.CreationWizardDialog;
import com.fenmetor.pro.ui.watchlist.filtering.WatchlistFilterManager;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.sideBar.SideBarTree;
import com.fenmetor.symbolsearch.SymbolSearchField;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.list.QuickListFilterField;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Watch-list jobs, opened as a user opens them: the watch list's
 * table sorts by a clicked column header, unsorts from its right-click menu and filters by exchange;
 * the market watch and the multi-column market watch of the watch-list menu, and the market watch
 * the creation wizard makes, show the exchange's symbols; a list closed for good opens again from
 * My watchlists; a formula column made in the formula
 * column editor shows its worked-out value in the open watch list.
 */
@Timeout(300)
class WatchlistJobsTest {

    /**
     * Each step works on one list: the three TDWL symbols plus EMAAR, and later 1120. Every
     * expected order below follows from the prices awaited first. The steps build on one another,
     * so a failure part-way leaves the later assertions unchecked, and the finally closes the list
     * either way.
     */
    @Test
    void watchlistSortsByClickedColumnAndFiltersByExchange() {
        // The plugin MarketWindows.open returns for ID_WATCHLIST is cast to WatchlistPanel, since
        // its table and mediator are reached through that type.
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        try {
            // addSymbol runs on the event thread; the lambda returns null only because onEdt
            // expects a result.
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("7010", "TDWL", "TDWL", false, true);
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                wl.addSymbol("2222", "TDWL", "TDWL", false, true);
                return null;
            });
            // The three Last prices must show before any sort, since the header clicks below order
            // the rows by them: 7010 at 41.20, 1010 at 31.50, 2222 at 27.70.
            MarketWindows.awaitShows(wl, 60, "41.20", "31.50", "27.70");
            WatchlistTable table = wl.getTreeTable();
            // EMAAR goes in through the Insert row the way a user adds it, and typeIntoNewRow
            // checks on the way that the other rows still show and that only one row is selected.
            typeIntoNewRow(wl, table, "EMAAR");
            MarketWindows.awaitShows(wl, 60, "8.21");
            // The header is matched by its shown title, so the Last column is looked up through
            // the same language string the table uses.
            String last = Language.getString("WL_COL_LAST");

            // Worked example: the first click sorts ascending by Last, so EMAAR at 8.21 comes
            // before 2222 at 27.70, 1010 at 31.50 and 7010 at 41.20.
            clickHeader(table, last);
            assertEquals(Arrays.asList("EMAAR", "2222", "1010", "7010"), symbols(table));
            // a second symbol, typed into a row inserted in the sorted list
            typeIntoNewRow(wl, table, "1120");
            // 1120 must show its 88.90 before it is clicked and re-sorted. That price puts it
            // first when sorted descending and last when sorted ascending.
            MarketWindows.awaitShows(wl, 60, "88.90");
            // an inserted row, clicked, is the only one selected, and stays so over the list's refreshes
            clickSelectsAlone(table, "EMAAR", "1120");
            // The second click on the same header turns the order to descending: 1120 at 88.90
            // first, EMAAR at 8.21 last.
            clickHeader(table, last);
            assertEquals(Arrays.asList("1120", "7010", "1010", "2222", "EMAAR"), symbols(table));
            // A third click goes back to ascending, which puts 1120, the highest price, at index
            // 4.
            clickHeader(table, last);
            assertEquals(Arrays.asList("EMAAR", "2222", "1010", "7010", "1120"), symbols(table));
            // removed from the sorted list: the selected row goes, not the one at its place in the list
            ProgramFixture.onEdt(() -> {
                // Index 4 in the ascending list is 1120. Selecting it makes the removal act on
                // that row, which is what the list afterwards shows.
                table.setRowSelectionInterval(4, 4);
                return null;
            });
            // Opens row 4's right-click menu and picks its remove item; the removal asks for
            // confirmation before it acts.
            ProgramFixture.click(MarketWindows.rowMenuItem(table, 4, Language.getString("WATCHLIST_REMOVE_SYMBOLS")));
            // The confirmation is any showing JDialog that holds a JOptionPane. The supplier
            // returns null until one appears, so the wait goes on.
            Window confirm = ProgramFixture.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ProgramFixture.find(w, JOptionPane.class, o -> true) != null) {
                        return w;
                    }
                }
                return null;
            }, "no confirmation of the removal");
            // The Yes label comes from UIManager, the look and feel's own JOptionPane text, not
            // from the program's language strings.
            ProgramFixture.click(ProgramFixture.awaitButton(confirm, UIManager.getString("OptionPane.yesButtonText"), 10));
            // The removal may land after the click returns, so this waits for four stock rows
            // before it compares the order.
            ProgramFixture.await(20, () -> symbols(table).size() == 4 ? Boolean.TRUE : null, "1120 was not removed: " + symbols(table));
            assertEquals(Arrays.asList("EMAAR", "2222", "1010", "7010"), symbols(table));
            clickHeader(table, last);
            // Descending without 1120: 7010 at 41.20 down to EMAAR at 8.21.
            assertEquals(Arrays.asList("7010", "1010", "2222", "EMAAR"), symbols(table));

            ProgramFixture.click(MarketWindows.rowMenuItem(table, 0, Language.getString("WATCHLIST_UNSORT")));
            // "Unsort" goes back to the symbol order.
            ProgramFixture.await(20, () -> symbols(table).get(0).equals("1010") ? Boolean.TRUE : null, "not unsorted: " + symbols(table));
            // In plain string order digits come before letters, so 1010, 2222 and 7010 come before
            // EMAAR.
            assertEquals(Arrays.asList("1010", "2222", "7010", "EMAAR"), symbols(table));

            // The exchange filter as the watch list's filter popup and its saved state apply it.
            final Vector<String> tadawul = new Vector<String>(Arrays.asList(ExchangeStore.getSharedInstance().getExchange("TDWL").getDisplayCode()));
            // The filter is applied through the list's mediator under the EXCHANGE key, with the
            // exchange's display code in a Vector as the value list.
            ProgramFixture.onEdt(() -> {
                WatchlistFilterManager.getInstance().applyFilters(wl.getMediator(), "EXCHANGE", tadawul);
                return null;
            });
            // EMAAR is not a TDWL symbol and drops out; the remaining rows keep their unsorted
            // order.
            assertEquals(Arrays.asList("1010", "2222", "7010"), symbols(table));
        } finally {
            // The list is closed even when an assertion fails, so later tests do not find it on
            // the desktop.
            MarketWindows.close(wl);
        }
    }

    /**
     * Opens the same kind of window twice: from the Watchlist menu for TDWL, and from the
     * navigator's module tree, where it takes the exchange selected in the index panel.
     */
    @Test
    void marketWatchShowsTheExchangesSymbols() {
        // The predicate keeps the TDWL full-market node that is not the multi-column tree view,
        // which leaves the plain market watch.
        AbstractPlugin watch = openFromWatchlistMenu("ID_MARKET_WATCH", "TDWL", d -> !d.isMultiColumnTreeWL());
        try {
            awaitOwnTexts(watch, "1010", "31.50", "2222", "27.70");
        } finally {
            MarketWindows.close(watch);
        }
        // from the navigator's module tree: the market of the selected exchange (the index panel's, DFM)
        final SideBarTree modules = ProgramFixture.find(ProgramFixture.signedIn(), SideBarTree.class, t -> modulePath(t) != null);
        // Two calls to modulePath: the first, as the find filter, picks the tree that has a
        // market-watch node; the second selects that node. Because the click's point (5, 5) is not
        // taken from the node's bounds, the selection is set before the click. The click count of
        // 2 makes it a double click, handed straight to each mouse listener rather than through
        // dispatchEvent.
        ProgramFixture.onEdt(() -> {
            modules.setSelectionPath(modulePath(modules));
            MouseEvent click = new MouseEvent(modules, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : modules.getMouseListeners()) {
                l.mouseClicked(click);
            }
            return null;
        });
        // The earlier market watch is closed, but comparing against it keeps this wait from
        // passing on that window.
        AbstractPlugin bare = ProgramFixture.await(30, () -> MarketWindows.newest("ID_MARKET_WATCH") != watch ? MarketWindows.newest("ID_MARKET_WATCH") : null,
                "no market watch from the navigator");
        try {
            awaitOwnTexts(bare, "EMAAR", "8.21", "DIB", "5.64");
        } finally {
            MarketWindows.close(bare);
        }
    }

    /**
     * Sets a last-price alert above 2222's current price, then appends a feed line that trades
     * above it and waits for the triggered popup.
     */
    @Test
    void priceAlertSetFromTheRightClickMenuFiresWhenThePriceCrossesIt() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        AbstractPlugin alerts = null;
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("2222", "TDWL", "TDWL", false, true);
                return null;
            });
            MarketWindows.awaitShows(wl, 60, "27.70");
            // The ALERT item of row 0's right-click menu opens the alert window for 2222, the only
            // row.
            ProgramFixture.click(MarketWindows.rowMenuItem(wl.getTreeTable(), 0, Language.getString("ALERT")));
            final AbstractPlugin window = ProgramFixture.await(30, () -> MarketWindows.newest("ID_ALERT"), "no alert window");
            alerts = window;
            // The condition table is the first showing JTable in the alert window.
            final JTable conditions = ProgramFixture.await(30, () -> ProgramFixture.find(window, JTable.class, Component::isShowing), "no condition table");
            // "Add New" starts a last-price condition; its value 28.00 is above 2222's 27.70
            Rectangle addNew = ProgramFixture.onEdt(() -> conditions.getCellRect(0, 0, false));
            // The click lands 5 pixels in from the left of row 0, column 0, halfway down the row.
            // The row count goes from 1 to 2 once a condition has started.
            ProgramFixture.clickAt(conditions, addNew.x + 5, addNew.y + addNew.height / 2, 1);
            ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> conditions.getRowCount() == 2 ? Boolean.TRUE : null), "Add New started no condition");
            // The started condition's value cell is taken at row 0, column 2; a click there opens
            // its editor.
            Rectangle value = ProgramFixture.onEdt(() -> conditions.getCellRect(0, 2, false));
            ProgramFixture.clickAt(conditions, value.x + 5, value.y + value.height / 2, 1);
            ProgramFixture.onEdt(() -> {
                ((JTextField) conditions.getEditorComponent()).setText("28");
                // stopCellEditing commits the typed 28 to the table model before Apply reads it;
                // its boolean result is what onEdt returns.
                return conditions.getCellEditor().stopCellEditing();
            });
            ProgramFixture.click(ProgramFixture.awaitButton(alerts, Language.getString("ALERT_APPLY"), 10));
            // The key is built from the same symbol and exchange arguments addSymbol was given.
            // The wait passes once the store holds any active alert under that key.
            final AlertStore store = (AlertStore) DataStoreContext.get(AlertStore.ID);
            final String key = SharedMethods.getSymbolKey("2222", "TDWL", "TDWL");
            ProgramFixture.await(30, () -> store.getActiveAlertsForKey(key).isEmpty() ? null : Boolean.TRUE, "the alert was not set");
            // a price line of the feed that crosses 28.00
            StandIns.append("price", "quotes.txt", "TDWL 2222 | @instrument=0 | TRADE_PRICE=28.10 | CHANGE=0.30 | PCT_CHANGE=1.08");
            // The popup is found by its title, which joins the symbol and the triggered text with
            // " - ".
            final String title = "2222 - " + Language.getString("ALERT_TRIGGERED");
            Window popup = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        return w;
                    }
                }
                return null;
            }), "no alert popup");
            // 28.10 is the traded price of the appended line, above the 28.00 condition.
            MarketWindows.awaitShows(popup, 10, "28.10");
            ProgramFixture.onEdt(() -> {
                // The popup is not one of the windows the finally block closes, so it is disposed
                // here.
                popup.dispose();
                return null;
            });
        } finally {
            // alerts is still null if the test failed before the window opened; the same close
            // call is used on it regardless.
            MarketWindows.close(alerts);
            MarketWindows.close(wl);
        }
    }

    /**
     * Sets an alert, opens it again for editing from the summary, applies the edit, then sets a
     * second alert. Both must stay active.
     */
    @Test
    void aNewAlertAfterAnEditedOneIsAppliedIsSetBesideIt() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        AbstractPlugin alerts = null;
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                return null;
            });
            // The wait is only for a first row; this test checks no price of 1010.
            ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> wl.getTreeTable() != null && wl.getTreeTable().getRowCount() > 0 ? Boolean.TRUE : null), "no row");
            ProgramFixture.click(MarketWindows.rowMenuItem(wl.getTreeTable(), 0, Language.getString("ALERT")));
            // Here the alert window is found by its class among the signed-in window's components
            // rather than as the newest ID_ALERT window.
            final AbstractPlugin window = ProgramFixture.await(30, () -> ProgramFixture.find(ProgramFixture.signedIn(), com.fenmetor.alertModule.setAlert.AlertWindow.class, Component::isShowing), "no alert window");
            alerts = window;
            final JTable conditions = ProgramFixture.await(30, () -> ProgramFixture.find(window, JTable.class, Component::isShowing), "no condition table");
            final AlertStore store = (AlertStore) DataStoreContext.get(AlertStore.ID);
            final String key = SharedMethods.getSymbolKey("1010", "TDWL", "TDWL");
            // Tokens of the alerts 1010 already has are recorded, so the alert this test sets can
            // be told apart from them.
            final List<String> before = new ArrayList<String>();
            store.getActiveAlertsForKey(key).forEach(a -> before.add(a.getToken()));
            applyNewCondition(window, conditions, "50");
            // The new alert's token is the first active one not in before; the supplier gives null
            // until it appears.
            final String token = ProgramFixture.await(30, () -> store.getActiveAlertsForKey(key).stream().map(a -> a.getToken())
                    .filter(t -> !before.contains(t)).findFirst().orElse(null), "the alert was not set");
            // its EDIT cell in the summary, then Apply: the update's receipt resets the form
            final JTabbedPane tabs = ProgramFixture.find(window, JTabbedPane.class, Component::isShowing);
            // Tab index 1 is clicked at its centre to bring up the summary.
            Rectangle tab = ProgramFixture.onEdt(() -> tabs.getBoundsAt(1));
            ProgramFixture.clickAt(tabs, tab.x + tab.width / 2, tab.y + tab.height / 2, 1);
            final com.jidesoft.grid.TreeTable summary = ProgramFixture.await(30, () -> ProgramFixture.find(window, com.jidesoft.grid.TreeTable.class, Component::isShowing), "no summary");
            final Rectangle edit = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
                // Searches the summary for the expandable row whose parent alert has this test's
                // token, then returns its cell in the column whose identifier is EDIT. The result
                // is null until that row is listed.
                for (int r = 0; r < summary.getRowCount(); r++) {
                    if (summary.getRowAt(r) instanceof com.fenmetor.alertModule.alertSummary.AlertExpandableRow
                            && token.equals(((com.fenmetor.alertModule.alertSummary.AlertExpandableRow) summary.getRowAt(r)).getParentAlert().getToken())) {
                        return summary.getCellRect(r, summary.getColumnModel().getColumnIndex("EDIT"), false);
                    }
                }
                return null;
            }), "the summary lists no row of the alert");
            ProgramFixture.clickAt(summary, edit.x + edit.width / 2, edit.y + edit.height / 2, 1);
            // Two rows mean the edited condition plus the Add New row, the same count a freshly
            // started condition gives.
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> conditions.isShowing() && conditions.getRowCount() == 2 ? Boolean.TRUE : null), "the edit shows no condition");
            ProgramFixture.click(ProgramFixture.awaitButton(window, Language.getString("ALERT_APPLY"), 10));
            // One row left, only Add New, shows the form was emptied after the update.
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> conditions.getRowCount() == 1 ? Boolean.TRUE : null), "the form was not reset");
            applyNewCondition(window, conditions, "60");
            // The edited alert and the new one must both be active, so the count rises by 2 over
            // before. If the new one had replaced the edited one, it would rise by only 1.
            StandIns.await(30, () -> store.getActiveAlertsForKey(key).size() == before.size() + 2, "the new alert replaced the edited one");
        } finally {
            MarketWindows.close(alerts);
            MarketWindows.close(wl);
        }
    }

    /** Starts a condition with "Add New" in the set-alert table, types its value and presses Apply. */
    private static void applyNewCondition(AbstractPlugin window, JTable conditions, String value) {
        // Row 0, column 0 holds Add New. Once a condition has started the table has 2 rows, and
        // the condition's value cell is at row 0, column 2.
        Rectangle addNew = ProgramFixture.onEdt(() -> conditions.getCellRect(0, 0, false));
        ProgramFixture.clickAt(conditions, addNew.x + 5, addNew.y + addNew.height / 2, 1);
        ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> conditions.getRowCount() == 2 ? Boolean.TRUE : null), "Add New started no condition");
        Rectangle cell = ProgramFixture.onEdt(() -> conditions.getCellRect(0, 2, false));
        ProgramFixture.clickAt(conditions, cell.x + 5, cell.y + cell.height / 2, 1);
        ProgramFixture.onEdt(() -> {
            ((JTextField) conditions.getEditorComponent()).setText(value);
            // Committing the edit before Apply makes the typed value part of the condition Apply
            // sends; value is the price as text, such as "50".
            return conditions.getCellEditor().stopCellEditing();
        });
        ProgramFixture.click(ProgramFixture.awaitButton(window, Language.getString("ALERT_APPLY"), 10));
    }

    /**
     * The starter list is the showing WatchlistPanel whose internal frame is titled Tadawul. 31.50
     * is 1010's Last price.
     */
    @Test
    void quickViewOfTheStarterTadawulListShowsUnderItsRow() {
        final WatchlistPanel tadawul = ProgramFixture.find(ProgramFixture.signedIn(), WatchlistPanel.class,
                p -> p.isShowing() && "Tadawul".equals(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle()));
        final WatchlistTable table = tadawul.getTreeTable();
        MarketWindows.awaitShows(tadawul, 60, "31.50");
        // the row's expander, at the start of its symbol cell
        final Rectangle r = ProgramFixture.onEdt(() -> table.getCellRect(0, 0, false));
        // Only a button-1 press is sent, at 5 pixels in and 10 down in the first cell, where the
        // row's expander sits.
        ProgramFixture.onEdt(() -> {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 10, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        try {
            // The quick view shows as a second row that is a panel row holding a QuickViewPane.
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> table.getRowCount() > 1 && ((WatchlistRow) table.getRowAt(1)).isPanel()
                    && ((WatchlistRow) table.getRowAt(1)).getQuickViewPane() instanceof QuickViewPane ? Boolean.TRUE : null), "no quick view under the row");
        } finally {
            // The same press is sent again whether or not the wait passed, to fold the quick view
            // back under the shared starter list.
            ProgramFixture.onEdt(() -> {
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 10, 1, false, MouseEvent.BUTTON1));
                return null;
            });
        }
    }

    @Test
    void closedListOpensAgainFromMyWatchlists() {
        final WatchlistPanel tadawul = ProgramFixture.find(ProgramFixture.signedIn(), WatchlistPanel.class,
                p -> p.isShowing() && "Tadawul".equals(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle()));
        final JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, tadawul);
        // the title bar's close hides the frame for undo; the undo timer closes it for good 10 s later
        ProgramFixture.onEdt(() -> {
            // doDefaultCloseAction runs the frame's own close handling, the same as the title
            // bar's close button.
            frame.doDefaultCloseAction();
            return null;
        });
        // A null desktop pane means the frame has left the desktop. The 30-second wait covers the
        // 10-second undo delay.
        ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> frame.getDesktopPane() == null ? Boolean.TRUE : null), "the list was not closed for good");
        // The menu node is matched by the plugin id of the closed panel.
        clickWatchlistMenuNode(n -> n.getUserObject() instanceof WatchlistDefinition && ((WatchlistDefinition) n.getUserObject()).getPluginID() == tadawul.getPluginId());
        AbstractPlugin again = ProgramFixture.await(30, () -> ProgramFixture.find(ProgramFixture.signedIn(), WatchlistPanel.class,
                p -> p != tadawul && p.isShowing() && "Tadawul".equals(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle())), "Tadawul did not open again");
        // The reopened list shows the same TDWL symbols and prices as the starter list: 1010 at
        // 31.50 and 7010 at 41.20.
        awaitOwnTexts(again, "1010", "31.50", "7010", "41.20");
    }

    @Test
    void fullMarketMultiColumnWatchlistShowsTheExchangesSymbols() {
        // The predicate keeps only the multi-column tree view among DFM's full-market nodes.
        AbstractPlugin watch = openFromWatchlistMenu("ID_FULL_MULTI_COLUMN_WATCHLIST", "DFM", d -> d.isMultiColumnTreeWL());
        try {
            awaitOwnTexts(watch, "EMAAR", "8.21", "DIB", "5.64");
        } finally {
            MarketWindows.close(watch);
        }
    }

    /**
     * Records the newest market watch before the wizard runs, so the wizard's window can be told
     * apart from it.
     */
    @Test
    void creationWizardOpensTheFullMarketWatchlist() {
        final AbstractPlugin before = MarketWindows.newest("ID_MARKET_WATCH");
        // The wizard opens from the menu node of type NewWatchlistTreeNode.
        clickWatchlistMenuNode(n -> n instanceof NewWatchlistTreeNode);
        final Window wizard = ProgramFixture.awaitWindow(CreationWizardDialog.class, 30);
        final JTextField name = ProgramFixture.await(10, () -> ProgramFixture.find(wizard, JTextField.class, f -> f.isShowing()), "no name field");
        ProgramFixture.onEdt(() -> {
            name.setText("Grid wizard list");
            return null;
        });
        AbstractButton full = ProgramFixture.awaitButton(wizard, Language.getString("WL_FULL_MARKETS_SYMBOLS"), 10);
        // If the language lookup gave back its own key, the button text would equal the key and
        // this would fail.
        assertNotEquals("WL_FULL_MARKETS_SYMBOLS", full.getText(), "the wizard's choices show their raw keys");
        ProgramFixture.click(full);
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_OK_BTN"), 10));
        // newest is compared with before, so the wait passes only on a market watch that did not
        // exist before the wizard ran.
        AbstractPlugin watch = ProgramFixture.await(30, () -> MarketWindows.newest("ID_MARKET_WATCH") != before ? MarketWindows.newest("ID_MARKET_WATCH") : null,
                "no market watch opened");
        AbstractPlugin again = null;
        try {
            // the wizard's market is the selected exchange, the index panel's (DFM)
            awaitOwnTexts(watch, "EMAAR", "8.21", "DIB", "5.64");
            // closed for good, it opens again under the wizard's name from My watchlists
            final JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, watch);
            // This is the same close-for-good sequence as the Tadawul test, applied to the
            // wizard's window.
            ProgramFixture.onEdt(() -> {
                frame.doDefaultCloseAction();
                return null;
            });
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> frame.getDesktopPane() == null ? Boolean.TRUE : null), "the list was not closed for good");
            // The definition's text is compared with the name typed into the wizard.
            clickWatchlistMenuNode(n -> n.getUserObject() instanceof WatchlistDefinition && "Grid wizard list".equals(n.getUserObject().toString()));
            // Any showing plugin in a frame titled with the wizard's name passes, not only a
            // WatchlistPanel.
            again = ProgramFixture.await(30, () -> ProgramFixture.find(ProgramFixture.signedIn(), AbstractPlugin.class, p -> p != watch && p.isShowing() && SwingUtilities.getAncestorOfClass(JInternalFrame.class, p) != null
                    && "Grid wizard list".equals(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle())), "Grid wizard list did not open again");
        } finally {
            MarketWindows.close(watch);
            MarketWindows.close(again);
        }
    }

    @Test
    void creationWizardMakesAConditionalListOfTheSymbolsThatMeetIt() {
        clickWatchlistMenuNode(n -> n instanceof NewWatchlistTreeNode);
        final Window wizard = ProgramFixture.awaitWindow(CreationWizardDialog.class, 30);
        final JTextField name = ProgramFixture.await(10, () -> ProgramFixture.find(wizard, JTextField.class, f -> f.isShowing()), "no name field");
        ProgramFixture.onEdt(() -> {
            name.setText("Rising");
            return null;
        });
        // Choosing conditional symbols and pressing Next leads to the page whose Add Criteria
        // button opens the condition dialog.
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CONDITIONAL_SYMBOLS"), 10));
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_NEXT_BTN"), 10));
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("CONDITIONAL_WATCHLIST_ADD_CRITERIA"), 10));
        // the condition dialog's first exchange (DFM): change above 0
        final Window condition = ProgramFixture.awaitWindow(ConditionSettingsDialog.class, 30);
        // The fields list is the first JList with any entries; the value box is the first showing
        // text field that is editable and enabled.
        final JList<?> fields = ProgramFixture.await(10, () -> ProgramFixture.find(condition, JList.class, l -> l.getModel().getSize() > 0), "no fields");
        final JTextField value = ProgramFixture.find(condition, JTextField.class, f -> f.isShowing() && f.isEditable() && f.isEnabled());
        ProgramFixture.onEdt(() -> {
            // CHANGE is chosen by its shown text; the true argument scrolls the list to it.
            fields.setSelectedValue(Language.getString("CHANGE"), true);
            value.setText("0");
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(condition, Language.getString("OK_BTN"), 10));
        ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_OK_BTN"), 10));
        AbstractPlugin list = ProgramFixture.await(30, () -> ProgramFixture.find(ProgramFixture.signedIn(), WatchlistPanel.class,
                p -> p.isShowing() && "Rising".equals(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle())), "no list Rising");
        try {
            // Both DFM symbols must show, so both EMAAR and DIB meet a change above 0.
            awaitOwnTexts(list, "EMAAR", "8.21", "DIB", "5.64");
        } finally {
            MarketWindows.close(list);
        }
    }

    @Test
    void creationWizardsRemoveAllUnderAFilterMovesOnlyTheShownColumns() {
        clickWatchlistMenuNode(n -> n instanceof NewWatchlistTreeNode);
        final Window wizard = ProgramFixture.awaitWindow(CreationWizardDialog.class, 30);
        try {
            final JTextField name = ProgramFixture.await(10, () -> ProgramFixture.find(wizard, JTextField.class, f -> f.isShowing()), "no name field");
            ProgramFixture.onEdt(() -> {
                name.setText("Own columns");
                return null;
            });
            // The custom-columns choice followed by Next leads to the column page.
            ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CUSTOM_COLS"), 10));
            ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_NEXT_BTN"), 10));
            final ColumnSelectionPage page = ProgramFixture.await(30, () -> ProgramFixture.find(wizard, ColumnSelectionPage.class, p -> p.isShowing()
                    && ProgramFixture.field(p, "removeAllButton") != null), "no column page");
            // The page's private parts are read by field name: the chosen list, the add-all and
            // remove-all buttons, and the filter box.
            final JList<?> chosen = (JList<?>) ProgramFixture.field(page, "selectedList");
            ProgramFixture.click((AbstractButton) ProgramFixture.field(page, "addAllButton"));
            // More than two chosen columns are needed, so that the first and the last are
            // different entries.
            final List<String> all = ProgramFixture.await(10, () -> MarketWindows.texts(chosen).size() > 2 ? MarketWindows.texts(chosen) : null, "add all chose nothing");
            // the filter shows the last chosen column; remove all then takes just that one back
            final QuickListFilterField filter = (QuickListFilterField) ProgramFixture.field(page, "selectedFilterField");
            // Typing the last chosen column's name as the filter leaves that column shown, so
            // remove all should move only it back.
            final String last = all.get(all.size() - 1);
            ProgramFixture.type(filter.getTextField(), last);
            ProgramFixture.click((AbstractButton) ProgramFixture.field(page, "removeAllButton"));
            ProgramFixture.onEdt(() -> {
                filter.getTextField().setText("");
                return null;
            });
            List<String> left = MarketWindows.texts(chosen);
            // Clearing the filter shows every chosen column again. The filtered one must be gone
            // and the first one still chosen.
            assertTrue(!left.contains(last) && left.contains(all.get(0)), "chosen after remove all under the filter '" + last + "': " + left);
        } finally {
            // Cancel is pressed in the finally so the wizard never outlives the test, and the wait
            // makes sure it has closed.
            ProgramFixture.click(ProgramFixture.awaitButton(wizard, Language.getString("WL_CREATION_CANCEL_BTN"), 10));
            ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> wizard.isShowing() ? null : Boolean.TRUE), "the wizard did not close");
            // the Watchlist menu the wizard was opened from stays selected with its popup hidden
            ProgramFixture.onEdt(() -> {
                // Clearing the selected path deselects the Watchlist menu, so the next click on it
                // opens its popup again.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                return null;
            });
        }
    }

    @Test
    void formulaColumnEditorAddsAWorkedOutColumnToTheOpenWatchlist() {
        // Opens a watch list with 1010, so its 31.50 gives a known value for the formula column.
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
            // The column name is the editor's first text field and the formula its first text
            // pane.
            final JTextField name = ProgramFixture.await(30, () -> ProgramFixture.find(formulaEditor, JTextField.class, f -> true), "no column name field");
            final JTextPane formula = ProgramFixture.find(formulaEditor, JTextPane.class, f -> true);
            ProgramFixture.onEdt(() -> {
                name.setText("Twice last");
                // The formula names the Last column by its shown title, then multiplies by 2.
                formula.setText(Language.getString("WL_COL_LAST") + " * 2");
                return null;
            });
            final AbstractButton save = ProgramFixture.awaitButton(editor, Language.getString("FCE_SAVE"), 10);
            ProgramFixture.onEdt(() -> {
                // Save is sent a MOUSE_CLICKED event straight on the event thread; it then offers
                // a popup menu of where to apply the column.
                save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            // Applying to all open watch lists adds the column to the list opened above.
            ProgramFixture.click(MarketWindows.popupMenuItem(Language.getString("FCE_APPLY_TO_ALL_OPEN_WATCHLISTS")));
            confirmCreated();
            // Worked value: 1010's Last 31.50 times 2 shows as 63.00.
            MarketWindows.awaitShows(wl, 30, "63.00");
            assertTrue(ProgramFixture.onEdt(() -> hasColumn(wl.getTreeTable(), "Twice last")), "no column Twice last");
            // a column of two conditions joined by AND, opened again from the editor's Edit menu, shows its formula
            final String last = Language.getString("WL_COL_LAST");
            // The name and formula fields keep their components, so the second column reuses them
            // and presses Save the same way.
            ProgramFixture.onEdt(() -> {
                name.setText("Last in 30s");
                formula.setText(last + " > 30 AND " + last + " < 40");
                save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            ProgramFixture.click(MarketWindows.popupMenuItem(Language.getString("FCE_APPLY_TO_ALL_OPEN_WATCHLISTS")));
            confirmCreated();
            final JMenu edit = ProgramFixture.find(formulaEditor, JMenu.class, m -> Language.getString("FCE_EDIT_FORMULA").equals(m.getToolTipText()));
            ProgramFixture.click(ProgramFixture.onEdt(() -> {
                // The formula pane is emptied before the Edit item is picked, so the wait below
                // passes only on text the item puts back.
                formula.setText("");
                for (int i = 0; i < edit.getItemCount(); i++) {
                    if ("Last in 30s".equals(edit.getItem(i).getText())) {
                        return edit.getItem(i);
                    }
                }
                throw new AssertionError("no Last in 30s in the Edit menu");
            }));
            // Spaces are removed before matching, and the operator may come back as AND or &&.
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> formula.getText().replace(" ", "").matches(last + ">30(AND|&&)" + last + "<40") ? Boolean.TRUE : null),
                    "the edited formula does not show as typed");
        } finally {
            MarketWindows.close(editor);
            MarketWindows.close(wl);
        }
    }

    @Test
    void formulaColumnNamedLikeABuiltInColumnIsDeletedFromTheEditorAndTheBuiltInColumnStays() {
        // A formula column is saved under the built-in Bid title, then deleted, and a fresh list
        // must still have exactly one Bid column.
        final AbstractPlugin editor = MarketWindows.open("ID_FORMULA_COLUMN_EDITOR");
        final String bid = Language.getString("WL_COL_BID");
        AbstractPlugin wl = null;
        try {
            final JTextField name = ProgramFixture.await(30, () -> ProgramFixture.find(editor, JTextField.class, f -> true), "no column name field");
            final JTextPane formula = ProgramFixture.find(editor, JTextPane.class, f -> true);
            final AbstractButton save = ProgramFixture.awaitButton(editor, Language.getString("FCE_SAVE"), 10);
            ProgramFixture.onEdt(() -> {
                // The name is the Bid column's shown title, so the saved formula column shares its
                // name with a built-in column.
                name.setText(bid);
                formula.setText(Language.getString("WL_COL_LAST") + " * 2");
                save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            // Save only stores the column without adding it to open watch lists.
            ProgramFixture.click(MarketWindows.popupMenuItem(Language.getString("FCE_SAVE_ONLY")));
            confirmCreated();
            // The Delete menu is found by its tooltip and its item by the column name.
            final JMenu delete = ProgramFixture.find(editor, JMenu.class, m -> Language.getString("FCE_DELETE_FORMULA").equals(m.getToolTipText()));
            ProgramFixture.click(ProgramFixture.onEdt(() -> {
                for (int i = 0; i < delete.getItemCount(); i++) {
                    if (bid.equals(delete.getItem(i).getText())) {
                        return delete.getItem(i);
                    }
                }
                throw new AssertionError("no " + bid + " in the Delete menu");
            }));
            // The confirmation is the dialog whose message is the delete text with [CUSTOM_COLUMN]
            // replaced by the column name.
            Window confirm = ProgramFixture.await(20, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ProgramFixture.find(w, JOptionPane.class,
                            o -> Language.getString("FORMULA_COL_DELETE").replace("[CUSTOM_COLUMN]", bid).equals(o.getMessage())) != null) {
                        return w;
                    }
                }
                return null;
            }, "no confirmation of the deletion");
            // This Yes label comes from the program's language strings, unlike the UIManager label
            // used for the symbol removal.
            ProgramFixture.click(ProgramFixture.awaitButton(confirm, Language.getString("YES"), 10));
            confirmMessage("MSG_SUCCESSFULLY_DELETED");
            // a watch list opened now has the built-in Bid column once, and no formula column of that name
            final WatchlistPanel opened = (WatchlistPanel) (wl = MarketWindows.open("ID_WATCHLIST"));
            // wl holds the new list so the finally can close it.
            final WatchlistTable table = ProgramFixture.await(30, () -> opened.getTreeTable(), "no watch-list table");
            // Counts headers equal to the Bid title: one is the built-in column; two would mean
            // the deleted formula column was still there.
            assertEquals(1, (int) ProgramFixture.onEdt(() -> {
                int count = 0;
                for (int c = 0; c < table.getColumnCount(); c++) {
                    count += bid.equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue())) ? 1 : 0;
                }
                return count;
            }));
        } finally {
            MarketWindows.close(editor);
            MarketWindows.close(wl);
        }
    }

    /** Waits for the formula editor's 'created' message and presses its OK. */
    private static void confirmCreated() {
        confirmMessage("CI_CREATED");
    }

    /** Waits for a message of the language key and presses its OK. */
    private static void confirmMessage(String key) {
        // The expected message is the language text for the key, compared with each dialog's
        // message.
        final String created = Language.getString(key);
        final List<Object> messages = new ArrayList<Object>();
        Window done = ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing dialogs whose content pane starts with a JOptionPane are looked at;
                // the first one with the expected message is returned.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    if (created.equals(message)) {
                        return w;
                    }
                    // Each other message seen is kept once, for the failure text.
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                }
            }
            return null;
        }), "no '" + created + "' message, but " + messages);
        // OK is found by the look and feel's JOptionPane label.
        ProgramFixture.click(ProgramFixture.awaitButton(done, UIManager.getString("OptionPane.okButtonText"), 10));
    }

    /**
     * Compares each column's header, as text, with the title; String.valueOf turns a null header
     * into "null" instead of throwing.
     */
    private static boolean hasColumn(WatchlistTable table, String title) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (title.equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the exchange's full-market entry of the top menu's watch-list tree that passes the test, as a user does. */
    private static AbstractPlugin openFromWatchlistMenu(String id, final String exchange, final Predicate<WatchlistDefinition> test) {
        // Only full-market definitions for the given exchange that are not the today-traded view
        // are considered, and the caller's test picks among them.
        clickWatchlistMenuNode(n -> {
            Object o = n.getUserObject();
            return o instanceof WatchlistDefinition && !((WatchlistDefinition) o).isTodayTradedView()
                    && WatchlistDefinition.FULL_MARKET.equals(((WatchlistDefinition) o).getWatchlistType())
                    && exchange.equals(((WatchlistDefinition) o).getExchange()) && test.test((WatchlistDefinition) o);
        });
        // The opened window is the newest plugin with the given id; the wait gives null until one
        // exists.
        return ProgramFixture.await(30, () -> MarketWindows.newest(id), id + " did not open");
    }

    /** Clicks the top menu's Watchlist menu, opens the tree down to the first node that passes the test and clicks it. */
    private static void clickWatchlistMenuNode(final Predicate<DefaultMutableTreeNode> test) {
        // The menu is found by its shown text. getMenu gives null for a menu-bar entry that is not
        // a JMenu, so nulls are skipped.
        final JMenuBar menuBar = ProgramFixture.signedIn().getJMenuBar();
        final JMenu menu = ProgramFixture.onEdt(() -> {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                if (menuBar.getMenu(i) != null && Language.getString("TOP_MENU_WATCHLIST").equals(menuBar.getMenu(i).getText())) {
                    return menuBar.getMenu(i);
                }
            }
            throw new AssertionError("no Watchlist menu");
        });
        ProgramFixture.click(menu);
        // Clicking the menu opens its popup; the tree inside it is looked up once it is showing.
        final JTree tree = ProgramFixture.await(20, () -> ProgramFixture.find(menu.getPopupMenu(), JTree.class, Component::isShowing), "the Watchlist menu did not open");
        Rectangle r = ProgramFixture.onEdt(() -> {
            // depthFirstEnumeration visits children before their parents, so "first" means first
            // in that order.
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (test.test(node)) {
                    TreePath path = new TreePath(node.getPath());
                    // makeVisible expands the node's ancestors, so getPathBounds gives a rectangle
                    // to click rather than null.
                    tree.makeVisible(path);
                    tree.setSelectionPath(path);
                    return tree.getPathBounds(path);
                }
            }
            throw new AssertionError("no such node in the Watchlist menu");
        });
        ProgramFixture.clickAt(tree, r.x + r.width / 2, r.y + r.height / 2, 1);
    }

    /** Adds a symbol as a user types it: Insert puts a symbol-search row above the first row, the symbol typed into it and Enter take its place. */
    private static void typeIntoNewRow(final WatchlistPanel wl, final WatchlistTable table, String symbol) {
        // Remembers the stock rows shown before Insert, to check that none go missing while the
        // entry row is open.
        ProgramFixture.answerResolutionNotice();
        final List<String> before = symbols(table);
        ProgramFixture.onEdt(() -> {
            ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, wl)).setSelected(true);
            // Selecting the list's frame and its first row before Insert is passed to
            // ShortcutListner; the dispatch result is what onEdt returns.
            table.setRowSelectionInterval(0, 0);
            return ShortcutListner.getSharedInstance().dispatchKeyEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
        });
        // The rectangle is that of row 0, column 0, taken once row 0 has become the symbol-search
        // row.
        Rectangle r = ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> table.getRowCount() > 0 && ((WatchlistRow) table.getRowAt(0)).isSymbolSearchRow()
                ? table.getCellRect(0, 0, false) : null), "Insert put no symbol-search row in");
        // every row still shows beside the new row, in a sorted list too
        assertTrue(symbols(table).containsAll(before), "rows shown with the symbol-entry row open: " + symbols(table) + ", before " + before);
        // the row Insert was pressed on stays the only selected one; the new row is not selected with it
        assertEquals(1, (int) ProgramFixture.onEdt(() -> table.getSelectedRowCount()), "rows selected after Insert");
        // The table is painted into a throwaway image the size of the table.
        ProgramFixture.onEdt(() -> {
            // the row draws as the table paints it
            table.paint(new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // The click goes to the middle of row 0's first cell.
            return null;
        });
        // a click anywhere on the row, which spans the table, as a user clicks it
        ProgramFixture.clickAt(table, r.x + r.width / 2, r.y + r.height / 2, 1);
        // The search field is looked up inside the table once it shows.
        final SymbolSearchField field = ProgramFixture.await(10, () -> ProgramFixture.find(table, SymbolSearchField.class, Component::isShowing), "the row takes no typing");
        // the typing goes to the row's field, not to the general symbol search
        ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> field.isFocusOwner() ? Boolean.TRUE : null), "the row's field has no keyboard focus");
        // Typing goes into the field, which then has focus.
        ProgramFixture.type(field, symbol);
        final WatchlineSymbolSearch search = (WatchlineSymbolSearch) SwingUtilities.getAncestorOfClass(WatchlineSymbolSearch.class, field);
        // Return takes the result the drop-down highlights: a user presses it once the drop-down shows the symbol highlighted.
        // The search fills its list before it highlights the first result, and the web's results fill it anew and unhighlight
        // it for a moment, on the search's own threads; a Return meanwhile takes nothing. Looked at and pressed in one step of
        // the event thread, as the screen stays as the user saw it while he presses.
        ProgramFixture.await(20, () -> ProgramFixture.onEdt(() -> {
            // The result list and the highlighted row of the drop-down's table are read together.
            // The index must fall within the results and point at a SymbolSearchObject for the
            // same symbol.
            Object[] results = search.getSymbolList().getList().toArray();
            int row = search.getDataTable().getSelectedRow();
            if (!search.isDropDownVisible() || row < 0 || row >= results.length || !(results[row] instanceof SymbolSearchObject)
                    || !symbol.equals(((SymbolSearchObject) results[row]).getSymbol())) {
                return null;
            }
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return Boolean.TRUE;
        }), "no search result for " + symbol + " highlighted");
        // The symbol counts as added once it appears among the stock rows.
        ProgramFixture.await(20, () -> symbols(table).contains(symbol) ? Boolean.TRUE : null, symbol + " was not added: " + symbols(table));
    }

    /**
     * With both inserted rows selected (a click on the other, a ctrl-click on this one), a click on the symbol's row selects
     * it alone, and it stays so over the list's refreshes (re-sorts).
     */
    private static void clickSelectsAlone(final WatchlistTable table, final String other, final String symbol) {
        // A one-element array, so the listener lambda can increase the count.
        final int[] refreshes = {0};
        // A last row of Integer.MAX_VALUE is what a whole-table change event carries, as
        // TableModelEvent's single-argument constructor sets it. Only those events count, row
        // updates add 0.
        final TableModelListener counter = e -> refreshes[0] += e.getLastRow() == Integer.MAX_VALUE ? 1 : 0;
        final List<String> shown = symbols(table);
        ProgramFixture.onEdt(() -> {
            table.getModel().addTableModelListener(counter);
            // Three clicks in column 1: a plain one on the other row, a ctrl one on the symbol's
            // row to add it, then a plain one on the symbol's row. Each is sent as a press and a
            // release.
            for (int[] click : new int[][] {{shown.indexOf(other), 0}, {shown.indexOf(symbol), MouseEvent.CTRL_DOWN_MASK}, {shown.indexOf(symbol), 0}}) {
                Rectangle r = table.getCellRect(click[0], 1, false);
                long now = System.currentTimeMillis();
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK | click[1], r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, click[1], r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        // Ten whole-table refreshes within 60 seconds show that the selection held through the
        // re-sorts.
        ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> refreshes[0] >= 10 ? Boolean.TRUE : null), "the list did not refresh");
        ProgramFixture.onEdt(() -> {
            // The listener is removed, so it stops counting after this helper.
            table.getModel().removeTableModelListener(counter);
            return null;
        });
        // The selected rows, mapped to their symbols, must be the symbol alone.
        assertEquals(Arrays.asList(symbol), ProgramFixture.onEdt(() -> {
            List<String> selected = new ArrayList<String>();
            for (int row : table.getSelectedRows()) {
                selected.add(((WatchlistRow) table.getRowAt(row)).getSymbol());
            }
            return selected;
        }), "rows selected after a click on " + symbol);
    }

    /**
     * Returns the first node, in children-first order, whose navigator object has the
     * ID_MARKET_WATCH id, or null if the tree has none.
     */
    private static TreePath modulePath(SideBarTree tree) {
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() instanceof NavigatorTreeNodeObject && "ID_MARKET_WATCH".equals(((NavigatorTreeNodeObject) node.getUserObject()).getId())) {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    /** Waits until the window itself (not another one on the desktop) shows each text. */
    private static void awaitOwnTexts(final Component window, final String... parts) {
        // The texts are only those of the given window. Every part must be among them; the order
        // does not matter.
        ProgramFixture.await(60, () -> MarketWindows.texts(window).containsAll(Arrays.asList(parts)) ? Boolean.TRUE : null,
                "shows no " + Arrays.toString(parts) + " but " + MarketWindows.texts(window));
    }

    /** The symbols of the table's stock rows, top to bottom. */
    private static List<String> symbols(final WatchlistTable table) {
        // Rows that are not stock rows, such as the symbol-search row or a quick-view panel, are
        // left out. An empty table gives an empty list.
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
        // Sends a press, a release and a click, all with the same time, at the middle of the
        // header cell whose title matches. The column index c serves both the column model and the
        // header rectangle, and no match throws an AssertionError.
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
}
