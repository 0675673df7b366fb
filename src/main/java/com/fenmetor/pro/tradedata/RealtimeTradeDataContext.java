/*
 * Reads the trade settings into system properties, connects to the trading server and logs the
 * user in. After a successful login it requests the first account, portfolio, order and rate data.
 * The first login registers which data store takes each reply group and type with TradeContext.
 * Every login sets the connection's notification target, language, secondary host and message
 * listener before connecting, so replies that come during authentication already reach the stores.
 * The order methods turn the screens' order fields into Order messages through newOrder and send
 * them on the shared connection.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.tradedata.datastore.MarginConfigPortfolioStore;
import com.fenmetor.pro.tradedata.datastore.OrderConfirmDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderSearchDataStore;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.datastore.TIFTypesDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDetailDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPasswordDataStore;
import com.fenmetor.pro.tradedata.datastore.TransactionActivityDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingConstants;
import com.fenmetor.trade.sdk.core.TradingMessageReader;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour;
import com.fenmetor.trade.sdk.core.TradingShared.InquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.Order;
import com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse;
import com.fenmetor.mtr.mix.beans.AlgoCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The trading side of the application: reads the trade configuration, opens the connection to
 * the trading server and logs the user in, routes the server's replies to the trade data stores,
 * and sends the orders the order screens make (new, amend, cancel and the maximum-quantity
 * inquiry).
 */
public class RealtimeTradeDataContext {

    /** Class-path file of the trade settings, each given as a system property. */
    private static final String TRADE_CONFIG = "config/TradeConfig.properties";

    /**
     * Singleton instance. The rest of the state, like most methods, is static.
     */
    private static RealtimeTradeDataContext self;
    private static PriceAuthResponse priceAuthResponse;
    /**
     * Set on the first login, so the stores are registered once for the whole process even across
     * reconnects.
     */
    private static boolean storesRegistered = false;

    private RealtimeTradeDataContext() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized RealtimeTradeDataContext getSharedInstance() {
        if (self == null) {
            self = new RealtimeTradeDataContext();
        }
        return self;
    }

    /**
     * Reads the trade settings (tradeReleaseCode, is_mub_oms, isTradePush, isTradePull, ...) from
     * config/TradeConfig.properties on the class path, then from the same file in the application
     * folder, and sets each as a system property unless the launch command already set it.
     */
    public static void readTradeConfigFile() throws Exception {
        // The class-path copy is read first, and a file of the same path in the working folder is
        // then loaded into the same Properties. Its keys replace the bundled ones. A missing
        // class-path resource is skipped. An error reading the local file is thrown to the caller.
        Properties props = new Properties();
        InputStream in = RealtimeTradeDataContext.class.getClassLoader().getResourceAsStream(TRADE_CONFIG);
        if (in != null) {
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        File local = new File(TRADE_CONFIG);
        if (local.isFile()) {
            InputStream localIn = new FileInputStream(local);
            try {
                props.load(localIn);
            } finally {
                localIn.close();
            }
        }
        // A property already set when the application was launched wins. The other values are
        // trimmed and set, so a line "isTradePush= true " becomes "true".
        for (String key : props.stringPropertyNames()) {
            if (System.getProperty(key) == null) {
                System.setProperty(key, props.getProperty(key).trim());
            }
        }
    }

    // ---- login

    /**
     * Connects to the trading server of the settings (Settings.getTradeConnectionIp/Port) and
     * logs in the user named in TradeUser with the given password. Returns when the server has
     * answered (or after the wait ran out); TradeUser.isAuthenticated() tells the outcome and
     * TradingUser the rejection reason.
     */
    public static void createInitialTradeServerConnection(String password) {
        // Uses the user name already stored in TradeUser. Note that login is synchronized, so this
        // waits for any login in progress.
        login(TradeUser.getSharedInstance().getUserName(), password);
    }

    /**
     * The trading server is reached over its socket in every mode, so the HTTP setting makes no
     * difference to the login.
     */
    public static void createInitialTradeServerHTTPConnection(String password) {
        createInitialTradeServerConnection(password);
    }

    /**
     * Single sign-on: the trade token from the price login stands in for the password of the
     * price user.
     */
    public static void createInitialTradeServerSSOConnection(String tradeToken, String session) {
        // With no trade user name, the price user's name is used and stored in TradeUser, so later
        // calls and screens see it.
        String user = TradeUser.getSharedInstance().getUserName();
        if (SharedMethods.isNullOrEmptyString(user)) {
            user = ProUser.getSharedInstance().getUserName();
            TradeUser.getSharedInstance().setUserName(user);
        }
        login(user, tradeToken);
    }

    public static void createInitialTradeServerHTTPSSOConnection(String tradeToken, String session) {
        createInitialTradeServerSSOConnection(tradeToken, session);
    }

    /**
     * Synchronized so that two login attempts cannot configure or use the shared connection at the
     * same time.
     */
    private static synchronized void login(String user, String password) {
        TradingConnection connection = TradingConnection.getSharedInstance();
        connection.setClientNotification(TradeClientNotification.getSharedInstance());
        connection.setLanguage(Language.getLanguageTag());
        connection.setSecondaryHost(Settings.getTradeConnectionSecondaryIp());
        TradingMessageReader.getSharedInstance().setMessageListener(TradeMessageListener.getSharedInstance());
        // Done before connect, so the first replies of the session already have their stores.
        registerDataStores();

        boolean authenticated = false;
        // A failed connect marks that no response came. Callers read that flag from TradingUser to
        // tell an unreachable server from a rejection.
        if (connection.connect(Settings.getTradeConnectionIp(), Settings.getTradeConnectionPort())) {
            authenticated = connection.authenticate(user, password);
            // The connection is closed only when authentication failed without any answer from the
            // server. After an explicit rejection it is left as is.
            if (!authenticated && !TradingUser.getSharedInstance().isResponseCame()) {
                connection.closeConnection();
            }
        } else {
            TradingUser.getSharedInstance().setResponseCame(false);
        }
        // Both the trade user and the price user record the outcome, and both are false after any
        // failure.
        TradeUser.getSharedInstance().setAuthenticated(authenticated);
        ProUser.getSharedInstance().setTradeAuthenticate(authenticated);
        TradeCoreLogger.log(RealtimeTradeDataContext.class, "Trade login of " + user + (authenticated ? " succeeded" : " failed"));
        if (authenticated) {
            // Initial data is requested only after a successful login.
            requestInitialData();
        }
    }

    /** What the screens need right after login: holdings, cash, orders, validity rules and exchange rates. */
    private static void requestInitialData() {
        // Sent one after another without waiting for replies. Each answer reaches its store
        // through the registrations made in registerDataStores.
        TradingConnection connection = TradingConnection.getSharedInstance();
        connection.requestPortfolioData();
        connection.sendRequestAccountData();
        List<String> portfolios = new ArrayList<String>();
        // Each portfolio entry is cast to PortfolioHeader, so the list must hold only that type.
        // The ids collected here drive the buying power request.
        for (Object header : TradingUser.getSharedInstance().getPortfolios()) {
            portfolios.add(((com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader) header).getPortflioID());
        }
        // The portfolio list is passed with empty strings for the remaining five arguments.
        TradingConnection.requestBuyingPowerFromServer(portfolios, "", "", "", "", "");
        connection.requestOrderListData();
        // The validity (time in force) rules, answered to TIFTypesDataStore.
        InquiryObject tif = new InquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_GET_TIF_RULE, (byte) 0);
        tif.setUserID(TradingUser.getSharedInstance().getUserId());
        connection.send(tif);
        // Asks the server for its exchange level configuration.
        InquiryObject exchangeConfig = new InquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_EXCHANGE_LEVEL_CONFIG_INFO, (byte) 0);
        exchangeConfig.setUserID(TradingUser.getSharedInstance().getUserId());
        connection.send(exchangeConfig);
        InquiryObject rates = new InquiryObject(TradingConstants.GROUP_FINANCE_AND_HOLDING, TradingConstants.REQUEST_TYPE_EXCHANGE_RATE, (byte) 0);
        rates.setUserID(TradingUser.getSharedInstance().getUserId());
        connection.send(rates); // CurrencyDataStore: the rates that convert values to another currency
    }

    /**
     * Tells TradeContext which store takes each reply, by group and reply type (request type plus
     * 100).
     */
    private static void registerDataStores() {
        if (storesRegistered) {
            return;
        }
        // The flag is set before the registrations run, so a second caller returns at once.
        storesRegistered = true;
        TradeContext context = TradeContext.getSharedInstance();
        DataStoreFactory factory = DataStoreFactory.getSharedFactory();
        // group 1: order confirmations and executions pushed by the server
        register(context, 1, 101, OrderConfirmDataStore.getSharedInstance());
        register(context, 1, 102, OrderConfirmDataStore.getSharedInstance());
        register(context, 1, 103, OrderConfirmDataStore.getSharedInstance());
        // The margin symbol store takes reply type 175 of this group, the reply type named for the
        // maximum-quantity inquiry.
        register(context, 1, 175, factory.getMarginSymbolStore());
        // All these basket reply types go to the one basket store.
        for (int type : new int[]{162, 169, 170, 171, 172, 173, 174}) {
            register(context, 1, type, factory.getBasketOrderDataStore());
        }
        // group 2: order inquiries
        register(context, 2, 101, OrderSearchDataStore.getSharedInstance());
        // Reply types 103 and 142 of this group both feed the order store.
        register(context, 2, 103, factory.getOrderDataStore());
        register(context, 2, 104, ExecutionHistoryDataStore.getSharedInstance());
        register(context, 2, 105, CommissionDataStore.getSharedInstance());
        register(context, 2, 134, TradeDetailDataStore.getSharedInstance());
        register(context, 2, 135, TransactionActivityDataStore.getSharedInstance());
        // Reply types 139 and 140 both go to the slice order store.
        register(context, 2, 139, factory.getSliceOrderDataStore());
        register(context, 2, 140, factory.getSliceOrderDataStore());
        register(context, 2, 141, factory.getBasketOrderDataStore());
        register(context, 2, 142, factory.getOrderDataStore());
        // group 3: portfolios, accounts and rules
        register(context, 3, 101, factory.getTradingPortfolioDataStore());
        // Account data arrives as both reply type 103 and reply type 129.
        register(context, 3, 103, factory.getAccountDataStore());
        register(context, 3, 129, factory.getAccountDataStore());
        register(context, 3, 106, TIFTypesDataStore.getSharedInstance());
        register(context, 3, 113, factory.getBankDetailDataStore());
        register(context, 3, 114, factory.getMarginSymbolStore());
        register(context, 3, 115, MarginConfigPortfolioStore.getSharedInstance());
        register(context, 3, 132, factory.getRightsSubscriptionDataStore());
        register(context, 3, 170, factory.getProfitLossDataStore());
        register(context, 3, 171, factory.getDailyTradesDataStore());
        // Reply types 174 and 175 both go to the activity history store.
        register(context, 3, 174, factory.getActivityHistoryDataStore());
        register(context, 3, 175, factory.getActivityHistoryDataStore());
        // group 4: cash transfers and exchange rates
        for (int type : new int[]{101, 102, 103, 104, 116}) {
            // Cash reply types 101 to 104 and 116 all go to the account store.
            register(context, 4, type, AccountDataStore.getSharedInstance());
        }
        register(context, 4, 113, CurrencyDataStore.getSharedInstance());
        // group 5: password change
        register(context, 5, 104, TradingPasswordDataStore.getSharedInstance());
        // rights subscriptions
        register(context, 10, 121, factory.getRightsSubscriptionDataStore());
        register(context, 13, 117, factory.getRightsSubscriptionDataStore());
        // group 19: alerts (only releases that have an alert store)
        if (factory.getAlertDataStore() != null) {
            for (int type = 101; type <= 105; type++) {
                register(context, 19, type, factory.getAlertDataStore());
            }
        }
    }

    private static void register(TradeContext context, int group, int replyType, AbstractTradingDataStore store) {
        // A null store, for example one the factory does not provide, is skipped instead of
        // registered.
        if (store != null) {
            context.registerWithDatastoreMasterTable(group, replyType, store);
        }
    }

    /** The price login the trading server sent with the trade login; null when none came. */
    public static PriceAuthResponse getPriceAuthResponseObject() {
        return priceAuthResponse;
    }

    /** Logs out of the trading server and closes the connection. */
    public static void disconnectTradeConnection() {
        // The manual-disconnect flag is set before logout, so it is already in place when the
        // connection closes.
        Settings.setTradeDisconnectManually(true);
        TradingConnection.getSharedInstance().logout();
    }

    // ---- refreshes asked for by the screens

    public void getPOrtfolioData(String portfolio) {
        // Asks for portfolio and account data of the one given portfolio.
        TradingConnection.getSharedInstance().requestPortfolioNAccountData(portfolio);
    }

    public void resendPortfolioRequest() {
        TradingConnection.getSharedInstance().requestPortfolioData();
    }

    public void resendAccountSummeryRequest() {
        TradingConnection.getSharedInstance().sendRequestAccountData();
    }

    public void resendOrderListRequest() {
        TradingConnection.getSharedInstance().requestOrderListData();
    }

    // ---- orders

    public static void sendBasicNewOrder(String portfolio, String exchange, String symbol, int side, char type, double price, double orderValue,
                                         double maxPrice, String currency, long quantity, int tiff, long goodTill, long disclosed, long minFill,
                                         int securityType, String twOrderID, String referenceID, String marketCode, String brokerID,
                                         String expireDate, String userID, double stopLoss, int channel, ConditionalBehaviour behaviourRule,
                                         String conditionStartDate, String ruleExpireDate, double takeProfit, boolean isSliceOrder, int execType,
                                         long timeInterval, int blockSize, int stopType, boolean isBracket, double trailStopPrice,
                                         ConditionalBehaviour bracketRule) {
        // Builds the common order fields through newOrder, then adds the stop, take-profit and
        // conditional parts that only a new order carries.
        Order order = newOrder(TradingConstants.REQUEST_TYPE_NEW_ORDER, portfolio, exchange, symbol, side, type, price, orderValue, maxPrice,
                currency, quantity, tiff, disclosed, minFill, securityType, twOrderID, referenceID, marketCode, brokerID, expireDate, userID,
                isSliceOrder, execType, timeInterval, blockSize);
        // A positive stop loss wins over the trailing stop price. With stopLoss 0 and
        // trailStopPrice 9.5 the order carries 9.5.
        order.setStopLossTrailPrice(stopLoss > 0 ? stopLoss : trailStopPrice);
        order.setTakeProfit(takeProfit);
        order.setStopPxType(stopType);
        List<ConditionalBehaviour> behaviours = new ArrayList<ConditionalBehaviour>();
        if (behaviourRule != null) {
            behaviours.add(behaviourRule);
        }
        // The bracket rule is added only when isBracket is true, after the main rule.
        if (isBracket && bracketRule != null) {
            behaviours.add(bracketRule);
        }
        if (!behaviours.isEmpty()) {
            // Any rule makes the order conditional. This category replaces the algo category
            // newOrder sets for a slice order.
            order.setBehaviourList(behaviours);
            order.setOrderCategory(TradingConstants.ORDER_GROUP_CONDITIONAL_ORDERS);
        }
        TradeCoreLogger.log(RealtimeTradeDataContext.class, "New order " + portfolio + " " + symbol + " side " + side + " qty " + quantity + " @ " + price);
        TradingConnection.getSharedInstance().send(order);
    }

    /** Asks the server for the largest quantity this order could have (reply type 175). */
    public static void sendCalcMaxQty(String portfolio, String exchange, String symbol, int side, char type, double price, double orderValue,
                                      double maxPrice, String currency, long quantity, int tiff, long goodTill, long disclosed, long minFill,
                                      int securityType, String twOrderID, String referenceID, String marketCode, String brokerID,
                                      String expireDate, String userID, double stopLoss, int channel, ConditionalBehaviour behaviourRule,
                                      String conditionStartDate, String ruleExpireDate, double takeProfit, boolean isSliceOrder, int execType,
                                      long timeInterval, int blockSize, int stopType, boolean isBracket, double trailStopPrice,
                                      ConditionalBehaviour bracketRule) {
        // Carries only the fields newOrder sets, without the stop, take-profit or rule parts, and
        // is sent under the maximum-quantity request type.
        Order order = newOrder(TradingConstants.REQUEST_TYPE_EVALUATE_MAXIMUM_QUANTITY, portfolio, exchange, symbol, side, type, price, orderValue,
                maxPrice, currency, quantity, tiff, disclosed, minFill, securityType, twOrderID, referenceID, marketCode, brokerID, expireDate,
                userID, isSliceOrder, execType, timeInterval, blockSize);
        TradingConnection.getSharedInstance().send(order);
    }

    public static void sendAmendOrder(String orderID, String clOrdID, String origClOrdID, long mubasherOrderNo, long esisOrderNo, String portfolio,
                                      String exchange, String symbol, int side, char type, double price, double orderValue, double maxPrice,
                                      String currency, long quantity, int tiff, long goodTill, long disclosed, long minFill, int securityType,
                                      String twOrderID, String referenceID, String marketCode, String brokerID, String expireDate,
                                      String userID, boolean isSliceOrder, int execType, long timeInterval, int blockSize, Long createdDate) {
        // An amend is the full order again, plus the identifiers of the order being changed.
        Order order = existingOrder(TradingConstants.REQUEST_TYPE_AMEND_ORDER, orderID, clOrdID, origClOrdID, mubasherOrderNo, esisOrderNo, portfolio,
                exchange, symbol, side, type, price, orderValue, maxPrice, currency, quantity, tiff, disclosed, minFill, securityType, twOrderID,
                referenceID, marketCode, brokerID, expireDate, userID, isSliceOrder, execType, timeInterval, blockSize, createdDate);
        TradeCoreLogger.log(RealtimeTradeDataContext.class, "Amend order " + mubasherOrderNo + " qty " + quantity + " @ " + price);
        TradingConnection.getSharedInstance().send(order);
    }

    public static void sendCancelOrder(String orderID, String clOrdID, String origClOrdID, long mubasherOrderNo, long esisOrderNo, String portfolio,
                                       String exchange, String symbol, int side, char type, double price, double orderValue, double maxPrice,
                                       String currency, long quantity, int tiff, long goodTill, long disclosed, long minFill, int securityType,
                                       String twOrderID, String referenceID, String marketCode, String brokerID, String expireDate,
                                       String userID, boolean isSliceOrder, int execType, long timeInterval, int blockSize, Long createdDate,
                                       ConditionalBehaviour behaviourRule) {
        Order order = existingOrder(TradingConstants.REQUEST_TYPE_CANCEL_ORDER, orderID, clOrdID, origClOrdID, mubasherOrderNo, esisOrderNo,
                portfolio, exchange, symbol, side, type, price, orderValue, maxPrice, currency, quantity, tiff, disclosed, minFill, securityType,
                twOrderID, referenceID, marketCode, brokerID, expireDate, userID, isSliceOrder, execType, timeInterval, blockSize, createdDate);
        // The cancel carries the rule only when one is given. Its category stays as newOrder left
        // it.
        if (behaviourRule != null) {
            List<ConditionalBehaviour> behaviours = new ArrayList<ConditionalBehaviour>();
            behaviours.add(behaviourRule);
            order.setBehaviourList(behaviours);
        }
        TradeCoreLogger.log(RealtimeTradeDataContext.class, "Cancel order " + mubasherOrderNo);
        TradingConnection.getSharedInstance().send(order);
    }

    private static Order existingOrder(int requestType, String orderID, String clOrdID, String origClOrdID, long mubasherOrderNo, long esisOrderNo,
                                       String portfolio, String exchange, String symbol, int side, char type, double price, double orderValue,
                                       double maxPrice, String currency, long quantity, int tiff, long disclosed, long minFill, int securityType,
                                       String twOrderID, String referenceID, String marketCode, String brokerID, String expireDate,
                                       String userID, boolean isSliceOrder, int execType, long timeInterval, int blockSize, Long createdDate) {
        // newOrder sets twOrderID as the request's own client id. The lines below tie the request
        // to the existing order.
        Order order = newOrder(requestType, portfolio, exchange, symbol, side, type, price, orderValue, maxPrice, currency, quantity, tiff,
                disclosed, minFill, securityType, twOrderID, referenceID, marketCode, brokerID, expireDate, userID, isSliceOrder, execType,
                timeInterval, blockSize);
        order.setOrderID(orderID);
        // The existing order's client id is sent as the original client id of this request.
        order.setOrigClOrdID(clOrdID);
        order.setMubasherOrderNumber(mubasherOrderNo);
        order.seteSISOrdNumber(esisOrderNo);
        // With no created date, the field is left unset.
        if (createdDate != null) {
            order.setCreatedDateLg(createdDate);
        }
        return order;
    }

    private static Order newOrder(int requestType, String portfolio, String exchange, String symbol, int side, char type, double price,
                                  double orderValue, double maxPrice, String currency, long quantity, int tiff, long disclosed, long minFill,
                                  int securityType, String twOrderID, String referenceID, String marketCode, String brokerID,
                                  String expireDate, String userID, boolean isSliceOrder, int execType, long timeInterval, int blockSize) {
        // Every order here goes under the trading group, with the request type telling new, amend,
        // cancel or maximum quantity apart.
        Order order = new Order(TradingConstants.GROUP_TRADING, requestType, (byte) 0);
        // twOrderID serves as both the client order id and the tw order id, and referenceID
        // becomes the message id.
        order.setClOrdID(twOrderID);
        order.setTwOrderID(twOrderID);
        order.setMessageID(referenceID);
        order.setPortfolioNo(portfolio);
        order.setSecurityExchange(exchange);
        order.setSymbol(symbol);
        order.setSide(side);
        order.setOrdType(type);
        order.setPrice(price);
        order.setOrdValue(orderValue);
        order.setMaximumPrice(maxPrice);
        order.setCurrency(currency);
        order.setOrderQty(quantity);
        order.setTimeInForce(tiff);
        order.setExpireTime(expireDate);
        order.setMaxFloor(disclosed);
        order.setMinimumQty(minFill);
        order.setMubasherSecurityType(securityType);
        order.setMarketCode(marketCode);
        order.setBrokerID(brokerID);
        // An empty userID means the logged-in trading user.
        order.setUserID(SharedMethods.isNullOrEmptyString(userID) ? TradingUser.getSharedInstance().getUserId() : userID);
        // The channel is fixed at 14 for every order built here.
        order.setChannel(14);
        // A slice order gets an algo condition whose block size and interval are sent as text.
        // Block 500 and interval 60 are sent as "500" and "60".
        if (isSliceOrder) {
            AlgoCondition algo = new AlgoCondition();
            algo.setAlgoType(execType);
            algo.setSliceOrderBlock(String.valueOf(blockSize));
            algo.setSliceOrderInterval(String.valueOf(timeInterval));
            order.setAlgoCondition(algo);
            order.setOrderCategory(TradingConstants.ORDER_GROUP_ALGO_ORDERS);
        }
        return order;
    }
}
