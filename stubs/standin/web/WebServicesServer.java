// Stand-in for the web services the client reaches over HTTP (sign-in, profile, content, value-added
// services, meta data and the history archive): a small JDK-only program that listens on loopback
// and answers every request from the files of a data folder. Nothing is built in: users come from
// the users file the price-feed stand-in also reads, profiles are kept as JSON files, news,
// announcements, symbols, documents, IPOs and corporate events are pipe-separated tables it filters,
// the meta data bases and the per-day trade data bases are SQLite files it writes from tables, archives
// are zipped from folders, the technical scanner's scripts are run over the archive's daily bars or the
// price feed's minute bars (stubs/data/price), and every other request is answered with the file named
// by its arguments. Renewal and recharge (billing) are always refused. The request forms and the data
// formats are described in the data folder's README.md (stubs/data/web/README.md).
//
// Start:  java stubs/standin/web/WebServicesServer.java [port] [data folder]
//         (defaults: 8086 and stubs/data/web; or run the compiled class standin.web.WebServicesServer)
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebServicesServer {

    /** RequestConfig options and paging values: they shape an answer but do not name its file. */
    private static final Set<String> OPTIONS = new HashSet<String>(Arrays.asList("header", "metadata", "unicode",
            "encode", "resultCount", "sortDesc", "detailTrade", "allSymbols", "lang", "pageIndex", "pageSize",
            "pageLimit", "include", "exclude", "searchFields", "category", "fromYear", "quarter",
            "versionType", "financialType"));
    private static final String[] META_SETS = {"DICTIONARYMETA", "SYSTEMMETA", "STRUCTMETA", "SOURCEMETA", "WATCHLISTMETA"};

    private final File data;
    private final Properties config = new Properties();
    private final SecureRandom random = new SecureRandom();
    /** Sign-in keys handed out by RT=1000, to the user name. */
    private final Map<String, String> keys = new ConcurrentHashMap<String, String>();
    /** Sessions handed out by RT=1001, to the user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Object[]> dbCache = new ConcurrentHashMap<String, Object[]>();

    public WebServicesServer(File data) throws IOException {
        this.data = data;
        File cfg = new File(data, "server.properties");
        if (cfg.isFile()) {
            try (InputStream in = new java.io.FileInputStream(cfg)) {
                config.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/web");
        if (!data.isDirectory()) {
            System.err.println("No data folder " + data.getAbsolutePath());
            System.exit(2);
        }
        WebServicesServer server = new WebServicesServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        log("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + ", data "
                + data.getAbsolutePath() + ", users " + server.usersFile().getPath());
    }

    private static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
    }

    // ------------------------------------------------------------------ HTTP

    /** One answer: status, content type, body, extra headers. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        String note = "";

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(String text) {
            return new Reply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        Reply note(String s) {
            note = s;
            return this;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Map<String, String> p = new LinkedHashMap<String, String>();
        String path = ex.getRequestURI().getRawPath();
        try {
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                InputStream in = ex.getRequestBody();
                if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            reply = route(path, p);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "Server error: " + e);
        }
        Map<String, String> shown = new LinkedHashMap<String, String>(p);
        for (String k : new String[]{"PWD", "OPWD", "NPWD"}) {
            if (shown.containsKey(k)) {
                shown.put(k, "***");
            }
        }
        for (String k : new String[]{"profile", "comp", "panel"}) {
            if (shown.containsKey(k)) {
                shown.put(k, "<" + shown.get(k).length() + " chars>");
            }
        }
        shown.replaceAll((k, v) -> k.matches("(ATT|LOG)\\d+") ? "<" + v.length() + " chars>" : v);
        log(ex.getRequestMethod() + " " + path + " " + shown + " -> " + reply.status + " " + reply.note);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private Reply route(String path, Map<String, String> p) throws Exception {
        int a = path.indexOf("/archive/");
        if (a >= 0) {
            return archive(URLDecoder.decode(path.substring(a + "/archive/".length()), StandardCharsets.UTF_8));
        }
        String rt = p.get("RT");
        if (rt == null) {
            rt = p.get("rt");
        }
        if (rt == null) {
            return Reply.text(404, "No RT parameter and not an /archive/ path: " + path);
        }
        switch (rt) {
            case "1000":
                return signIn(p);
            case "1001":
                return validate(p);
            case "1002":
                return changePassword(p);
            case "1005":
                return supportMail(p);
            case "175":
            case "275":
            case "555":
            case "575":
            case "585":
            case "100":
            case "101":
            case "103":
                return profile(rt, p);
            case "searchNews":
                return searchNews(p);
            // the program sends the item's number as "type" (NewsBodyPlugin, AnnBodyPlugin; "id" is empty or the exchange)
            case "requestNewsBody":
                return body("news", "NWS", p.get("type"), "ID|DT|E|S|HED|BOD");
            case "searchAnnouncements":
                return searchAnnouncements(p);
            case "requestAnnouncementBody":
                return body("announcements", "ANN", p.get("type"), "ID|DT|E|S|HED|BOD");
            case "searchSymbols":
                return searchSymbols(p);
            case "getSymbolData":
                return symbolData(p);
            case "requestHistoryFiles":
                return historyFiles(p);
            case "downloadHistoryData":
                return historyData(p);
            case "getHistoryData":
                return chartHistory(p);
            case "getHistoryPriceValues":
                return historyPriceValues(p);
            case "getCalenderEventsData":
                return calendarEvents(p);
            case "getTechnicalScoreHistoryData":
                return techScoreHistory(p);
            case "getIPOData":
                return ipoData(p);
            case "getTechSrnData":
                return technicalScan(p);
            case "86":
                return documents(p);
            case "downloadMetaFile":
                return metaFile(p, true);
            case "getMetaVersion":
                return metaFile(p, false);
            case "301":
                return staticMeta(p.getOrDefault("MOD", ""));
            case "getRenewData":
            case "getRenewAccount":
            case "getValidateCardData":
            case "getRechargeCardData":
                // renewal, card validation and recharge are billing: this stand-in never takes a payment; login id "0"
                // is the refusal the client reads (RenewalPlugin.initialReq: the feature is not available to the account)
                return Reply.json("{\"status\":0,\"responseObject\":{\"loginId\":\"0\"}}").note("billing refused (unpaid)");
            case "getPkgData":
                return Reply.json("{\"responseObject\":[]}").note("billing: no packages offered");
            default:
                if (rt.chars().allMatch(Character::isDigit)) {
                    return service(rt, p);
                }
                return content(rt, p);
        }
    }

    // ------------------------------------------------------------------ users and sign-in

    File usersFile() {
        String name = config.getProperty("users", "users.properties");
        File f = new File(name);
        return f.isAbsolute() ? f : new File(data, name);
    }

    private Properties users() throws IOException {
        Properties u = new Properties();
        File f = usersFile();
        if (f.isFile()) {
            try (InputStream in = new java.io.FileInputStream(f)) {
                u.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return u;
    }

    private static String mixStatus(String code, String text) {
        return "{\"STAT\":" + Json.quote(code + "|" + text) + ",\"DAT\":{\"UserKey\":\"\",\"ErrId\":" + Json.quote(code)
                + "}}";
    }

    /** RT=1000: the price sign-in (UNM, PWD) or the trading form (UNM, SSO=1, no password). */
    private Reply signIn(Map<String, String> p) throws IOException {
        Properties u = users();
        String user = p.getOrDefault("UNM", "");
        String k = user + ".";
        boolean sso = "1".equals(p.get("SSO"));
        if (user.isEmpty() || u.getProperty(k + "password") == null
                || (!sso && !u.getProperty(k + "password").equals(p.get("PWD")))) {
            return Reply.json(mixStatus("-110", "Invalid user name or password")).note("refused " + user);
        }
        if (Boolean.parseBoolean(u.getProperty(k + "blocked", "false"))) {
            return Reply.json(mixStatus("-109", "User is suspended")).note("blocked " + user);
        }
        String products = u.getProperty(k + "products", "");
        if (!products.isEmpty() && !Arrays.asList(products.split(",")).contains(p.getOrDefault("prd", ""))) {
            return Reply.json(mixStatus("-101", "Not authorised for product " + p.get("prd"))).note("product " + user);
        }
        Long days = daysToExpiry(u.getProperty(k + "expiryDate", ""));
        if (days != null && days < 0) {
            return Reply.json(mixStatus("-102", "User expired on " + u.getProperty(k + "expiryDate")))
                    .note("expired " + user);
        }
        String key = token();
        keys.put(key, user);
        return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":{\"UserKey\":" + Json.quote(key)
                + ",\"ErrId\":\"200\"}}").note("signed in " + user);
    }

    private static Long daysToExpiry(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.isEmpty()) {
            return null;
        }
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE));
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /** RT=1001: the record of the user a sign-in key (ATH) was given to, with a new session. */
    private Reply validate(Map<String, String> p) throws IOException {
        String user = keys.get(p.getOrDefault("ATH", ""));
        Properties u = users();
        String k = user + ".";
        if (user == null || u.getProperty(k + "password") == null) {
            return Reply.json("{\"STAT\":\"-110|Invalid authentication key\",\"DAT\":{}}").note("unknown key");
        }
        Long days = daysToExpiry(u.getProperty(k + "expiryDate", ""));
        if (days != null && days < 0) {
            return Reply.json("{\"STAT\":\"-102|User expired\",\"DAT\":{}}").note("expired " + user);
        }
        String sid = token();
        sessions.put(sid, user);
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("SID", sid);
        v.put("UID", u.getProperty(k + "userId", ""));
        v.put("BIC", u.getProperty(k + "billingCode", ""));
        v.put("UNM", user);
        String exp = u.getProperty(k + "expiryDate", "");
        v.put("USR_EXP_DT", exp.length() == 8 ? exp.substring(4, 6) + exp.substring(6, 8) + exp.substring(0, 4) : "");
        v.put("DT_TO_EXP", days == null ? "" : String.valueOf(days));
        v.put("EMAIL", u.getProperty(k + "email", ""));
        v.put("SM", u.getProperty(k + "safeMode", "0"));
        if (u.getProperty(k + "contributorCode") != null) {
            v.put("CCD", u.getProperty(k + "contributorCode"));
        }
        if (u.getProperty(k + "tradeStation") != null) {
            v.put("TRADESTATION", u.getProperty(k + "tradeStation"));
        }
        v.put("INC_EXG", u.getProperty(k + "inactive", ""));
        StringBuilder wtp = new StringBuilder();
        for (String e : u.getProperty(k + "windowTypes", "").split(";")) {
            if (!e.trim().isEmpty()) {
                wtp.append(wtp.length() > 0 ? "|" : "").append(e.trim().replace(':', ','));
            }
        }
        if (!u.getProperty(k + "sysWindowTypes", "").isEmpty()) {
            wtp.append(wtp.length() > 0 ? "|" : "").append("SYS,").append(u.getProperty(k + "sysWindowTypes"));
        }
        if (!u.getProperty(k + "globalWindowTypes", "").isEmpty()) {
            wtp.append(wtp.length() > 0 ? "|" : "").append("GLOBAL,").append(u.getProperty(k + "globalWindowTypes"));
        }
        v.put("WTP", wtp.toString());
        StringBuilder exg = new StringBuilder();
        for (String rec : u.getProperty(k + "exchanges", "").split("\\|")) {
            String[] c = rec.split(",");
            if (c.length > 1) {
                exg.append(exg.length() > 0 ? "|" : "").append(c[0]).append(',').append(c[1]);
            }
        }
        v.put("EXG", exg.toString());
        v.put("NEWS_PROVIDER_DETAILS", String.join("|", u.getProperty(k + "newsProviders", "").split(",")));
        v.put("EXG_LIST", u.getProperty(k + "exchanges", ""));
        if (u.getProperty(k + "assetClassWindowTypes") != null) {
            v.put("EMDWT", u.getProperty(k + "assetClassWindowTypes"));
        }
        Map<String, Object> dat = new LinkedHashMap<String, Object>();
        dat.put("UserValue", v);
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.put("STAT", "200|Success");
        root.put("DAT", dat);
        return Reply.json(Json.write(root)).note("session for " + user);
    }

    /** The user of a request's session (SID, and UID when given), or null. */
    private String sessionUser(Map<String, String> p) throws IOException {
        String user = sessions.get(p.getOrDefault("SID", ""));
        // Sessions of price-feed logins (the client sends those) are in the file the price feed writes.
        File shared = new File(System.getProperty("java.io.tmpdir"), "standin-sessions-"
                + Integer.toHexString(usersFile().getCanonicalPath().hashCode()) + ".properties");
        if (user == null && shared.isFile()) {
            Properties s = new Properties();
            try (InputStream in = new java.io.FileInputStream(shared)) {
                s.load(in);
            }
            user = s.getProperty(p.getOrDefault("SID", ""));
        }
        if (user == null) {
            return null;
        }
        String uid = p.get("UID");
        if (uid != null && !uid.isEmpty() && !uid.equals(users().getProperty(user + ".userId", ""))) {
            return null;
        }
        return user;
    }

    /** RT=1002: checks the old password (OPWD) and writes the new one (NPWD) into the users file. */
    private Reply changePassword(Map<String, String> p) throws IOException {
        String user = sessionUser(p);
        if (user == null) {
            return Reply.json("{\"STAT\":\"-102|Invalid session\",\"DAT\":{\"STAT\":0}}").note("no session");
        }
        String np = p.getOrDefault("NPWD", "");
        if (!users().getProperty(user + ".password", "").equals(p.get("OPWD")) || np.isEmpty()) {
            return Reply.json("{\"STAT\":\"-110|Wrong password\",\"DAT\":{\"STAT\":0}}").note("refused " + user);
        }
        synchronized (this) {
            File f = usersFile();
            List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
            String prefix = user + ".password=";
            StringBuilder esc = new StringBuilder();
            for (char c : np.toCharArray()) {
                if (c == '\\' || (esc.length() == 0 && c == ' ')) {
                    esc.append('\\');
                }
                esc.append(c);
            }
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith(prefix)) {
                    lines.set(i, prefix + esc);
                }
            }
            Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
        }
        return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":{\"STAT\":1}}").note("password changed for " + user);
    }

    /**
     * RT=1005: a support request of the session's user (NAM, MSG, EML, MOB, TO when given, and files
     * ATTn/LOGn, Base64, named by ATTn_NAME/LOGn_NAME), kept as mail/<time>-<user>/message.txt with
     * the files beside it: {"DAT":{"STAT":1}}.
     */
    private Reply supportMail(Map<String, String> p) throws IOException {
        String user = sessionUser(p);
        if (user == null) {
            return Reply.json("{\"STAT\":\"-102|Invalid session\",\"DAT\":{\"STAT\":0}}").note("no session");
        }
        File folder = new File(data, "mail/" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + safe(user));
        folder.mkdirs();
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"TO", "NAM", "EML", "MOB"}) {
            if (p.get(k) != null) {
                text.append(k).append(": ").append(p.get(k)).append('\n');
            }
        }
        text.append('\n').append(p.getOrDefault("MSG", "")).append('\n');
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().matches("(ATT|LOG)\\d+") && p.get(e.getKey() + "_NAME") != null) {
                File f = new File(folder, e.getKey() + "-" + safe(p.get(e.getKey() + "_NAME")));
                Files.write(f.toPath(), java.util.Base64.getDecoder().decode(e.getValue()));
                text.append("file: ").append(f.getName()).append('\n');
            }
        }
        Files.write(new File(folder, "message.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":{\"STAT\":1}}").note("support mail of " + user + " kept in mail/" + folder.getName());
    }

    // ------------------------------------------------------------------ profiles

    private static String profileReply(int status, int error, String msg) {
        return "{\"STAT\":\"200|Success\",\"DAT\":{\"StatusId\":" + status + ",\"ErrorId\":" + error + ",\"ErrorMsg\":"
                + Json.quote(msg) + "}}";
    }

    private static int intOf(Object o, int dflt) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Reply profile(String rt, Map<String, String> p) throws IOException {
        String user = sessionUser(p);
        if (user == null) {
            return Reply.json("{\"STAT\":\"-102|Invalid session\",\"DAT\":null}").note("no session");
        }
        File dir = new File(data, "profiles");
        File own = new File(dir, user.toLowerCase() + ".json");
        File templates = new File(dir, "templates");
        switch (rt) {
            case "175": {
                File f = own.isFile() ? own : new File(dir, "default.json");
                if (!f.isFile()) {
                    return Reply.json("{\"STAT\":\"-119|No profile\",\"DAT\":null}").note("no profile for " + user);
                }
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Json.parse(text);
                return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":" + text.trim() + "}").note(f.getName());
            }
            case "100": {
                List<Object> list = new ArrayList<Object>();
                File[] files = templates.listFiles((d, n) -> n.endsWith(".json"));
                if (files != null) {
                    Arrays.sort(files);
                    for (File f : files) {
                        Map<String, Object> t = (Map<String, Object>) Json.parse(
                                new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                        Map<String, Object> d = new LinkedHashMap<String, Object>();
                        d.put("PID", t.get("Id"));
                        d.put("VRS", t.get("Version"));
                        d.put("DEF", f.getName().startsWith("default") ? 1 : 0);
                        d.put("PNM", t.get("Name"));
                        d.put("RES", p.getOrDefault("res", ""));
                        d.put("REG", "");
                        list.add(d);
                    }
                }
                return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":" + Json.write(list) + "}").note(list.size() + " templates");
            }
            case "101": {
                File[] files = templates.listFiles((d, n) -> n.endsWith(".json"));
                if (files != null) {
                    for (File f : files) {
                        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                        Map<String, Object> t = (Map<String, Object>) Json.parse(text);
                        if (String.valueOf(intOf(t.get("Id"), -1)).equals(p.get("pid"))) {
                            return Reply.json("{\"STAT\":\"200|Success\",\"DAT\":" + text.trim() + "}").note(f.getName());
                        }
                    }
                }
                return Reply.json("{\"STAT\":\"-119|No profile " + p.get("pid") + "\",\"DAT\":null}").note("no template");
            }
            default:
                break;
        }
        Map<String, Object> stored = null;
        File base = own.isFile() ? own : new File(dir, "default.json");
        if (base.isFile()) {
            stored = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(base.toPath()), StandardCharsets.UTF_8));
        }
        int storedVersion = stored == null ? 0 : intOf(stored.get("Version"), 0);
        if ("275".equals(rt) || "103".equals(rt)) {
            Map<String, Object> sent = (Map<String, Object>) Json.parse(p.getOrDefault("profile", ""));
            if ("275".equals(rt) && intOf(sent.get("Version"), 0) < storedVersion) {
                return Reply.json(profileReply(-1, 1100, "A newer profile (version " + storedVersion + ") is saved"))
                        .note("older profile");
            }
            dir.mkdirs();
            Files.write(own.toPath(), Json.write(sent).getBytes(StandardCharsets.UTF_8));
            return Reply.json(profileReply(1, 0, "")).note("saved " + own.getName());
        }
        // 555 add, 575 update, 585 delete one component
        if (stored == null) {
            stored = new LinkedHashMap<String, Object>();
            stored.put("Id", intOf(p.get("pid"), 0));
            stored.put("Name", user);
            stored.put("Components", new ArrayList<Object>());
            stored.put("Version", 0);
        }
        int ver = intOf(p.get("ver"), storedVersion);
        if (ver < storedVersion) {
            return Reply.json(profileReply(-1, 1100, "A newer profile (version " + storedVersion + ") is saved"))
                    .note("older profile");
        }
        Map<String, Object> comp = (Map<String, Object>) Json.parse(p.getOrDefault("comp", ""));
        List<Object> comps = (List<Object>) stored.get("Components");
        if (comps == null) {
            comps = new ArrayList<Object>();
            stored.put("Components", comps);
        }
        int id = intOf(comp.get("Id"), -1);
        int at = -1;
        for (int i = 0; i < comps.size(); i++) {
            if (intOf(((Map<String, Object>) comps.get(i)).get("Id"), -2) == id) {
                at = i;
            }
        }
        if ("555".equals(rt)) {
            if (at >= 0) {
                return Reply.json(profileReply(-1, -152, "Component " + id + " exists")).note("exists");
            }
            comps.add(comp);
        } else if (at < 0) {
            return Reply.json(profileReply(-1, -119, "No component " + id)).note("no component");
        } else if ("575".equals(rt)) {
            int had = intOf(((Map<String, Object>) comps.get(at)).get("Version"), 0);
            if (had >= intOf(comp.get("Version"), 0)) {
                return Reply.json(profileReply(-1, 1000, "A newer component (version " + had + ") is saved"))
                        .note("older component");
            }
            comps.set(at, comp);
        } else {
            comps.remove(at);
        }
        if (p.containsKey("panel")) {
            stored.put("Panels", p.get("panel"));
        }
        stored.put("Version", ver);
        dir.mkdirs();
        Files.write(own.toPath(), Json.write(stored).getBytes(StandardCharsets.UTF_8));
        return Reply.json(profileReply(1, 0, "")).note("component " + id + " in " + own.getName());
    }

    // ------------------------------------------------------------------ tables (news, announcements, symbols)

    /**
     * A pipe-separated table file: the first line names the columns, "#" lines are comments; in a cell, \xHH
     * stands for the character with that hex code (e.g. \x1C, the list separator of some meta columns).
     */
    static final class Table {
        final List<String> columns = new ArrayList<String>();
        final List<String[]> rows = new ArrayList<String[]>();

        static Table read(File f) throws IOException {
            Table t = new Table();
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\\|", -1);
                if (t.columns.isEmpty()) {
                    for (String c : cells) {
                        t.columns.add(c.trim());
                    }
                } else {
                    String[] row = new String[t.columns.size()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = i < cells.length ? unescape(cells[i].trim()) : "";
                    }
                    t.rows.add(row);
                }
            }
            return t;
        }

        static String unescape(String cell) {
            if (cell.indexOf("\\x") < 0) {
                return cell;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cell.length(); i++) {
                if (cell.startsWith("\\x", i) && i + 4 <= cell.length()) {
                    try {
                        sb.append((char) Integer.parseInt(cell.substring(i + 2, i + 4), 16));
                        i += 3;
                        continue;
                    } catch (NumberFormatException ignored) {
                        // not an escape: kept as written
                    }
                }
                sb.append(cell.charAt(i));
            }
            return sb.toString();
        }

        int col(String name) {
            return columns.indexOf(name);
        }

        String get(String[] row, String name) {
            int i = col(name);
            return i < 0 ? "" : row[i];
        }
    }

    private static boolean within(String dt, String from, String to) {
        String day = dt.length() >= 8 ? dt.substring(0, 8) : dt;
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static Set<String> list(String s) {
        Set<String> set = new java.util.LinkedHashSet<String>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    set.add(x.trim().toUpperCase());
                }
            }
        }
        return set;
    }

    private String readBody(String folder, String id) throws IOException {
        File f = new File(new File(data, folder), "bodies/" + id.replaceAll("[^A-Za-z0-9._-]", "_") + ".txt");
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : null;
    }

    /** A MIX list answer: STAT, HED, DAT (rows), PGS and ROW under one code, paged as asked. */
    private static Reply mixList(String code, List<String> cols, List<String[]> rows, Map<String, String> p, String note) {
        if (rows.isEmpty()) {
            return Reply.json("{\"STAT\":{\"" + code + "\":\"-119|No data\"}}").note(note + ": none");
        }
        int size = intOf(p.get("pageSize"), 0);
        int index = intOf(p.get("pageIndex"), 0);
        int from = size > 0 ? Math.min(rows.size(), index * size) : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        List<Object> dat = new ArrayList<Object>();
        for (String[] r : rows.subList(from, to)) {
            dat.add(String.join("|", r));
        }
        return Reply.json("{\"STAT\":{\"" + code + "\":\"200|Success\"},\"HED\":{\"" + code + "\":"
                + Json.quote(String.join("|", cols)) + "},\"DAT\":{\"" + code + "\":" + Json.write(dat) + "},\"PGS\":{\""
                + code + "\":\"" + (size > 0 ? size : rows.size()) + "\"},\"ROW\":{\"" + code + "\":\"" + rows.size()
                + "\"}}").note(note + ": " + (to - from) + " of " + rows.size());
    }

    /** Picks columns (the named ones that the table has, in that order) from each row. */
    private static List<String[]> pick(Table t, List<String> cols, List<String[]> rows) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] r : rows) {
            String[] o = new String[cols.size()];
            for (int i = 0; i < o.length; i++) {
                o[i] = t.get(r, cols.get(i));
            }
            out.add(o);
        }
        return out;
    }

    private List<String> answerColumns(Table t, String base, String include, String folder) {
        List<String> cols = new ArrayList<String>();
        for (String c : base.split("\\|")) {
            if (t.col(c) >= 0) {
                cols.add(c);
            }
        }
        for (String c : list(include)) {
            if (!cols.contains(c) && (t.col(c) >= 0 || "BOD".equals(c))) {
                cols.add(c);
            }
        }
        return cols;
    }

    private Reply searchNews(Map<String, String> p) throws IOException {
        Table t = Table.read(new File(data, "news/news.psv"));
        Set<String> exchanges = list(p.get("exchange"));
        Set<String> symbols = list(p.get("symbol"));
        Set<String> langs = list(p.get("language") != null && !p.get("language").isEmpty() ? p.get("language") : p.get("lang"));
        Set<String> cats = list(p.get("category"));
        String text = p.getOrDefault("text", "").toLowerCase();
        String provider = p.getOrDefault("provider", "-1");
        List<String> cols = answerColumns(t, "ID|DT|E|S|HED|L", p.get("include"), "news");
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            String body = null;
            if (!exchanges.isEmpty() && !exchanges.contains(t.get(r, "E").toUpperCase())) continue;
            if (!symbols.isEmpty() && !symbols.contains(t.get(r, "S").toUpperCase())) continue;
            if (!langs.isEmpty() && !langs.contains(t.get(r, "L").toUpperCase())) continue;
            if (!within(t.get(r, "DT"), p.get("fromDate"), p.get("toDate"))) continue;
            if (!cats.isEmpty() && java.util.Collections.disjoint(cats, list(t.get(r, "CAT")))) continue;
            if (!"-1".equals(provider) && !provider.isEmpty() && !list(t.get(r, "PRV")).contains(provider.toUpperCase())) continue;
            // the text is also the symbol the item is tagged with: the symbol's news is asked for as a text search
            if (!text.isEmpty() && !list(t.get(r, "S")).contains(text.toUpperCase())) {
                body = readBody("news", t.get(r, "ID"));
                String hay = t.get(r, "HED") + " " + (body == null ? "" : body);
                if (!hay.toLowerCase().contains(text)) continue;
            }
            hit.add(r);
        }
        hit.sort((x, y) -> t.get(y, "DT").compareTo(t.get(x, "DT")));
        List<String[]> rows = pick(t, cols, hit);
        int bod = cols.indexOf("BOD");
        if (bod >= 0) {
            for (int i = 0; i < rows.size(); i++) {
                String b = readBody("news", t.get(hit.get(i), "ID"));
                rows.get(i)[bod] = b == null ? "" : b.replace('|', '/');
            }
        }
        return mixList("NWSL", cols, rows, p, "news");
    }

    private Reply searchAnnouncements(Map<String, String> p) throws IOException {
        Table t = Table.read(new File(data, "announcements/announcements.psv"));
        Set<String> exchanges = list(p.get("exchange"));
        Set<String> symbols = new HashSet<String>();
        for (String s : list(p.get("symbol"))) {
            symbols.add(s.contains("~") ? s.substring(s.indexOf('~') + 1) : s);
        }
        Set<String> langs = list(p.get("language") != null && !p.get("language").isEmpty() ? p.get("language") : p.get("lang"));
        List<String> cols = answerColumns(t, "ID|DT|E|S|HED|L|DCMSID", p.get("include"), "announcements");
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            if (!exchanges.isEmpty() && !exchanges.contains(t.get(r, "E").toUpperCase())) continue;
            if (!symbols.isEmpty() && !symbols.contains(t.get(r, "S").toUpperCase())) continue;
            if (!langs.isEmpty() && !langs.contains(t.get(r, "L").toUpperCase())) continue;
            if (!within(t.get(r, "DT"), p.get("fromDate"), p.get("toDate"))) continue;
            hit.add(r);
        }
        hit.sort((x, y) -> t.get(y, "DT").compareTo(t.get(x, "DT")));
        return mixList("ANNL", cols, pick(t, cols, hit), p, "announcements");
    }

    /** The body of one news item or announcement: its row and its body file, as one MIX record. */
    private Reply body(String folder, String code, String id, String cols) throws IOException {
        Table t = Table.read(new File(data, folder + "/" + folder + ".psv"));
        for (String[] r : t.rows) {
            if (t.get(r, "ID").equals(id)) {
                String b = readBody(folder, id);
                if (b == null) {
                    return Reply.json("{\"STAT\":{\"" + code + "\":\"-119|No body\"}}").note("no body file for " + id);
                }
                List<String> c = new ArrayList<String>(Arrays.asList(cols.split("\\|")));
                StringBuilder row = new StringBuilder();
                for (String name : c) {
                    row.append(row.length() > 0 ? "|" : "").append("BOD".equals(name) ? b.replace('|', '/') : t.get(r, name));
                }
                return Reply.json("{\"STAT\":{\"" + code + "\":\"200|Success\"},\"HED\":{\"" + code + "\":"
                        + Json.quote(cols) + "},\"DAT\":{\"" + code + "\":" + Json.quote(row.toString()) + "}}").note(folder + " " + id);
            }
        }
        return Reply.json("{\"STAT\":{\"" + code + "\":\"-119|No such item\"}}").note("no " + folder + " " + id);
    }

    private Reply searchSymbols(Map<String, String> p) throws IOException {
        Table t = Table.read(new File(data, "symbols/symbols.psv"));
        String text = p.getOrDefault("text", "").toUpperCase();
        Set<String> exchanges = list(p.get("exchanges"));
        Set<String> types = list(p.get("instrumentTypes"));
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            if (!exchanges.isEmpty() && !exchanges.contains(t.get(r, "E").toUpperCase())) continue;
            if (!types.isEmpty() && !types.contains(t.get(r, "INS"))) continue;
            String hay = (t.get(r, "S") + " " + t.get(r, "SDES") + " " + t.get(r, "DES") + " " + t.get(r, "COM")).toUpperCase();
            if (!text.isEmpty() && !hay.contains(text)) continue;
            hit.add(r);
        }
        return mixList("SYMS", t.columns, hit, p, "symbols '" + text + "'");
    }

    private Reply symbolData(Map<String, String> p) throws IOException {
        Table t = Table.read(new File(data, "symbols/symbols.psv"));
        String exchange = p.getOrDefault("exchange", "").toUpperCase();
        Set<String> symbols = list(p.get("symbol"));
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            if (t.get(r, "E").equalsIgnoreCase(exchange) && symbols.contains(t.get(r, "S").toUpperCase())) {
                hit.add(r);
            }
        }
        if (hit.isEmpty()) {
            return Reply.json("{\"STAT\":{\"SYM\":\"-119|No data\"}}").note("no symbols");
        }
        List<Object> dat = new ArrayList<Object>();
        for (String[] r : hit) {
            dat.add(String.join("|", r));
        }
        return Reply.json("{\"STAT\":{\"SYM\":\"200|Success\"},\"HED\":{\"SYM\":" + Json.quote(String.join("|", t.columns))
                + "},\"DAT\":{\"SYM\":" + Json.write(dat) + "}}").note(hit.size() + " symbols");
    }

    // ------------------------------------------------------------------ files named by the request

    private static String safe(String v) {
        return v.replaceAll("[^A-Za-z0-9._~-]", "_");
    }

    /** The most specific existing file base/<v1>/<v2>/....ext, dropping trailing values, then base.ext. */
    private Reply named(File base, List<String> values, String ext) throws IOException {
        List<String> tried = new ArrayList<String>();
        for (int n = values.size(); n >= 0; n--) {
            File f = base;
            for (int i = 0; i < n; i++) {
                f = new File(f, safe(values.get(i)));
            }
            f = n == 0 ? new File(base.getPath() + ext) : new File(f.getPath() + ext);
            tried.add(data.toPath().relativize(f.toPath()).toString());
            if (f.isFile()) {
                byte[] b = Files.readAllBytes(f.toPath());
                String type = ext.equals(".json") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8";
                return new Reply(200, type, b).note(tried.get(tried.size() - 1));
            }
        }
        return Reply.text(404, "No data file; looked for " + String.join(", ", tried)).note("no file " + tried.get(0));
    }

    /** Content requests without computed answers: content/<method>/<argument values in the order sent>.json. */
    private Reply content(String method, Map<String, String> p) throws IOException {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("RT") && !OPTIONS.contains(e.getKey()) && !e.getValue().isEmpty()) {
                values.add(e.getValue());
            }
        }
        return named(new File(data, "content/" + safe(method)), values, ".json");
    }

    /**
     * Numbered web services (value-added services and others): vas/<RT>/<company or symbol>/<information or
     * statement type>.json, with the language when the file for it exists.
     */
    private Reply service(String rt, Map<String, String> p) throws IOException {
        if (!"90".equals(rt) && sessionUser(p) == null && p.containsKey("SID")) {
            return Reply.json("{\"STAT\":\"-102|Invalid session\"}").note("no session");
        }
        List<String> values = new ArrayList<String>();
        for (String k : new String[]{"CID", "S", "E"}) {
            if (p.get(k) != null && !p.get(k).isEmpty()) {
                values.add(p.get(k));
                break;
            }
        }
        for (String k : new String[]{"CIT", "CFT", "SCDT", "MT", "all"}) {
            if (p.get(k) != null && !p.get(k).isEmpty()) {
                values.add(p.get(k));
                break;
            }
        }
        File base = new File(data, "vas/" + rt);
        String lang = p.get("L");
        if (lang != null && !lang.isEmpty() && !values.isEmpty()) {
            List<String> withLang = new ArrayList<String>(values);
            withLang.set(withLang.size() - 1, values.get(values.size() - 1) + "." + lang.toUpperCase());
            File f = base;
            for (String v : withLang) {
                f = new File(f, safe(v));
            }
            if (new File(f.getPath() + ".json").isFile()) {
                return named(base, withLang, ".json");
            }
        }
        return named(base, values, ".json");
    }

    // ------------------------------------------------------------------ history

    private File tradesFolder(String exchange) {
        return new File(data, "history/trades/" + safe(exchange.toUpperCase()));
    }

    /** The day's trades data base (SQLite, table TRADES) built from history/trades/<EXCH>/<date>.psv. */
    private byte[] tradesDb(String exchange, String date) throws IOException {
        File f = new File(tradesFolder(exchange), safe(date) + ".psv");
        if (!f.isFile()) {
            return null;
        }
        Map<String, Table> tables = new LinkedHashMap<String, Table>();
        tables.put("TRADES", Table.read(f));
        return cachedDb(f.getPath(), f.lastModified(), tables);
    }

    private Reply historyFiles(Map<String, String> p) throws IOException {
        String exchange = p.getOrDefault("exchange", "");
        File[] files = tradesFolder(exchange).listFiles((d, n) -> n.endsWith(".psv"));
        List<Object> rows = new ArrayList<Object>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String date = f.getName().substring(0, f.getName().length() - 4);
                byte[] db = tradesDb(exchange, date);
                rows.add((p.getOrDefault("fileType", "DTF")) + "|" + date + "|" + db.length + "|" + md5(db));
            }
        }
        if (rows.isEmpty()) {
            return Reply.json("{\"STAT\":{\"DTF\":\"-119|No files\"}}").note("no trade files for " + exchange);
        }
        return Reply.json("{\"STAT\":{\"DTF\":\"200|Success\"},\"HED\":{\"DTF\":\"TYPE|NAME|SIZE|MD5\"},\"DAT\":{\"DTF\":"
                + Json.write(rows) + "}}").note(rows.size() + " trade files");
    }

    private Reply historyData(Map<String, String> p) throws IOException {
        byte[] db = tradesDb(p.getOrDefault("exchange", ""), p.getOrDefault("date", ""));
        if (db == null) {
            return Reply.text(404, "No trades for " + p.get("exchange") + " on " + p.get("date")).note("no trades");
        }
        int offset = Math.max(0, Math.min(db.length, intOf(p.get("offset"), 0)));
        return new Reply(200, "application/octet-stream", Arrays.copyOfRange(db, offset, db.length))
                .note("trades " + p.get("date") + " from byte " + offset);
    }

    /**
     * The history archive: archive/<type>/<exchange>/<file>. files.txt is listed from the folder when it is not
     * written there; <name>.zip is the file, or else the folder <name> zipped (entries under <name>/).
     */
    private Reply archive(String rel) throws IOException {
        File f = new File(data, "archive/" + rel);
        if (!f.getCanonicalPath().startsWith(new File(data, "archive").getCanonicalPath())) {
            return Reply.text(404, "Outside the archive: " + rel);
        }
        if (f.isFile()) {
            return new Reply(200, rel.endsWith(".zip") ? "application/zip" : "text/plain; charset=UTF-8",
                    Files.readAllBytes(f.toPath())).note(rel);
        }
        File dir = f.getParentFile();
        if (f.getName().equals("files.txt") && dir.isDirectory()) {
            StringBuilder sb = new StringBuilder();
            File[] entries = dir.listFiles();
            Arrays.sort(entries);
            for (File e : entries) {
                String name = e.isDirectory() ? e.getName() + ".zip" : e.getName();
                if (!name.endsWith(".zip") || (e.isDirectory() && new File(dir, name).isFile())) {
                    continue;
                }
                byte[] z = e.isDirectory() ? zip(e) : Files.readAllBytes(e.toPath());
                sb.append(name).append(',').append(z.length).append(',').append(md5(z)).append('\n');
            }
            return new Reply(200, "text/plain; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8))
                    .note("listed " + rel);
        }
        if (f.getName().endsWith(".zip")) {
            File folder = new File(dir, f.getName().substring(0, f.getName().length() - 4));
            if (folder.isDirectory()) {
                return new Reply(200, "application/zip", zip(folder)).note("zipped " + rel);
            }
        }
        return Reply.text(404, "No archive file " + rel).note("no archive file " + rel);
    }

    /** The folder as a zip with entries <folder name>/..., in name order and with fixed times (same bytes each time). */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(buf)) {
            addToZip(z, folder, folder.getName() + "/");
        }
        return buf.toByteArray();
    }

    private static void addToZip(ZipOutputStream z, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(z, f, prefix + f.getName() + "/");
            } else {
                ZipEntry e = new ZipEntry(prefix + f.getName());
                e.setTime(f.lastModified() / 2000 * 2000);
                z.putNextEntry(e);
                z.write(Files.readAllBytes(f.toPath()));
                z.closeEntry();
            }
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The archive's rows (archive/<type>/<exch>/<folder>/<file of the symbol>.csv) of every folder, oldest first. */
    private List<String[]> archiveRows(String type, String exchange, String symbol) throws IOException {
        File dir = new File(data, "archive/" + type + "/" + safe(exchange.toLowerCase()));
        String file = symbol;
        File mapping = new File(dir, "symbolmapping.csv");
        if (mapping.isFile()) {
            for (String line : Files.readAllLines(mapping.toPath(), StandardCharsets.UTF_8)) {
                String[] m = line.split(",", -1);
                if (m.length > 1 && m[0].trim().equals(symbol)) {
                    file = m[1].trim();
                }
            }
        }
        List<String[]> rows = new ArrayList<String[]>();
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders == null) {
            return rows;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            File f = new File(folder, safe(file) + ".csv");
            if (f.isFile()) {
                rows.addAll(Table.read(f).rows);
            }
        }
        rows.sort((a, b) -> a[1].compareTo(b[1]));
        return rows;
    }

    /** Archive columns (INS|TMIN|OP|HIG|LOW|CLS|VOL|TOVR|NOTR|VWAP|CIT|CIV|CITR|COT|COV|COTR|CHG|PCHG|PCLS|SACT|SADJ|PER|PBR|MCAP|BBP|BAP) sent. */
    private static final int[] HISTORY_COLUMNS = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 23, 24, 25};
    /** Their field ids (../price/fields.txt; OP, PCLS and SACT by name) after SYMBOL (3) and TRANSACTION_DATE (197). */
    private static final String HISTORY_HEADER = "3,197,OP,21,22,23,29,30,31,62,195,191,193,196,192,194,34,35,PCLS,SACT,36,25,26";

    /**
     * RT=getHistoryData: the chart's bars of one symbol between fromTime and toTime (yyyyMMddHHmmss), daily from
     * archive/history_csv (durationCount 3, history) or by minute from archive/ohlc (else, intraday), newest first
     * when sortDesc=1, paged by pageIndex/pageSize. Text as the backlogs (HIS, STAT#200|E#|S#|HED#ids, rows, DAT#END);
     * for adjustment 47 (unadjusted) MIX JSON under HIS with each row an array.
     */
    private Reply chartHistory(Map<String, String> p) throws IOException {
        String exchange = p.getOrDefault("exchange", ""), symbol = p.getOrDefault("symbol", "");
        boolean daily = "3".equals(p.get("durationCount"));
        String from = p.getOrDefault("fromTime", ""), to = p.getOrDefault("toTime", "");
        int digits = daily ? 8 : 12;
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : archiveRows(daily ? "history_csv" : "ohlc", exchange, symbol)) {
            String t = r[1];
            if ((from.length() < digits || t.compareTo(from.substring(0, digits)) >= 0)
                    && (to.length() < digits || t.compareTo(to.substring(0, digits)) <= 0)) {
                hit.add(r);
            }
        }
        if ("1".equals(p.get("sortDesc"))) {
            java.util.Collections.reverse(hit);
        }
        int size = intOf(p.get("pageSize"), 3000), first = intOf(p.get("pageIndex"), 0) * size;
        hit = hit.subList(Math.min(first, hit.size()), Math.min(first + size, hit.size()));
        SimpleDateFormat time = new SimpleDateFormat(daily ? "yyyyMMdd" : "yyyyMMddHHmm");
        List<Object> json = new ArrayList<Object>();
        StringBuilder text = new StringBuilder("HIS\u0001STAT#200|E#" + exchange + "|S#" + symbol + "|HED#" + HISTORY_HEADER
                + "\u0001");
        for (String[] r : hit) {
            List<Object> cells = new ArrayList<Object>();
            cells.add(symbol);
            try {
                cells.add(String.valueOf(time.parse(r[1]).getTime() / 1000));
            } catch (java.text.ParseException e) {
                continue;
            }
            for (int c : HISTORY_COLUMNS) {
                cells.add(r[c]);
            }
            json.add(cells);
            for (int i = 0; i < cells.size(); i++) {
                text.append(i == 0 ? "" : ",").append(cells.get(i));
            }
            text.append('\n');
        }
        String note = hit.size() + (daily ? " days" : " minutes") + " of " + exchange + " " + symbol;
        if ("47".equals(p.get("adjustment"))) {
            return Reply.json("{\"STAT\":{\"HIS\":\"200|Success\"},\"HED\":{\"HIS\":" + Json.quote(HISTORY_HEADER)
                    + "},\"DAT\":{\"HIS\":" + Json.write(json) + "}}").note(note);
        }
        return new Reply(200, "text/plain; charset=UTF-8", text.append("DAT#END").toString().getBytes(StandardCharsets.UTF_8))
                .note(note);
    }

    /**
     * RT=getCalenderEventsData: the corporate actions of one symbol (type CPAC, exchange "EXCHANGE:<E>,SYMBOL:<S>")
     * are the dividend and action table content/getDividentAndActionData/<S>/<E>.json (CDS/CPAC), else no data;
     * the event types (CALMG) and events (CALEVT) are calendar/groups.psv and calendar/events.psv; other types
     * answer content/getCalenderEventsData/<type>/<exchange>.json.
     */
    private Reply calendarEvents(Map<String, String> p) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("EXCHANGE:([^,]*),SYMBOL:(.*)")
                .matcher(p.getOrDefault("exchange", ""));
        if ("CALMG".equals(p.get("type"))) {
            Table t = Table.read(new File(data, "calendar/groups.psv"));
            return cdsList("CALMG", t.columns, t.rows, "event types");
        }
        if ("CALEVT".equals(p.get("type"))) {
            // the filter is "COLUMN:value,COLUMN:value", e.g. "MAIN_GROUP_ID:2,EXCHANGE:TDWL"
            Table t = Table.read(new File(data, "calendar/events.psv"));
            List<String[]> hit = new ArrayList<String[]>(t.rows);
            for (String kv : p.getOrDefault("exchange", "").split(",")) {
                String[] f = kv.split(":", 2);
                hit.removeIf(r -> f.length == 2 && !t.get(r, f[0]).equalsIgnoreCase(f[1]));
            }
            return cdsList("CALEVT", t.columns, hit, "events " + p.get("exchange"));
        }
        if (!"CPAC".equals(p.get("type")) || !m.matches()) {
            return content("getCalenderEventsData", p);
        }
        File f = new File(data, "content/getDividentAndActionData/" + safe(m.group(2)) + "/" + safe(m.group(1)) + ".json");
        if (!f.isFile()) {
            return Reply.json("{\"STAT\":{\"CDS\":{\"CPAC\":\"-119|No data\"}}}").note("no corporate actions of " + m.group(2));
        }
        return new Reply(200, "application/json; charset=UTF-8", Files.readAllBytes(f.toPath())).note(f.getName());
    }

    /** A MIX answer under CDS (STAT, HED, DAT of one code), as the IPO and calendar services send it. */
    private static Reply cdsList(String code, List<String> cols, List<String[]> rows, String note) {
        if (rows.isEmpty()) {
            return Reply.json("{\"STAT\":{\"CDS\":{\"" + code + "\":\"-119|No data\"}}}").note(note + ": none");
        }
        List<Object> dat = new ArrayList<Object>();
        for (String[] r : rows) {
            dat.add(String.join("|", r));
        }
        return Reply.json("{\"STAT\":{\"CDS\":{\"" + code + "\":\"200|Success\"}},\"HED\":{\"CDS\":{\"" + code + "\":"
                + Json.quote(String.join("|", cols)) + "}},\"DAT\":{\"CDS\":{\"" + code + "\":" + Json.write(dat) + "}}}")
                .note(note + ": " + rows.size());
    }

    /**
     * RT=getIPOData: the rows of ipo/ipos.psv of the exchange whose STATUS is one of the tags sent (one tag, or a list
     * such as ["1" OR "3"]) and whose ANNOUNCE_DATE is within fromDate..toDate (yyyyMMdd), under CDS/IPO.
     */
    private Reply ipoData(Map<String, String> p) throws IOException {
        Table t = Table.read(new File(data, "ipo/ipos.psv"));
        Set<String> statuses = new HashSet<String>(Arrays.asList(p.getOrDefault("status", "").replaceAll("[^0-9]+", " ").trim().split(" ")));
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            if (t.get(r, "EXCHANGE").equalsIgnoreCase(p.getOrDefault("exchange", "")) && statuses.contains(t.get(r, "STATUS"))
                    && within(t.get(r, "ANNOUNCE_DATE"), p.get("fromDate"), p.get("toDate"))) {
                hit.add(r);
            }
        }
        return cdsList("IPO", t.columns, hit, "IPOs of " + p.get("exchange"));
    }

    /**
     * RT=getTechnicalScoreHistoryData (exchange, symbol): techscore/<EXCH>/<SYM>.psv as history text (HIS, like the
     * chart's), its columns as the HED; TRANSACTION_DATE (yyyyMMdd) is sent in seconds, newest first with sortDesc=1.
     */
    private Reply techScoreHistory(Map<String, String> p) throws IOException {
        String exchange = p.getOrDefault("exchange", ""), symbol = p.getOrDefault("symbol", "");
        File f = new File(data, "techscore/" + safe(exchange) + "/" + safe(symbol) + ".psv");
        if (!f.isFile()) {
            return Reply.text(404, "No technical scores of " + exchange + " " + symbol).note("no technical scores");
        }
        Table t = Table.read(f);
        int date = t.col("TRANSACTION_DATE");
        List<String[]> rows = new ArrayList<String[]>(t.rows);
        rows.sort((a, b) -> a[date].compareTo(b[date]));
        if ("1".equals(p.get("sortDesc"))) {
            java.util.Collections.reverse(rows);
        }
        StringBuilder text = new StringBuilder("HIS\u0001STAT#200|E#" + exchange + "|S#" + symbol + "|HED#"
                + String.join(",", t.columns) + "\u0001");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (String[] r : rows) {
            String[] cells = r.clone();
            try {
                cells[date] = String.valueOf(day.parse(r[date]).getTime() / 1000);
            } catch (java.text.ParseException e) {
                continue;
            }
            text.append(String.join(",", cells)).append('\n');
        }
        return new Reply(200, "text/plain; charset=UTF-8", text.append("DAT#END").toString().getBytes(StandardCharsets.UTF_8))
                .note(rows.size() + " technical scores of " + exchange + " " + symbol);
    }

    /**
     * RT=86 (document search): the rows of documents/documents.psv whose title (DTL) or description (DES) holds the
     * keyword, of the language (L), category (CAT), sub-category (SCAT) and contributor (CTC) when sent, contributed
     * (CTS, yyyyMMdd) within SD..ED; paged by PGI/PGS, under DS.
     */
    private Reply documents(Map<String, String> p) throws IOException {
        if (sessionUser(p) == null) {
            return Reply.json("{\"STAT\":{\"DS\":\"-102|Invalid session\"}}").note("no session");
        }
        Table t = Table.read(new File(data, "documents/documents.psv"));
        String keyword = p.getOrDefault("DTL", "").toLowerCase();
        List<String[]> hit = new ArrayList<String[]>();
        for (String[] r : t.rows) {
            boolean match = (t.get(r, "DTL") + " " + t.get(r, "DES")).toLowerCase().contains(keyword)
                    && within(t.get(r, "CTS"), p.get("SD"), p.get("ED"));
            for (String k : new String[]{"L", "CAT", "SCAT", "CTC"}) {
                match &= p.getOrDefault(k, "").isEmpty() || t.get(r, k).equalsIgnoreCase(p.get(k));
            }
            if (match) {
                hit.add(r);
            }
        }
        if (hit.isEmpty()) {
            return Reply.json("{\"STAT\":{\"DS\":\"-119|No data\"}}").note("documents: none");
        }
        int size = intOf(p.get("PGS"), hit.size()), from = Math.min(hit.size(), intOf(p.get("PGI"), 0) * size);
        List<Object> dat = new ArrayList<Object>();
        for (String[] r : hit.subList(from, Math.min(hit.size(), from + size))) {
            dat.add(String.join("|", r));
        }
        return Reply.json("{\"STAT\":{\"DS\":\"200|Success\"},\"HED\":{\"DS\":" + Json.quote(String.join("|", t.columns))
                + "},\"DAT\":{\"DS\":" + Json.write(dat) + "},\"ROW\":{\"DS\":\"" + hit.size() + "\"},\"PGS\":{\"DS\":\""
                + size + "\"}}").note("documents: " + dat.size() + " of " + hit.size());
    }

    /**
     * RT=getHistoryPriceValues (exchange, symbol, from, to as yyyyMMdd): a file content/getHistoryPriceValues/<all values>.json
     * when written, else from archive/history_csv: with from or to, the range's first and last close (SD_CLS, ED_CLS),
     * change, % change, high and low under SCD/HSD; without, the same for the week, month, three months, year and since
     * January up to the newest day (OWSD, OMSD, TMSD, OYSD, SJSD).
     */
    private Reply historyPriceValues(Map<String, String> p) throws IOException {
        String exchange = p.getOrDefault("exchange", ""), symbol = p.getOrDefault("symbol", "");
        String from = p.getOrDefault("from", ""), to = p.getOrDefault("to", "");
        File f = new File(data, "content/getHistoryPriceValues");
        for (String v : new String[]{exchange, symbol, from, to}) {
            f = v.isEmpty() ? f : new File(f, safe(v));
        }
        if (new File(f.getPath() + ".json").isFile()) {
            return new Reply(200, "application/json; charset=UTF-8", Files.readAllBytes(new File(f.getPath() + ".json").toPath()))
                    .note(f.getName() + ".json");
        }
        List<String[]> rows = archiveRows("history_csv", exchange, symbol);
        Map<String, String[]> ranges = new LinkedHashMap<String, String[]>();
        if (!from.isEmpty() || !to.isEmpty()) {
            ranges.put("HSD", new String[]{from, to.isEmpty() ? "99999999" : to});
        } else if (!rows.isEmpty()) {
            LocalDate end = LocalDate.parse(rows.get(rows.size() - 1)[1], DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate[] starts = {end.minusWeeks(1), end.minusMonths(1), end.minusMonths(3), end.minusYears(1), end.withDayOfYear(1).minusDays(1)};
            String[] keys = {"OWSD", "OMSD", "TMSD", "OYSD", "SJSD"};
            for (int i = 0; i < keys.length; i++) {
                ranges.put(keys[i], new String[]{starts[i].format(DateTimeFormatter.BASIC_ISO_DATE), "99999999"});
            }
        }
        Map<String, Object> stat = new LinkedHashMap<String, Object>(), hed = new LinkedHashMap<String, Object>(),
                dat = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, String[]> e : ranges.entrySet()) {
            String[] first = null, last = null;
            double high = 0, low = Double.MAX_VALUE;
            for (String[] r : rows) {
                if (r[1].compareTo(e.getValue()[1]) > 0) {
                    break;
                }
                if (r[1].compareTo(e.getValue()[0]) <= 0 || first == null) {
                    first = r; // the close on the range's start day, else the nearest day before it (or the first day)
                    high = 0;
                    low = Double.MAX_VALUE;
                }
                last = r;
                high = Math.max(high, Double.parseDouble(r[3]));
                low = Math.min(low, Double.parseDouble(r[4]));
            }
            if (first == null) {
                stat.put(e.getKey(), "-119|No data");
                continue;
            }
            BigDecimal start = new BigDecimal(first[5]), end = new BigDecimal(last[5]);
            BigDecimal change = end.subtract(start);
            stat.put(e.getKey(), "200|Success");
            hed.put(e.getKey(), "E|S|SD_CLS|ED_CLS|CHG|PCHG|HIG|LOW");
            dat.put(e.getKey(), exchange + "|" + symbol + "|" + start + "|" + end + "|" + change + "|"
                    + change.multiply(BigDecimal.valueOf(100)).divide(start, 2, java.math.RoundingMode.HALF_UP) + "|" + high + "|" + low);
        }
        return Reply.json("{\"STAT\":{\"SCD\":" + Json.write(stat) + "},\"HED\":{\"SCD\":" + Json.write(hed) + "},\"DAT\":{\"SCD\":"
                + Json.write(dat) + "}}").note(dat.size() + " ranges of " + exchange + " " + symbol);
    }

    // ------------------------------------------------------------------ technical scanner

    /**
     * RT=getTechSrnData: the technical scanner's request (argument "exchange": JSON with "params" (exchanges, interval,
     * duration) and one "script" per criterion, as TechnicalScannerUI.runScan writes it), run over each stock
     * (instrument 0) of the exchange in ../price/quotes.txt: on its daily bars of archive/history_csv (interval d), those
     * bars by week (w), or its minute bars of ../price/ohlc.txt by that many minutes (5 .. 60). A stock answers when
     * every script's scan holds on one bar of the duration (2d, 3d: its last two or three days; 2w, 1m, 3m, 6m back
     * from its newest bar; qtd, ytd: since the quarter or year began), as a StockSnapshot row: its quote's price,
     * change, % change, volume and turnover, the 52-week low and high of its daily bars, and an entry (date, side B for
     * a scan upwards or S downwards, direction U or D of the bar's close) for each bar where the scan held.
     */
    @SuppressWarnings("unchecked")
    private Reply technicalScan(Map<String, String> p) throws IOException {
        Map<String, Object> params;
        List<String> scripts = new ArrayList<String>();
        try {
            // the client puts a comma after the last script (TechnicalScannerUI.runScan): read past it
            Map<String, Object> request = (Map<String, Object>) Json.parse(p.getOrDefault("exchange", "").replaceAll(",(\\s*)]", "$1]"));
            params = (Map<String, Object>) request.get("params");
            for (Object o : (List<Object>) request.get("scripts")) {
                scripts.add((String) ((Map<String, Object>) ((Map<String, Object>) o).get("script")).get("script"));
            }
        } catch (RuntimeException e) {
            return Reply.text(400, "Not a scan request: " + e).note("not a scan request");
        }
        String interval = String.valueOf(params.get("interval")), duration = String.valueOf(params.get("duration"));
        if (!interval.matches("d|w|\\d+")) {
            return Reply.text(400, "Unknown interval " + interval).note("unknown interval " + interval);
        }
        List<Object> rows = new ArrayList<Object>();
        for (String exchange : String.valueOf(params.get("exchanges")).split(",")) {
            Map<String, Map<String, String>> quotes = new LinkedHashMap<String, Map<String, String>>();
            for (Map<String, String> line : priceLines("quotes.txt", exchange)) {
                quotes.computeIfAbsent(line.get("SYMBOL"), s -> new LinkedHashMap<String, String>()).putAll(line);
            }
            Map<String, Bars> minutes = new LinkedHashMap<String, Bars>();
            if (interval.matches("\\d+")) {
                List<Map<String, String>> lines = priceLines("ohlc.txt", exchange);
                lines.sort((a, b) -> Long.compare(Long.parseLong(a.get("OHLC_MINUTE")), Long.parseLong(b.get("OHLC_MINUTE"))));
                DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(java.time.ZoneOffset.UTC);
                for (Map<String, String> l : lines) {
                    long bucket = Long.parseLong(l.get("OHLC_MINUTE")) / Integer.parseInt(interval) * Integer.parseInt(interval);
                    minutes.computeIfAbsent(l.get("SYMBOL"), s -> new Bars()).add(String.valueOf(bucket),
                            minute.format(java.time.Instant.ofEpochSecond(bucket * 60)), number(l.get("OPEN")), number(l.get("HIGH")),
                            number(l.get("LOW")), number(l.get("CLOSE")), number(l.get("VOLUME")), number(l.get("TRADE_VWAP")));
                }
            }
            for (Map.Entry<String, Map<String, String>> q : quotes.entrySet()) {
                if (!"0".equals(q.getValue().get("@instrument"))) {
                    continue;
                }
                Bars daily = new Bars(), weekly = new Bars();
                for (String[] r : archiveRows("history_csv", exchange, q.getKey())) {
                    double[] v = {number(r[2]), number(r[3]), number(r[4]), number(r[5]), number(r[6]), number(r[9])};
                    daily.add(r[1], r[1], v);
                    LocalDate day = LocalDate.parse(r[1], DateTimeFormatter.BASIC_ISO_DATE);
                    weekly.add(day.with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY)).toString(), r[1], v);
                }
                Bars bars = "d".equals(interval) ? daily : "w".equals(interval) ? weekly : minutes.getOrDefault(q.getKey(), new Bars());
                int start = bars.windowStart(duration);
                boolean[] held = new boolean[bars.size()];
                Arrays.fill(held, start, held.length, true);
                String side = null;
                for (int s = 0; s < scripts.size() && start < bars.size(); s++) {
                    Script script = new Script(bars, daily, start);
                    try {
                        script.run(scripts.get(s));
                    } catch (RuntimeException e) {
                        return Reply.text(400, "Script " + s + " not understood: " + e.getMessage() + "\n" + scripts.get(s))
                                .note("script " + s + ": " + e.getMessage());
                    }
                    for (int i = 0; i < held.length; i++) {
                        held[i] &= script.held[i] == 1;
                    }
                    side = side == null ? script.side : side;
                }
                Map<String, Object> entries = new LinkedHashMap<String, Object>();
                double[] close = bars.column(3);
                for (int i = start; i < held.length; i++) {
                    if (held[i]) {
                        String t = bars.time.get(i);
                        String date = t.substring(0, 4) + "/" + t.substring(4, 6) + "/" + t.substring(6, 8)
                                + (t.length() > 8 ? " " + t.substring(8, 10) + ":" + t.substring(10, 12) : "");
                        Map<String, Object> entry = new LinkedHashMap<String, Object>();
                        entry.put("date", date);
                        entry.put("side", side == null ? "B" : side);
                        entry.put("direction", close[i] >= (i > 0 ? close[i - 1] : bars.column(0)[i]) ? "U" : "D");
                        entries.put(date, entry);
                    }
                }
                if (!entries.isEmpty()) {
                    rows.add(snapshot(exchange, q.getKey(), q.getValue(), daily, entries));
                }
            }
        }
        return Reply.json(Json.write(rows)).note(rows.size() + " symbols meet " + scripts.size() + " scripts (" + interval + ", " + duration + ")");
    }

    /** The scanner's row of a symbol: StockSnapshot's fields, with the 52-week low and high of the daily bars up to the newest. */
    private static Map<String, Object> snapshot(String exchange, String symbol, Map<String, String> quote, Bars daily,
            Map<String, Object> entries) {
        double low = Double.NaN, high = Double.NaN;
        if (daily.size() > 0) {
            String from = LocalDate.parse(daily.day(daily.size() - 1), DateTimeFormatter.BASIC_ISO_DATE).minusWeeks(52)
                    .format(DateTimeFormatter.BASIC_ISO_DATE);
            for (int i = 0; i < daily.size(); i++) {
                if (daily.day(i).compareTo(from) > 0) {
                    low = Double.isNaN(low) ? daily.values.get(i)[2] : Math.min(low, daily.values.get(i)[2]);
                    high = Double.isNaN(high) ? daily.values.get(i)[1] : Math.max(high, daily.values.get(i)[1]);
                }
            }
        }
        String decimals = "%." + quote.getOrDefault("DECIMAL_PLACES", "2") + "f";
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("exchange", exchange);
        row.put("symbol", symbol);
        row.put("sector", quote.getOrDefault("SECTOR", ""));
        row.put("last", quote.getOrDefault("TRADE_PRICE", ""));
        row.put("chg", quote.getOrDefault("CHANGE", ""));
        row.put("pctChg", quote.getOrDefault("PCT_CHANGE", ""));
        row.put("volume", Long.parseLong(quote.getOrDefault("VOLUME", "0")));
        row.put("turnover", quote.getOrDefault("TURNOVER", ""));
        row.put("low52w", Double.isNaN(low) ? "" : String.format(java.util.Locale.ROOT, decimals, low));
        row.put("high52w", Double.isNaN(high) ? "" : String.format(java.util.Locale.ROOT, decimals, high));
        row.put("entries", entries);
        return row;
    }

    private static double number(String s) {
        return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s);
    }

    /** The price feed's lines of one exchange in ../price/<file> ("EXCH SYMBOL | @header=value | FIELD=value | ..."), by name. */
    private List<Map<String, String>> priceLines(String file, String exchange) throws IOException {
        List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
        File f = new File(data, "../price/" + file);
        if (!f.isFile()) {
            return lines;
        }
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\\|");
            String[] key = cells[0].trim().split("\\s+");
            if (line.startsWith("#") || key.length != 2 || !key[0].equalsIgnoreCase(exchange.trim())) {
                continue;
            }
            Map<String, String> cellsByName = new LinkedHashMap<String, String>();
            cellsByName.put("SYMBOL", key[1]);
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                if (eq > 0) {
                    cellsByName.put(cells[i].substring(0, eq).trim(), cells[i].substring(eq + 1).trim());
                }
            }
            lines.add(cellsByName);
        }
        return lines;
    }

    /** A symbol's bars, oldest first: time (yyyyMMdd, or yyyyMMddHHmm by minutes) and open, high, low, close, volume, VWAP. */
    static final class Bars {
        final List<String> time = new ArrayList<String>();
        final List<double[]> values = new ArrayList<double[]>();
        private String group;

        /** Adds a bar, or folds it into the last one when both are of the same group (the week, or the minutes). */
        void add(String group, String t, double... v) {
            if (group.equals(this.group)) {
                double[] last = values.get(values.size() - 1);
                last[1] = Math.max(last[1], v[1]);
                last[2] = Math.min(last[2], v[2]);
                last[3] = v[3];
                last[5] = last[4] + v[4] == 0 ? v[5] : (last[5] * last[4] + v[5] * v[4]) / (last[4] + v[4]);
                last[4] += v[4];
                time.set(time.size() - 1, t);
            } else {
                time.add(t);
                values.add(v.clone());
            }
            this.group = group;
        }

        int size() {
            return time.size();
        }

        String day(int i) {
            return time.get(i).substring(0, 8);
        }

        double[] column(int c) {
            double[] out = new double[size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = values.get(i)[c];
            }
            return out;
        }

        /** The first bar of the scan's duration (the client's ScanDuration keys), counted back from the newest bar. */
        int windowStart(String duration) {
            if (size() == 0) {
                return 0;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)([dwm])|qtd|ytd").matcher(duration);
            if (!m.matches()) {
                return 0;
            }
            int i = size();
            if ("d".equals(m.group(2))) {
                // the newest n trading days
                for (int days = 0; i > 0; i--) {
                    if ((i == size() || !day(i - 1).equals(day(i))) && ++days > Integer.parseInt(m.group(1))) {
                        break;
                    }
                }
                return i;
            }
            LocalDate last = LocalDate.parse(day(size() - 1), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate after = "w".equals(m.group(2)) ? last.minusWeeks(Integer.parseInt(m.group(1)))
                    : "m".equals(m.group(2)) ? last.minusMonths(Integer.parseInt(m.group(1)))
                    : "qtd".equals(duration) ? last.withDayOfMonth(1).withMonth((last.getMonthValue() - 1) / 3 * 3 + 1).minusDays(1)
                    : last.withDayOfYear(1).minusDays(1);
            String from = after.format(DateTimeFormatter.BASIC_ISO_DATE);
            while (i > 0 && day(i - 1).compareTo(from) > 0) {
                i--;
            }
            return i;
        }
    }

    /**
     * The scanner's script language as ScanCriteria.setScriptAndDisplay writes it (with the ScanItem keys it splices
     * in), run over a symbol's bars: statements "param <type> <name> = <value>;", "DataArray a[ = <expr>][, b ...];",
     * "<name> = <expr>;", "if (<expr>) then ... [else ...] end" (bar by bar) and "scan(<expr>);"; expressions of numbers,
     * the bars' Open, High, Low, Close, Volume and Vwap, names, + - * /, comparisons, and, or, and the functions
     * MovingAverage(series, periods, Simple|Exponential|Weighted|Time Series|Triangular|Variable|Volume Adjusted), sum,
     * sqrt, ref(series, -bars back), RelativeStrengthIndex, PriceChange(fraction) (the change since the close before the
     * duration, less the fraction), ParabolicSAR(step, maximum), High52(), Low52() and cross(a, b, op): b above
     * (MoreThan) or below (LessThan) a on the bar, or crossing above (Entry) or below (Exit) it from the bar before.
     * A series holds a number a bar, NaN where it has none yet; a truth is 1 or 0.
     */
    static final class Script {
        private static final Set<String> WORDS = new HashSet<String>(Arrays.asList("MoreThan", "LessThan", "Entry", "Exit",
                "Simple", "Exponential", "Weighted", "TimeSeries", "Triangular", "Variable", "VolumeAdjusted"));
        private final Bars bars, daily;
        private final int n, start;
        private final Map<String, Object> names = new HashMap<String, Object>();
        private List<String> tokens = new ArrayList<String>();
        private int at;
        /** The scan's truth a bar, and the side of its first cross (B upwards, S downwards). */
        double[] held;
        String side;

        Script(Bars bars, Bars daily, int start) {
            this.bars = bars;
            this.daily = daily;
            this.n = bars.size();
            this.start = start;
        }

        void run(String script) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "\\s*(?:(\\d+\\.?\\d*|\\.\\d+|[A-Za-z_]\\w*|[<>=!]=|[-+*/(),;<>=])|(\\S))")
                    .matcher(script.replace("Time Series", "TimeSeries").replace("Volume Adjusted", "VolumeAdjusted"));
            while (m.find()) {
                if (m.group(2) != null) {
                    throw new IllegalArgumentException("cannot read '" + m.group(2) + "'");
                }
                tokens.add(m.group(1));
            }
            boolean[] every = new boolean[n];
            Arrays.fill(every, true);
            statements(every);
            if (at < tokens.size()) {
                throw error("unexpected");
            }
            if (held == null) {
                throw new IllegalArgumentException("no scan(...)");
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException(what + (at < tokens.size() ? " '" + tokens.get(at) + "'" : " at the end")
                    + " (token " + at + ")");
        }

        private String next() {
            if (at >= tokens.size()) {
                throw error("the script ends early");
            }
            return tokens.get(at++);
        }

        private boolean take(String t) {
            if (at < tokens.size() && tokens.get(at).equals(t)) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(String t) {
            if (!take(t)) {
                throw error("expected '" + t + "', not");
            }
        }

        /** Statements up to "else", "end" or the end; their assignments change only the bars of the mask. */
        private void statements(boolean[] mask) {
            while (at < tokens.size() && !tokens.get(at).equals("else") && !tokens.get(at).equals("end")) {
                String t = next();
                if (t.equals("param")) {
                    next(); // its type: int, double, MAMethod, DataArray
                    String name = next();
                    expect("=");
                    names.put(name, expression());
                } else if (t.equals("DataArray")) {
                    do {
                        String name = next();
                        names.put(name, take("=") ? expression() : constant(Double.NaN));
                    } while (take(","));
                } else if (t.equals("if")) {
                    expect("(");
                    double[] c = series(expression());
                    expect(")");
                    expect("then");
                    boolean[] yes = new boolean[n], no = new boolean[n];
                    for (int i = 0; i < n; i++) {
                        yes[i] = mask[i] && c[i] == 1;
                        no[i] = mask[i] && c[i] != 1;
                    }
                    statements(yes);
                    if (take("else")) {
                        statements(no);
                    }
                    expect("end");
                    continue;
                } else if (t.equals("scan")) {
                    expect("(");
                    double[] v = series(expression());
                    expect(")");
                    held = held == null ? v : logic(held, v, true);
                } else if (names.containsKey(t) && take("=")) {
                    double[] was = series(names.get(t)).clone(), v = series(expression());
                    for (int i = 0; i < n; i++) {
                        was[i] = mask[i] ? v[i] : was[i];
                    }
                    names.put(t, was);
                } else {
                    at--;
                    throw error("not a statement:");
                }
                expect(";");
            }
        }

        private Object expression() {
            Object a = conjunction();
            while (take("or")) {
                a = logic(series(a), series(conjunction()), false);
            }
            return a;
        }

        private Object conjunction() {
            Object a = comparison();
            while (take("and")) {
                a = logic(series(a), series(comparison()), true);
            }
            return a;
        }

        private Object comparison() {
            Object a = additive();
            for (String op : new String[]{">", "<", "==", ">=", "<=", "!="}) {
                if (take(op)) {
                    double[] x = series(a), y = series(additive()), out = new double[n];
                    for (int i = 0; i < n; i++) {
                        boolean r = op.equals(">") ? x[i] > y[i] : op.equals("<") ? x[i] < y[i] : op.equals("==") ? x[i] == y[i]
                                : op.equals(">=") ? x[i] >= y[i] : op.equals("<=") ? x[i] <= y[i] : x[i] != y[i];
                        out[i] = r && !Double.isNaN(x[i]) && !Double.isNaN(y[i]) ? 1 : 0;
                    }
                    return out;
                }
            }
            return a;
        }

        private Object additive() {
            Object a = multiplicative();
            while (at < tokens.size() && (tokens.get(at).equals("+") || tokens.get(at).equals("-"))) {
                a = arithmetic(series(a), next().charAt(0), series(multiplicative()));
            }
            return a;
        }

        private Object multiplicative() {
            Object a = unary();
            while (at < tokens.size() && (tokens.get(at).equals("*") || tokens.get(at).equals("/"))) {
                a = arithmetic(series(a), next().charAt(0), series(unary()));
            }
            return a;
        }

        private Object unary() {
            return take("-") ? arithmetic(constant(0), '-', series(unary())) : primary();
        }

        private Object primary() {
            String t = next();
            if (t.equals("(")) {
                Object v = expression();
                expect(")");
                return v;
            }
            if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.') {
                return constant(Double.parseDouble(t));
            }
            if (take("(")) {
                List<Object> args = new ArrayList<Object>();
                if (!take(")")) {
                    do {
                        args.add(expression());
                    } while (take(","));
                    expect(")");
                }
                return call(t, args);
            }
            if (names.containsKey(t)) {
                return names.get(t);
            }
            int field = Arrays.asList("open", "high", "low", "close", "volume", "vwap").indexOf(t.toLowerCase());
            if (field >= 0) {
                return bars.column(field);
            }
            if (WORDS.contains(t)) {
                return t;
            }
            at--;
            throw error("unknown name");
        }

        private double[] series(Object v) {
            if (v instanceof double[]) {
                return (double[]) v;
            }
            throw error(v + " is not a value, before");
        }

        private String word(Object v) {
            if (v instanceof String) {
                return (String) v;
            }
            throw error("a method or operator was wanted, before");
        }

        private int count(Object v) {
            double c = series(v)[0];
            if (!(c >= 1) || c != Math.floor(c)) {
                throw error("not a number of bars: " + c + ", before");
            }
            return (int) c;
        }

        private double[] constant(double c) {
            double[] out = new double[n];
            Arrays.fill(out, c);
            return out;
        }

        private double[] arithmetic(double[] x, char op, double[] y) {
            double[] out = new double[n];
            for (int i = 0; i < n; i++) {
                out[i] = op == '+' ? x[i] + y[i] : op == '-' ? x[i] - y[i] : op == '*' ? x[i] * y[i] : x[i] / y[i];
            }
            return out;
        }

        private double[] logic(double[] x, double[] y, boolean and) {
            double[] out = new double[n];
            for (int i = 0; i < n; i++) {
                out[i] = (and ? x[i] == 1 && y[i] == 1 : x[i] == 1 || y[i] == 1) ? 1 : 0;
            }
            return out;
        }

        private Object call(String f, List<Object> a) {
            int arity = Arrays.asList("High52", "Low52").contains(f) ? 0 : Arrays.asList("sqrt", "PriceChange").contains(f) ? 1
                    : Arrays.asList("MovingAverage", "cross").contains(f) ? 3 : 2;
            if (a.size() != arity) {
                throw error(f + " takes " + arity + " arguments, before");
            }
            double[] out = constant(Double.NaN);
            switch (f) {
                case "MovingAverage":
                    return movingAverage(series(a.get(0)), count(a.get(1)), word(a.get(2)));
                case "sum":
                    return sum(series(a.get(0)), count(a.get(1)));
                case "sqrt":
                    double[] x = series(a.get(0));
                    for (int i = 0; i < n; i++) {
                        out[i] = Math.sqrt(x[i]);
                    }
                    return out;
                case "ref":
                    double[] r = series(a.get(0));
                    int by = (int) series(a.get(1))[0];
                    for (int i = Math.max(0, -by); i < n && i + by < n; i++) {
                        out[i] = r[i + by];
                    }
                    return out;
                case "RelativeStrengthIndex":
                    return rsi(series(a.get(0)), count(a.get(1)));
                case "PriceChange":
                    double[] close = bars.column(3);
                    double base = start > 0 ? close[start - 1] : bars.column(0)[start];
                    for (int i = start; i < n; i++) {
                        out[i] = close[i] / base - 1 - series(a.get(0))[i];
                    }
                    return out;
                case "ParabolicSAR":
                    return parabolicSar(series(a.get(0))[0], series(a.get(1))[0]);
                case "High52":
                    return extreme52(1, true);
                case "Low52":
                    return extreme52(2, false);
                case "cross":
                    double[] p = series(a.get(0)), q = series(a.get(1));
                    String op = word(a.get(2));
                    if (!Arrays.asList("MoreThan", "LessThan", "Entry", "Exit").contains(op)) {
                        throw error(op + " is not MoreThan, LessThan, Entry or Exit, before");
                    }
                    side = side != null ? side : op.equals("MoreThan") || op.equals("Entry") ? "B" : "S";
                    for (int i = 0; i < n; i++) {
                        boolean above = q[i] > p[i], below = q[i] < p[i];
                        boolean wasAbove = i > 0 && q[i - 1] > p[i - 1], wasBelow = i > 0 && q[i - 1] < p[i - 1];
                        boolean known = i > 0 && !Double.isNaN(q[i - 1]) && !Double.isNaN(p[i - 1]);
                        out[i] = (op.equals("MoreThan") ? above : op.equals("LessThan") ? below
                                : op.equals("Entry") ? known && !wasAbove && above : known && !wasBelow && below) ? 1 : 0;
                    }
                    return out;
                default:
                    at--;
                    throw error("unknown function " + f + ", before");
            }
        }

        private double[] sum(double[] x, int k) {
            double[] out = constant(Double.NaN);
            for (int i = k - 1; i < n; i++) {
                out[i] = 0;
                for (int j = i - k + 1; j <= i; j++) {
                    out[i] += x[j];
                }
            }
            return out;
        }

        private double[] movingAverage(double[] x, int k, String method) {
            double[] out = constant(Double.NaN);
            switch (method) {
                case "Simple":
                    return arithmetic(sum(x, k), '/', constant(k));
                case "Exponential": {
                    double[] seed = movingAverage(x, k, "Simple");
                    for (int i = 0; i < n; i++) {
                        out[i] = i > 0 && !Double.isNaN(out[i - 1]) ? out[i - 1] + 2.0 / (k + 1) * (x[i] - out[i - 1]) : seed[i];
                    }
                    return out;
                }
                case "Weighted":
                case "TimeSeries":
                    // weights 1..k; or the least-squares line through the k bars, at the newest
                    for (int i = k - 1; i < n; i++) {
                        double sw = 0, swx = 0, sx = 0;
                        for (int j = 0; j < k; j++) {
                            sw += j + 1;
                            swx += (j + 1) * x[i - k + 1 + j];
                            sx += x[i - k + 1 + j];
                        }
                        double slope = k == 1 ? 0 : (swx - sw * sx / k) / (k * (k * k - 1) / 12.0);
                        out[i] = method.equals("Weighted") ? swx / sw : sx / k + slope * (k - 1) / 2.0;
                    }
                    return out;
                case "Triangular":
                    return movingAverage(movingAverage(x, k / 2 + 1, "Simple"), k - k / 2, "Simple");
                case "Variable":
                    // exponential, its factor scaled by the 9-bar Chande momentum
                    for (int i = 9; i < n; i++) {
                        double up = 0, down = 0;
                        for (int j = i - 8; j <= i; j++) {
                            up += Math.max(x[j] - x[j - 1], 0);
                            down += Math.max(x[j - 1] - x[j], 0);
                        }
                        double w = up + down == 0 ? 0 : 2.0 / (k + 1) * Math.abs(up - down) / (up + down);
                        out[i] = Double.isNaN(out[i - 1]) ? x[i] : out[i - 1] + w * (x[i] - out[i - 1]);
                    }
                    return out;
                case "VolumeAdjusted":
                    double[] volume = bars.column(4);
                    return arithmetic(sum(arithmetic(x, '*', volume), k), '/', sum(volume, k));
                default:
                    throw error(method + " is not a moving average method, before");
            }
        }

        /** Wilder's relative strength index. */
        private double[] rsi(double[] x, int k) {
            double[] out = constant(Double.NaN);
            double gain = 0, loss = 0;
            for (int i = 1; i < n; i++) {
                double up = Math.max(x[i] - x[i - 1], 0), down = Math.max(x[i - 1] - x[i], 0);
                gain = i <= k ? gain + up / k : (gain * (k - 1) + up) / k;
                loss = i <= k ? loss + down / k : (loss * (k - 1) + down) / k;
                if (i >= k) {
                    out[i] = gain + loss == 0 ? 50 : 100 * gain / (gain + loss);
                }
            }
            return out;
        }

        /** Wilder's parabolic stop and reverse, starting upwards unless the second close is below the first. */
        private double[] parabolicSar(double step, double maximum) {
            double[] out = constant(Double.NaN), high = bars.column(1), low = bars.column(2), close = bars.column(3);
            if (n < 2) {
                return out;
            }
            boolean up = close[1] >= close[0];
            double sar = up ? low[0] : high[0], extreme = up ? high[0] : low[0], factor = step;
            for (int i = 1; i < n; i++) {
                sar += factor * (extreme - sar);
                if (up) {
                    sar = Math.min(sar, Math.min(low[i - 1], low[Math.max(i - 2, 0)]));
                    if (low[i] < sar) {
                        up = false;
                        sar = extreme;
                        extreme = low[i];
                        factor = step;
                    } else if (high[i] > extreme) {
                        extreme = high[i];
                        factor = Math.min(factor + step, maximum);
                    }
                } else {
                    sar = Math.max(sar, Math.max(high[i - 1], high[Math.max(i - 2, 0)]));
                    if (high[i] > sar) {
                        up = true;
                        sar = extreme;
                        extreme = high[i];
                        factor = step;
                    } else if (low[i] < extreme) {
                        extreme = low[i];
                        factor = Math.min(factor + step, maximum);
                    }
                }
                out[i] = sar;
            }
            return out;
        }

        /** The highest high (or lowest low) of the 52 weeks up to each bar: the daily bars of the days before it and the bars of its day so far. */
        private double[] extreme52(int column, boolean highest) {
            double[] out = constant(Double.NaN), x = bars.column(column);
            for (int i = 0; i < n; i++) {
                String day = bars.day(i), from = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE).minusWeeks(52)
                        .format(DateTimeFormatter.BASIC_ISO_DATE);
                double e = x[i];
                for (int j = i - 1; j >= 0 && bars.day(j).equals(day); j--) {
                    e = highest ? Math.max(e, x[j]) : Math.min(e, x[j]);
                }
                for (int d = 0; d < daily.size(); d++) {
                    if (daily.day(d).compareTo(from) > 0 && daily.day(d).compareTo(day) < 0) {
                        e = highest ? Math.max(e, daily.values.get(d)[column]) : Math.min(e, daily.values.get(d)[column]);
                    }
                }
                out[i] = e;
            }
            return out;
        }
    }

    // ------------------------------------------------------------------ meta data

    /** RT=301&MOD=<module> (CD currencies, CNT countries, ...): that module's table of meta/SYSTEMMETA under the module's code. */
    private Reply staticMeta(String mod) throws IOException {
        String table = Map.of("CD", "CURRENCY_DEFINITIONS", "CNT", "COUNTRY", "RD", "REGION_DEFINITIONS", "DSD", "DESIGNATIONS",
                "IND", "INDUSTRIES", "PD", "PERIODS", "LN", "LANGUAGE_DEFINITIONS").get(mod);
        File f = new File(data, "meta/SYSTEMMETA/" + table + ".psv");
        if (table == null || !f.isFile()) {
            return Reply.json("{\"STAT\":{" + Json.quote(mod) + ":\"-119|No data\"}}").note("no meta table for module " + mod);
        }
        Table t = Table.read(f);
        List<Object> dat = new ArrayList<Object>();
        for (String[] r : t.rows) {
            dat.add(String.join("|", r));
        }
        return Reply.json("{\"STAT\":{" + Json.quote(mod) + ":\"200|Success\"},\"HED\":{" + Json.quote(mod) + ":"
                + Json.quote(String.join("|", t.columns).replaceAll(":[A-Z]+", "")) + "},\"DAT\":{" + Json.quote(mod) + ":"
                + Json.write(dat) + "}}").note(dat.size() + " rows of " + table);
    }

    /**
     * RT=downloadMetaFile (type, exchange for SOURCEMETA and WATCHLISTMETA, lang): the SQLite data base built from the
     * tables meta/<type>[/<exchange>]/*.psv; RT=getMetaVersion: only its version (newest table time, seconds).
     */
    private Reply metaFile(Map<String, String> p, boolean download) throws IOException {
        String type = p.getOrDefault("type", "").toUpperCase();
        if (!Arrays.asList(META_SETS).contains(type)) {
            return Reply.text(404, "Unknown meta file type '" + type + "'; one of " + String.join(",", META_SETS));
        }
        File dir = new File(data, "meta/" + type);
        String exchange = p.getOrDefault("exchange", "");
        if (type.equals("SOURCEMETA") || type.equals("WATCHLISTMETA")) {
            dir = new File(dir, safe(exchange.toUpperCase()));
        }
        File[] files = dir.listFiles((d, n) -> n.endsWith(".psv"));
        if (files == null || files.length == 0) {
            return Reply.text(404, "No meta tables in " + data.toPath().relativize(dir.toPath())).note("no meta " + type + " " + exchange);
        }
        Arrays.sort(files);
        long stamp = 0;
        Map<String, Table> tables = new LinkedHashMap<String, Table>();
        for (File f : files) {
            stamp = Math.max(stamp, f.lastModified());
            tables.put(f.getName().substring(0, f.getName().length() - 4), Table.read(f));
        }
        String version = String.valueOf(stamp / 1000);
        if (!download) {
            return Reply.text(200, version).note(type + " " + exchange + " version " + version);
        }
        byte[] db = cachedDb(dir.getPath(), stamp + files.length, tables);
        Reply r = new Reply(200, "application/x-sqlite3", db).note(type + " " + exchange + " " + tables.size() + " tables");
        r.headers.put("X-Meta-Version", version);
        return r;
    }

    private byte[] cachedDb(String key, long stamp, Map<String, Table> tables) {
        Object[] c = dbCache.get(key);
        if (c != null && (Long) c[0] == stamp) {
            return (byte[]) c[1];
        }
        byte[] db = Sqlite.write(tables);
        dbCache.put(key, new Object[]{stamp, db});
        return db;
    }

    // ------------------------------------------------------------------ SQLite file writer

    /**
     * Writes an SQLite 3 data base file (format as documented by SQLite: 4096-byte pages, UTF-8, table b-trees
     * with overflow pages) holding one table per entry. A column is "NAME" (TEXT) or "NAME:INTEGER" / "NAME:REAL"
     * / "NAME:TEXT"; INTEGER and REAL cells that are empty are NULL.
     */
    static final class Sqlite {
        static final int PAGE = 4096;
        final List<byte[]> pages = new ArrayList<byte[]>();

        static byte[] write(Map<String, Table> tables) {
            Sqlite s = new Sqlite();
            s.pages.add(new byte[PAGE]); // page 1: the schema table's root
            List<Cell> master = new ArrayList<Cell>();
            long rowid = 1;
            for (Map.Entry<String, Table> t : tables.entrySet()) {
                Table table = t.getValue();
                String[] names = new String[table.columns.size()];
                String[] types = new String[names.length];
                StringBuilder sql = new StringBuilder("CREATE TABLE \"" + t.getKey() + "\" (");
                for (int i = 0; i < names.length; i++) {
                    String c = table.columns.get(i);
                    int colon = c.indexOf(':');
                    names[i] = colon < 0 ? c : c.substring(0, colon);
                    types[i] = colon < 0 ? "TEXT" : c.substring(colon + 1).toUpperCase();
                    sql.append(i > 0 ? ", " : "").append('"').append(names[i].replace("\"", "\"\"")).append("\" ").append(types[i]);
                }
                sql.append(')');
                List<Cell> cells = new ArrayList<Cell>();
                long r = 1;
                for (String[] row : table.rows) {
                    Object[] values = new Object[names.length];
                    for (int i = 0; i < names.length; i++) {
                        values[i] = value(row[i], types[i]);
                    }
                    cells.add(s.leafCell(r++, record(values)));
                }
                int root = s.tree(cells, false);
                master.add(s.leafCell(rowid++, record(new Object[]{"table", t.getKey(), t.getKey(), (long) root, sql.toString()})));
            }
            s.tree(master, true);
            byte[] out = new byte[s.pages.size() * PAGE];
            for (int i = 0; i < s.pages.size(); i++) {
                System.arraycopy(s.pages.get(i), 0, out, i * PAGE, PAGE);
            }
            ByteBuffer h = ByteBuffer.wrap(out);
            h.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
            h.putShort(16, (short) PAGE);
            out[18] = 1;
            out[19] = 1;
            out[20] = 0;
            out[21] = 64;
            out[22] = 32;
            out[23] = 32;
            h.putInt(24, 1);                 // file change counter
            h.putInt(28, s.pages.size());    // pages in the file
            h.putInt(40, 1);                 // schema cookie
            h.putInt(44, 4);                 // schema format
            h.putInt(56, 1);                 // UTF-8
            h.putInt(92, 1);                 // version-valid-for (= change counter)
            h.putInt(96, 3037002);
            return out;
        }

        static Object value(String cell, String type) {
            if (type.startsWith("INT")) {
                if (cell.isEmpty()) return null;
                try {
                    return Long.parseLong(cell);
                } catch (NumberFormatException e) {
                    return cell;
                }
            }
            if (type.equals("REAL")) {
                if (cell.isEmpty()) return null;
                try {
                    return Double.parseDouble(cell);
                } catch (NumberFormatException e) {
                    return cell;
                }
            }
            return cell;
        }

        static void varint(ByteArrayOutputStream out, long v) {
            if ((v & 0xff00000000000000L) != 0) {
                byte[] b = new byte[9];
                b[8] = (byte) v;
                v >>>= 8;
                for (int i = 7; i >= 0; i--) {
                    b[i] = (byte) ((v & 0x7f) | 0x80);
                    v >>>= 7;
                }
                out.write(b, 0, 9);
                return;
            }
            byte[] b = new byte[10];
            int n = 0;
            do {
                b[n++] = (byte) ((v & 0x7f) | 0x80);
                v >>>= 7;
            } while (v != 0);
            b[0] &= 0x7f;
            for (int i = n - 1; i >= 0; i--) {
                out.write(b[i]);
            }
        }

        static byte[] record(Object[] values) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Object v : values) {
                if (v == null) {
                    varint(head, 0);
                } else if (v instanceof Long) {
                    long x = (Long) v;
                    if (x == 0) {
                        varint(head, 8);
                    } else if (x == 1) {
                        varint(head, 9);
                    } else {
                        int type;
                        int len;
                        if (x >= -128 && x <= 127) { type = 1; len = 1; }
                        else if (x >= -32768 && x <= 32767) { type = 2; len = 2; }
                        else if (x >= -8388608 && x <= 8388607) { type = 3; len = 3; }
                        else if (x >= Integer.MIN_VALUE && x <= Integer.MAX_VALUE) { type = 4; len = 4; }
                        else if (x >= -(1L << 47) && x < (1L << 47)) { type = 5; len = 6; }
                        else { type = 6; len = 8; }
                        varint(head, type);
                        for (int i = len - 1; i >= 0; i--) {
                            body.write((int) (x >>> (8 * i)));
                        }
                    }
                } else if (v instanceof Double) {
                    varint(head, 7);
                    long bits = Double.doubleToLongBits((Double) v);
                    for (int i = 7; i >= 0; i--) {
                        body.write((int) (bits >>> (8 * i)));
                    }
                } else {
                    byte[] t = v.toString().getBytes(StandardCharsets.UTF_8);
                    varint(head, 2L * t.length + 13);
                    body.write(t, 0, t.length);
                }
            }
            int hl = head.size() + 1;
            if (hl > 127) {
                hl = head.size() + 2;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            varint(out, hl);
            out.writeBytes(head.toByteArray());
            out.writeBytes(body.toByteArray());
            return out.toByteArray();
        }

        /** A b-tree cell and the rowid it holds (the key of a table-leaf cell). */
        static final class Cell {
            final long rowid;
            final byte[] bytes;

            Cell(long rowid, byte[] bytes) {
                this.rowid = rowid;
                this.bytes = bytes;
            }
        }

        /** A table-leaf cell for the payload, spilling what does not fit onto overflow pages. */
        Cell leafCell(long rowid, byte[] payload) {
            ByteArrayOutputStream cell = new ByteArrayOutputStream();
            varint(cell, payload.length);
            varint(cell, rowid);
            int u = PAGE;
            int x = u - 35;
            if (payload.length <= x) {
                cell.write(payload, 0, payload.length);
                return new Cell(rowid, cell.toByteArray());
            }
            int m = ((u - 12) * 32 / 255) - 23;
            int k = m + ((payload.length - m) % (u - 4));
            int local = k <= x ? k : m;
            cell.write(payload, 0, local);
            int first = pages.size() + 1;
            int pos = local;
            while (pos < payload.length) {
                byte[] page = new byte[PAGE];
                int n = Math.min(u - 4, payload.length - pos);
                System.arraycopy(payload, pos, page, 4, n);
                pos += n;
                pages.add(page);
                if (pos < payload.length) {
                    ByteBuffer.wrap(page).putInt(0, pages.size() + 1);
                }
            }
            cell.write(first >>> 24);
            cell.write(first >>> 16);
            cell.write(first >>> 8);
            cell.write(first);
            return new Cell(rowid, cell.toByteArray());
        }

        /** Lays the page out: header, cell pointers, cells from the end; answers the page. */
        static byte[] page(int offset, boolean leaf, List<Cell> cells, long rightChild) {
            byte[] page = new byte[PAGE];
            ByteBuffer b = ByteBuffer.wrap(page);
            int header = leaf ? 8 : 12;
            page[offset] = (byte) (leaf ? 0x0d : 0x05);
            b.putShort(offset + 3, (short) cells.size());
            int end = PAGE;
            for (int i = 0; i < cells.size(); i++) {
                byte[] c = cells.get(i).bytes;
                end -= c.length;
                System.arraycopy(c, 0, page, end, c.length);
                b.putShort(offset + header + 2 * i, (short) end);
            }
            b.putShort(offset + 5, (short) end);
            if (!leaf) {
                b.putInt(offset + 8, (int) rightChild);
            }
            return page;
        }

        /** Builds a table b-tree from leaf cells in rowid order; answers the root page (1 for the schema table). */
        int tree(List<Cell> cells, boolean schema) {
            int total = 0;
            for (Cell c : cells) total += c.bytes.length + 2;
            if (schema && total <= PAGE - 100 - 8) {
                pages.set(0, page(100, true, cells, 0));
                return 1;
            }
            // A schema table that does not fit page 1 is split over at least two leaves under page 1.
            int room = schema ? (PAGE - 8) / 2 : PAGE - 8;
            List<long[]> level = new ArrayList<long[]>(); // {page, largest rowid}
            List<Cell> run = new ArrayList<Cell>();
            int used = 0;
            for (Cell c : cells) {
                if (used + c.bytes.length + 2 > room && !run.isEmpty()) {
                    level.add(addPage(true, run, 0));
                    run = new ArrayList<Cell>();
                    used = 0;
                }
                run.add(c);
                used += c.bytes.length + 2;
            }
            if (!run.isEmpty() || level.isEmpty()) {
                level.add(addPage(true, run, 0));
            }
            while (true) {
                if (level.size() == 1 && !schema) {
                    return (int) level.get(0)[0];
                }
                if (schema && level.size() > 1) {
                    int need = 0;
                    for (int i = 0; i < level.size() - 1; i++) need += 4 + varintLength(level.get(i)[1]) + 2;
                    if (need <= PAGE - 100 - 12) {
                        pages.set(0, page(100, false, pointers(level), level.get(level.size() - 1)[0]));
                        return 1;
                    }
                }
                List<long[]> up = new ArrayList<long[]>();
                List<long[]> group = new ArrayList<long[]>();
                used = 0;
                for (long[] child : level) {
                    int size = 4 + varintLength(child[1]) + 2;
                    if (used + size > PAGE - 12 && group.size() > 1) {
                        up.add(addPage(false, pointers(group), group.get(group.size() - 1)[0]));
                        up.get(up.size() - 1)[1] = group.get(group.size() - 1)[1];
                        group = new ArrayList<long[]>();
                        used = 0;
                    }
                    group.add(child);
                    used += size;
                }
                up.add(addPage(false, pointers(group), group.get(group.size() - 1)[0]));
                up.get(up.size() - 1)[1] = group.get(group.size() - 1)[1];
                level = up;
            }
        }

        /** Adds a page; answers {its number, the largest rowid of its leaf cells}. */
        private long[] addPage(boolean leaf, List<Cell> cells, long rightChild) {
            pages.add(page(0, leaf, cells, rightChild));
            return new long[]{pages.size(), cells.isEmpty() ? 0 : cells.get(cells.size() - 1).rowid};
        }

        /** The interior cells for all children but the last (which becomes the right-most pointer). */
        private static List<Cell> pointers(List<long[]> children) {
            List<Cell> cells = new ArrayList<Cell>();
            for (int i = 0; i < children.size() - 1; i++) {
                ByteArrayOutputStream c = new ByteArrayOutputStream();
                long child = children.get(i)[0];
                c.write((int) (child >>> 24));
                c.write((int) (child >>> 16));
                c.write((int) (child >>> 8));
                c.write((int) child);
                varint(c, children.get(i)[1]);
                cells.add(new Cell(children.get(i)[1], c.toByteArray()));
            }
            return cells;
        }

        static int varintLength(long v) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            varint(b, v);
            return b.size();
        }
    }

    // ------------------------------------------------------------------ JSON

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, numbers BigDecimals. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            j.ws();
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("JSON: text after the value at " + j.i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            if (i >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    ws();
                    m.put(k, value());
                    ws();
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
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    ws();
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
            return new BigDecimal(s.substring(start, i));
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        static String quote(String v) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : v.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            return sb.append('"').toString();
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) return quote((String) v);
            if (v instanceof BigDecimal) return ((BigDecimal) v).toString();
            if (v instanceof Number || v instanceof Boolean) return v.toString();
            StringBuilder sb = new StringBuilder();
            if (v instanceof Map) {
                sb.append('{');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(quote(e.getKey())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            sb.append('[');
            for (Object o : (List<Object>) v) {
                if (sb.length() > 1) sb.append(',');
                sb.append(write(o));
            }
            return sb.append(']').toString();
        }
    }
}
