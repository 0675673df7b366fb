// Stand-in for the price-feed server the market-data SDK connects to: a small JDK-only program that
// listens on loopback, logs in the users listed in the data folder, and streams, for each
// subscription the client sends, the messages the data folder's feed files hold for it, then every
// line a tester appends to those files while it runs. The data formats and the line protocol are
// described in the data folder's README.md (stubs/data/price/README.md).
//
// Start:  java stubs/standin/pricefeed/PriceFeedServer.java [port] [data folder]
//         (defaults: 9006 and stubs/data/price; or run the compiled class standin.pricefeed.PriceFeedServer)
package standin.pricefeed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * main opens the loopback socket and gives each client a Session thread. One daemon thread polls,
 * about every 250 ms, the feed files opened so far: quotes, alerts and broadcast from the start,
 * and the others once a subscription first names them. It hands new lines to the sessions, the
 * alerts or a broadcast, and also forwards connections.txt notices. A client must LOGIN before any
 * other request counts; a SUB first replays the lines its file already holds, and deliver sends
 * each later one. Sessions, feeds and each user's alerts are shared between these threads, and a
 * user's alert map is locked whenever it is read or changed.
 */
public class PriceFeedServer {

    /** Time and sales summary: worked out from trades.txt (see summary) rather than sent as written. */
    static final int SUMMARY = 254;

    /** Information type -> feed file and the message model its lines carry unless they name one. */
    private static final Map<Integer, String> FILES = new HashMap<Integer, String>();
    private static final Map<Integer, Integer> MODELS = new HashMap<Integer, Integer>();

    static {
        route("quotes.txt", 3, 0, 7, 10, 14, 28);
        route("trades.txt", 2, 1, 24, 130);
        route("trades.txt", 155, SUMMARY);
        route("ohlc.txt", 6, 17);
        route("investor-types.txt", 22, 22);
        route("announcements.txt", 11, 27);
        route("depth-order.txt", 7, 29);
        route("depth-price.txt", 9, 30);
        route("market-summary.txt", 5, 32);
        route("top-stocks.txt", 64, 64);
        route("news.txt", 77, 77);
        route("option-chain.txt", 3, 112);
    }

    private static void route(String file, int model, int... types) {
        for (int t : types) {
            FILES.put(t, file);
            MODELS.put(t, model);
        }
    }

    private final File dataDir;
    private final Map<String, Feed> feeds = new ConcurrentHashMap<String, Feed>();
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    /** Alerts per user name: token -> headers. */
    private final Map<String, Map<String, Map<String, String>>> alerts = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();

    PriceFeedServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9006;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data/price");
        if (!dir.isDirectory()) {
            System.err.println("Price feed: no data folder " + dir.getAbsolutePath());
            System.exit(2);
        }
        new PriceFeedServer(dir).run(port);
    }

    void run(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        log("listening on " + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + ", data "
                + dataDir.getAbsolutePath());
        Thread tail = new Thread(this::tailLoop, "feed tail");
        tail.setDaemon(true);
        tail.start();
        while (true) {
            Socket s = server.accept();
            Session session = new Session(s);
            sessions.add(session);
            new Thread(session, "client " + s.getPort()).start();
        }
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " price feed: " + s);
    }

    // ---------------------------------------------------------------- feed files

    /** One parsed line of a feed file. */
    static final class Line {
        final String exchange;
        final String symbol;
        final Map<String, String> header = new LinkedHashMap<String, String>();
        final List<List<String[]>> rows = new ArrayList<List<String[]>>();

        Line(String exchange, String symbol) {
            this.exchange = exchange;
            this.symbol = symbol;
        }
    }

    /** A feed file: its lines so far, and how far it has been read. */
    final class Feed {
        final File file;
        final List<Line> lines = new CopyOnWriteArrayList<Line>();
        long position;
        String partial = "";

        Feed(File file) {
            this.file = file;
        }

        /** Reads what was added since the last call; answers the new complete lines. */
        synchronized List<Line> poll() {
            List<Line> added = new ArrayList<Line>();
            long length = file.length();
            if (!file.exists() || length < position) {
                lines.clear();
                position = 0;
                partial = "";
                if (!file.exists()) {
                    return added;
                }
            }
            if (length == position) {
                return added;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(position);
                byte[] buf = new byte[(int) (length - position)];
                in.readFully(buf);
                position = length;
                String text = partial + new String(buf, StandardCharsets.UTF_8);
                int end = text.lastIndexOf('\n');
                partial = end < 0 ? text : text.substring(end + 1);
                if (end >= 0) {
                    for (String raw : text.substring(0, end).split("\n")) {
                        Line line = parse(raw);
                        if (line != null) {
                            lines.add(line);
                            added.add(line);
                        }
                    }
                }
            } catch (IOException e) {
                log("cannot read " + file + ": " + e.getMessage());
            }
            return added;
        }
    }

    /** "EXCHANGE SYMBOL | @key=value | CODE=value || CODE=value" -> Line; null for blanks and comments. */
    static Line parse(String raw) {
        String text = raw.replace("\r", "");
        if (text.trim().isEmpty() || text.trim().startsWith("#")) {
            return null;
        }
        List<String> cells = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                cell.append(text.charAt(++i));
            } else if (c == '|') {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString());
        String[] key = cells.get(0).trim().split("\\s+");
        String symbol = key.length > 1 && !"*".equals(key[1]) && !"-".equals(key[1]) ? key[1] : null;
        Line line = new Line(key[0], symbol);
        List<String[]> row = new ArrayList<String[]>();
        for (int i = 1; i < cells.size(); i++) {
            String c = cells.get(i).trim();
            if (c.isEmpty()) {
                if (!row.isEmpty()) {
                    line.rows.add(row);
                    row = new ArrayList<String[]>();
                }
                continue;
            }
            int eq = c.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String k = c.substring(0, eq).trim();
            String v = c.substring(eq + 1).trim();
            if (k.startsWith("@")) {
                line.header.put(k.substring(1), v);
            } else {
                row.add(new String[]{k, v});
            }
        }
        if (!row.isEmpty()) {
            line.rows.add(row);
        }
        return line;
    }

    Feed feed(String name) {
        return feeds.computeIfAbsent(name, n -> {
            Feed f = new Feed(new File(dataDir, n));
            f.poll();
            return f;
        });
    }

    static String fileFor(int type) {
        String f = FILES.get(type);
        return f != null ? f : "type-" + type + ".txt";
    }

    /** Polls every feed file; new lines go to the subscribers they match. */
    void tailLoop() {
        for (String name : new String[]{"quotes.txt", "alerts.txt", "broadcast.txt"}) {
            feed(name);
        }
        File connections = new File(dataDir, "connections.txt");
        long connectionsRead = connections.length();
        while (true) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
            for (Map.Entry<String, Feed> e : feeds.entrySet()) {
                List<Line> added = e.getValue().poll();
                for (Line line : added) {
                    if ("alerts.txt".equals(e.getKey())) {
                        triggerAlerts(line);
                    } else if ("broadcast.txt".equals(e.getKey())) {
                        for (Session s : sessions) {
                            if (s.user != null) {
                                s.send(frame(98, "MESSAGE", line.rows));
                            }
                        }
                    } else {
                        for (Session s : sessions) {
                            s.deliver(e.getKey(), line);
                        }
                        if ("quotes.txt".equals(e.getKey())) {
                            checkPriceAlerts(line);
                        }
                    }
                }
            }
            connectionsRead = tailConnections(connections, connectionsRead);
        }
    }

    /** connections.txt: lines "down TDWL,DFM" / "up TDWL" mark exchanges' secondary paths. */
    long tailConnections(File file, long read) {
        long length = file.length();
        if (length < read) {
            return length;
        }
        if (length == read) {
            return read;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(read);
            byte[] buf = new byte[(int) (length - read)];
            in.readFully(buf);
            String text = new String(buf, StandardCharsets.UTF_8);
            int end = text.lastIndexOf('\n');
            if (end < 0) {
                return read;
            }
            for (String raw : text.substring(0, end).split("\n")) {
                String[] parts = raw.trim().split("\\s+");
                if (parts.length < 2 || parts[0].startsWith("#") || !(parts[0].equals("up") || parts[0].equals("down"))) {
                    continue;
                }
                for (Session s : sessions) {
                    if (s.user != null) {
                        s.send("CONN state=" + parts[0] + " exchanges=" + enc(parts[1]));
                    }
                }
            }
            return read + text.substring(0, end + 1).getBytes(StandardCharsets.UTF_8).length;
        } catch (IOException e) {
            return read;
        }
    }

    // ---------------------------------------------------------------- wire

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String token : text.trim().split(" +")) {
            int eq = token.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(token.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(token.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void appendRows(StringBuilder sb, List<List<String[]>> rows) {
        for (List<String[]> row : rows) {
            sb.append(" |");
            for (String[] f : row) {
                sb.append(' ').append(enc(f[0])).append('=').append(enc(f[1]));
            }
        }
    }

    static String frame(int model, String command, List<List<String[]>> rows) {
        StringBuilder sb = new StringBuilder("FRAME model=" + model + " command=" + enc(command));
        appendRows(sb, rows);
        return sb.toString();
    }

    static String frame(int model, String command, Map<String, String> headers) {
        List<String[]> row = new ArrayList<String[]>();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
                row.add(new String[]{e.getKey(), e.getValue()});
            }
        }
        List<List<String[]>> rows = new ArrayList<List<String[]>>();
        rows.add(row);
        return frame(model, command, rows);
    }

    // ---------------------------------------------------------------- users and fields

    Properties users() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "users.properties"))) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("cannot read users.properties: " + e.getMessage());
        }
        return p;
    }

    List<String> fieldLines() {
        List<String> out = new ArrayList<String>();
        try {
            for (String raw : Files.readAllLines(new File(dataDir, "fields.txt").toPath(), StandardCharsets.UTF_8)) {
                String t = raw.trim();
                if (t.isEmpty() || t.startsWith("#")) {
                    continue;
                }
                String[] f = t.split("\\|", -1);
                if (f.length < 3) {
                    continue;
                }
                StringBuilder sb = new StringBuilder("FIELD id=" + enc(f[0].trim()) + " code=" + enc(f[1].trim())
                        + " type=" + enc(f[2].trim()));
                if (f.length > 3 && !f[3].trim().isEmpty()) {
                    sb.append(" name=").append(enc(f[3].trim()));
                }
                if (f.length > 4 && !f[4].trim().isEmpty()) {
                    sb.append(" format=").append(enc(f[4].trim()));
                }
                out.add(sb.toString());
            }
        } catch (IOException e) {
            log("cannot read fields.txt: " + e.getMessage());
        }
        return out;
    }

    /** The USER reply for a login; the user's name goes into name[0] when the login succeeds. */
    String login(Map<String, String> req, String[] name) {
        Properties users = users();
        String given = req.getOrDefault("user", "");
        // An SSO user name may come as "<session><GS>0<GS><user>".
        int gs = given.lastIndexOf('\u001d');
        if (gs >= 0) {
            given = given.substring(gs + 1);
        }
        String user = null;
        for (String key : users.stringPropertyNames()) {
            int dot = key.indexOf('.');
            if (dot > 0 && key.substring(0, dot).equalsIgnoreCase(given)) {
                user = key.substring(0, dot);
                break;
            }
        }
        String kind = req.getOrDefault("kind", "primary");
        boolean passwordLogin = kind.equals("primary") || kind.equals("previous") || kind.equals("offline");
        if (user == null || (passwordLogin && !users.getProperty(user + ".password", "").equals(req.get("password")))) {
            return "USER authenticated=0 blocked=0 status=-1 message=" + enc("Invalid user name or password");
        }
        String p = user + ".";
        if (Boolean.parseBoolean(users.getProperty(p + "blocked", "false"))) {
            return "USER authenticated=0 blocked=1 status=" + enc(users.getProperty(p + "status", "-3")) + " message="
                    + enc(users.getProperty(p + "message", "User is blocked"));
        }
        String expiry = users.getProperty(p + "expiryDate", "");
        long days = 0;
        if (!expiry.isEmpty()) {
            try {
                days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiry, DateTimeFormatter.BASIC_ISO_DATE));
            } catch (RuntimeException e) {
                log(user + ".expiryDate is not yyyyMMdd: " + expiry);
            }
            if (days < 0) {
                return "USER authenticated=0 blocked=1 status=-5 message=" + enc("Subscription expired on " + expiry);
            }
        }
        String session = kind.equals("previous") && req.get("session") != null && !req.get("session").isEmpty()
                ? req.get("session") : UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder("USER authenticated=1 blocked=0 status=1");
        sb.append(" sessionId=").append(enc(session));
        sb.append(" daysToExpire=").append(days);
        for (String key : users.stringPropertyNames()) {
            if (key.startsWith(p) && !key.equals(p + "password") && !key.equals(p + "blocked")
                    && !key.equals(p + "status")) {
                sb.append(' ').append(enc(key.substring(p.length()))).append('=').append(enc(users.getProperty(key)));
            }
        }
        name[0] = user;
        saveSession(session, user);
        return sb.toString();
    }

    /**
     * Writes a login's session to the file the web-services stand-in reads (the same users file's
     * sessions), as the server side shares its sessions with the web services the client then calls.
     */
    synchronized void saveSession(String session, String user) {
        try {
            File users = new File(dataDir, "users.properties").getCanonicalFile();
            File f = new File(System.getProperty("java.io.tmpdir"), "standin-sessions-" + Integer.toHexString(users.getPath().hashCode()) + ".properties");
            Files.write(f.toPath(), (session + "=" + user + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            log("cannot write the session file: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- alerts

    Map<String, Map<String, String>> alertsOf(String user) {
        return alerts.computeIfAbsent(user, u -> new LinkedHashMap<String, Map<String, String>>());
    }

    void alertFrame(Session s, String command, Map<String, String> headers) {
        Map<String, Map<String, String>> mine = alertsOf(s.user);
        String token = headers.get("token");
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        synchronized (mine) {
            switch (command) {
                case "SUBSCRIBE":
                case "UPDATE": {
                    Map<String, String> a = new LinkedHashMap<String, String>(headers);
                    Map<String, String> old = mine.get(token);
                    a.put("created", old != null && old.get("created") != null ? old.get("created") : stamp);
                    a.put("alert-status", "active");
                    a.put("delivered", "1");
                    a.putIfAbsent("event", "Stock");
                    mine.put(token, a);
                    s.send(frame(225, "RECEIPT", receipt(a)));
                    break;
                }
                case "UNSUBSCRIBE": {
                    Map<String, String> a = mine.remove(token);
                    s.send(frame(225, "RECEIPT", receipt(a != null ? a : headers)));
                    break;
                }
                case "HISTORY":
                    for (Map<String, String> a : mine.values()) {
                        Map<String, String> h = new LinkedHashMap<String, String>(a);
                        h.put("client-id", headers.getOrDefault("client-id", ""));
                        s.send(frame(225, "HISTORY", h));
                    }
                    break;
                case "ACK": {
                    Map<String, String> a = mine.get(token);
                    if (a != null) {
                        a.put("delivered", "1");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    static Map<String, String> receipt(Map<String, String> a) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("token", a.get("token"));
        h.put("status", "200");
        h.put("event", a.getOrDefault("event", "Stock"));
        h.put("symbol", a.get("symbol"));
        h.put("exchange", a.get("exchange"));
        return h;
    }

    /** alerts.txt: a line for EXCHANGE SYMBOL triggers the active alerts on that symbol. */
    void triggerAlerts(Line line) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (Map.Entry<String, Map<String, Map<String, String>>> u : alerts.entrySet()) {
            Map<String, Map<String, String>> mine = u.getValue();
            synchronized (mine) {
                for (Map<String, String> a : mine.values()) {
                    if (!activeOn(a, line)) {
                        continue;
                    }
                    Map<String, String> h = new LinkedHashMap<String, String>();
                    for (List<String[]> row : line.rows) {
                        for (String[] f : row) {
                            h.put(f[0], f[1]);
                        }
                    }
                    h.putAll(line.header);
                    trigger(u.getKey(), a, stamp, h);
                }
            }
        }
    }

    /** Whether the alert is active and set on the line's exchange and symbol. */
    static boolean activeOn(Map<String, String> a, Line line) {
        return "active".equals(a.get("alert-status")) && line.exchange.equalsIgnoreCase(a.get("exchange"))
                && line.symbol != null && line.symbol.equals(a.get("symbol"));
    }

    /** Marks the alert triggered at the stamp and sends it, with the given fields, to its user's sessions. */
    void trigger(String user, Map<String, String> a, String stamp, Map<String, String> fields) {
        a.put("alert-status", "triggered");
        a.put("last-triggered", stamp);
        a.put("delivered", "0");
        Map<String, String> h = new LinkedHashMap<String, String>(a);
        h.putAll(fields);
        for (Session s : sessions) {
            if (user.equals(s.user)) {
                s.send(frame(225, "MESSAGE", h));
            }
        }
    }

    /** An alert condition as the client's filter writes it, e.g. "LAST_TRADE_PRICE>28.5". */
    static final java.util.regex.Pattern CONDITION = java.util.regex.Pattern.compile("\\s*([A-Za-z_]+)\\s*(>=|<=|>|<|=)\\s*(\\S+)\\s*");

    /**
     * quotes.txt: after a line appended for EXCHANGE SYMBOL, triggers the active alerts on that
     * symbol whose filter ("A AND B" or "A OR B") the symbol's latest quote values meet. The alert
     * parameter LAST_TRADE_PRICE is the quote field TRADE_PRICE; the others are field codes.
     */
    void checkPriceAlerts(Line line) {
        Map<String, String> latest = new HashMap<String, String>();
        for (Line l : feed("quotes.txt").lines) {
            if (l.exchange.equalsIgnoreCase(line.exchange) && l.symbol != null && l.symbol.equals(line.symbol)) {
                for (List<String[]> row : l.rows) {
                    for (String[] f : row) {
                        latest.put(f[0], f[1]);
                    }
                }
            }
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (Map.Entry<String, Map<String, Map<String, String>>> u : alerts.entrySet()) {
            Map<String, Map<String, String>> mine = u.getValue();
            synchronized (mine) {
                for (Map<String, String> a : mine.values()) {
                    String filter = a.get("filter");
                    if (filter == null || !activeOn(a, line)) {
                        continue;
                    }
                    boolean any = filter.contains(" OR ");
                    boolean met = !any;
                    StringBuilder values = new StringBuilder();
                    for (String part : filter.split(" OR | AND ")) {
                        java.util.regex.Matcher m = CONDITION.matcher(part);
                        if (!m.matches()) {
                            continue;
                        }
                        String value = latest.get("LAST_TRADE_PRICE".equals(m.group(1)) ? "TRADE_PRICE" : m.group(1));
                        boolean ok = value != null && holds(Double.parseDouble(value), m.group(2), Double.parseDouble(m.group(3)));
                        met = any ? met || ok : met && ok;
                        values.append(values.length() > 0 ? "|" : "").append(m.group(1)).append('=').append(value == null ? "0" : value);
                    }
                    if (met) {
                        trigger(u.getKey(), a, stamp, Collections.singletonMap("trigger-val", values.toString()));
                    }
                }
            }
        }
    }

    static boolean holds(double value, String criteria, double limit) {
        int c = Double.compare(value, limit);
        return ">".equals(criteria) ? c > 0 : ">=".equals(criteria) ? c >= 0 : "<".equals(criteria) ? c < 0 : "<=".equals(criteria) ? c <= 0 : c == 0;
    }

    // ---------------------------------------------------------------- sessions

    /** One subscription: what the client asked for. */
    static final class Sub {
        final int type;
        final Map<String, String> keys;

        Sub(int type, Map<String, String> keys) {
            this.type = type;
            this.keys = keys;
        }

        String get(String k) {
            String v = keys.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        boolean same(Sub o) {
            return type == o.type && keys.equals(o.keys);
        }

        boolean matches(Line line) {
            if (!line.exchange.equalsIgnoreCase(get("exchange") == null ? "" : get("exchange"))) {
                return false;
            }
            // a bulk request (code 160) names its symbols as one comma-joined list
            if (get("symbol") != null && !Arrays.asList(get("symbol").split(",")).contains(line.symbol)) {
                return false;
            }
            return agrees(get("lang"), line.header.get("lang")) && agrees(get("market"), line.header.get("market"))
                    && agrees(get("month"), line.header.get("month")) && agrees(get("sort"), line.header.get("toptype"));
        }

        private static boolean agrees(String asked, String given) {
            return asked == null || given == null || asked.equalsIgnoreCase(given);
        }
    }

    final class Session implements Runnable {
        final Socket socket;
        final Writer out;
        volatile String user;
        final List<Sub> subs = new CopyOnWriteArrayList<Sub>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void send(String line) {
            synchronized (out) {
                try {
                    out.write(line);
                    out.write('\n');
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            log("client connected from port " + socket.getPort());
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    try {
                        handle(line);
                    } catch (RuntimeException e) {
                        log("bad request '" + line + "': " + e);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
                log("client " + (user == null ? "" : user + " ") + "disconnected");
            }
        }

        void handle(String line) {
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String rest = space < 0 ? "" : line.substring(space + 1);
            if (command.equals("LOGIN")) {
                String[] name = new String[1];
                String reply = login(pairs(rest), name);
                if (name[0] != null) {
                    for (String f : fieldLines()) {
                        send(f);
                    }
                    user = name[0];
                }
                log("login " + pairs(rest).get("user") + ": " + reply.substring(0, Math.min(reply.length(), 40)));
                send(reply);
                return;
            }
            if (user == null) {
                return;
            }
            if (command.equals("SUB") || command.equals("UNSUB")) {
                Map<String, String> keys = pairs(rest);
                keys.remove("code");
                int type = Integer.parseInt(keys.remove("type"));
                Sub sub = new Sub(type, keys);
                if (command.equals("UNSUB")) {
                    subs.removeIf(sub::same);
                    log(user + " unsubscribed " + type + " " + keys);
                    return;
                }
                subs.removeIf(sub::same);
                subs.add(sub);
                log(user + " subscribed " + type + " " + keys);
                String file = fileFor(type);
                for (Line l : feed(file).lines) {
                    if (sub.matches(l) && (type != SUMMARY || value(l, "TRADE_PRICE") != null)) {
                        send(message(sub, type == SUMMARY ? summary(feed(file), l) : l));
                    }
                }
            } else if (command.equals("FRAME")) {
                int bar = rest.indexOf(" |");
                Map<String, String> head = pairs(bar < 0 ? rest : rest.substring(0, bar));
                Map<String, String> headers = bar < 0 ? new LinkedHashMap<String, String>() : pairs(rest.substring(bar + 2));
                alertFrame(this, head.getOrDefault("command", ""), headers);
            }
        }

        /**
         * Sends a new line of a feed file once, for the most specific subscription it matches, and
         * a new trade's summary row to a time and sales summary subscription.
         */
        void deliver(String file, Line line) {
            Sub best = null;
            Sub summary = null;
            for (Sub s : subs) {
                if (!fileFor(s.type).equals(file) || !s.matches(line)) {
                    continue;
                }
                if (s.type == SUMMARY) {
                    summary = s;
                } else if (best == null || best.get("symbol") == null) {
                    best = s;
                }
            }
            if (best != null) {
                send(message(best, line));
            }
            if (summary != null && value(line, "TRADE_PRICE") != null) {
                send(message(summary, summary(feed(file), line)));
            }
        }
    }

    /**
     * The summary row of a trade's price as of that trade: the quantity and number of the symbol's
     * trades at the price so far, split into buyer-initiated (in) and seller-initiated (out) trades
     * by the tick test (a trade above the symbol's previous one is in, below it out, at the same
     * price as the one before; the first trade by the sign of its CHANGE).
     */
    static Line summary(Feed trades, Line trade) {
        String price = value(trade, "TRADE_PRICE");
        long qty = 0, count = 0, inQty = 0, inCount = 0;
        BigDecimal previous = null;
        boolean in = true;
        for (Line l : trades.lines) {
            if (!l.exchange.equals(trade.exchange) || l.symbol == null || !l.symbol.equals(trade.symbol) || value(l, "TRADE_PRICE") == null) {
                continue;
            }
            BigDecimal p = new BigDecimal(value(l, "TRADE_PRICE"));
            if (previous == null) {
                in = value(l, "CHANGE") == null || new BigDecimal(value(l, "CHANGE")).signum() >= 0;
            } else if (p.compareTo(previous) != 0) {
                in = p.compareTo(previous) > 0;
            }
            previous = p;
            if (p.compareTo(new BigDecimal(price)) == 0) {
                long q = value(l, "TRADE_QTY") == null ? 0 : Long.parseLong(value(l, "TRADE_QTY"));
                qty += q;
                count++;
                inQty += in ? q : 0;
                inCount += in ? 1 : 0;
            }
            if (l == trade) {
                break;
            }
        }
        Line out = new Line(trade.exchange, trade.symbol);
        List<String[]> row = new ArrayList<String[]>();
        row.add(new String[]{"TRADE_PRICE", price});
        row.add(new String[]{"TRADE_QTY", String.valueOf(qty)});
        row.add(new String[]{"NO_OF_TRADES", String.valueOf(count)});
        row.add(new String[]{"CF_IN_VOLUME", String.valueOf(inQty)});
        row.add(new String[]{"CF_IN_COUNT", String.valueOf(inCount)});
        row.add(new String[]{"CF_OUT_VOLUME", String.valueOf(qty - inQty)});
        row.add(new String[]{"CF_OUT_COUNT", String.valueOf(count - inCount)});
        out.rows.add(row);
        return out;
    }

    /** The first value of the field in the line's rows, or null. */
    static String value(Line line, String code) {
        for (List<String[]> row : line.rows) {
            for (String[] f : row) {
                if (f[0].equals(code)) {
                    return f[1];
                }
            }
        }
        return null;
    }

    static String message(Sub sub, Line line) {
        Map<String, String> h = line.header;
        StringBuilder sb = new StringBuilder("MSG");
        String model = h.getOrDefault("model", String.valueOf(MODELS.getOrDefault(sub.type, sub.type)));
        head(sb, "model", model);
        head(sb, "exchange", line.exchange);
        head(sb, "symbol", h.getOrDefault("symbol", line.symbol));
        head(sb, "contributor", h.getOrDefault("contributor", sub.get("contributor")));
        head(sb, "instrument", h.getOrDefault("instrument", sub.get("instrument")));
        head(sb, "quality", h.get("quality"));
        head(sb, "market", h.getOrDefault("market", sub.get("market")));
        head(sb, "investor", h.get("investor"));
        head(sb, "provider", h.get("provider"));
        head(sb, "toptype", h.getOrDefault("toptype", sub.get("sort")));
        appendRows(sb, line.rows);
        return sb.toString();
    }

    static void head(StringBuilder sb, String key, String value) {
        if (value != null && !value.isEmpty()) {
            sb.append(' ').append(key).append('=').append(enc(value));
        }
    }
}
