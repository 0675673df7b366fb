/*
 * Serves one client connection with a small framed text protocol. run reads each request up to the
 * terminator character, takes the number before the header separator as the request type, and
 * writes a reply framed with the same terminator. Type 1 answers with the symbols of the user's
 * default-market exchanges, and type 2 answers with price bars for one instrument. Both replies
 * are records joined by the record separator, with fields joined by the field separator. The loop
 * runs until a read, parse or write throws, and then the socket is closed.
 */
package com.fenmetor.updata;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RequestHandler implements Runnable {

    private Socket socket;
    private OutputStreamWriter out;
    private char lineTerminator = (char) 1;
    /**
     * All separators are single control characters. String.split reads them as a regex, but none
     * of them is a metacharacter, so they split literally.
     */
    private String fieldSeparator = ((char) 2) + "";
    private String headerSeparator = ((char) 28) + "";
    private String recordSeparator = ((char) 30) + "";

    /**
     * Same character as lineTerminator, so replies are framed the same way as requests.
     */
    private String messageEnd = ((char) 1) + "";

    public RequestHandler(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();

            this.out = new OutputStreamWriter(socket.getOutputStream());
            String str;
            while (true) {
                int type = -1;
                String head = null;
                try {
                    // readLine keeps its partial text in a local buffer, so a timeout drops what
                    // was read of the current line before the loop reads again.
                    str = readLine(in);
                } catch (SocketTimeoutException e) {
                    DFNLogger.error(RequestHandler.class, "", e);
                    continue;
                }

                System.out.println("Updata: " + str);

                // Example: "2<28>X<2>Y", where the numbers are separator character codes, gives
                // type 2 and head "X<2>Y". A non-numeric type throws and closes the connection
                // through the outer catch.
                type = Integer.parseInt(str.split(headerSeparator)[0]);

                try {
                    // Only the second piece is kept, so any text after a second header separator
                    // is dropped; with no header separator, head stays null.
                    head = str.split(headerSeparator)[1];
                } catch (Exception ex) {
                    // request without a body; head stays null
                }
                switch (type) {
                    // Type 0 gets no reply.
                    case 0:

                        break;
                    case 1:
                        String data1 = processSymbolSearch();
                        System.out.println(data1);
                        write("1");
                        write(headerSeparator);
                        write(data1);
                        write(messageEnd);
                        flush();
                        break;

                    case 2:
                        String data2 = processChartData(head);
                        // The reply is 2, field separator, the request head unchanged, header
                        // separator, the bar records and the terminator.
                        write("2");
                        write(fieldSeparator);
                        write(head);

                        write(headerSeparator);
                        write(data2);

                        write(messageEnd);
                        flush();
                        break;
                }
            }
        } catch (Exception ex) {
            // End of stream from readLine also arrives here. out is set to null, so sendPulse
            // writes nothing afterwards.
            DFNLogger.error(RequestHandler.class, "", ex);
            try {
                out = null;
                socket.close();
            } catch (IOException ex1) {
            }
        }
    }

    /**
     * Sends an empty type-0 message; it is skipped once run has set out to null after a failure.
     */
    private final void sendPulse() throws IOException {
        if (out != null) {
            write("0");
            write(headerSeparator);
            write(messageEnd);
            flush();
        }
    }

    private final synchronized void flush() throws IOException {
        out.flush();
    }

    /**
     * OutputStreamWriter buffers its output, so written text reaches the socket only at the flush
     * that ends each reply.
     */
    private final synchronized void write(String data) throws IOException {
        out.write(data);
    }

    /**
     * Casts each byte to a char, so multi-byte characters are not decoded. Returns the text before
     * the terminator and throws at end of stream, discarding any partial line.
     */
    public String readLine(InputStream in) throws Exception {
        int data;
        StringBuilder buffer = new StringBuilder();
        do {
            data = in.read();
            if (data == -1) {
                throw new Exception("End of Stream");
            }
            if (((char) data) == lineTerminator) {
                return buffer.toString();
            } else {
                buffer.append((char) data);
            }
        } while (true);
    }

    /**
     * Each record is exchange, symbol and description. The record separator goes only between
     * records, so having no default-market symbols gives an empty string, and a null symbol list
     * skips that exchange.
     */
    private final String processSymbolSearch() {
        StringBuilder buffer = new StringBuilder();

        for (String excg : ProUser.getSharedInstance().getExchangeDetails()) {
            System.out.println(excg + " " + ExchangeStore.getSharedInstance().getExchange(excg).isDefaultMarket());
            if (ExchangeStore.getSharedInstance().getExchange(excg).isDefaultMarket()) {
                List<String> symbolList = TicketDefinitionContext.getSharedInstance().getSymbolList(excg);
                if (symbolList != null) {
                    for (String symbol : symbolList) {
                        if (buffer.length() > 0) {
                            buffer.append(recordSeparator);
                        }
                        String symbolDesc = TicketDefinitionContext.getSharedInstance().getSymbolDescription(excg, symbol);
                        buffer.append(excg).append(fieldSeparator).append(symbol).append(fieldSeparator).append(symbolDesc);
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * The history key is the first field, header separator, second field, header separator, then
     * the first field again. Each bar becomes a yyyyMMdd date in the default time zone, followed
     * by open, high, low, close and volume. Any exception, such as fewer than two fields, is
     * logged and yields an empty body, which run still sends.
     */
    private final String processChartData(String str) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String[] symbols = str.split(fieldSeparator);
            ArrayList bars = OHLCStore.getInstance().addHistoryRequest(symbols[0] + headerSeparator + symbols[1] + headerSeparator + symbols[0], true, false).getList();
            StringBuilder buffer = new StringBuilder();
            IntraDayOHLC data;
            for (Object obj : bars) {
                if (buffer.length() > 0) {
                    buffer.append(recordSeparator);
                }

                data = (IntraDayOHLC) obj;
                buffer.append(format.format(new Date(data.getTime())));
                buffer.append(fieldSeparator);
                buffer.append(data.getOpen());
                buffer.append(fieldSeparator);
                buffer.append(data.getHigh());
                buffer.append(fieldSeparator);
                buffer.append(data.getLow());
                buffer.append(fieldSeparator);
                buffer.append(data.getClose());
                buffer.append(fieldSeparator);
                buffer.append(data.getVolume());
            }
            return buffer.toString();
        } catch (Exception e) {
            DFNLogger.error(RequestHandler.class, "", e);
            return "";
        }
    }
}
