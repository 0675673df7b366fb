// Stand-in for the market-data SDK's price connection: a TCP socket to the price server at the
// address the program gives, speaking a line protocol (UTF-8 lines; values URL-encoded).
//   client -> server   LOGIN kind=primary|previous|sso|oms|offline user=.. password=.. session=.. lang=..
//                      SUB code=80 type=0 exchange=TDWL symbol=1010 contributor=.. instrument=.. lang=.. ...
//                      UNSUB (same keys)
//                      FRAME command=SUBSCRIBE | token=.. symbol=.. ...        (alert frames)
//   server -> client   FIELD id=.. code=.. type=.. name=.. format=..          (dictionary, before USER)
//                      USER authenticated=1 blocked=0 status=.. message=.. userId=.. sessionId=.. ...
//                      MSG model=.. exchange=.. symbol=.. ... | CODE=v CODE=v | ...
//                      FRAME model=225 command=RECEIPT | token=.. status=..
//                      CONN state=up|down exchanges=TDWL,DFM                  (secondary paths)
// The login calls answer the RegisteredUser the server's USER line describes. Subscriptions are
// counted by their contents: a subscribe is sent when the first holder adds one, an unsubscribe
// when the last holder removes it. The subscriber hands every MSG and FRAME to the listener, and
// reports the socket closing as a primary disconnection.
package com.mubasher.mmdi.connection;

import com.mubasher.mmdi.constants.IConstants;
import com.mubasher.mmdi.constants.SharedMethods;
import com.mubasher.mmdi.data.transfer.AlertFrame;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.publisher.IPublisher;
import com.mubasher.mmdi.reqhandler.reqcache.RequestContext;
import com.mubasher.mmdi.session.ISession;
import com.mubasher.mmdi.subscriber.ISubscriber;
import com.mubasher.mmdi.subscriber.listener.IMessageListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class PriceConnection implements IConnection {

    /** Request codes that remove a subscription (symbol, exchange-wide and bulk). */
    private static final List<Integer> REMOVE_CODES = Arrays.asList(81, 41, 161);

    private final Object ioLock = new Object();
    private Socket socket;
    private BufferedReader in;
    private Writer out;
    private String host;
    private boolean closedOnRequest;
    private volatile boolean authenticated;
    volatile IMessageListener listener;
    private final AtomicLong charsRead = new AtomicLong();

    /** Live subscriptions by content, with the number of holders; kept across reconnects. */
    private final Map<RealTimeRequest, int[]> subscriptions = new LinkedHashMap<RealTimeRequest, int[]>();
    private final Map<RealTimeRequest, Integer> codes = new HashMap<RealTimeRequest, Integer>();

    @Override
    public void connect(InetSocketAddress address, boolean primary) throws IOException {
        close(false);
        Socket s = new Socket();
        try {
            s.connect(address, 20000);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        synchronized (ioLock) {
            socket = s;
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            host = address.getHostString() + ":" + address.getPort();
            closedOnRequest = false;
            authenticated = false;
        }
    }

    /** Closes the socket; a close on request is still reported to the listener, a replaced socket is not. */
    void close(boolean report) {
        synchronized (ioLock) {
            if (socket != null) {
                closedOnRequest = report;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                if (!report) {
                    socket = null;
                }
            }
            authenticated = false;
        }
    }

    @Override
    public boolean isConnected() {
        synchronized (ioLock) {
            return socket != null && socket.isConnected() && !socket.isClosed();
        }
    }

    @Override
    public void setSO_TIMEOUT(int millis) throws SocketException {
        synchronized (ioLock) {
            if (socket != null) {
                socket.setSoTimeout(millis);
            }
        }
    }

    @Override
    public RegisteredUser authenticatePrimary(IConstants.USER_TYPES userType, String userName, String password,
                                              int clientVersion, String language, boolean flag) throws Exception {
        return login("primary", userType, clientVersion, language, "user", userName, "password", password);
    }

    @Override
    public RegisteredUser authenticatePreviousPrimarySession(IConstants.USER_TYPES userType, String userName,
                                                             String password, String sessionId, int clientVersion,
                                                             String language, boolean flag) throws Exception {
        return login("previous", userType, clientVersion, language, "user", userName, "password", password,
                "session", sessionId);
    }

    @Override
    public RegisteredUser authenticateSSOEnabledUser(IConstants.USER_TYPES userType, String userName, String sessionId,
                                                     int clientVersion, String language, boolean flag, int mode,
                                                     String decryptType, String billingCode) throws Exception {
        return login("sso", userType, clientVersion, language, "user", userName, "session", sessionId,
                "decrypt", decryptType, "billing", billingCode);
    }

    @Override
    public RegisteredUser authenticateOMSPriceAuthUser(IConstants.USER_TYPES userType, String tradeSecurityToken,
                                                       String sessionId, int clientVersion, String language,
                                                       boolean flag, int mode, String type, String extra,
                                                       String exchangeList, String windowTypes, String userName)
            throws Exception {
        return login("oms", userType, clientVersion, language, "user", userName, "token", tradeSecurityToken,
                "session", sessionId, "exchanges", exchangeList, "windowTypes", windowTypes);
    }

    @Override
    public RegisteredUser offlineAuthentication(short mode, IConstants.USER_TYPES userType, String userName,
                                                String password, String sessionId, int clientVersion, String language,
                                                boolean flag, int a, String b, String c) throws Exception {
        return login("offline", userType, clientVersion, language, "user", userName, "password", password,
                "session", sessionId);
    }

    /** Sends LOGIN and reads up to the USER line; FIELD lines before it fill the dictionary. */
    private RegisteredUser login(String kind, IConstants.USER_TYPES userType, int clientVersion, String language,
                                 String... pairs) throws IOException {
        StringBuilder line = new StringBuilder("LOGIN");
        append(line, "kind", kind);
        append(line, "userType", userType == null ? null : userType.name());
        append(line, "version", String.valueOf(clientVersion));
        append(line, "lang", language);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            append(line, pairs[i], pairs[i + 1]);
        }
        BufferedReader reader;
        synchronized (ioLock) {
            if (socket == null || socket.isClosed()) {
                throw new IOException("Not connected to the price server");
            }
            reader = in;
        }
        send(line.toString());
        List<FieldDefinition> fields = new ArrayList<FieldDefinition>();
        Map<String, String> reply = null;
        try {
            String received;
            while ((received = reader.readLine()) != null) {
                charsRead.addAndGet(received.length() + 1);
                if (received.startsWith("FIELD ")) {
                    fields.add(field(pairs(received)));
                } else if (received.startsWith("USER ")) {
                    reply = pairs(received);
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            reply = null;
        }
        RegisteredUser user = RegisteredUser.fromReply(reply, "No answer from the price server");
        if (user.isAuthenticated()) {
            EntitlementManager.getInstance().load(reply);
            DictionaryContext.addDefinitions(fields);
        }
        authenticated = user.isAuthenticated();
        return user;
    }

    private static FieldDefinition field(Map<String, String> p) {
        FieldDefinition def = new FieldDefinition();
        try {
            def.setFieldId(Integer.parseInt(p.get("id")));
            def.setDataType(Integer.parseInt(p.get("type")));
        } catch (Exception e) {
            def.setFieldId(-1);
        }
        def.setCode(p.get("code"));
        def.setFieldName(p.get("name") == null ? p.get("code") : p.get("name"));
        def.setFormatting(p.get("format"));
        return def;
    }

    @Override
    public ISession createSession(int type) throws Exception {
        if (!authenticated || !isConnected()) {
            throw new IOException("The price connection is not authenticated");
        }
        return new Session();
    }

    /** Writes one line to the current socket. */
    private void send(String line) throws IOException {
        synchronized (ioLock) {
            if (out == null || socket == null || socket.isClosed()) {
                throw new IOException("Not connected to the price server");
            }
            out.write(line);
            out.write('\n');
            out.flush();
        }
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append(' ').append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> pairs(String line) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String[] tokens = line.trim().split(" +");
        for (int i = 1; i < tokens.length; i++) {
            int eq = tokens[i].indexOf('=');
            if (eq > 0) {
                map.put(tokens[i].substring(0, eq), URLDecoder.decode(tokens[i].substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String requestLine(String command, int code, RealTimeRequest r) {
        StringBuilder sb = new StringBuilder(command);
        append(sb, "code", String.valueOf(code));
        append(sb, "type", String.valueOf(r.getInformationType()));
        append(sb, "exchange", r.getExchange());
        append(sb, "symbol", r.getSymbol());
        append(sb, "contributor", r.getContributorCode());
        append(sb, "instrument", r.getInstrumentType() == 0 ? null : String.valueOf(r.getInstrumentType()));
        append(sb, "lang", r.getLanguage());
        append(sb, "market", r.getMarketCode());
        append(sb, "month", r.getMonth());
        append(sb, "sort", r.getSortingType() == 0 ? null : String.valueOf(r.getSortingType()));
        append(sb, "chain", r.getChainType() == 0 ? null : String.valueOf(r.getChainType()));
        append(sb, "view", r.getViewType() == 0 ? null : String.valueOf(r.getViewType()));
        append(sb, "window", r.getWindowType() == 0 ? null : String.valueOf(r.getWindowType()));
        return sb.toString();
    }

    /** Adds one holder of the request; the first holder sends SUB. Answers the number of holders. */
    private int add(int code, RealTimeRequest request) {
        RealTimeRequest key = copy(request);
        int count;
        synchronized (subscriptions) {
            int[] holders = subscriptions.get(key);
            if (holders == null) {
                holders = new int[1];
                subscriptions.put(key, holders);
                codes.put(key, code);
            }
            count = ++holders[0];
        }
        if (count == 1) {
            trySend(requestLine("SUB", code, key));
        }
        return count;
    }

    /** Removes one holder of the request; the last holder sends UNSUB. Answers the holders left. */
    private int remove(int code, RealTimeRequest request) {
        int count;
        synchronized (subscriptions) {
            int[] holders = subscriptions.get(request);
            if (holders == null) {
                return 0;
            }
            count = --holders[0];
            if (count <= 0) {
                subscriptions.remove(request);
                codes.remove(request);
                count = 0;
            }
        }
        if (count == 0) {
            trySend(requestLine("UNSUB", code, request));
        }
        return count;
    }

    private void trySend(String line) {
        try {
            send(line);
        } catch (IOException e) {
            // Not connected: the subscription stays recorded and is sent again after a reconnect.
        }
    }

    void resendAll() {
        List<String> lines = new ArrayList<String>();
        synchronized (subscriptions) {
            for (RealTimeRequest r : subscriptions.keySet()) {
                lines.add(requestLine("SUB", codes.get(r), r));
            }
        }
        for (String line : lines) {
            trySend(line);
        }
    }

    private static RealTimeRequest copy(RealTimeRequest r) {
        RealTimeRequest c = new RealTimeRequest();
        c.setSymbol(r.getSymbol());
        c.setExchange(r.getExchange());
        c.setContributorCode(r.getContributorCode());
        c.setInformationType(r.getInformationType());
        c.setInstrumentType(r.getInstrumentType());
        c.setLanguage(r.getLanguage());
        c.setMarketCode(r.getMarketCode());
        c.setMonth(r.getMonth());
        c.setSortingType(r.getSortingType());
        c.setChainType(r.getChainType());
        c.setViewType(r.getViewType());
        c.setWindowType(r.getWindowType());
        return c;
    }

    private static String kindOf(int code) {
        switch (code) {
            case 80:
            case 81:
                return "SYMBOL";
            case 40:
            case 41:
                return "EXCHANGE";
            case 160:
            case 161:
                return "BULK";
            default:
                return String.valueOf(code);
        }
    }

    private final class Session implements ISession {

        @Override
        public IPublisher createMessagePublisher() {
            return new Publisher();
        }

        @Override
        public ISubscriber createMessageSubscriber() {
            return new Subscriber();
        }
    }

    private final class Publisher implements IPublisher {

        @Override
        public int subscribe(int requestCode, RealTimeRequest request) {
            return REMOVE_CODES.contains(requestCode) ? remove(requestCode, request) : add(requestCode, request);
        }

        @Override
        public int unsubscribe(int requestCode, RealTimeRequest request) {
            return remove(requestCode, request);
        }

        @Override
        public int subscribe(AlertFrame frame) {
            if (frame.getHeader("token") == null) {
                frame.setHeader("token", UUID.randomUUID().toString());
            }
            StringBuilder sb = new StringBuilder("FRAME");
            append(sb, "command", frame.getCommand());
            sb.append(" |");
            for (Map.Entry<String, String> e : frame.headers().entrySet()) {
                append(sb, e.getKey(), e.getValue());
            }
            try {
                send(sb.toString());
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public int getRequestCount(String exchange, String symbol, int informationType) {
            int count = 0;
            synchronized (subscriptions) {
                for (Map.Entry<RealTimeRequest, int[]> e : subscriptions.entrySet()) {
                    RealTimeRequest r = e.getKey();
                    if (r.getInformationType() == informationType
                            && (exchange == null || Objects.equals(exchange, r.getExchange()))
                            && (symbol == null || Objects.equals(symbol, r.getSymbol()))) {
                        count += e.getValue()[0];
                    }
                }
            }
            return count;
        }

        @Override
        public HashMap<Object, ArrayList<RequestContext>> getRequestMap() {
            HashMap<Object, ArrayList<RequestContext>> map = new HashMap<Object, ArrayList<RequestContext>>();
            String server;
            synchronized (ioLock) {
                server = host;
            }
            synchronized (subscriptions) {
                for (Map.Entry<RealTimeRequest, int[]> e : subscriptions.entrySet()) {
                    RealTimeRequest r = e.getKey();
                    ArrayList<RequestContext> list = map.get(r.getExchange());
                    if (list == null) {
                        list = new ArrayList<RequestContext>();
                        map.put(r.getExchange(), list);
                    }
                    list.add(new RequestContext(r.getInformationType(), r.getExchange(), r.getSymbol(), e.getValue()[0],
                            server, kindOf(codes.get(r))));
                }
            }
            return map;
        }
    }

    private final class Subscriber implements ISubscriber {

        private volatile IMessageListener messageListener;
        private Thread reader;
        private long lastCount;
        private long lastTime = System.currentTimeMillis();

        @Override
        public void setMessageListener(IMessageListener l) {
            messageListener = l;
            listener = l;
        }

        @Override
        public synchronized void startMessageListner() {
            if (reader != null) {
                return;
            }
            final Socket s;
            final BufferedReader r;
            final String server;
            synchronized (ioLock) {
                s = socket;
                r = in;
                server = host;
            }
            if (s == null) {
                return;
            }
            reader = new Thread(() -> read(s, r, server), "Price feed reader " + server);
            reader.setDaemon(true);
            reader.start();
        }

        private void read(Socket s, BufferedReader r, String server) {
            Exception failure = null;
            try {
                String line;
                while (true) {
                    try {
                        line = r.readLine();
                    } catch (SocketTimeoutException quiet) {
                        // the login's read timeout may still be set when this thread starts: a
                        // quiet link is not a lost one
                        continue;
                    }
                    if (line == null) {
                        break;
                    }
                    charsRead.addAndGet(line.length() + 1);
                    try {
                        dispatch(line);
                    } catch (Throwable t) {
                        // One bad message or listener failure does not stop the stream.
                    }
                }
            } catch (IOException e) {
                failure = e;
            }
            boolean onRequest;
            synchronized (ioLock) {
                if (socket != s) {
                    return;
                }
                onRequest = closedOnRequest;
                socket = null;
                authenticated = false;
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (SharedMethods.isGoingToExitApplication()) {
                return;
            }
            if (onRequest) {
                // Lets the caller that closed the connection on purpose record that first.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
            IMessageListener l = messageListener;
            if (l != null) {
                l.onDisconnection(new ConnectionEvent(server, true, onRequest ? null : failure, null));
            }
        }

        private void dispatch(String line) {
            IMessageListener l = messageListener;
            if (line.startsWith("MSG ") || line.startsWith("FRAME ")) {
                if (l != null) {
                    l.onMessage(OMMMsgContext.fromLine(line));
                }
            } else if (line.startsWith("CONN ")) {
                Map<String, String> p = pairs(line);
                List<String> exchanges = new ArrayList<String>();
                String list = p.get("exchanges");
                if (list != null) {
                    for (String e : list.split(",")) {
                        if (!e.trim().isEmpty()) {
                            exchanges.add(e.trim());
                        }
                    }
                }
                if (l != null) {
                    ConnectionEvent event = new ConnectionEvent(host, false, null, exchanges);
                    if ("up".equals(p.get("state"))) {
                        l.onConnection(event);
                    } else {
                        l.onDisconnection(event);
                    }
                }
            } else if (line.startsWith("FIELD ")) {
                List<FieldDefinition> one = new ArrayList<FieldDefinition>();
                one.add(field(pairs(line)));
                DictionaryContext.addDefinitions(one);
            }
        }

        @Override
        public synchronized Double getReadKByteCount() {
            long now = System.currentTimeMillis();
            long count = charsRead.get();
            double seconds = Math.max(1, now - lastTime) / 1000.0;
            double kbPerSecond = (count - lastCount) / 1024.0 / seconds;
            lastCount = count;
            lastTime = now;
            return Math.round(kbPerSecond * 100) / 100.0;
        }
    }
}
