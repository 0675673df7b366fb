// Stand-in for the market-data SDK's OMMMsgContext: one message handed to the program — from the
// price server (message model, exchange, symbol, contributor, market, instrument type, data
// quality and the field rows, or an alert/broadcast frame) or from a web request (the response body
// as the payload's raw buffer).
//
// Price-server lines it reads (values URL-encoded, UTF-8):
//   MSG model=3 exchange=TDWL symbol=1010 contributor=TDWL instrument=0 quality=0 | CODE=v CODE=v | CODE=v ...
//   FRAME model=225 command=RECEIPT | token=v status=v ...
// In a MSG each "|"-separated part is one row of fields; in a FRAME the part after "|" holds the
// frame's headers.
package com.mubasher.mmdi.omm;

import com.mubasher.mmdi.data.transfer.AlertFrame;
import com.mubasher.mmdi.data.transfer.BroadcastMessageFrame;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OMMMsgContext {

    private short messageModel;
    private String exchange;
    private String symbol;
    private String contributorCode;
    private String marketCode;
    private String investorType;
    private String newsProvider;
    private int topStockType;
    private int instrumentType;
    private int dataQuality;
    private final List<List<String[]>> rows = new ArrayList<List<String[]>>();
    private Payload payload;

    private OMMMsgContext() {
    }

    /** A context whose payload is the given text (web requests). */
    public static OMMMsgContext ofRawBuffer(String body) {
        OMMMsgContext ctx = new OMMMsgContext();
        ctx.payload = new Payload(body, null);
        return ctx;
    }

    /** Reads one MSG or FRAME line from the price server. */
    public static OMMMsgContext fromLine(String line) {
        OMMMsgContext ctx = new OMMMsgContext();
        String[] parts = line.split(" \\| ", -1);
        String[] head = parts[0].trim().split(" +");
        Map<String, String> h = pairs(head, 1);
        ctx.messageModel = (short) toInt(h.get("model"));
        ctx.exchange = h.get("exchange");
        ctx.symbol = h.get("symbol");
        ctx.contributorCode = h.get("contributor");
        ctx.marketCode = h.get("market");
        ctx.investorType = h.get("investor");
        ctx.newsProvider = h.get("provider");
        ctx.topStockType = toInt(h.get("toptype"));
        ctx.instrumentType = toInt(h.get("instrument"));
        ctx.dataQuality = toInt(h.get("quality"));
        Object frame = null;
        if ("FRAME".equals(head[0])) {
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                headers.putAll(pairs(parts[i].trim().split(" +"), 0));
            }
            if (ctx.messageModel == 98) {
                frame = new BroadcastMessageFrame(headers);
            } else {
                AlertFrame alert = new AlertFrame(h.get("command"));
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    alert.setHeader(e.getKey(), e.getValue());
                }
                frame = alert;
            }
        } else {
            for (int i = 1; i < parts.length; i++) {
                List<String[]> row = new ArrayList<String[]>();
                for (Map.Entry<String, String> e : pairs(parts[i].trim().split(" +"), 0).entrySet()) {
                    row.add(new String[]{e.getKey(), e.getValue()});
                }
                ctx.rows.add(row);
            }
        }
        ctx.payload = new Payload(line, frame);
        return ctx;
    }

    private static Map<String, String> pairs(String[] tokens, int from) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = from; i < tokens.length; i++) {
            int eq = tokens[i].indexOf('=');
            if (eq > 0) {
                map.put(decode(tokens[i].substring(0, eq)), decode(tokens[i].substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field rows: each entry is {field code or id, value}. */
    List<List<String[]>> rows() {
        return rows;
    }

    String getInvestorType() {
        return investorType;
    }

    String getNewsProvider() {
        return newsProvider;
    }

    int getTopStockType() {
        return topStockType;
    }

    public short getMessageModel() {
        return messageModel;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getContributorCode() {
        return contributorCode;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public int getDataQuality() {
        return dataQuality;
    }

    public Payload getPayload() {
        return payload;
    }

    /** The message's payload: the text as received, and the alert or broadcast frame it carries. */
    public static class Payload {
        private final String rawBuffer;
        private final Object formatedFrame;

        Payload(String rawBuffer, Object formatedFrame) {
            this.rawBuffer = rawBuffer;
            this.formatedFrame = formatedFrame;
        }

        public String getRawBuffer() {
            return rawBuffer;
        }

        public Object getFormatedFrame() {
            return formatedFrame;
        }
    }
}
