package com.fenmetor.trade.sdk.core;

import com.fenmetor.trade.sdk.core.TradingShared.AuthenticationRequest;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketOrderRequest;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePassword;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordFactory;
import com.fenmetor.trade.sdk.core.TradingShared.CommissionInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.InquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.OTPDialogFactory;
import com.fenmetor.trade.sdk.core.TradingShared.OrderSearchInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingShared.RightsSubscriptionRequest;
import com.fenmetor.mtr.mix.beans.AlgoCondition;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The client's connection to the trading server. It opens the socket, hands its streams to the
 * request writer (TradeRequestHandler) and the reply reader (TradingMessageReader), logs the user
 * in, and turns each request the screens make into a request object (group and request type from
 * TradingConstants) put on the request queue. Replies come back asynchronously through the reader
 * to its listener.
 */
public class TradingConnection {

    private static final int STATUS_DISCONNECTED = 0;
    private static final int STATUS_WAIT_FOR_AUTHENTICATION = 1;
    private static final int STATUS_AUTHENTICATED = 2;
    /** Longest wait for the login reply, in milliseconds. */
    private static final long AUTH_TIMEOUT = 30000;
    /** Level-2 authentication by a one-time password sent to the user's phone. */
    private static final int L2_AUTH_OTP = 2;

    private static TradingConnection self;
    /**
     * Seeded from the clock modulo 1,000,000 so ids differ between runs. Example: a clock ending
     * in 123456 makes the first id 123457.
     */
    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 1000000L);

    /**
     * Volatile because the login wait loop reads it while other threads change it.
     */
    private volatile int status = STATUS_DISCONNECTED;
    private Socket socket;
    private String host;
    private int port;
    private String secondaryHost;
    private boolean secondaryTried = false;
    private String userName;
    private String password;
    private String language = "EN";
    private ITradeClientNotification clientNotification;

    private TradingConnection() {
    }

    public static synchronized TradingConnection getSharedInstance() {
        if (self == null) {
            self = new TradingConnection();
        }
        return self;
    }

    // ---- connection

    /**
     * Opens the socket to host:port and starts the writer and reader on it. The connection then
     * waits for authentication.
     */
    public synchronized boolean connect(String host, int port) {
        // A login retried on the open connection (after a refused password) keeps it: closing it
        // would make the reader, still blocked on the old stream, close the new connection too.
        if (socket != null && !socket.isClosed() && status != STATUS_DISCONNECTED && java.util.Objects.equals(host, this.host)
                && port == this.port) {
            return true;
        }
        this.host = host;
        this.port = port;
        // A new main server allows the secondary server to be tried once again.
        this.secondaryTried = false;
        return open(host, port);
    }

    private boolean open(String host, int port) {
        // Drops any previous socket before opening a new one; on failure the socket stays null.
        closeSocket();
        if (clientNotification != null) {
            clientNotification.connecting();
        }
        try {
            Socket s = new Socket();
            // Connect times out after 15 seconds. No-delay sends each small request at once.
            s.connect(new InetSocketAddress(host, port), 15000);
            s.setTcpNoDelay(true);
            socket = s;
            // The reader starts before the writer, so it is already reading when the first queued
            // request goes out.
            TradingMessageReader.getSharedInstance().startTradingMessageReader(s.getInputStream());
            TradeRequestHandler.getSharedInstance().startRequestHandler(s.getOutputStream());
            // Set only once both streams are in use.
            status = STATUS_WAIT_FOR_AUTHENTICATION;
            TradeSDKLogger.log(TradingConnection.class, "Connected to trading server " + host + ":" + port);
            return true;
        } catch (IOException e) {
            TradeSDKLogger.error(TradingConnection.class, "Cannot connect to trading server " + host + ":" + port, e);
            status = STATUS_DISCONNECTED;
            return false;
        }
    }

    /**
     * Logs the user in and waits (at most 30 seconds) for the server's answer; the answer is
     * recorded in TradingUser (authenticated or the rejection reason). When the server asks for a
     * one-time password the OTP dialog is shown and the wait goes on until it closes.
     */
    public boolean authenticate(String userName, String password) {
        // Kept for the secondary reconnect and the one-time password confirmations.
        this.userName = userName;
        this.password = password;
        // Cleared before sending, so a reply to an earlier login is not taken as this one.
        TradingUser.getSharedInstance().setResponseCame(false);
        TradingUser.getSharedInstance().setAuthenticated(false);
        TradingUser.getSharedInstance().setRejectionReason(null);
        if (OTPDialogFactory.getOTPDialogInstance() != null) { // the reply hides the OTP dialog, which counts a latch down
            OTPDialogFactory.getOTPDialogInstance().setCountDownLatch(new CountDownLatch(1));
        }
        sendAuthentication(TradingConstants.REQUEST_TYPE_AUTH_NORMAL, userName, password);
        // Returns on a reply, after 30 seconds, on disconnect or on interrupt; a timeout leaves
        // isAuthenticated false.
        waitForAuthenticationReply();
        // The one-time password step comes only after the first login succeeded.
        if (TradingUser.getSharedInstance().isAuthenticated() && TradingUser.getSharedInstance().getL2AuthType() == L2_AUTH_OTP
                && OTPDialogFactory.getOTPDialogInstance() != null) {
            CountDownLatch latch = new CountDownLatch(1);
            TradingUser.getSharedInstance().setOTPEnabled(true);
            OTPDialogFactory.getOTPDialogInstance().setCountDownLatch(latch);
            OTPDialogFactory.getOTPDialogInstance().setPhoneNumber(TradingUser.getSharedInstance().getContactDetails());
            OTPDialogFactory.getOTPDialogInstance().showOTPDialog(true);
            try {
                // No timeout: waits until the OTP dialog counts the latch down.
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns the current login state.
                Thread.currentThread().interrupt();
            }
        }
        return TradingUser.getSharedInstance().isAuthenticated();
    }

    private void waitForAuthenticationReply() {
        // Polls every 100 ms until the reply, the deadline or a disconnect.
        long end = System.currentTimeMillis() + AUTH_TIMEOUT;
        while (!TradingUser.getSharedInstance().isResponseCame() && System.currentTimeMillis() < end && status != STATUS_DISCONNECTED) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void sendAuthentication(int requestType, String user, String secret) {
        AuthenticationRequest request = new AuthenticationRequest(TradingConstants.GROUP_AUTHENTICATION, requestType, (byte) 0);
        request.setUserId(user);
        request.setTransactionPassword(secret);
        request.setIp(MixStore.getSharedInstance().getClientIp());
        request.setCacheNeed(false);
        TradeRequestHandler.getSharedInstance().addToTradeQueue(request);
    }

    public boolean isConnectedAndAuthenticated() {
        return status == STATUS_AUTHENTICATED;
    }

    public boolean isConnectedNWaitForAuthentication() {
        return status == STATUS_WAIT_FOR_AUTHENTICATION;
    }

    /**
     * False only drops from authenticated to waiting; a disconnected state stays disconnected.
     */
    public void setIsAuthenticated(boolean isAuthenticated) {
        if (isAuthenticated) {
            status = STATUS_AUTHENTICATED;
        } else if (status == STATUS_AUTHENTICATED) {
            status = STATUS_WAIT_FOR_AUTHENTICATION;
        }
    }

    /** The address tried once when the main connection breaks; null or empty for none. */
    public void setSecondaryHost(String secondaryHost) {
        this.secondaryHost = secondaryHost;
    }

    /**
     * After the connection broke: reconnects once to the secondary server (same port) and logs
     * in again with the same user. False when there is no secondary server or it fails.
     */
    public synchronized boolean secondaryConnectionTry() {
        // Once per connect, and only after a login has stored the user name.
        if (secondaryTried || SharedMethods.isNullOrEmptyString(secondaryHost) || userName == null) {
            return false;
        }
        secondaryTried = true;
        TradeSDKLogger.log(TradingConnection.class, "Trying the secondary trading server " + secondaryHost);
        // The secondary server uses the main server's port.
        if (!open(secondaryHost, port)) {
            return false;
        }
        final String user = userName;
        final String secret = password;
        // The login runs on its own thread because authenticate blocks up to 30 seconds, plus the
        // OTP dialog, and this method holds the lock.
        new Thread(new Runnable() {
            public void run() {
                authenticate(user, secret);
            }
        }, "Trade secondary login").start();
        return true;
    }

    /** Closes the socket; the writer and reader stop using it. */
    public synchronized void closeConnection() {
        // Status first, so the login wait loop stops.
        status = STATUS_DISCONNECTED;
        closeSocket();
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                TradeSDKLogger.error(TradingConnection.class, "closeConnection", e);
            }
            // Null so connect's reuse check and a later close skip it.
            socket = null;
        }
    }

    /** Asks the server to end the session; it answers and the connection is then closed. */
    public void logout() {
        // Only an authenticated session sends a logout request; otherwise the socket is closed
        // directly.
        if (status == STATUS_AUTHENTICATED) {
            send(new InquiryObject(TradingConstants.GROUP_AUTHENTICATION, TradingConstants.REQUEST_TYPE_LOGOUT, (byte) 0));
        } else {
            closeConnection();
        }
    }

    public ITradeClientNotification getClientNotification() {
        return clientNotification;
    }

    public void setClientNotification(ITradeClientNotification clientNotification) {
        this.clientNotification = clientNotification;
    }

    /** The language of the server's texts: "EN", "AR" or another upper-case code. */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        // A null language is ignored. Example: "ar" becomes "AR".
        if (language != null) {
            this.language = language.toUpperCase();
        }
    }

    /** Puts a request on the queue; it is written once the connection is up. */
    public void send(CommonObject request) {
        // Every request goes out with caching off.
        request.setCacheNeed(false);
        TradeRequestHandler.getSharedInstance().addToTradeQueue(request);
    }

    // ---- one-time password and trading password

    public void confirmOTP(String pin) {
        // The pin goes in the password field of a normal login request for the stored user.
        sendAuthentication(TradingConstants.REQUEST_TYPE_AUTH_NORMAL, userName, pin);
    }

    public void confirmMubOMSOTP(String pin) {
        sendAuthentication(TradingConstants.REQUEST_TYPE_AUTH_NORMAL, userName, pin);
    }

    public void resendOTP() {
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_AUTHENTICATION, TradingConstants.REQUEST_TYPE_OTP_SERVICE, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        send(request);
    }

    public void validateTradingPassword(String userID, String tradingPassword) {
        // A level-2 login with the trading password.
        sendAuthentication(TradingConstants.REQUEST_TYPE_AUTH_LEVEL2, userID, tradingPassword);
    }

    public void requestPasswordChange(String oldPassword, String newPassword) {
        ChangePassword request = new ChangePassword(TradingConstants.GROUP_AUTHENTICATION, TradingConstants.REQUEST_TYPE_CHANG_PWD, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        request.setChangePwdType(1);
        request.setOldLoginPwd(oldPassword);
        request.setNewLoginPwd(newPassword);
        if (ChangePasswordFactory.getInstance() != null) { // the reply hides its dialog, which counts a latch down
            ChangePasswordFactory.getInstance().setCountDownLatch(new CountDownLatch(1));
        }
        send(request);
    }

    public void requestPasswordComplexity() {
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_AUTHENTICATION, TradingConstants.REQUEST_TYPE_PASSWORD_COMPLEXITY_CONFIG, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        send(request);
    }

    // ---- orders

    public void requestOrderListData() {
        // No order group is set.
        send(orderListRequest(null));
    }

    /** The conditional (advanced) orders: the order list of order group 3. */
    public void requestConditionalOrders() {
        send(orderListRequest(String.valueOf(TradingConstants.ORDER_GROUP_CONDITIONAL_ORDERS)));
    }

    private OrderSearchInquiryObject orderListRequest(String orderGroup) {
        OrderSearchInquiryObject request = new OrderSearchInquiryObject(TradingConstants.GROUP_TRADING_INQUIRY, TradingConstants.REQUEST_TYPE_ORDER_LIST, (byte) 0);
        request.setOrdUserID(TradingUser.getSharedInstance().getUserId());
        request.setOrdGroup(orderGroup);
        return request;
    }

    /**
     * Searches the order history. Empty or null criteria match everything; orderStatus and side
     * '*' or 0 mean any; dates are yyyyMMdd.
     */
    public void requestOrderSearchData(String portfolioId, String symbol, String exchange, char orderStatus, char side, String fromDate,
                                       String toDate, String orderNo, String pageNo) {
        OrderSearchInquiryObject request = new OrderSearchInquiryObject(TradingConstants.GROUP_TRADING_INQUIRY, TradingConstants.REQUEST_TYPE_ORDER_SEARCH, (byte) 0);
        request.setOrdUserID(TradingUser.getSharedInstance().getUserId());
        request.setOrdPortfolioID(portfolioId);
        request.setSymbol(symbol);
        request.setExchange(exchange);
        request.setOrderStatus(orderStatus);
        // A digit side maps to its number, '1' to 1; '*' or any other non-digit gives 0.
        request.setOrderSide(Character.isDigit(side) ? side - '0' : 0);
        request.setOrdStartDate(fromDate);
        request.setOrdEndDate(toDate);
        request.setClOrderID(orderNo);
        request.setOrdSequenceNo(pageNo);
        send(request);
    }

    /** The fills of an order. */
    public void requestFillingDetails(OrderDataObject order) {
        // Search mode 0 asks for fills, mode 1 for amendments and cancellation.
        send(orderHistoryRequest(order, 0));
    }

    /** The amendments and cancellation of an order. */
    public void requestCancledModifiedDetails(OrderDataObject order) {
        send(orderHistoryRequest(order, 1));
    }

    private OrderSearchInquiryObject orderHistoryRequest(OrderDataObject order, int searchMode) {
        OrderSearchInquiryObject request = new OrderSearchInquiryObject(TradingConstants.GROUP_TRADING_INQUIRY, TradingConstants.REQUEST_TYPE_EXECUTION_HISTORY, (byte) 0);
        request.setOrdUserID(TradingUser.getSharedInstance().getUserId());
        request.setOrdPortfolioID(order.getPortfolioNo());
        request.setMubasherOrderNumber(order.getMubasherOrderNo());
        request.setClOrderID(order.getClientOrderID());
        request.setOrdSearchMode(searchMode);
        return request;
    }

    /**
     * Static; sends through the shared instance.
     */
    public static void requestCommissionFromServer(String portfolio, String orderType, double price, long quantity, String symbol, String exchange,
                                                   int securityType, int side, int timeInForce, String expireTime, String marketCode) {
        getSharedInstance().send(commissionRequest(portfolio, orderType, price, quantity, symbol, exchange, securityType, side, timeInForce,
                expireTime, marketCode));
    }

    /** As requestCommissionFromServer, for a sliced order when isSliceOrder is set. */
    public void requestCommissionFromServerWithSlice(String portfolio, String orderType, double price, long quantity, String symbol, String exchange,
                                                     int securityType, int side, boolean isSliceOrder, int execType, int blockSize, long timeInterval,
                                                     int timeInForce, String expireTime, String marketCode) {
        CommissionInquiryObject request = commissionRequest(portfolio, orderType, price, quantity, symbol, exchange, securityType, side, timeInForce,
                expireTime, marketCode);
        // The algo condition is attached only for a sliced order; block size and interval go as
        // strings.
        if (isSliceOrder) {
            AlgoCondition algo = new AlgoCondition();
            algo.setAlgoType(execType);
            algo.setSliceOrderBlock(String.valueOf(blockSize));
            algo.setSliceOrderInterval(String.valueOf(timeInterval));
            request.setAlgoCondition(algo);
            request.setOrderCategory(TradingConstants.ORDER_GROUP_ALGO_ORDERS);
        }
        send(request);
    }

    private static CommissionInquiryObject commissionRequest(String portfolio, String orderType, double price, long quantity, String symbol,
                                                             String exchange, int securityType, int side, int timeInForce, String expireTime,
                                                             String marketCode) {
        CommissionInquiryObject request = new CommissionInquiryObject(TradingConstants.GROUP_TRADING_INQUIRY, TradingConstants.REQUEST_TYPE_ORDER_COMMISSION, (byte) 0);
        request.setSecurityAccountNumber(portfolio);
        request.setOrderType(orderType);
        request.setPrice(price);
        request.setQuantity(quantity);
        request.setSymbol(symbol);
        request.setExchange(exchange);
        request.setMubasherSecurityType(securityType);
        request.setSide(side);
        request.setTimeInForce(timeInForce);
        request.setExpireTime(expireTime);
        request.setMarketCode(marketCode);
        // Each request gets a new number from the shared sequence.
        request.setSequenceNumber(String.valueOf(sequence.incrementAndGet()));
        return request;
    }

    // ---- portfolios and accounts

    /** The holdings of each of the user's portfolios (none before login). */
    public void requestPortfolioData() {
        // The portfolio list is null before login.
        if (TradingUser.getSharedInstance().getPortfolios() == null) {
            return;
        }
        for (Object header : TradingUser.getSharedInstance().getPortfolios()) {
            requestPortfolioData(((PortfolioHeader) header).getPortflioID());
        }
    }

    public void requestPortfolioData(String portfolio) {
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_PORTFOLIO, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        request.setPortfolioID(portfolio);
        send(request);
    }

    public void sendRequestPortfolioData() {
        requestPortfolioData();
    }

    /** The cash accounts of all the user's portfolios. */
    public void sendRequestAccountData() {
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_BUYING_POWER, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        send(request);
    }

    /** One portfolio's holdings, then its cash account and buying power. */
    public void requestPortfolioNAccountData(String portfolio) {
        // Sends three requests: holdings, buying power, then buying-power status.
        requestPortfolioData(portfolio);
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_BUYING_POWER, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        request.setPortfolioID(portfolio);
        send(request);
        PortfolioHeader header = TradingUser.getSharedInstance().getPortfolioByID(portfolio);
        // An unknown portfolio sends an empty account number.
        requestBuyingPowerFromServer(null, portfolio, "", "", header == null ? "" : header.getAccountNo(), "");
    }

    /**
     * Buying power of each portfolio in portfolios, or of the one portfolio (for the symbol, when
     * given) when the list is null.
     */
    public static void requestBuyingPowerFromServer(List<String> portfolios, String portfolio, String symbol, String exchange, String accountNumber,
                                                    String currency) {
        // With a list, the portfolio, symbol, exchange, account and currency arguments are
        // ignored; each listed portfolio is asked for on its own.
        if (portfolios != null) {
            for (String p : portfolios) {
                PortfolioHeader header = TradingUser.getSharedInstance().getPortfolioByID(p);
                requestBuyingPowerFromServer(null, p, "", "", header == null ? "" : header.getAccountNo(), "");
            }
            return;
        }
        CommonInquiryObject request = new CommonInquiryObject(TradingConstants.GROUP_INQUIRY, TradingConstants.REQUEST_TYPE_BUYING_POWER_STATUS, (byte) 0);
        request.setPortfolioId(portfolio);
        request.setSymbol(symbol);
        request.setExchange(exchange);
        request.setCashAccountId(accountNumber);
        request.setCurrency(currency);
        request.setCustomerID(TradingUser.getSharedInstance().getCustomerId());
        request.setRequestId(String.valueOf(sequence.incrementAndGet()));
        getSharedInstance().send(request);
    }

    /** The trading summary of the day (today's trades per symbol). */
    public void sendTradingSummaryRequest() {
        InquiryObject request = new InquiryObject(TradingConstants.GROUP_TRADING_INQUIRY, TradingConstants.REQUEST_TYPE_CUSTOMER_TRADE_DETAILS, (byte) 0);
        request.setUserID(TradingUser.getSharedInstance().getUserId());
        request.setTransactionDate(TradingUser.getSharedInstance().getCurrentDay());
        send(request);
    }

    public void sendRightsSubscription(RightsSubscriptionRequest request) {
        // Group and request type are set here, over whatever the caller set.
        request.setGroup(13);
        request.setRequestType(17);
        send(request);
    }

    // ---- baskets

    public void requestAddDataToBasket(BasketOrderRequest request) {
        sendBasketRequest(request, TradingConstants.REQUEST_TYPE_BASKET_ORDER);
    }

    public void amendBasketOrder(BasketOrderRequest request) {
        sendBasketRequest(request, TradingConstants.REQUEST_TYPE_AMEND_BASKET_ORDER);
    }

    public void cancelBasketOrder(BasketOrderRequest request) {
        sendBasketRequest(request, TradingConstants.REQUEST_TYPE_CANCEL_BASKET_ORDER);
    }

    private void sendBasketRequest(BasketOrderRequest request, int requestType) {
        // Group and request type are set here, over whatever the caller set.
        request.setGroup(TradingConstants.GROUP_TRADING);
        request.setRequestType(requestType);
        send(request);
    }
}
