// Stand-in for the market-data SDK's BroadcastMessageFrame: a broadcast message (message model 98)
// from the price server, read by header key ("348" id, "349" time, "350" language, "351" title,
// "352" body).
package com.mubasher.mmdi.data.transfer;

import java.util.LinkedHashMap;
import java.util.Map;

public class BroadcastMessageFrame {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public BroadcastMessageFrame(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public Object getHeader(String key) {
        return headers.get(key);
    }
}
