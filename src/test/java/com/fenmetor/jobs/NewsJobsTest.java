/*
 * Opens news, announcement, event, broadcast, market overview, top stock and IPO windows by their
 * ids and checks that they show given texts. Most checks end in awaitShows, which waits until each
 * expected part is a substring of some text the given component shows, and on failure reports the
 * last texts it read. listAndBody chains a list's headline, a double-click that opens its body
 * window, and then searchAllPeriods, which picks the "all" period and presses the enabled search
 * button. embeddedInOverview opens the market overview, switches tabs when one is named, and
 * checks a part found by its class.
 */
package com.fenmetor.jobs;

import com.fenmetor.mainindexies.MainIndexies;
import com.fenmetor.marketoverview.motopstoks.MarketOverviewTopStock;
import com.fenmetor.marketsummery.MarketSummeryDataPanel;
import com.fenmetor.newsmodule.NewsWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * News and market-overview jobs: each window opened as a user opens
 * it, through the program's launcher, shows the data folder's headlines, rows and values.
 */
@Timeout(240)
class NewsJobsTest {

    /**
     * The news list shows the headline, its story opens from a double-click, and a search over all
     * periods finds another item. The symbol news from the watch list is then checked.
     */
    @Test
    void newsShowsTheFeedsHeadlineAndItsStory() {
        // The arguments are the list id, the headline, the body window id, text from the body, the
        // search button's language key, and the texts the search must find.
        listAndBody("ID_NEWS", "Oil producer keeps its dividend unchanged", "ID_NEWS_BODY",
                "The oil producer said its board kept", "NEWS_SEARCH", "Emaar Properties reports record sales");
        // a symbol's news, from the watch list's right-click menu: the item about 1010 shows and the loading spinner goes
        NewsWindow symbolNews = (NewsWindow) MarketWindows.fromWatchlistMenu("TDWL", "1010", Language.getString("NEWS"), "ID_NEWS");
        try {
            awaitShows(symbolNews, 40, "Riyad Bank opens two new branches");
            // The table's progress pane visibility is read on the event thread, and the wait ends
            // once it is false.
            StandIns.await(20, () -> !ProgramFixture.onEdt(() -> symbolNews.getDfnTable().getProgressPane().IsVisible()), "the spinner stays");
        } finally {
            MarketWindows.close(symbolNews);
        }
    }

    /**
     * Announcements take the same list, body and search path, with two texts expected from the
     * search.
     */
    @Test
    void announcementsShowTheFeedsHeadlineAndItsBody() {
        listAndBody("ID_ANNOUNCEMENTS", "Riyad Bank announces its annual results", "ID_ANN_BODY", "net profit rose",
                "FC_LBL_SEARCH", "Saudi Telecom Co announces a cash dividend", "Emaar Properties board meeting date");
    }

    /** The events of the first exchange (DFM), then of TDWL chosen in the exchange combo (stubs/data/web/calendar). */
    @Test
    void corporateEventsListTheExchangesEvents() {
        AbstractPlugin plugin = MarketWindows.open("ID_CORPORATE_EVENTS");
        try {
            awaitShows(plugin, 40, "Emaar Properties annual general assembly", "Dubai Islamic Bank cash dividend");
            // The predicate accepts any combo, so the first DFNExchangeComboBox found in the
            // window is used.
            DFNExchangeComboBox exchanges = ProgramFixture.find(plugin, DFNExchangeComboBox.class, c -> true);
            ProgramFixture.onEdt(() -> {
                // The loop does not break, so if several items had the key TDWL, the last of them
                // would end up selected.
                for (int i = 0; i < exchanges.getItemCount(); i++) {
                    if ("TDWL".equals(((KeyValue<?>) exchanges.getItemAt(i)).getKey())) {
                        exchanges.setSelectedIndex(i);
                    }
                }
                return null;
            });
            awaitShows(plugin, 40, "Riyad Bank cash dividend");
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void aBroadcastMessagePopsUpAndIsListed() {
        ProgramFixture.signedIn();
        // A line is appended to the price data's broadcast file. The popup must then show its body
        // text, and the broadcast list must show its title and a date string.
        StandIns.append("price", "broadcast.txt", "- | 348=B77 | 349=1767348000000 | 350=EN | 351=Early close | 352=The market closes early today.");
        // The wait ends once a newest window with the popup id exists.
        AbstractPlugin popup = ProgramFixture.await(30, () -> MarketWindows.newest("ID_BROADCAST_POPUP"), "no broadcast popup");
        AbstractPlugin list = null;
        try {
            awaitShows(popup, 20, "The market closes early today.");
            list = MarketWindows.open("ID_BROADCAST_PLUGIN");
            awaitShows(list, 20, "Early close", "02/01/2026 ");
        } finally {
            MarketWindows.close(list);
            MarketWindows.close(popup);
        }
    }

    @Test
    void marketOverviewShowsTheExchangesIndexAndAnnouncement() {
        AbstractPlugin overview = MarketWindows.open("ID_MARKET_OVERVIEW");
        try {
            awaitShows(overview, 40, "General Index", "Emaar Properties board meeting date", "EMAAR");
        } finally {
            MarketWindows.close(overview);
        }
    }

    /**
     * No tab is named, so the main indices part is looked for on the overview's default tab.
     */
    @Test
    void mainIndicesOfTheOverviewShowTheIndexValue() {
        embeddedInOverview(MainIndexies.class, null, "DFMGI", "4,135.60");
    }

    /**
     * The market summary part's three expected percentages must all appear among its texts.
     */
    @Test
    void marketSummaryOfTheOverviewShowsUpsDownsAndUnchanged() {
        embeddedInOverview(MarketSummeryDataPanel.class, null, "48.08%", "34.62%", "17.31%");
    }

    @Test
    void topStocksListTheServicesTopGainersAndRankAFullMarketsQuotes() {
        AbstractPlugin plugin = MarketWindows.open("ID_TOP_STOCKS");
        try {
            awaitShows(plugin, 40, "EMAAR", "8.21", "80,120,300.00");
            // The table is the one with a row containing 8.21, so later lookups use that row.
            JTable table = ProgramFixture.find(plugin, JTable.class, t -> rowOf(t, "8.21") >= 0);
            String description = Language.getString("SHRT_DSC");
            // Passes when some column's header equals the SHRT_DSC string and that column holds
            // EMAAR in the 8.21 row.
            StandIns.await(20, () -> ProgramFixture.onEdt(() -> IntStream.range(0, table.getColumnCount()).anyMatch(c -> description.equals(
                    table.getColumnModel().getColumn(c).getHeaderValue()) && "EMAAR".equals(table.getValueAt(rowOf(table, "8.21"), c)))), "no description of EMAAR");
            // the exchange combo sits in the frame's title bar; TDWL, a default market, is ranked from its quotes
            DFNExchangeComboBox exchanges = ProgramFixture.await(20, () -> {
                // The exchange combo is searched from the enclosing internal frame, falling back
                // to the plugin when there is none. Only a combo with more than one item counts.
                Container frame = (Container) SwingUtilities.getAncestorOfClass(JInternalFrame.class, plugin);
                return ProgramFixture.find(frame == null ? plugin : frame, DFNExchangeComboBox.class, c -> c.getItemCount() > 1);
            }, "no exchange combo");
            ProgramFixture.onEdt(() -> {
                for (int i = 0; i < exchanges.getItemCount(); i++) {
                    if ("TDWL".equals(((KeyValue<?>) exchanges.getItemAt(i)).getKey())) {
                        exchanges.setSelectedIndex(i);
                    }
                }
                return null;
            });
            // After TDWL is chosen, its symbol 1120 and the value 88.90 must appear.
            awaitShows(plugin, 40, "1120", "88.90");
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void topStocksOfTheOverviewListTheServicesTopGainers() {
        // The overview's top stocks part sits on a tab, which is selected by its title before the
        // part is looked for.
        embeddedInOverview(MarketOverviewTopStock.class, "Topstocks Tab", "EMAAR", "8.21");
    }

    /** The offerings announced from 1 January 2026 on (ipo/ipos.psv), all statuses, of the first exchange. */
    @Test
    void ipoSearchListsTheServicesOfferings() {
        AbstractPlugin plugin = MarketWindows.open("ID_IPO");
        try {
            // Only a date box that is showing qualifies, so hidden date boxes in the window are
            // passed over.
            DFNDateComboBox from = ProgramFixture.await(20, () -> ProgramFixture.find(plugin, DFNDateComboBox.class, Component::isShowing), "no date box");
            ProgramFixture.onEdt(() -> {
                from.setDate(new GregorianCalendar(2026, Calendar.JANUARY, 1).getTime());
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(plugin, Language.getString("IPO_SEARCH"), 20));
            StandIns.await(40, () -> {
                List<String> shown = MarketWindows.texts(plugin);
                // Passes only when one offering shows and the other does not, which checks that
                // the chosen from-date excludes the latter.
                return shown.contains("Red Sea Retail Co") && !shown.contains("Gulf Logistics Co");
            }, "no Red Sea Retail Co alone");
        } finally {
            MarketWindows.close(plugin);
        }
    }

    /** Chooses the period "all" in the window's search panel (the default providers or exchanges) and presses search. */
    private static void searchAllPeriods(AbstractPlugin plugin, String searchKey, String... found) {
        // The period combo is whichever JComboBox lists the localized "all" string among its
        // items.
        String all = Language.getString("ANN_PREDEFINE_ALL");
        JComboBox<?> period = ProgramFixture.find(plugin, JComboBox.class, c -> IntStream.range(0, c.getItemCount()).anyMatch(i -> all.equals(c.getItemAt(i))));
        ProgramFixture.onEdt(() -> {
            period.setSelectedItem(all);
            return null;
        });
        String search = Language.getString(searchKey);
        // the button stays disabled while the window's loading overlay shows (it goes at the refresh after the first rows)
        ProgramFixture.click(ProgramFixture.await(40, () -> ProgramFixture.find(plugin, JButton.class, b -> b.isEnabled() && search.equals(b.getText())),
                "no enabled " + search));
        awaitShows(plugin, 40, found);
    }

    /**
     * Opens the window by id, waits for the texts, and closes the window even if the wait fails.
     */
    private static void shows(String id, String... texts) {
        AbstractPlugin plugin = MarketWindows.open(id);
        try {
            awaitShows(plugin, 40, texts);
        } finally {
            MarketWindows.close(plugin);
        }
    }

    /** Opens the market overview, chooses the tab (when named) as a user does and checks the part in it. */
    private static void embeddedInOverview(Class<? extends Component> type, String tab, String... texts) {
        AbstractPlugin overview = MarketWindows.open("ID_MARKET_OVERVIEW");
        try {
            if (tab != null) {
                // The tabbed pane is the one holding a tab with that title, waited for because the
                // overview may still be building.
                JTabbedPane tabs = ProgramFixture.await(20, () -> ProgramFixture.find(overview, JTabbedPane.class,
                        t -> t.indexOfTab(tab) >= 0), "no tab " + tab);
                ProgramFixture.onEdt(() -> {
                    tabs.setSelectedIndex(tabs.indexOfTab(tab));
                    return null;
                });
            }
            // The part is found by its class inside the overview, and awaitShows is given that
            // part so texts elsewhere in the overview do not count.
            Component part = ProgramFixture.await(20, () -> ProgramFixture.find(overview, type, c -> true), "no " + type.getSimpleName());
            awaitShows(part, 40, texts);
        } finally {
            MarketWindows.close(overview);
        }
    }

    /**
     * Opens the list, waits for the headline, double-clicks its row and checks the body window; then searches all
     * periods with the search panel's defaults.
     */
    private static void listAndBody(String listId, String headline, String bodyId, String bodyText, String searchKey, String... found) {
        AbstractPlugin list = MarketWindows.open(listId);
        AbstractPlugin body = null;
        try {
            awaitShows(list, 40, headline);
            JTable table = ProgramFixture.find(list, JTable.class, t -> rowOf(t, headline) >= 0);
            ProgramFixture.onEdt(() -> {
                int row = rowOf(table, headline);
                table.setRowSelectionInterval(row, row);
                // After the row is selected, a release event with click count 2 and the first
                // button is dispatched at x 5 and 2 pixels below the top of that row's first cell,
                // as a double click ends.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5,
                        table.getCellRect(row, 0, true).y + 2, 2, false, MouseEvent.BUTTON1));
                return null;
            });
            // The body window counts once a newest window with bodyId exists.
            body = ProgramFixture.await(20, () -> MarketWindows.newest(bodyId), bodyId + " did not open");
            awaitShows(body, 20, bodyText);
            // The search runs on the list window only after the body window has shown its text.
            searchAllPeriods(list, searchKey, found);
        } finally {
            // The body is closed first; it is still null here if it never opened.
            MarketWindows.close(body);
            MarketWindows.close(list);
        }
    }

    /** Waits until the component itself (not other windows) shows texts containing each part. */
    private static void awaitShows(Component root, int seconds, String... parts) {
        // A generic array cannot be created with its type argument, so a raw one-element array
        // holds the last texts for the failure message.
        List<String>[] last = new List[1];
        try {
            StandIns.await(seconds, () -> {
                last[0] = MarketWindows.texts(root);
                // Each part needs at least one text containing it, and one text may satisfy
                // several parts: "EMAAR 8.21" covers both "EMAAR" and "8.21".
                return Arrays.stream(parts).allMatch(p -> last[0].stream().anyMatch(t -> t.contains(p)));
            }, "shows no " + Arrays.toString(parts));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shows " + last[0], e);
        }
    }

    /**
     * Returns the view index of the first row with a cell containing the text, or -1 when none
     * does.
     */
    private static int rowOf(JTable table, String text) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                // String.valueOf turns a null cell into "null", so no cell value throws here.
                if (String.valueOf(table.getValueAt(r, c)).contains(text)) {
                    return r;
                }
            }
        }
        return -1;
    }
}
