/*
 * Drives a signed-in trading session against the trading server through the calls the program's
 * screens make, then polls the shared stores until the replies land. A price session is started
 * once, and the trade login is made once and then reused, because the TradeUser, TradingUser,
 * TradingConnection and data-store singletons carry state from one case to the next. @Order fixes
 * the sequence: case 1 leaves the session signed in, and the later cases only sign in again if it
 * is not. Each order case sends through newOrder, waits for a status with awaitOrder, and checks
 * cash, buying power or holdings through holding and account.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.testsupport.Session;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The trading jobs against the trading-server stand-in, through the calls the program's own
 * screens make: the trade login (TradeLogin), the order ticket's new/amend sends, the order
 * list's cancel, the portfolio's liquidate, and the stores the replies land in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
class TradingFlowTest {

    @BeforeAll
    static void startPriceSession() {
        Session.signInPrice(); // liquidation values holdings at the price feed's prices
        // signedIn passes only a password, so the user name is set once here on the shared
        // TradeUser for every case.
        TradeUser.getSharedInstance().setUserName("alice");
    }

    /** The trade login as TradeLogin makes it, when an earlier case has not signed in already. */
    private static void signedIn() {
        // The login is skipped when a previous case is still authenticated, so each case can also
        // run on its own.
        if (!TradeUser.getSharedInstance().isAuthenticated()) {
            RealtimeTradeDataContext.createInitialTradeServerConnection("alice123");
        }
        assertTrue(TradeUser.getSharedInstance().isAuthenticated(), "trade login of alice");
    }

    @Test
    @Order(1)
    void aMistypedPasswordIsRefusedAndTheRetrySignsIn() {
        RealtimeTradeDataContext.createInitialTradeServerConnection("wrong");
        assertFalse(TradeUser.getSharedInstance().isAuthenticated());
        // The rejection text is also the assertion message, so a failure shows the reason the
        // server actually gave.
        assertTrue(TradingUser.getSharedInstance().getRejectionReason().startsWith("Invalid user name or password"),
                TradingUser.getSharedInstance().getRejectionReason());

        // TradeLogin shows the dialog again and the user types the right password
        RealtimeTradeDataContext.createInitialTradeServerConnection("alice123");
        assertTrue(TradeUser.getSharedInstance().isAuthenticated());
        assertTrue(TradingConnection.getSharedInstance().isConnectedAndAuthenticated());
    }

    @Test
    @Order(2)
    void loginLoadsPortfoliosHoldingsAndCash() {
        signedIn();
        List<String> ids = new ArrayList<String>();
        // getPortfolios yields plain objects, so each is cast to PortfolioHeader to read its id.
        for (Object header : TradingUser.getSharedInstance().getPortfolios()) {
            ids.add(((PortfolioHeader) header).getPortflioID());
        }
        // The ids are sorted so the comparison does not depend on the order the list holds them
        // in.
        Collections.sort(ids);
        assertEquals(List.of("P1001", "P1002"), ids);
        // Holdings and cash arrive after the login reply, so they are polled for up to 20 seconds
        // rather than read at once.
        StandIns.await(20, () -> holding("P1001", "1010") != null && account("P1001") != null, "holdings and cash of P1001");
        assertEquals(30.10, holding("P1001", "1010").getAvgCost(), 1e-9); // stubs/data/trade: 1000 at 30.10, cash 250000 SAR
        assertTrue(holding("P1001", "1010").getOwned() > 0);
        assertEquals("SAR", account("P1001").getDefault_currency());
        assertTrue(account("P1001").getBalance() > 0);
    }

    @Test
    @Order(3)
    void limitBuyWaitsThenFillsWhenAmendedToTheMarketAndListsItsFill() {
        signedIn();
        // The balance is taken before the order so the fill's cost can be checked as a difference.
        double cashBefore = account("P1001").getBalance();
        // A buy of 10 at a limit of 80.00, with client id TB1; newOrder sends an order value of
        // 80.00 × 10 = 800.00.
        newOrder("P1001", "TDWL", "1120", 1, '2', 80.00, 10, "TB1");
        OrderDataObject queued = awaitOrder("TB1", '0');
        // While the order sits in status '0', nothing of it has filled yet.
        assertEquals(0, queued.getCumulativeQuantity());

        // the amend the order ticket sends after its confirmation (CommonOWSharedActions.sendAmendOrderRequest)
        OrderWindowModel model = OrderWindowSharedActions.getSharedInstance().objectConvertToModel(queued);
        // The fill asserted below at 88.90 lies above the first limit of 80.00 and below the
        // amended 90.00.
        model.setPrice(90.00);
        // The queued order's own ids go with the amend so it targets that order; every other field
        // comes from the edited model.
        RealtimeTradeDataContext.sendAmendOrder(queued.getOrderId(), queued.getClientOrderID(), queued.getOriginalClientOrderId(),
                queued.getMubasherOrderNo(), queued.getEsisOrderNo(), model.getPortfolio(), model.getExchange(), model.getSymbol(),
                model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(), model.getMaxPrice(), model.getCurrencyCode(),
                model.getQty(), model.getTiff(), model.getGoodTillLong(), model.getDisClose(), model.getMillFill(), model.getSecurityType(),
                model.getTWOrderID(), model.getReferanceID(), model.getMarketCode(), model.getBrokerID(), model.getExpireDate(),
                model.getUserID(), model.isSliceOrderAvailable(), model.getExecType(), model.getTimeinterval(), model.getBlocksize(),
                queued.getCreateDateLg());
        OrderDataObject filled = awaitOrder("TB1", '2');
        assertEquals(10, filled.getCumulativeQuantity());
        assertEquals(88.90, filled.getAveragePrice(), 1e-9);
        // The new holding shows up only after the fill, so it is awaited rather than read.
        StandIns.await(20, () -> holding("P1001", "1120") != null && holding("P1001", "1120").getOwned() == 10, "1120 holding");
        // 889.00 plus the minimum commission 15 and its VAT 2.25
        StandIns.await(20, () -> Math.abs(account("P1001").getBalance() - (cashBefore - 906.25)) < 1e-6, "cash after the fill");

        // Fill details are fetched on request, and the history store is keyed by the order's
        // Mubasher order id.
        TradingConnection.getSharedInstance().requestFillingDetails(filled);
        StandIns.await(20, () -> !ExecutionHistoryDataStore.getSharedInstance().getHistoryList(filled.getMubasherOrderID()).isEmpty(), "fills");
        List<OrderDataObject> fills = ExecutionHistoryDataStore.getSharedInstance().getHistoryList(filled.getMubasherOrderID());
        // A single fill of all 10 means the order executed in one trade.
        assertEquals(1, fills.size());
        assertEquals(10, fills.get(0).getCumulativeQuantity());
    }

    @Test
    @Order(4)
    void cancelFromTheOrderListReleasesTheReservedCash() {
        signedIn();
        // Buying power is watched rather than balance, because an open order reserves funds
        // without moving cash.
        double powerBefore = account("P1001").getBuying_power();
        // The order asks for 100 at 30.00, an order value of 3000.00.
        newOrder("P1001", "TDWL", "7010", 1, '2', 30.00, 100, "TC1");
        OrderDataObject queued = awaitOrder("TC1", '0');
        // The reservation arrives asynchronously, so the case waits until buying power drops below
        // its starting value.
        StandIns.await(20, () -> account("P1001").getBuying_power() < powerBefore, "buying power reserved");

        ArrayList<OrderDataObject> selected = new ArrayList<OrderDataObject>();
        selected.add(queued);
        // The order list's bulk cancel, here with one selected order.
        OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(selected);
        awaitOrder("TC1", '4');
        // Buying power must come back to within 1e-6 of its starting value.
        StandIns.await(20, () -> Math.abs(account("P1001").getBuying_power() - powerBefore) < 1e-6, "buying power released");
    }

    @Test
    @Order(5)
    void liquidatingAHoldingSellsItAtTheMarket() {
        signedIn();
        // P1002's EMAAR holding and its account must both have loaded before their values are
        // read.
        StandIns.await(20, () -> holding("P1002", "EMAAR") != null && account("P1002") != null, "EMAAR holding");
        long owned = holding("P1002", "EMAAR").getOwned();
        double cashBefore = account("P1002").getBalance();
        List<OrderWindowModel> models = new ArrayList<OrderWindowModel>();
        models.add(OrderWindowSharedActions.getSharedInstance().valuationObjectConvertToModelForLiquidateALL(holding("P1002", "EMAAR")));
        OrderWindowSharedActions.getSharedInstance().executeLiquidate(models);

        // holding returns null once the sold symbol leaves the valuation list.
        StandIns.await(20, () -> holding("P1002", "EMAAR") == null, "EMAAR sold");
        // at 8.21, less commission of 0.15% and its VAT of 15%
        double proceeds = owned * 8.21 * (1 - 0.0015 * 1.15);
        // Allows 0.01 for rounding in the server's commission.
        StandIns.await(20, () -> Math.abs(account("P1002").getBalance() - (cashBefore + proceeds)) < 0.01, "cash of P1002");
    }

    @Test
    @Order(6)
    void overSellingIsRefusedByTheTicketsCheckAndByTheServer() {
        signedIn();
        // The owned quantity sets the limit: selling exactly that many passes the ticket's
        // validation, and one more fails it.
        long owned = holding("P1001", "2222").getOwned();
        OrderWindowSharedActions ticket = OrderWindowSharedActions.getSharedInstance();
        // The two false arguments are passed the same way in both checks, so only the quantity
        // differs between them.
        assertTrue(ticket.isAllValidationSuccess(ticket.objectConvertToModel(orderOf("P1001", "TDWL", "2222", 2, 27.00, owned)), false, false));
        assertFalse(ticket.isAllValidationSuccess(ticket.objectConvertToModel(orderOf("P1001", "TDWL", "2222", 2, 27.00, owned + 1)), false, false));

        // The same oversell is sent anyway, so the server's own check is exercised too.
        newOrder("P1001", "TDWL", "2222", 2, '2', 27.00, owned + 1, "TS1");
        OrderDataObject rejected = awaitOrder("TS1", '8');
        assertTrue(rejected.getText().startsWith("Not enough shares"), rejected.getText());
        // A rejected sell must leave the holding unchanged.
        assertEquals(owned, holding("P1001", "2222").getOwned());
    }

    // ---- helpers

    /** What the order ticket sends once the user confirms (CommonOWSharedActions.sendNewOrderRequest). */
    private static void newOrder(String portfolio, String exchange, String symbol, int side, char type, double price, long qty, String id) {
        // The order value is price × qty, the currency is SAR, and the id fills two positions;
        // awaitOrder later finds the order by it as the client order id.
        RealtimeTradeDataContext.sendBasicNewOrder(portfolio, exchange, symbol, side, type, price, price * qty, 0, "SAR", qty, 0, 0, 0, 0,
                0, id, id, null, null, null, null, 0, 1, null, null, null, 0, false, -1, 0, 0, 0, false, 0, null);
    }

    /**
     * Builds an unsent order only for ticket validation, as a limit order with placeholder client
     * id "X".
     */
    private static OrderDataObject orderOf(String portfolio, String exchange, String symbol, int side, double price, long qty) {
        OrderDataObject order = new OrderDataObject();
        order.setPortfolioNo(portfolio);
        order.setSecurityExchange(exchange);
        order.setOrderSymbol(symbol);
        order.setOrderSide(side);
        order.setOrderType('2');
        order.setPrice(price);
        order.setOrderQuantity(qty);
        order.setClientOrderID("X");
        return order;
    }

    private static OrderDataObject awaitOrder(String clientOrderId, char status) {
        StandIns.await(20, () -> {
            // The order store is polled by client order id until that order exists and has the
            // wanted status.
            OrderDataObject o = DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderDetail(clientOrderId);
            return o != null && o.getOrderStatus() == status;
        }, "order " + clientOrderId + " in status " + status);
        // The lambda's result is only a boolean, so the order is read from the store again once
        // the wait succeeds.
        return DataStoreFactory.getSharedFactory().getOrderDataStore().getOrderDetail(clientOrderId);
    }

    private static Valuation holding(String portfolio, String symbol) {
        // A linear search of the portfolio's valuations, returning null when the symbol is absent.
        for (Valuation v : DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getValuationList(portfolio)) {
            if (symbol.equals(v.getSymbol())) {
                return v;
            }
        }
        return null;
    }

    /**
     * May be null until the portfolio's account summary has arrived, which is why the cases await
     * it first.
     */
    private static AccountSummery account(String portfolio) {
        return AccountDataStore.getSharedInstance().getAccountOfPortfolio(portfolio);
    }
}
