// Stand-in for the trading server the client's trade connection (TradingConnection) talks to: a
// small JDK-only program that listens on loopback and speaks the client's MIX messages, one line of
// JSON per message ({"header":{...},"data":[{"@type":"Order",...}]}, see MIXObject). It logs in the
// users of the data folder, accepts, amends, cancels and fills their orders against the prices of
// prices.txt, and keeps each user's orders, positions and cash (in memory, from the data folder's
// files at start), pushing every change to the user's open connections; it answers the client's
// ask for exchange rates with those of rates.txt. Formats: the data folder's
// README.md (stubs/data/trade/README.md).
//
// Start:  java stubs/standin/trade/TradeServer.java [port] [data folder]
//         (defaults: 9994 and stubs/data/trade; or run the compiled class standin.trade.TradeServer)
package standin.trade;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeServer {

    // request types (group 1 trading, 2 order inquiry, 3 inquiry, 4 finance, 5 authentication); a
    // reply carries the request type plus 100
    static final int G_TRADING = 1, G_ORDER_INQUIRY = 2, G_INQUIRY = 3, G_FINANCE = 4, G_AUTH = 5;
    static final int NEW = 1, AMEND = 2, CANCEL = 3, MAX_QTY = 75;
    static final int ORDER_SEARCH = 1, ORDER_LIST = 3, EXECUTION_HISTORY = 4, COMMISSION = 5, CONDITIONAL_ORDER_LIST = 42;
    static final int PORTFOLIO = 1, ACCOUNT = 3, TIF_RULES = 6, BUYING_POWER = 29, EXCHANGE_CONFIG = 32;
    static final int EXCHANGE_RATES = 13;
    static final int AUTH_LEVEL2 = 3, CHANGE_PASSWORD = 4, AUTH_NORMAL = 5, LOGOUT = 8;
    static final int PAGE_SIZE = 20;

    final File dataDir;
    final Properties users = new Properties();
    final Properties settings = new Properties();
    final List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> tifRules = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> exchangeConfig = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> exchangeRates = new ArrayList<Map<String, Object>>();
    final Map<String, Double> prices = new LinkedHashMap<String, Double>();
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Portfolio> portfolios = new LinkedHashMap<String, Portfolio>();
    final List<OrderRec> orders = new ArrayList<OrderRec>();
    final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    long pricesModified;
    long orderNumber = System.currentTimeMillis() / 1000 % 1000000 * 100;
    long executionNumber;
    int trsNumber;

    TradeServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9994;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data/trade");
        if (!dir.isDirectory()) {
            System.err.println("Trade server: no data folder " + dir.getAbsolutePath());
            System.exit(2);
        }
        TradeServer server = new TradeServer(dir);
        server.load();
        server.run(port);
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " trade server: " + s);
    }

    // ---------------------------------------------------------------- data folder

    /** A cash account. */
    static final class Account {
        String id;
        String currency;
        double cash;
        double blocked;
    }

    /** A portfolio: its owner, cash account and holdings (exchange + " " + symbol). */
    static final class Portfolio {
        String id;
        String user;
        String name;
        String exchanges;
        Account account;
        final Map<String, Position> positions = new LinkedHashMap<String, Position>();
    }

    static final class Position {
        String exchange;
        String symbol;
        long quantity;
        double averageCost;
        long pendingSell;
        long pendingBuy;
    }

    void load() throws IOException {
        loadProperties(users, "users.properties");
        loadProperties(settings, "server.properties");
        for (String key : users.stringPropertyNames()) {
            if (key.startsWith("account.") && key.endsWith(".currency")) {
                String id = key.substring(8, key.length() - 9);
                Account a = new Account();
                a.id = id;
                a.currency = users.getProperty(key);
                a.cash = number(users.getProperty("account." + id + ".cash", "0"));
                accounts.put(id, a);
            }
        }
        // in id order, so a user's first portfolio (the default one at login) is the same every start
        for (String key : new java.util.TreeSet<String>(users.stringPropertyNames())) {
            if (key.startsWith("portfolio.") && key.endsWith(".user")) {
                String id = key.substring(10, key.length() - 5);
                Portfolio p = new Portfolio();
                p.id = id;
                p.user = users.getProperty(key);
                p.name = users.getProperty("portfolio." + id + ".name", id);
                p.exchanges = users.getProperty("portfolio." + id + ".exchanges", "");
                p.account = accounts.get(users.getProperty("portfolio." + id + ".account", ""));
                if (p.account == null) {
                    log("portfolio " + id + " has no known account; skipped");
                    continue;
                }
                portfolios.put(id, p);
            }
        }
        // holdings.txt: PORTFOLIO EXCHANGE SYMBOL QUANTITY AVERAGE_COST
        for (String line : lines("holdings.txt")) {
            String[] f = line.split("\\s+");
            Portfolio p = portfolios.get(f[0]);
            if (p == null || f.length < 5) {
                log("holdings.txt: ignored line " + line);
                continue;
            }
            Position pos = position(p, f[1], f[2]);
            pos.quantity = Long.parseLong(f[3]);
            pos.averageCost = number(f[4]);
        }
        // rules.txt: RULE_ID|EXCHANGE|GROUP|CONDITION|ERROR MESSAGE
        for (String line : lines("rules.txt")) {
            String[] f = (line + "|||||").split("\\|", -1);
            rules.add(rule(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim()));
        }
        // the commission and VAT the fills charge, as rules the order ticket's script engine
        // evaluates (price and quantity are its variables): a COMMISSION rule per exchange and one
        // VAT_PERCENTAGE rule in the "name=value" form
        java.util.Set<String> exchanges = new java.util.TreeSet<String>();
        for (Portfolio p : portfolios.values()) {
            for (String ex : p.exchanges.split(",")) {
                if (!ex.trim().isEmpty()) {
                    exchanges.add(ex.trim());
                }
            }
        }
        for (String ex : exchanges) {
            rules.add(rule("COMMISSION", ex, "COMMISSION", "Math.round(Math.max(price * quantity * " + settings.getProperty("commission.rate", "0.0015")
                    + ", " + settings.getProperty("commission.min", "15") + ") * 100) / 100.0", ""));
        }
        if (!exchanges.isEmpty()) {
            rules.add(rule("VAT_PERCENTAGE", String.join(",", exchanges), "VAT", "VAT_PERCENTAGE=" + settings.getProperty("vat.rate", "0"), ""));
        }
        // tif.txt: EXCHANGE MARKET_STATUS ORDER_TYPE TIF_TYPES
        for (String line : lines("tif.txt")) {
            String[] f = line.split("\\s+");
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("exchange", f[0]);
            r.put("marketStatus", Integer.parseInt(f[1]));
            r.put("ordType", f[2]);
            r.put("TIFTypes", f[3]);
            tifRules.add(r);
        }
        // exchanges.txt: EXCHANGE LOCAL GTD_MAX_DAYS ONE_SIDE_MIN_MAX [RIGHTS_INSTRUMENT_TYPES]
        for (String line : lines("exchanges.txt")) {
            String[] f = line.split("\\s+");
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("exchangeCode", f[0]);
            c.put("local", Integer.parseInt(f[1]));
            c.put("gtdMaxNoOfDays", Integer.parseInt(f[2]));
            c.put("oneSideMinMaxValidation", Integer.parseInt(f[3]));
            c.put("subscriptionAllowedInst", f.length > 4 ? f[4] : null);
            exchangeConfig.add(c);
        }
        // rates.txt: BASE TARGET BUY_RATE SELL_RATE (one TARGET is worth the rate in BASE)
        for (String line : lines("rates.txt")) {
            String[] f = line.split("\\s+");
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("baseCurrency", f[0]);
            r.put("targetCurrency", f[1]);
            r.put("buyRate", number(f[2]));
            r.put("sellRate", number(f[3]));
            exchangeRates.add(r);
        }
        loadPrices();
        log("loaded " + portfolios.size() + " portfolios, " + accounts.size() + " accounts, " + prices.size() + " prices, "
                + rules.size() + " rules from " + dataDir.getAbsolutePath());
    }

    static Map<String, Object> rule(String id, String exchange, String group, String condition, String errorMsg) {
        Map<String, Object> rule = new LinkedHashMap<String, Object>();
        rule.put("ruleID", id);
        rule.put("exchange", exchange);
        rule.put("groupID", group);
        rule.put("condition", condition);
        rule.put("errorMsg", errorMsg);
        return rule;
    }

    void loadProperties(Properties props, String name) throws IOException {
        File f = new File(dataDir, name);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
    }

    List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<String>();
        File f = new File(dataDir, name);
        if (f.isFile()) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        out.add(line);
                    }
                }
            }
        }
        return out;
    }

    /** prices.txt: EXCHANGE SYMBOL PRICE; the price orders of the symbol fill at. */
    synchronized void loadPrices() throws IOException {
        File f = new File(dataDir, "prices.txt");
        pricesModified = f.lastModified();
        prices.clear();
        for (String line : lines("prices.txt")) {
            String[] p = line.split("\\s+");
            if (p.length >= 3) {
                prices.put(p[0] + " " + p[1], number(p[2]));
            }
        }
    }

    static double number(String s) {
        return Double.parseDouble(s.trim());
    }

    Position position(Portfolio p, String exchange, String symbol) {
        Position pos = p.positions.get(exchange + " " + symbol);
        if (pos == null) {
            pos = new Position();
            pos.exchange = exchange;
            pos.symbol = symbol;
            p.positions.put(exchange + " " + symbol, pos);
        }
        return pos;
    }

    double commission(double value) {
        double rate = number(settings.getProperty("commission.rate", "0.0015"));
        double min = number(settings.getProperty("commission.min", "15"));
        return value <= 0 ? 0 : round(Math.max(value * rate, min));
    }

    double vat(double commission) {
        return round(commission * number(settings.getProperty("vat.rate", "0")));
    }

    /** What a buy of this value takes from the cash: the value, its commission and the VAT on that. */
    double buyCost(double value) {
        double commission = commission(value);
        return value + commission + vat(commission);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    // ---------------------------------------------------------------- network

    void run(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        log("listening on " + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort());
        Thread watcher = new Thread(this::watchPrices, "prices watcher");
        watcher.setDaemon(true);
        watcher.start();
        while (true) {
            Socket s = server.accept();
            Session session = new Session(s);
            sessions.add(session);
            new Thread(session, "client " + s.getPort()).start();
        }
    }

    /** Re-reads prices.txt when it changes and fills the open orders the new prices reach. */
    void watchPrices() {
        while (true) {
            try {
                Thread.sleep(1000);
                if (new File(dataDir, "prices.txt").lastModified() != pricesModified) {
                    loadPrices();
                    log("prices changed: " + prices);
                    matchAll();
                }
            } catch (Exception e) {
                log("prices: " + e);
            }
        }
    }

    final class Session implements Runnable {
        final Socket socket;
        final OutputStream out;
        String user;
        String sessionID;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public void run() {
            log("client connected from port " + socket.getPort());
            try (InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b != '\n') {
                        frame.write(b);
                        continue;
                    }
                    String text = new String(frame.toByteArray(), StandardCharsets.UTF_8).trim();
                    frame.reset();
                    if (text.isEmpty()) {
                        continue;
                    }
                    try {
                        handle(this, (Map<String, Object>) Json.parse(text));
                    } catch (RuntimeException e) {
                        log("bad message from " + user + ": " + e + " in " + text);
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                sessions.remove(this);
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
                log("client " + (user == null ? "" : user + " ") + "disconnected");
            }
        }

        synchronized void send(int group, int replyType, Map<String, Object>... data) {
            Map<String, Object> header = new LinkedHashMap<String, Object>();
            header.put("group", group);
            header.put("requestType", replyType);
            header.put("sessionID", sessionID);
            header.put("userID", user == null ? null : users.getProperty(user + ".userId", user));
            header.put("trsID", "TRS" + (++trsNumber));
            header.put("channelID", 14);
            Map<String, Object> message = new LinkedHashMap<String, Object>();
            message.put("header", header);
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> d : data) {
                list.add(d);
            }
            message.put("data", list);
            try {
                out.write((Json.write(message) + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                log("cannot write to " + user + ": " + e.getMessage());
            }
        }
    }

    /** Sends a message to every open connection of the user. */
    void push(String user, int group, int replyType, Map<String, Object>... data) {
        for (Session s : sessions) {
            if (user.equals(s.user)) {
                s.send(group, replyType, data);
            }
        }
    }

    static Map<String, Object> bean(String type) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("@type", type);
        return m;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- requests

    void handle(Session s, Map<String, Object> message) {
        Map<String, Object> header = (Map<String, Object>) message.get("header");
        List<Object> data = (List<Object>) message.get("data");
        Map<String, Object> body = data == null || data.isEmpty() ? new LinkedHashMap<String, Object>() : (Map<String, Object>) data.get(0);
        int group = (int) num(header, "group");
        int type = (int) num(header, "requestType");
        if (group == G_AUTH && (type == AUTH_NORMAL || type == AUTH_LEVEL2)) {
            login(s, type, body);
            return;
        }
        if (s.user == null) {
            log("request " + group + "/" + type + " before login ignored");
            return;
        }
        synchronized (this) {
            if (group == G_TRADING && (type == NEW || type == AMEND || type == CANCEL)) {
                order(s, type, body);
            } else if (group == G_TRADING && type == MAX_QTY) {
                s.send(G_TRADING, MAX_QTY + 100, maxQuantity(s.user, body));
            } else if (group == G_ORDER_INQUIRY && type == ORDER_LIST) {
                orderList(s, body);
            } else if (group == G_ORDER_INQUIRY && type == ORDER_SEARCH) {
                orderSearch(s, body);
            } else if (group == G_ORDER_INQUIRY && type == EXECUTION_HISTORY) {
                executionHistory(s, body);
            } else if (group == G_ORDER_INQUIRY && type == COMMISSION) {
                commissionReply(s, body);
            } else if (group == G_INQUIRY && type == PORTFOLIO) {
                for (Portfolio p : userPortfolios(s.user, str(body, "portfolioID"))) {
                    s.send(G_INQUIRY, PORTFOLIO + 100, portfolioDetails(p));
                }
            } else if (group == G_INQUIRY && type == ACCOUNT) {
                s.send(G_INQUIRY, ACCOUNT + 100, cashAccounts(userPortfolios(s.user, str(body, "portfolioID"))));
            } else if (group == G_INQUIRY && type == TIF_RULES) {
                Map<String, Object> reply = bean("TIFRuleResponse");
                reply.put("TIFRuleList", tifRules);
                s.send(G_INQUIRY, TIF_RULES + 100, reply);
            } else if (group == G_INQUIRY && type == EXCHANGE_CONFIG) {
                Map<String, Object> reply = bean("ExchangeLevelConfig");
                reply.put("exchnageLevelConfDataList", exchangeConfig);
                s.send(G_INQUIRY, EXCHANGE_CONFIG + 100, reply);
            } else if (group == G_FINANCE && type == EXCHANGE_RATES) {
                Map<String, Object> reply = bean("ExchangeRatesResponce");
                reply.put("exchRates", exchangeRates);
                s.send(G_FINANCE, EXCHANGE_RATES + 100, reply);
            } else if (group == G_INQUIRY && type == BUYING_POWER) {
                for (Portfolio p : userPortfolios(s.user, str(body, "portfolioId"))) {
                    s.send(G_INQUIRY, BUYING_POWER + 100, buyingPower(p, body));
                }
            } else if (group == G_AUTH && type == CHANGE_PASSWORD) {
                changePassword(s, body);
            } else if (group == G_AUTH && type == LOGOUT) {
                s.send(G_AUTH, LOGOUT + 100);
                log(s.user + " logged out");
                try {
                    s.socket.close();
                } catch (IOException e) {
                    // closed
                }
            } else {
                log("request " + group + "/" + type + " of " + s.user + " not served");
            }
        }
    }

    // ---- login

    void login(Session s, int type, Map<String, Object> body) {
        String name = str(body, "userId");
        String secret = str(body, "txnPassword");
        Map<String, Object> reply = bean("AuthenticationResponse");
        String password = users.getProperty(name + ".password");
        String expected = type == AUTH_LEVEL2 ? users.getProperty(name + ".tradingPassword", password) : password;
        String expiry = users.getProperty(name + ".expiryDate", "");
        if (password == null || !expected.equals(secret)) {
            reply.put("authenticationStatus", 0);
            reply.put("rejectReason", "Invalid user name or password|\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629");
            log("login of " + name + " refused");
        } else if ("true".equalsIgnoreCase(users.getProperty(name + ".blocked"))) {
            reply.put("authenticationStatus", 3);
            reply.put("rejectReason", "The user is blocked");
        } else if (!expiry.isEmpty() && expiry.compareTo(today()) < 0) {
            reply.put("authenticationStatus", 3);
            reply.put("rejectReason", "The trading account expired on " + expiry);
        } else {
            s.user = name;
            s.sessionID = "S" + Long.toHexString(System.nanoTime());
            String userId = users.getProperty(name + ".userId", name);
            reply.put("authenticationStatus", 1);
            reply.put("userID", userId);
            reply.put("loginName", name);
            reply.put("SSessionID", s.sessionID);
            reply.put("customerName", users.getProperty(name + ".name", name));
            reply.put("customerInfo", users.getProperty(name + ".customerId", userId));
            reply.put("email", users.getProperty(name + ".email", ""));
            reply.put("brokerID", settings.getProperty("brokerId", "LOCAL"));
            reply.put("institutionID", settings.getProperty("institutionId", "1"));
            reply.put("currentDay", today());
            reply.put("pkgExpDate", expiry);
            reply.put("lastLoginDateTime", now());
            reply.put("encryptedSecurityToken", Long.toHexString(Double.doubleToLongBits(Math.random())));
            reply.put("level2AuthType", 0);
            reply.put("userBankIDs", "");
            reply.put("tradingWindowTypes", "");
            reply.put("rules", new ArrayList<Object>(rules));
            List<Object> headers = new ArrayList<Object>();
            StringBuilder exchanges = new StringBuilder();
            boolean first = true;
            for (Portfolio p : userPortfolios(name, "")) {
                Map<String, Object> h = new LinkedHashMap<String, Object>();
                h.put("portflioID", p.id);
                h.put("name", p.name);
                h.put("accountNo", p.account.id);
                h.put("exchanges", p.exchanges);
                h.put("defaultValue", first ? 1 : 0);
                h.put("status", 1);
                h.put("userID", userId);
                h.put("brokerID", settings.getProperty("brokerId", "LOCAL"));
                List<Object> tradingAccounts = new ArrayList<Object>();
                for (String ex : p.exchanges.split(",")) {
                    if (ex.trim().isEmpty()) {
                        continue;
                    }
                    Map<String, Object> acc = new LinkedHashMap<String, Object>();
                    acc.put("exchange", ex.trim());
                    acc.put("tradingAcctNo", p.id + "-" + ex.trim());
                    acc.put("tradingEnabledStatus", 1);
                    acc.put("exchangeTradingEnabled", 1);
                    tradingAccounts.add(acc);
                    if (exchanges.indexOf(ex.trim()) < 0) {
                        exchanges.append(exchanges.length() == 0 ? "" : ",").append(ex.trim());
                    }
                }
                h.put("exchangeAcctList", tradingAccounts);
                headers.add(h);
                first = false;
            }
            reply.put("portfolios", headers);
            reply.put("exchanges", exchanges.toString());
            log((type == AUTH_LEVEL2 ? "trading password of " : "login of ") + name + " accepted");
        }
        s.send(G_AUTH, type + 100, reply);
    }

    void changePassword(Session s, Map<String, Object> body) {
        Map<String, Object> reply = bean("ChangePasswordResponse");
        reply.put("userID", users.getProperty(s.user + ".userId", s.user));
        if (!str(body, "oldLoginPwd").equals(users.getProperty(s.user + ".password"))) {
            reply.put("authResult", 0);
            reply.put("message", "The current password is wrong");
            reply.put("msgCode", "1");
        } else if (str(body, "newLoginPwd").length() < 4) {
            reply.put("authResult", 0);
            reply.put("message", "The new password is too short");
            reply.put("msgCode", "2");
        } else {
            users.setProperty(s.user + ".password", str(body, "newLoginPwd"));
            reply.put("authResult", 1);
            reply.put("message", "Password changed");
            reply.put("msgCode", "0");
            log("password of " + s.user + " changed");
        }
        s.send(G_AUTH, CHANGE_PASSWORD + 100, reply);
    }

    List<Portfolio> userPortfolios(String user, String only) {
        List<Portfolio> out = new ArrayList<Portfolio>();
        for (Portfolio p : portfolios.values()) {
            if (p.user.equals(user) && (only.isEmpty() || only.equals(p.id))) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- orders

    /** An order and the snapshots of its history (fills and amendments/cancellation). */
    static final class OrderRec {
        String user;
        Portfolio portfolio;
        Map<String, Object> order;
        final List<Map<String, Object>> fills = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> changes = new ArrayList<Map<String, Object>>();

        char status() {
            String s = str(order, "ordStatus");
            return s.isEmpty() ? ' ' : s.charAt(0);
        }

        boolean open() {
            return status() == '0' || status() == '1' || status() == '5';
        }

        boolean buy() {
            return num(order, "side") == 1;
        }

        long qty() {
            return (long) num(order, "orderQty");
        }

        double price() {
            return num(order, "price");
        }

        String key() {
            return str(order, "securityExchange") + " " + str(order, "symbol");
        }
    }

    OrderRec find(String user, Map<String, Object> body) {
        long number = (long) num(body, "mubasherOrderNumber");
        for (OrderRec o : orders) {
            if (o.user.equals(user) && ((number > 0 && number == (long) num(o.order, "mubasherOrderNumber"))
                    || (number <= 0 && str(body, "orderID").equals(str(o.order, "orderID"))))) {
                return o;
            }
        }
        return null;
    }

    void order(Session s, int type, Map<String, Object> body) {
        if (type == NEW) {
            newOrder(s, body);
            return;
        }
        OrderRec o = find(s.user, body);
        if (o == null) {
            Map<String, Object> reply = copy(body);
            reply.put("ordStatus", "8");
            reply.put("text", "Unknown order");
            s.send(G_TRADING, type + 100, reply);
            return;
        }
        if (!o.open()) {
            Map<String, Object> reply = copy(o.order);
            reply.put("text", "The order is " + (o.status() == '2' ? "filled" : o.status() == '4' ? "cancelled" : "closed")
                    + " and cannot be " + (type == AMEND ? "amended" : "cancelled"));
            s.send(G_TRADING, type + 100, reply);
            return;
        }
        release(o);
        if (type == CANCEL) {
            o.order.put("ordStatus", "4");
            o.order.put("text", "Cancelled by the user");
            stamp(o);
            o.changes.add(copy(o.order));
            log(s.user + " cancelled order " + (long) num(o.order, "mubasherOrderNumber"));
            push(s.user, G_TRADING, CANCEL + 100, copy(o.order));
            pushAccount(o);
            return;
        }
        // amend: new quantity, price or validity, checked as a new order would be
        long quantity = (long) num(body, "orderQty");
        double price = num(body, "price");
        String refusal = check(o.portfolio, o.buy(), str(o.order, "securityExchange"), str(o.order, "symbol"), str(o.order, "ordType"),
                quantity, price > 0 ? price : o.price());
        if (refusal != null) {
            block(o);
            Map<String, Object> reply = copy(o.order);
            reply.put("text", refusal);
            s.send(G_TRADING, AMEND + 100, reply);
            return;
        }
        o.order.put("orderQty", quantity);
        o.order.put("leavesQty", quantity - (long) num(o.order, "cumulativeQty"));
        if (price > 0) {
            o.order.put("price", price);
        }
        o.order.put("ordValue", round(quantity * o.price()));
        if (body.containsKey("timeInForce")) {
            o.order.put("timeInForce", body.get("timeInForce"));
        }
        o.order.put("ordStatus", "5");
        o.order.put("text", "Amended");
        stamp(o);
        block(o);
        o.changes.add(copy(o.order));
        log(s.user + " amended order " + (long) num(o.order, "mubasherOrderNumber") + " to " + quantity + " @ " + o.price());
        push(s.user, G_TRADING, AMEND + 100, copy(o.order));
        pushAccount(o);
        match(o);
    }

    /**
     * Time of an amendment or cancellation. The order keeps its client order ID (the request's
     * clOrdID names the request only): the client's windows look an order up by the client order ID
     * they were given, or by the original one.
     */
    void stamp(OrderRec o) {
        o.order.put("transactionTime", now());
        o.order.put("lastUpdatedTime", System.currentTimeMillis());
    }

    void newOrder(Session s, Map<String, Object> body) {
        Portfolio p = portfolios.get(str(body, "portfolioNo"));
        OrderRec o = new OrderRec();
        o.user = s.user;
        o.portfolio = p;
        o.order = copy(body);
        o.order.put("@type", "Order");
        long number = ++orderNumber;
        o.order.put("mubasherOrderNumber", number);
        o.order.put("orderID", "O" + number);
        o.order.put("origClOrdID", str(body, "clOrdID").isEmpty() ? "C" + number : str(body, "clOrdID"));
        o.order.put("createdDate", now());
        o.order.put("createdDateLg", System.currentTimeMillis());
        o.order.put("transactionTime", now());
        o.order.put("cumulativeQty", 0L);
        o.order.put("leavesQty", (long) num(body, "orderQty"));
        o.order.put("orderCancelStatus", "1");
        String refusal = p == null || !p.user.equals(s.user) ? "Unknown portfolio " + str(body, "portfolioNo")
                : check(p, o.buy(), str(body, "securityExchange"), str(body, "symbol"), str(body, "ordType"), o.qty(), o.price());
        if (p != null) {
            o.order.put("currency", p.account.currency);
        }
        if (refusal != null) {
            o.order.put("ordStatus", "8");
            o.order.put("text", refusal);
            log(s.user + " order refused: " + refusal);
        } else {
            o.order.put("ordStatus", "0");
            o.order.put("text", "Queued");
            block(o);
        }
        if (p != null) {
            orders.add(o);
        }
        o.changes.add(copy(o.order));
        log(s.user + " new order " + number + " " + (o.buy() ? "buy " : "sell ") + o.qty() + " " + o.key() + " @ " + o.price()
                + " -> " + o.status());
        push(s.user, G_TRADING, NEW + 100, copy(o.order));
        if (o.open()) {
            pushAccount(o);
            match(o);
        }
    }

    /** Why an order cannot be placed (null when it can). */
    String check(Portfolio p, boolean buy, String exchange, String symbol, String ordType, long quantity, double price) {
        if (quantity <= 0) {
            return "The quantity must be more than 0";
        }
        Double market = prices.get(exchange + " " + symbol);
        boolean marketOrder = "1".equals(ordType);
        if (marketOrder && market == null) {
            return "No market price for " + exchange + " " + symbol;
        }
        double px = marketOrder ? market : price;
        if (px <= 0) {
            return "The price must be more than 0";
        }
        if (buy) {
            double cost = buyCost(quantity * px);
            if (cost > p.account.cash - p.account.blocked + 1e-9) {
                return "Not enough buying power: " + round(cost) + " needed, " + round(p.account.cash - p.account.blocked) + " available";
            }
        } else {
            Position pos = p.positions.get(exchange + " " + symbol);
            long available = pos == null ? 0 : pos.quantity - pos.pendingSell;
            if (quantity > available) {
                return "Not enough shares: " + available + " available to sell";
            }
        }
        return null;
    }

    /** Reserves what the open part of the order needs: cash for a buy, shares for a sell. */
    void block(OrderRec o) {
        long leaves = (long) num(o.order, "leavesQty");
        Position pos = position(o.portfolio, str(o.order, "securityExchange"), str(o.order, "symbol"));
        if (o.buy()) {
            double px = "1".equals(str(o.order, "ordType")) ? prices.getOrDefault(o.key(), o.price()) : o.price();
            double amount = buyCost(leaves * px);
            o.order.put("blocked", amount);
            o.portfolio.account.blocked += amount;
            pos.pendingBuy += leaves;
        } else {
            pos.pendingSell += leaves;
        }
    }

    void release(OrderRec o) {
        long leaves = (long) num(o.order, "leavesQty");
        Position pos = position(o.portfolio, str(o.order, "securityExchange"), str(o.order, "symbol"));
        if (o.buy()) {
            o.portfolio.account.blocked -= num(o.order, "blocked");
            o.order.remove("blocked");
            pos.pendingBuy -= leaves;
        } else {
            pos.pendingSell -= leaves;
        }
    }

    synchronized void matchAll() {
        for (OrderRec o : new ArrayList<OrderRec>(orders)) {
            if (o.open()) {
                match(o);
            }
        }
    }

    /**
     * Fills the order when the market price reaches it: a market order at once, a limit buy at or
     * above the market price, a limit sell at or below it; the fill is at the market price. An
     * immediate-or-cancel or fill-or-kill order (validity 3 or 4) that cannot fill is cancelled.
     */
    void match(OrderRec o) {
        Double market = prices.get(o.key());
        if (!conditionMet(o, market)) {
            return;
        }
        boolean marketOrder = "1".equals(str(o.order, "ordType"));
        boolean reached = market != null && (marketOrder || (o.buy() ? market <= o.price() + 1e-9 : market >= o.price() - 1e-9));
        if (!reached) {
            int tif = (int) num(o.order, "timeInForce");
            if (tif == 3 || tif == 4) {
                release(o);
                o.order.put("ordStatus", "4");
                o.order.put("text", "Not filled at once, cancelled");
                o.changes.add(copy(o.order));
                push(o.user, G_TRADING, NEW + 100, copy(o.order));
                pushAccount(o);
            }
            return;
        }
        release(o);
        long quantity = (long) num(o.order, "leavesQty");
        double value = quantity * market;
        double commission = commission(value);
        double vat = vat(commission);
        Account account = o.portfolio.account;
        Position pos = position(o.portfolio, str(o.order, "securityExchange"), str(o.order, "symbol"));
        if (o.buy()) {
            account.cash -= value + commission + vat;
            double cost = pos.quantity * pos.averageCost + value + commission;
            pos.quantity += quantity;
            pos.averageCost = pos.quantity == 0 ? 0 : cost / pos.quantity;
        } else {
            account.cash += value - commission - vat;
            pos.quantity -= quantity;
        }
        long cumulative = (long) num(o.order, "cumulativeQty") + quantity;
        o.order.put("ordStatus", "2");
        o.order.put("cumulativeQty", cumulative);
        o.order.put("filledQuantity", cumulative);
        o.order.put("leavesQty", 0L);
        o.order.put("lastShares", quantity);
        o.order.put("lastPrice", market);
        o.order.put("averagePrice", market);
        o.order.put("commission", commission);
        o.order.put("cumCommission", num(o.order, "cumCommission") + commission);
        o.order.put("vatAmount", vat);
        o.order.put("cumOrderValue", value);
        o.order.put("orderNetValue", o.buy() ? value + commission + vat : value - commission - vat);
        o.order.put("executionID", "E" + (++executionNumber));
        o.order.put("execType", "2");
        o.order.put("text", "Filled");
        o.order.put("transactionTime", now());
        o.order.put("orderCancelStatus", "0");
        o.fills.add(copy(o.order));
        log(o.user + " order " + (long) num(o.order, "mubasherOrderNumber") + " filled " + quantity + " " + o.key() + " @ " + market);
        push(o.user, G_TRADING, NEW + 100, copy(o.order));
        push(o.user, G_INQUIRY, PORTFOLIO + 100, portfolioDetails(o.portfolio));
        pushAccount(o);
    }

    /**
     * A conditional order (one with a behaviourList, from the ticket's Advanced tab) waits until the
     * price of prices.txt meets its condition: parameter 1-5 (last, bid, ask, min, max) are all read
     * as that price; operator 1 at or above, 2 at or below, 0 equal to the value. It then counts as
     * triggered (conditionStatus 3) and fills as any order does.
     */
    boolean conditionMet(OrderRec o, Double market) {
        Object list = o.order.get("behaviourList");
        if (!(list instanceof List) || ((List) list).isEmpty()) {
            return true;
        }
        Map<String, Object> behaviour = (Map<String, Object>) ((List) list).get(0);
        if (num(behaviour, "conditionStatus") == 3) {
            return true;
        }
        for (Object c : behaviour.get("conditions") instanceof List ? (List) behaviour.get("conditions") : new ArrayList<Object>()) {
            double value = num((Map<String, Object>) c, "conditionValue");
            int operator = (int) num((Map<String, Object>) c, "operator");
            if (market == null || (operator == 1 ? market < value - 1e-9 : operator == 2 ? market > value + 1e-9 : Math.abs(market - value) > 1e-9)) {
                return false;
            }
        }
        behaviour.put("conditionStatus", 3);
        log(o.user + " order " + (long) num(o.order, "mubasherOrderNumber") + " triggered at " + market);
        push(o.user, G_TRADING, NEW + 100, copy(o.order));
        return true;
    }

    void pushAccount(OrderRec o) {
        List<Portfolio> one = new ArrayList<Portfolio>();
        one.add(o.portfolio);
        push(o.user, G_INQUIRY, ACCOUNT + 100, cashAccounts(one));
        push(o.user, G_INQUIRY, BUYING_POWER + 100, buyingPower(o.portfolio, new LinkedHashMap<String, Object>()));
    }

    Map<String, Object> maxQuantity(String user, Map<String, Object> body) {
        Map<String, Object> reply = copy(body);
        Portfolio p = portfolios.get(str(body, "portfolioNo"));
        long max = 0;
        if (p != null && p.user.equals(user)) {
            String key = str(body, "securityExchange") + " " + str(body, "symbol");
            if (num(body, "side") == 1) {
                double px = "1".equals(str(body, "ordType")) || num(body, "price") <= 0 ? prices.getOrDefault(key, 0.0) : num(body, "price");
                if (px > 0) {
                    max = (long) Math.floor((p.account.cash - p.account.blocked) / px);
                    while (max > 0 && buyCost(max * px) > p.account.cash - p.account.blocked) {
                        max--;
                    }
                }
            } else {
                Position pos = p.positions.get(key);
                max = pos == null ? 0 : pos.quantity - pos.pendingSell;
            }
        }
        reply.put("orderQty", Math.max(max, 0));
        return reply;
    }

    static Map<String, Object> copy(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<String, Object>(m);
        c.put("@type", "Order");
        c.remove("blocked");
        return c;
    }

    // ---- order inquiries

    Map<String, Object> inquiryResponse(List<Map<String, Object>> list) {
        Map<String, Object> reply = bean("OrderInquiryResponse");
        reply.put("orders", list);
        return reply;
    }

    void orderList(Session s, Map<String, Object> body) {
        String group = str(body, "ordGroup");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String today = today();
        for (OrderRec o : orders) {
            boolean conditional = o.order.get("behaviourList") instanceof List && !((List) o.order.get("behaviourList")).isEmpty();
            if (o.user.equals(s.user) && str(o.order, "createdDate").startsWith(today) && ("3".equals(group) == conditional)) {
                list.add(copy(o.order));
            }
        }
        Map<String, Object> reply = inquiryResponse(list);
        if (!group.isEmpty()) {
            reply.put("orderGroup", group);
        }
        // the client files the conditional orders (group 3) by the reply type of their own list
        s.send(G_ORDER_INQUIRY, ("3".equals(group) ? CONDITIONAL_ORDER_LIST : ORDER_LIST) + 100, reply);
    }

    /** Orders of the user matching the search, PAGE_SIZE a page (ordSequenceNo is the page, from 1). */
    void orderSearch(Session s, Map<String, Object> body) {
        String portfolio = str(body, "ordPortfolioID");
        String symbol = str(body, "symbol");
        String exchange = str(body, "exchange");
        String status = str(body, "orderStatus");
        int side = (int) num(body, "orderSide");
        String from = str(body, "ordStartDate");
        String to = str(body, "ordEndDate");
        String orderNo = str(body, "clOrderID");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (OrderRec o : orders) {
            String day = str(o.order, "createdDate").length() >= 8 ? str(o.order, "createdDate").substring(0, 8) : "";
            if (o.user.equals(s.user) && (portfolio.isEmpty() || portfolio.equals(o.portfolio.id))
                    && (symbol.isEmpty() || symbol.equalsIgnoreCase(str(o.order, "symbol")))
                    && (exchange.isEmpty() || "X".equals(exchange) || exchange.equals(str(o.order, "securityExchange")))
                    && (status.trim().isEmpty() || "X".equals(status) || "*".equals(status) || status.charAt(0) == o.status())
                    && (side == 0 || side == (int) num(o.order, "side"))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (orderNo.isEmpty() || orderNo.equals(str(o.order, "orderID")) || orderNo.equals(str(o.order, "clOrdID"))
                    || orderNo.equals(String.valueOf((long) num(o.order, "mubasherOrderNumber"))))) {
                found.add(copy(o.order));
            }
        }
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = 1;
        try {
            page = Math.min(Math.max(Integer.parseInt(str(body, "ordSequenceNo").trim()), 1), pages);
        } catch (NumberFormatException e) {
            page = 1;
        }
        Map<String, Object> reply = inquiryResponse(new ArrayList<Map<String, Object>>(
                found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE))));
        Map<String, Object> pagination = new LinkedHashMap<String, Object>();
        pagination.put("startingSequenceNumber", String.valueOf(page));
        pagination.put("pageWidth", PAGE_SIZE);
        pagination.put("totalNumberOfRecords", pages);
        pagination.put("isNextPageAvailable", page < pages ? 1 : 0);
        reply.put("pages", pagination);
        s.send(G_ORDER_INQUIRY, ORDER_SEARCH + 100, reply);
    }

    /** The fills (ordSearchMode 0) or the amendments and cancellation (1) of one order. */
    void executionHistory(Session s, Map<String, Object> body) {
        OrderRec o = find(s.user, body);
        int mode = (int) num(body, "ordSearchMode");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (o != null) {
            list.addAll(mode == 1 ? o.changes : o.fills);
        }
        Map<String, Object> reply = inquiryResponse(list);
        reply.put("ordSearchMode", mode);
        s.send(G_ORDER_INQUIRY, EXECUTION_HISTORY + 100, reply);
    }

    void commissionReply(Session s, Map<String, Object> body) {
        double value = num(body, "price") * num(body, "quantity");
        double commission = commission(value);
        Map<String, Object> reply = bean("OrderCommissionResponse");
        reply.put("responseStatus", "1");
        reply.put("sequenceNumber", str(body, "sequenceNumber"));
        reply.put("securityAccountNumber", str(body, "securityAccountNumber"));
        reply.put("symbol", str(body, "symbol"));
        reply.put("exchange", str(body, "exchange"));
        reply.put("orderType", str(body, "orderType"));
        reply.put("price", num(body, "price"));
        reply.put("quantity", (long) num(body, "quantity"));
        reply.put("commission", commission);
        reply.put("brokerCommission", commission);
        reply.put("vatAmount", vat(commission));
        s.send(G_ORDER_INQUIRY, COMMISSION + 100, reply);
    }

    // ---- portfolios and accounts

    Map<String, Object> portfolioDetails(Portfolio p) {
        Map<String, Object> reply = bean("PortfolioDetailsResponse");
        reply.put("portfolioNumber", p.id);
        List<Object> records = new ArrayList<Object>();
        for (Position pos : p.positions.values()) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            double market = prices.getOrDefault(pos.exchange + " " + pos.symbol, pos.averageCost);
            double cost = pos.quantity * pos.averageCost;
            double value = pos.quantity * market;
            r.put("portfolioNo", p.id);
            r.put("portfolioName", p.name);
            r.put("accountID", p.account.id);
            r.put("exchange", pos.exchange);
            r.put("symbol", pos.symbol);
            r.put("symbolCode", pos.symbol);
            r.put("currency", p.account.currency);
            r.put("quantity", pos.quantity);
            r.put("ownedHoldingQuantity", pos.quantity);
            r.put("availableQuantity", pos.quantity - pos.pendingSell);
            r.put("availableForSell", pos.quantity - pos.pendingSell);
            r.put("pendingBuy", pos.pendingBuy);
            r.put("pendingSell", pos.pendingSell);
            r.put("averageCost", round(pos.averageCost * 10000) / 10000);
            r.put("averagePrice", round(pos.averageCost * 10000) / 10000);
            r.put("costBasis", round(cost));
            r.put("totalCost", round(cost));
            r.put("marketPrice", market);
            r.put("totalMarketValue", round(value));
            r.put("unrealizedGainLoss", round(value - cost));
            r.put("gainLoss", round(value - cost));
            r.put("percentageUnrealizedGainLoss", cost == 0 ? 0 : round((value - cost) / cost * 100));
            r.put("pctGainLoss", cost == 0 ? 0 : round((value - cost) / cost * 100));
            records.add(r);
        }
        reply.put("portfolioRec", records);
        return reply;
    }

    double holdingsValue(Portfolio p) {
        double v = 0;
        for (Position pos : p.positions.values()) {
            v += pos.quantity * prices.getOrDefault(pos.exchange + " " + pos.symbol, pos.averageCost);
        }
        return v;
    }

    Map<String, Object> cashAccounts(List<Portfolio> list) {
        Map<String, Object> reply = bean("CashAccountResponse");
        List<Object> records = new ArrayList<Object>();
        List<Account> seen = new ArrayList<Account>();
        for (Portfolio p : list) {
            Account a = p.account;
            if (seen.contains(a)) {
                continue;
            }
            seen.add(a);
            double securities = 0;
            for (Portfolio q : portfolios.values()) {
                if (q.account == a) {
                    securities += holdingsValue(q);
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("accountID", a.id);
            r.put("currency", a.currency);
            r.put("balance", round(a.cash));
            r.put("blockedAmount", round(a.blocked));
            r.put("buyingPower", round(a.cash - a.blocked));
            r.put("cashForWithdrawal", round(a.cash - a.blocked));
            r.put("netSecurityValue", round(securities));
            r.put("portfolioValWithPledge", round(securities + a.cash));
            r.put("ODLimit", 0.0);
            r.put("date", today());
            r.put("lastAccountUpdatedTime", now());
            records.add(r);
        }
        reply.put("cashAccountRec", records);
        return reply;
    }

    Map<String, Object> buyingPower(Portfolio p, Map<String, Object> body) {
        Map<String, Object> reply = bean("BuyingPowerStatus");
        reply.put("portfolioNo", p.id);
        reply.put("cashAccountId", p.account.id);
        reply.put("currency", p.account.currency);
        reply.put("buyingPower", round(p.account.cash - p.account.blocked));
        reply.put("cashOnHand", round(p.account.cash));
        reply.put("blockAmount", round(p.account.blocked));
        reply.put("cashWithdrawal", round(p.account.cash - p.account.blocked));
        reply.put("symbol", str(body, "symbol"));
        reply.put("exchange", str(body, "exchange"));
        reply.put("requestId", str(body, "requestId"));
        return reply;
    }

    // ---------------------------------------------------------------- JSON

    /** Just enough JSON for MIX lines: objects, arrays, strings, numbers, true/false/null, NaN. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.space();
            if (j.i != j.s.length()) {
                throw new IllegalArgumentException("trailing text at " + j.i);
            }
            return v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            // Besides true, false and null, the bare words NaN, Infinity and -Infinity are read
            // here as doubles, though standard JSON defines none of the three.
            for (String word : new String[]{"true", "false", "null", "NaN", "Infinity", "-Infinity"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    switch (word) {
                        case "true": return Boolean.TRUE;
                        case "false": return Boolean.FALSE;
                        case "null": return null;
                        case "NaN": return Double.NaN;
                        case "Infinity": return Double.POSITIVE_INFINITY;
                        default: return Double.NEGATIVE_INFINITY;
                    }
                }
            }
            int start = i;
            // The scan takes any run of sign, digit, point and exponent characters and leaves the
            // rest to the parsers below. Forms that standard JSON rejects are therefore accepted,
            // such as +5, 1. or 007 (read as the Long 7).
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            if (n.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            }
            if (n.matches("-?\\d{1,18}")) {
                return Long.parseLong(n);
            }
            return Double.parseDouble(n);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    // Any other escaped character is kept as it stands, not only the quote,
                    // backslash and slash that standard JSON allows after a backslash.
                    default: b.append(e);
                }
            }
        }

        /** The value as JSON; characters outside printable ASCII are written as \\uXXXX. */
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (e.getValue() == null) {
                        continue;
                    }
                    b.append(first ? "" : ",");
                    first = false;
                    write(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    b.append(first ? "" : ",");
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                // NaN and the infinities are written as bare words, which standard JSON does not
                // allow and strict JSON parsers reject.
                b.append(Double.isNaN(d) ? "NaN" : Double.isInfinite(d) ? (d > 0 ? "Infinity" : "-Infinity") : String.valueOf(d));
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                String s = v.toString();
                b.append('"');
                for (int k = 0; k < s.length(); k++) {
                    char c = s.charAt(k);
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20 || c >= 0x7f) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
