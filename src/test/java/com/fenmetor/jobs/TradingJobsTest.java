/*
 * Drives the trading windows of a running program through an ordered sequence of JUnit tests. Each
 * test acts as a user would: it opens windows by their ids, sets spinners and combo boxes on the
 * event thread, clicks buttons found by label or tooltip, and waits for the texts a window shows.
 * The tests share one signed-in program and its order store, so their @Order values matter: the
 * 1120 order placed at order 2 is amended there, cancelled at 3 and searched for at 4, the
 * password changed at 10 is used to log in again at 13, and the trading server process is ended at
 * 14. The helpers at the end find dialogs, menu items, table rows and list entries across all open
 * windows, and poll through ProgramFixture.await or StandIns.await with a limit in seconds and a
 * failure message. awaitStands adds a two-second hold on top of that polling, so a value the
 * program is still rewriting is not taken too early.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.orderstatus.orderstatuspanels.OrderStatusALKHIR;
import com.fenmetor.orderstatus.orderstatuspanels.OrderStatusPanelAAA;
import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.ui.ChangeTradePassword;
import com.fenmetor.pro.tradedata.ui.ChangeTradePasswordCommon;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.reportmodule.ReportViewer;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.testsupport.TradingProgram;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * The trading windows in the program started with trading on, against the
 * trading stand-in and stubs/data/trade (alice: P1001 with 1000 of 1010 and 5000 of 2222, cash
 * 250000 SAR; TDWL 1120 at 88.90).
 */
@Timeout(300)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TradingJobsTest {

    /**
     * Besides signing in, checks the File menu's connect item text that TradingProgram recorded
     * while the login window showed, and that the trading user holds two portfolios, which later
     * tests choose between.
     */
    @Test
    @Order(1)
    void tradeLoginFromTheLoginWindow() {
        TradingProgram.signedIn();
        assertEquals(Language.getString("TOP_MENU_CONNECT_TO_BROKER"), TradingProgram.connectItemText); // the File menu while the login showed
        assertTrue(TradeUser.getSharedInstance().isAuthenticated());
        assertEquals(2, TradeUser.getSharedInstance().getTradingUser().getPortfolios().size());
    }

    /**
     * Order 0 puts this test before every other here, so the observer is registered before the
     * first signedIn call of these tests. The rate is read inside the notification itself, which
     * checks that the store already holds the rates at the moment it tells its observers.
     */
    @Test
    @Order(0) // before the trade login, which brings the exchange rates
    void exchangeRatesOfTheTradeLoginAreReadableWhenTheirArrivalIsNotified() {
        // A CopyOnWriteArrayList lets the observer add on another thread while this thread calls
        // isEmpty and get, with no locking.
        List<Double> read = new java.util.concurrent.CopyOnWriteArrayList<Double>(); // filled on the trading connection's thread
        CurrencyDataStore.getSharedInstance().addObserver((store, args) -> {
            // Notifications with any other argument are ignored, so read.get(0) is the first rate
            // read after a rate-processing notification.
            if ("CURRENCY_DATA_PROCESS".equals(args)) {
                read.add(CurrencyDataStore.getSharedInstance().getBuyConvRate("SAR", "AED")); // as an observer recomputes on the notification
            }
        });
        TradingProgram.signedIn();
        // Waits up to 30 seconds for that first notification to record a rate.
        StandIns.await(30, () -> !read.isEmpty(), "no exchange rates came");
        assertEquals(1.0211, read.get(0), 1e-9); // stubs/data/trade/rates.txt's SAR AED
    }

    @Test
    @Order(2)
    void buyOrderFromTheTicketListsItsOrderWhichAmends() {
        OrderWindow ticket = (OrderWindow) TradingProgram.open("ID_BUY_ORDER_WINDOW", "BUY", symbol("TDWL", "1120"));
        MarketWindows.awaitShows(ticket, 30, "SAR"); // P1001's cash account
        awaitPrice(ticket, 88.90); // the ticket fills in the market price first
        // The first try uses 80.03, which is 1600.6 steps of 0.05, so the ticket must refuse it
        // before the valid price is entered.
        ProgramFixture.onEdt(() -> {
            ticket.getPriceSpinner().setValue(80.03); // off the 0.05 tick of TDWL prices above 10
            ticket.getQuantitySpinner().setValue(10L);
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(ticket, Language.getString("TRADE_BUY"), 30));
        // The refusal is found by its message text and dismissed with the look-and-feel's OK
        // label, which leaves the ticket open for the second try.
        JDialog refused = answer(Language.getString("INVALID_PRICE_TICK"));
        ProgramFixture.click(ProgramFixture.awaitButton(refused, UIManager.getString("OptionPane.okButtonText"), 10));
        // 80.0 is exactly 1600 steps of 0.05, so it passes the tick check that refused 80.03.
        ProgramFixture.onEdt(() -> {
            ticket.getPriceSpinner().setValue(80.0); // below the market's 88.90: the order waits
            ticket.getQuantitySpinner().setValue(10L);
            ticket.getCommissionValues(); // as the spinners' keys and arrows do
            return null;
        });
        // the server's minimum commission, its VAT, the total of 10 @ 80 with them, and the buying power: P1001's cash
        MarketWindows.awaitShows(ticket, 30, "15.00", "2.25", "817.25", "250,000.00");
        // the validities of stubs/data/trade/tif.txt for a limit order on an open TDWL: day, GTC, IOC, FOK, GTD
        JComboBox<?> goodTill = ProgramFixture.find(ticket, JComboBox.class, c -> c.isShowing() && indexOf(c, Language.getString("TRADING_GOOD_TILL_DAY")) >= 0);
        // The validity box is picked out by holding the day entry, because the ticket has other
        // showing combo boxes. Its five entries are the five validities listed above.
        assertEquals(5, goodTill.getItemCount());
        // The total awaited above is 10 × 80.00 = 800.00, plus the 15.00 commission and its 2.25
        // VAT (15% of 15.00), which gives 817.25. Pressing Buy now opens the confirmation.
        ProgramFixture.click(ProgramFixture.awaitButton(ticket, Language.getString("TRADE_BUY"), 30));
        confirm("80.00", "15.00"); // the price row beside the commission (no other text in it holds 80.00: quantity 10, net value 817.25)
        // Keeps the waiting order so the amend below can be checked to keep the same order id.
        OrderDataObject order = awaitOrder("1120", '0');
        // The cash after the order: 250,000.00 − 817.25 = 249,182.75.
        MarketWindows.awaitShows(ticket, 30, "249,182.75"); // the waiting order holds the ticket's total, as its fill charges
        // Closed rather than hidden, so a buy ticket opened later for 1120 is a new window.
        closeTicket(ticket);

        AbstractPlugin list = TradingProgram.open("ID_ORDER_LIST");
        // Waits for the order's row together with the status string for code '0', the status
        // awaitOrder matched.
        MarketWindows.awaitShows(list, 30, "1120", TradeStatus.getStatusString('0'));
        // The row is selected first because the amend button, found by its tooltip, acts on the
        // selected order.
        selectRow(list, "1120");
        ProgramFixture.click(tipButton(list, Language.getString("ORDER_LIST_AMEND_ORDER")));
        // The newest ID_ORDER_WINDOW is the amend ticket the button opened.
        OrderWindow amend = (OrderWindow) ProgramFixture.await(30, () -> MarketWindows.newest("ID_ORDER_WINDOW"), "no amend ticket");
        // Waiting for the Amend label checks that the ticket opened in amend mode. awaitPrice then
        // waits until it has loaded the order's 80.00 and stopped rewriting it, so the quantity
        // set next is not overwritten.
        AbstractButton amendButton = ProgramFixture.awaitButton(amend, Language.getString("TRADE_AMEND"), 30);
        awaitPrice(amend, 80.0);
        ProgramFixture.onEdt(() -> {
            amend.getQuantitySpinner().setValue(20L);
            return null;
        });
        ProgramFixture.click(amendButton);
        confirm();
        // The order reaches status '5' with the same order id, which shows the amend changed the
        // existing order instead of placing another.
        assertEquals(order.getMubasherOrderID(), awaitOrder("1120", '5').getMubasherOrderID());
        MarketWindows.close(amend);
        MarketWindows.close(list);
    }

    @Test
    @Order(3)
    void orderStatusFromADoubleClickInTheOrderListFollowsTheCancel() {
        // Relies on the order left by the previous test, which is now in status '5' after its
        // amend.
        AbstractPlugin list = TradingProgram.open("ID_ORDER_LIST");
        MarketWindows.awaitShows(list, 30, "1120", TradeStatus.getStatusString('5'));
        // Two clicks, with counts 1 and 2, make the double click that opens the order status
        // window.
        selectRow(list, "1120", 2);
        AbstractPlugin status = ProgramFixture.await(30, () -> MarketWindows.newest("ID_ORDER_STATUS"), "no order status");
        // 1,600.00 is 20 × 80.00, the amended quantity at the order's price.
        MarketWindows.awaitShows(status, 30, "1120 (RJHI)", "Alice Main", "80.00", "1,600.00"); // the amended 20 at 80

        // Kept so the cancel ticket can be told apart: newest returns this closed ticket until the
        // cancel button opens another window.
        AbstractPlugin amended = MarketWindows.newest("ID_ORDER_WINDOW"); // the amend's ticket, closed
        selectRow(list, "1120");
        ProgramFixture.click(tipButton(list, Language.getString("ORDER_LIST_CANCEL_ORDER")));
        OrderWindow cancel = (OrderWindow) ProgramFixture.await(30, () -> MarketWindows.newest("ID_ORDER_WINDOW") != amended ? MarketWindows.newest("ID_ORDER_WINDOW") : null, "no cancel ticket");
        ProgramFixture.click(ProgramFixture.awaitButton(cancel, Language.getString("TRADE_CANCEL_ORDER"), 30));
        confirm();
        // After Yes, the list must show the status string for code '4'.
        MarketWindows.awaitShows(list, 30, TradeStatus.getStatusString('4'));
        MarketWindows.awaitShows(status, 30, TradeStatus.getStatusString('4')); // the window opened before the cancel follows it
        // After the cancel, nothing has filled and the pending quantity still reads the amended
        // 20.
        StandIns.await(30, () -> "0".equals(quantity(status, "FILLED_QUANTITY")) && "20".equals(quantity(status, "PENDING_QUANTITY")),
                "filled " + quantity(status, "FILLED_QUANTITY") + ", pending " + quantity(status, "PENDING_QUANTITY"));
        MarketWindows.close(status);
        MarketWindows.close(list);
    }

    @Test
    @Order(3)
    void orderStatusPanelOfItsReleaseShowsAPartFillsQuantity() {
        // The panel is built on its own rather than inside a window, so its labels can be set
        // directly on the event thread.
        TradingProgram.signedIn();
        // the panel OrderStatusPanelsFactory gives the order status window of that release
        OrderStatusALKHIR panel = ProgramFixture.onEdt(() -> new OrderStatusALKHIR());
        javax.swing.JPanel shown = ProgramFixture.onEdt(panel::buildComponent);
        // Both labels are found inside the built panel by their field names.
        TradeDataLabel status = ProgramFixture.find(shown, TradeDataLabel.class, l -> "ORDER_STATUS".equals(l.getFieldName()));
        TradeDataLabel filled = ProgramFixture.find(shown, TradeDataLabel.class, l -> "FILLED_QUANTITY".equals(l.getFieldName()));
        ProgramFixture.onEdt(() -> { // 400 of an order filled, as the window's label updater sets the status and then the quantity
            status.setUnformatedText(TradeStatus.getStatusString('1'), null);
            filled.setUnformatedText(400L, DfnRenderingManger.getDecimalFormat(0));
            return null;
        });
        // Setting the status first must leave the quantity set after it intact and shown with zero
        // decimals as "400". The trimmed text is read on the event thread.
        assertEquals("400", ProgramFixture.onEdt(() -> filled.getText().trim()));
    }

    @Test
    @Order(3)
    void orderStatusPanelOfItsReleaseShowsTheRateOfTheOrdersCurrency() {
        TradingProgram.signedIn();
        // Waits until the AED to SAR rate is no longer 1, so the panel gets the order only once a
        // loaded rate is there to convert with.
        StandIns.await(30, () -> CurrencyDataStore.getSharedInstance().getBuyConvRate("AED", "SAR") != 1, "no exchange rates");
        // the panel OrderStatusPanelsFactory gives the order status window of that release
        OrderStatusPanelAAA panel = ProgramFixture.onEdt(() -> new OrderStatusPanelAAA());
        javax.swing.JPanel shown = ProgramFixture.onEdt(panel::buildComponent);
        // Built in the test rather than taken from the store; only the portfolio, exchange,
        // symbol, currency and quantity are set.
        OrderDataObject order = new OrderDataObject(); // P1002's EMAAR, in AED
        order.setPortfolioNo("P1002");
        order.setSecurityExchange("DFM");
        order.setOrderSymbol("EMAAR");
        order.setCurrency("AED");
        order.setOrderQuantity(100);
        ProgramFixture.onEdt(() -> {
            panel.setOrderObject(order);
            return null;
        });
        // AED to SAR at stubs/data/trade/rates.txt's 0.9793
        javax.swing.JLabel rate = ProgramFixture.find(shown, javax.swing.JLabel.class, l -> "0.98".equals(l.getText()) || "1.00".equals(l.getText()));
        // Searching for "1.00" as well lets a failure report an unconverted rate instead of null.
        // The rate 0.9793 rounds to 0.98 at two decimals.
        assertEquals("0.98", rate == null ? null : rate.getText());
    }

    @Test
    @Order(4)
    void orderSearchFindsTodaysOrder() {
        // Depends on the cancelled 1120 order from the earlier tests still being among today's
        // orders.
        AbstractPlugin search = TradingProgram.open("ID_ORDER_SEARCH");
        // The portfolio box is the showing combo box whose first entry contains the user's name.
        JComboBox<?> portfolios = ProgramFixture.await(30, () -> ProgramFixture.find(search, JComboBox.class,
                c -> c.isShowing() && String.valueOf(c.getItemAt(0)).contains("Alice")), "no portfolio choice");
        AbstractButton find = ProgramFixture.awaitButton(search, Language.getString("ORDER_SEARCH_SEARCH"), 30);
        // Each attempt selects the main portfolio, presses Search and waits two seconds. The block
        // gives null while 1120 is not shown and true once it is.
        ProgramFixture.await(30, () -> { // the window is still being built on its own thread: search again
            ProgramFixture.onEdt(() -> {
                for (int i = 0; i < portfolios.getItemCount(); i++) {
                    if (String.valueOf(portfolios.getItemAt(i)).contains("Alice Main")) {
                        // The loop has no break, so if several entries contain the name, the last
                        // of them stays selected.
                        portfolios.setSelectedIndex(i); // P1001
                    }
                }
                return null;
            });
            ProgramFixture.click(find);
            Thread.sleep(2000);
            for (Window w : Window.getWindows()) { // "no results" of a search made too early
                // Such dialogs are disposed on the event thread before the next attempt.
                if (w instanceof JDialog && w.isShowing() && ProgramFixture.texts(w).contains(Language.getString("ORDER_SEARCH_NO_RESULTS"))) {
                    ProgramFixture.onEdt(() -> {
                        w.dispose();
                        return null;
                    });
                }
            }
            return MarketWindows.texts(search).contains("1120") ? true : null;
        }, "the search found no order");
        // The order found must carry the cancelled status code '4'.
        MarketWindows.awaitShows(search, 30, "1120", TradeStatus.getStatusString('4'));
        MarketWindows.close(search);
    }

    @Test
    @Order(5)
    void miniTradeForASymbol() {
        // Opens the mini trade window for 1010 and checks only that the symbol appears.
        AbstractPlugin mini = TradingProgram.open("ID_MINI_TRADE", symbol("TDWL", "1010"));
        MarketWindows.awaitShows(mini, 30, "1010");
        MarketWindows.close(mini);
    }

    @Test
    @Order(6)
    void rapidOrderEntryForASymbol() {
        // Shows the rapid order entry on the current screen and takes the plug-in it returns;
        // reload then points it at 1010.
        AbstractPlugin rapid = ProgramFixture.onEdt(() -> UIContext.getSharedInstance().setRapidOrderVisible(UIContext.getSharedInstance().getCurrentScreenId(), true));
        ProgramFixture.onEdt(() -> {
            rapid.reload(symbol("TDWL", "1010"));
            return null;
        });
        MarketWindows.awaitShows(rapid, 30, "1010", "SAR");
        // Hidden again, so later tests start without it.
        ProgramFixture.onEdt(() -> UIContext.getSharedInstance().setRapidOrderVisible(UIContext.getSharedInstance().getCurrentScreenId(), false));
    }

    @Test
    @Order(7)
    void basketOrdersHoldWhatTheTicketAddsToABasket() {
        // A sell ticket for 2222, of which 5000 are held; 27.70 is the market price it fills in.
        OrderWindow ticket = (OrderWindow) TradingProgram.open("ID_SELL_ORDER_WINDOW", "SELL", symbol("TDWL", "2222"));
        awaitPrice(ticket, 27.70);
        ProgramFixture.onEdt(() -> {
            // These values are what the basket entry added below carries.
            ticket.getPriceSpinner().setValue(29.0);
            ticket.getQuantitySpinner().setValue(100L);
            return null;
        });
        // The basket button, found by tooltip, opens a popup list of baskets; the create entry
        // asks for a name.
        ProgramFixture.click(tipButton(ticket, Language.getString("OW_ORDER_BASKET")));
        clickListEntry(Language.getString("OW_CREATE_NEW_LIST"));
        // The name prompt is found as any showing JOptionPane that holds a showing text field, in
        // any window.
        JTextField name = ProgramFixture.await(30, () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? ProgramFixture.find(w, JOptionPane.class, p -> p.isShowing()) : null;
                JTextField field = pane == null ? null : ProgramFixture.find(pane, JTextField.class, f -> f.isShowing());
                if (field != null) {
                    return field;
                }
            }
            return null;
        }, "no basket name asked");
        // The prompt's own window, so its OK button is searched there and not in the ticket.
        final Window ask = javax.swing.SwingUtilities.getWindowAncestor(name);
        ProgramFixture.onEdt(() -> {
            name.setText("Weekly");
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(ask, UIManager.getString("OptionPane.okButtonText"), 10));
        // The basket popup is opened a second time to add the order to the basket just created.
        ProgramFixture.click(tipButton(ticket, Language.getString("OW_ORDER_BASKET")));
        clickListEntry("Weekly");
        MarketWindows.close(ticket);

        AbstractPlugin basket = TradingProgram.open("ID_BASKET_ORDERS");
        // The basket window must list the new basket and the 2222 order put into it.
        MarketWindows.awaitShows(basket, 30, "Weekly", "2222");
        MarketWindows.close(basket);
    }

    @Test
    @Order(8)
    void tradingPortfolioShowsTheHoldingsAndItsReport() {
        AbstractPlugin portfolio = TradingProgram.open("ID_TRADE_PORTFOLIO");
        // The first portfolio's holdings: 1010 at a cost of 30.10, and 5,000 of 2222.
        MarketWindows.awaitShows(portfolio, 30, "1010", "2222", "30.10", "5,000");
        JTabbedPane tabs = ProgramFixture.find(portfolio, JTabbedPane.class, t -> t.isShowing() && t.indexOfTab(Language.getString("TP_ALL")) >= 0);
        ProgramFixture.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(Language.getString("TP_ALL"))); // both portfolios: P1002 holds EMAAR in AED
            return null;
        });
        MarketWindows.awaitShows(portfolio, 30, "EMAAR", "7.95");
        // The currency box is the showing one that offers both SAR and AED.
        JComboBox<?> currency = ProgramFixture.find(portfolio, JComboBox.class, c -> c.isShowing() && indexOf(c, "SAR") >= 0 && indexOf(c, "AED") >= 0);
        ProgramFixture.onEdt(() -> {
            currency.setSelectedIndex(indexOf(currency, "SAR")); // the All tab's values in SAR
            return null;
        });
        // The review button opens the portfolio report. The report, its viewer and the filled
        // print are awaited in turn, each for up to 60 seconds.
        ProgramFixture.click(tipButton(portfolio, Language.getString("PS_PORTFOLIO_REVIEW")));
        AbstractPlugin report = ProgramFixture.await(60, () -> MarketWindows.newest("ID_TP_REPORT"), "no portfolio report");
        ReportViewer viewer = ProgramFixture.await(60, () -> ProgramFixture.find(report, ReportViewer.class, v -> true), "no report viewer");
        JasperPrint shown = ProgramFixture.await(60, () -> {
            // The viewer keeps its print in a private field, read here by reflection.
            java.lang.reflect.Field print = ReportViewer.class.getDeclaredField("jrPrint"); // the print the viewer shows
            print.setAccessible(true);
            return (JasperPrint) print.get(viewer);
        }, "the portfolio report did not fill");
        List<String> printed = new ArrayList<String>();
        // The texts of every page, frames included, are collected trimmed for the checks below.
        for (JRPrintPage page : shown.getPages()) {
            collect(page.getElements(), printed);
        }
        // The cost total works out as 30,100.00 + 142,000.00 + 15,900 AED × 1.0211 (16,235.49),
        // which together make 188,335.49.
        assertTrue(printed.contains("1010") && printed.contains("2222") && printed.contains("EMAAR"), "report shows " + printed);
        // the cost total in SAR: 1000 x 30.10 + 5000 x 28.40 and EMAAR's 2000 x 7.95 AED at stubs/data/trade/rates.txt's 1.0211
        assertTrue(printed.contains("188,335.49"), "no converted cost total in " + printed);
        // The subtitle must have the form "Portfolios: <names> as at <two-digit day> <month word>
        // <four-digit year>".
        assertTrue(printed.stream().anyMatch(s -> s.matches("Portfolios: .+ as at \\d\\d \\S+ \\d{4}")), "no subtitle with the portfolio and date: " + printed);
        // the symbol shares of the SAR market values 31,500, 138,500 and EMAAR's 16,766.46 in their total 186,766.46
        assertTrue(printed.contains("16.87%") && printed.contains("74.16%") && printed.contains("8.98%"), "symbol shares not of the converted total in " + printed);
        // The shares checked just above are each SAR value over 186,766.46: 31,500 gives 16.87%,
        // 138,500 gives 74.16% and 16,766.46 gives 8.98%.
        MarketWindows.close(report);

        // a buy order refreshes alice's cash, and with it the currency box, which stays on the All tab's SAR
        OrderWindow ticket = (OrderWindow) TradingProgram.open("ID_BUY_ORDER_WINDOW", "BUY", symbol("TDWL", "1120"));
        awaitPrice(ticket, 88.90);
        ProgramFixture.onEdt(() -> {
            ticket.getPriceSpinner().setValue(80.0); // below the market: the order waits
            ticket.getQuantitySpinner().setValue(10L);
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(ticket, Language.getString("TRADE_BUY"), 30));
        confirm();
        // The earlier 1120 order was last seen in status '4', so here it is no longer a status '0'
        // match.
        awaitOrder("1120", '0');
        MarketWindows.awaitShows(ticket, 30, "249,182.75"); // the cash that came after the order
        closeTicket(ticket);
        // The currency box must stay on SAR for two seconds after the cash refresh.
        awaitStands(() -> "SAR".equals(ProgramFixture.onEdt(currency::getSelectedItem)), "the currency box left the chosen SAR");
        // The observer count is taken just before closing, so the check below measures only what
        // closing the window removes.
        int observers = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().countObservers();
        MarketWindows.close(portfolio);
        // the closed window no longer takes the store's valuation updates
        assertEquals(observers - 1, DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().countObservers(), "the closed portfolio still observes the store");
    }

    @Test
    @Order(9)
    void accountSummaryShowsTheCash() {
        AbstractPlugin summary = TradingProgram.open("ID_ACCOUNT_SUMMERY");
        // The user's SAR cash as the summary shows it.
        MarketWindows.awaitShows(summary, 30, "SAR", "250,000.00");
        JTable table = ProgramFixture.find(summary, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        // A positive height shows that the table was laid out, not only filled.
        assertTrue(table != null && table.getHeight() > 0, "no account table in sight");
        MarketWindows.close(summary);
    }

    @Test
    @Order(10)
    void changeTradingPasswordFromTheTradeMenu() {
        Window dialog = askPasswordChange("wrongpw1", "Abc12@x"); // a wrong current password
        JDialog refusal = answer("The current password is wrong"); // the server's reason, and no other dialog
        assertTrue(java.util.Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof ChangeTradePasswordCommon && w.isShowing()),
                "the login steps' change password dialog opened");
        ProgramFixture.click(ProgramFixture.awaitButton(refusal, UIManager.getString("OptionPane.okButtonText"), 10));
        StandIns.await(30, () -> !dialog.isShowing(), "the change password window stays"); // the answer hides it

        Window again = askPasswordChange(ProgramFixture.PASSWORD, "Alice#456"); // digits, both cases and a sign, as the dialog asks
        // The success message is awaited and dismissed in one step.
        ProgramFixture.click(ProgramFixture.awaitButton(answer(Language.getString("PASSWORD_CHANGE_SUCCESS")), UIManager.getString("OptionPane.okButtonText"), 10));
        StandIns.await(30, () -> !again.isShowing(), "the change password window stays");
        // The server's log is read again on each poll until it records the change, so the new
        // password holds for the login at order 13.
        ProgramFixture.await(30, () -> new String(java.nio.file.Files.readAllBytes(StandIns.data().resolve("trade.log")))
                .contains("password of alice changed") ? true : null, "the trading server kept the old password");
    }

    @Test
    @Order(11)
    void afterMarketValuationFromTheTradeMenu() {
        // Choosing the close price turns the last-price setting off. Choosing the last price turns
        // it back on, and must also set the workspace's flag.
        ProgramFixture.click(tradeMenuItem(Language.getString("TOP_MENU_CLOSE_PRICE")));
        StandIns.await(20, () -> !Settings.isAfterMarketValuationLastPrice(), "close price not chosen");
        ProgramFixture.click(tradeMenuItem(Language.getString("TOP_MENU_LAST_PRICE")));
        StandIns.await(20, () -> Settings.isAfterMarketValuationLastPrice()
                && WorkspaceContext.getWorkspaceSettingsObject().isAfterMarketValuationMethod(), "last price not chosen");
    }

    @Test
    @Order(12)
    void conditionalOrderFromTheAdvancedTabWaitsInTheListUntilItTriggers() throws Exception {
        // A buy of 10 of 1120 whose condition is set on the Advanced tab; the price spinner is
        // left as the ticket filled it.
        OrderWindow ticket = (OrderWindow) TradingProgram.open("ID_BUY_ORDER_WINDOW", "BUY", symbol("TDWL", "1120"));
        awaitPrice(ticket, 88.90);
        JTabbedPane tabs = ProgramFixture.find(ticket, JTabbedPane.class, t -> t.isShowing());
        ProgramFixture.onEdt(() -> {
            ticket.getQuantitySpinner().setValue(10L);
            tabs.setSelectedIndex(tabs.indexOfTab(Language.getString("TRADE_TAB_ADVANCED")));
            return null;
        });
        // The condition field and its comparison are chosen by their entry texts.
        choose(ticket, Language.getString("TRADE_CONDITION_LAST"));
        choose(ticket, Language.getString("TRADE_LESS_THAN_OR_EQUAL"));
        // The condition value spinner is told apart by holding an Integer; in these tests the
        // price spinner is given doubles and the quantity spinner longs.
        javax.swing.JSpinner value = ProgramFixture.find(ticket, javax.swing.JSpinner.class, s -> s.isShowing() && s.isEnabled() && s.getValue() instanceof Integer);
        ProgramFixture.onEdt(() -> {
            // 88 is under the 88.90 last price, so the condition does not hold yet and the order
            // waits.
            value.setValue(88);
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(ticket, Language.getString("TRADE_BUY"), 30));
        confirm();
        closeTicket(ticket);

        ProgramFixture.click(tradeMenuItem(Language.getString("CONDITIONAL_ORDER_LIST")));
        // The list opened from the Trade menu is the newest ID_CONDITIONAL_ORDER_LIST window.
        AbstractPlugin list = ProgramFixture.await(30, () -> MarketWindows.newest("ID_CONDITIONAL_ORDER_LIST"), "no conditional order list");
        MarketWindows.awaitShows(list, 30, "1120", Language.getString("GBS_PENDING"));
        java.nio.file.Path prices = StandIns.data().resolve("trade").resolve("prices.txt");
        // Lowers 1120 from 88.90 to 87.50 in the server's price file, which meets last ≤ 88. The
        // file keeps 87.50 for the tests after this one. If the exact text is absent, the file is
        // written back unchanged and the wait below fails.
        java.nio.file.Files.write(prices, new String(java.nio.file.Files.readAllBytes(prices)).replace("TDWL 1120 88.90", "TDWL 1120 87.50").getBytes());
        MarketWindows.awaitShows(list, 30, "1120", Language.getString("GBS_TRIGGERED"));
        MarketWindows.close(list);
    }

    @Test
    @Order(13)
    void reconnectAfterADisconnectRemembersTheUserName() {
        // Disconnects through the File menu. The dialog titled with the ERROR text offers to
        // connect again, and Yes is pressed.
        ProgramFixture.click(menuItem(Language.getString("TOP_MENU_FILE"), Language.getString("TOP_MENU_DISCONNECT_BROKER")));
        JDialog ask = dialog(Language.getString("ERROR")); // "connect again?"
        ProgramFixture.click(ProgramFixture.awaitButton(ask, UIManager.getString("OptionPane.yesButtonText"), 10));
        Window login = ProgramFixture.awaitWindow(com.fenmetor.pro.tradedata.ui.TradeLogin.class, 30);
        // The user name field is the showing, editable text field that is not a password field.
        JTextField user = ProgramFixture.find(login, JTextField.class, f -> f.isShowing() && f.isEditable() && !(f instanceof JPasswordField));
        StandIns.await(10, () -> "alice".equals(ProgramFixture.onEdt(user::getText)), "the user name is not remembered");
        TradingProgram.tradeLogin("Alice#456"); // the password changed above
        StandIns.await(60, () -> TradeUser.getSharedInstance().isAuthenticated(), "no login again");
    }

    @Test
    @Order(14)
    void aTradingServerThatGoesAwayIsReportedWithAnOfferToConnectAgain() {
        // Ends each child process of this JVM whose command line contains TradeServer.
        TradingProgram.signedIn();
        ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("TradeServer")).forEach(ProcessHandle::destroy);
        JDialog ask = answer(Language.getString("TRADE_DISCONNECT_NEED_TO_CONNECT")); // within 30 seconds
        // Pressing No declines to reconnect, after which the trading user must read as not
        // authenticated.
        ProgramFixture.click(ProgramFixture.awaitButton(ask, UIManager.getString("OptionPane.noButtonText"), 10));
        StandIns.await(10, () -> !TradeUser.getSharedInstance().isAuthenticated(), "still signed in to trading");
    }

    // ---- helpers

    /** Opens Trade > Change password, types the current and the new password (twice) and presses OK; the dialog. */
    private static Window askPasswordChange(String current, String changed) {
        ProgramFixture.click(tradeMenuItem(Language.getString("TOP_MENU_CHANGE_PASSWORD")));
        Window dialog = ProgramFixture.awaitWindow(ChangeTradePassword.class, 30);
        // Each search skips the fields already found, so the three calls give three different
        // fields, in the order find returns them.
        List<JPasswordField> fields = new ArrayList<JPasswordField>(); // old, new and confirmation, in the dialog's order
        for (int i = 0; i < 3; i++) {
            fields.add(ProgramFixture.find(dialog, JPasswordField.class, x -> x.isShowing() && !fields.contains(x)));
        }
        // The new password goes into both the new field and the confirmation field.
        ProgramFixture.onEdt(() -> {
            fields.get(0).setText(current);
            fields.get(1).setText(changed);
            fields.get(2).setText(changed);
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("CP_OK"), 10));
        // Returned so callers can wait for the dialog to close.
        return dialog;
    }

    /** The showing dialog with the text. */
    private static JDialog answer(String text) {
        // Polls every open window for a showing JDialog whose texts contain the text, and returns
        // the first one found.
        return ProgramFixture.await(30, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ProgramFixture.texts(w).contains(text)) {
                    return (JDialog) w;
                }
            }
            return null;
        }, "no answer " + text);
    }

    private static SymbolSearchObject symbol(String exchange, String symbol) {
        return SharedMethods.getSymbolSearchObject(symbol, exchange, exchange, true);
    }

    /** Presses Yes in the order confirmation the ticket shows, once it shows the texts. */
    private static void confirm(String... shows) {
        // The confirmation is found by its title. The given texts are checked before Yes is
        // pressed; with no texts, only the title matters.
        JDialog confirmation = dialog(Language.getString("CONFIRM_TRADE"));
        MarketWindows.awaitShows(confirmation, 10, shows);
        ProgramFixture.click(ProgramFixture.awaitButton(confirmation, Language.getString("YES"), 10));
    }

    /**
     * Closes the ticket with its Close button, as a user does: a ticket only hidden keeps its frame,
     * and the next ticket of its kind for the symbol would bring that one back instead of opening.
     */
    private static void closeTicket(OrderWindow ticket) {
        ProgramFixture.click(ProgramFixture.awaitButton(ticket, Language.getString("TRADE_CLOSE"), 10));
    }

    /** Chooses the entry with the text in the ticket's showing combo box that has it. */
    private static void choose(OrderWindow ticket, String text) {
        // Only enabled boxes count, so a disabled box with the same entry is passed over. The
        // index is looked up again on the event thread before selecting.
        JComboBox<?> combo = ProgramFixture.await(30, () -> ProgramFixture.find(ticket, JComboBox.class,
                c -> c.isShowing() && c.isEnabled() && indexOf(c, text) >= 0), "no choice " + text);
        ProgramFixture.onEdt(() -> {
            combo.setSelectedIndex(indexOf(combo, text));
            return null;
        });
    }

    /** The text of the order status window's live quantity label of the field. */
    private static String quantity(AbstractPlugin status, String field) {
        TradeDataLabel label = ProgramFixture.find(status, TradeDataLabel.class, l -> l.isShowing() && field.equals(l.getFieldName()));
        // Gives null when no showing label has the field, for example before the window is laid
        // out.
        return label == null ? null : ProgramFixture.onEdt(() -> label.getText().trim());
    }

    /** The showing dialog with the title. */
    private static JDialog dialog(String title) {
        // The scan runs on the event thread and matches the title exactly, whereas answer matches
        // any contained text.
        return ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        }), "no dialog " + title);
    }

    /**
     * Waits until the ticket's price spinner equals market, compared exactly as doubles, and no
     * price-update thread is alive, with both holding for two seconds.
     */
    private static void awaitPrice(OrderWindow ticket, double market) {
        // the ticket fills in the price more than once, as it loads the symbol and on its price threads ("...Update Price
        // Spinner...", which set it once more as they end): a user types over it once it has stood for two seconds
        awaitStands(() -> ProgramFixture.onEdt(() -> ((Number) ticket.getPriceSpinner().getValue()).doubleValue() == market)
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("...Update Price Spinner...")), "no market price");
    }

    /** Within 30 s, until what a user looks at has held for two seconds on end. */
    private static void awaitStands(java.util.function.BooleanSupplier holds, String message) {
        // The one-element array gives the lambda a mutable holder, and Long.MAX_VALUE marks not
        // holding: the current time minus MAX_VALUE is negative, so the wait cannot end. If holds
        // is true at 1,000 ms and still at 3,000 ms, since stays 1,000, and 3,000 − 1,000 = 2,000
        // ends it. Any false poll in between resets since.
        final long[] since = {Long.MAX_VALUE};
        StandIns.await(30, () -> {
            since[0] = holds.getAsBoolean() ? Math.min(since[0], System.currentTimeMillis()) : Long.MAX_VALUE;
            return System.currentTimeMillis() - since[0] >= 2000;
        }, message);
    }

    /** alice's newest order of the symbol once it has the status. */
    private static OrderDataObject awaitOrder(String symbol, char status) {
        // Orders are matched on symbol and status alone, and the first one in the store's list
        // order is returned.
        return ProgramFixture.await(30, () -> {
            for (Object o : DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderList()) {
                OrderDataObject order = (OrderDataObject) o;
                if (symbol.equals(order.getOrderSymbol()) && order.getOrderStatus() == status) {
                    return order;
                }
            }
            return null;
        }, "no order of " + symbol + " in status " + status + "; the trading server's log: " + tradeLog());
    }

    private static String tradeLog() {
        // On a read failure the exception text takes the log's place, so building the failure
        // message cannot throw an IOException.
        try {
            return new String(java.nio.file.Files.readAllBytes(StandIns.data().resolve("trade.log")));
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    /** Selects the table row of the plug-in that shows the text, as a click does, and returns its table. */
    private static JTable selectRow(AbstractPlugin plugin, String text) {
        return selectRow(plugin, text, 1);
    }

    /** Selects the row and clicks it as often as a user does, at one go, so that no refresh of the list takes the selection away in between. */
    private static JTable selectRow(AbstractPlugin plugin, String text, int clicks) {
        // Gives null while no showing table has rows or no cell matches, so the search is repeated
        // against fresh contents.
        return ProgramFixture.await(30, () -> {
            JTable table = ProgramFixture.find(plugin, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
            return table == null ? null : ProgramFixture.onEdt(() -> {
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        Object v = table.getValueAt(r, c);
                        // Cells are compared by their trimmed string form; the first cell in
                        // row-major order whose text equals the given text is chosen.
                        if (v != null && text.equals(v.toString().trim())) {
                            table.setRowSelectionInterval(r, r);
                            table.setColumnSelectionInterval(c, c);
                            // Counts 1 then 2 for two clicks, the sequence a real double click
                            // sends.
                            for (int n = 1; n <= clicks; n++) {
                                click(table, n);
                            }
                            return table;
                        }
                    }
                }
                return null;
            });
        }, "no row " + text);
    }

    /**
     * Descends into frames recursively, because report texts can sit nested in them; elements that
     * are neither texts nor frames are skipped. A text with no full text adds "null".
     */
    private static void collect(List<JRPrintElement> elements, List<String> out) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                out.add(String.valueOf(((JRPrintText) e).getFullText()).trim());
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), out);
            }
        }
    }

    /** A left click with the count on the selected cell of the table, on the event thread. */
    private static void click(JTable table, int count) {
        // Aims 2 pixels inside the top-left corner of the cell given by the current selection,
        // which selectRow sets just before.
        java.awt.Rectangle cell = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, count, false, MouseEvent.BUTTON1));
    }

    /** Clicks the entry of the showing list (a popup's) that has the text. */
    private static void clickListEntry(String text) {
        // Searches every window, because the popup's list can sit in a window of its own.
        JList<?> list = ProgramFixture.await(30, () -> {
            for (Window w : Window.getWindows()) {
                JList<?> l = ProgramFixture.find(w, JList.class, x -> x.isShowing() && indexOf(x, text) >= 0);
                if (l != null) {
                    return l;
                }
            }
            return null;
        }, "no list entry " + text);
        ProgramFixture.onEdt(() -> {
            int i = indexOf(list, text);
            list.setSelectedIndex(i);
            java.awt.Rectangle cell = list.getCellBounds(i, i);
            // The click is queued with invokeLater so the onEdt task returns first. A click
            // handler that opens an input prompt, as the new-list entry's does, therefore does not
            // hold up this call.
            SwingUtilities.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1)));
            return null;
        });
    }

    /**
     * Exact match on each element's string form; gives -1 when no element matches.
     */
    private static int indexOf(JList<?> list, String text) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (text.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same exact string match as for lists, over the combo box's items.
     */
    private static int indexOf(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Buttons without labels are found by their tooltip among the showing buttons.
     */
    private static AbstractButton tipButton(Component root, String tip) {
        return ProgramFixture.await(30, () -> ProgramFixture.find((java.awt.Container) root, AbstractButton.class,
                b -> b.isShowing() && tip.equals(b.getToolTipText())), "no button " + tip);
    }

    /** The item of the top bar's Trade menu with the text. */
    private static JMenuItem tradeMenuItem(String text) {
        return menuItem(Language.getString("TOP_MENU_TRADE"), text);
    }

    /** The item of the top bar's menu with the text. */
    private static JMenuItem menuItem(String menuText, String text) {
        return ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
            // Reads the menu bar of the frame that TradingProgram.signedIn returns, on the event
            // thread.
            javax.swing.JMenuBar bar = TradingProgram.signedIn().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                if (menu != null && menuText.equals(menu.getText())) {
                    return item(menu, text);
                }
            }
            return null;
        }), "no " + menuText + " menu item " + text);
    }

    /**
     * Searches depth first, checking a submenu's contents before its own text. Because JMenu is a
     * JMenuItem, a submenu with the text is returned when nothing inside it matches.
     */
    private static JMenuItem item(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem found = item((JMenu) c, text);
                if (found != null) {
                    return found;
                }
            }
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }
}
