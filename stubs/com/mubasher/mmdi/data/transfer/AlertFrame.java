// Stand-in for the market-data SDK's AlertFrame: a STOMP-like alert frame, a command plus named
// headers. The client sends SUBSCRIBE/UPDATE/UNSUBSCRIBE/HISTORY/ACK frames through the publisher;
// the price server answers with RECEIPT/HISTORY/MESSAGE frames (message model 225).
package com.mubasher.mmdi.data.transfer;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlertFrame {

    private final String command;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public AlertFrame(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setHeader(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    public Object getHeader(String key) {
        synchronized (headers) {
            return headers.get(key);
        }
    }

    /** A copy of all headers, in the order they were set (read by the publisher to send the frame). */
    public Map<String, String> headers() {
        synchronized (headers) {
            return new LinkedHashMap<String, String>(headers);
        }
    }
}
