// Stand-in for the market-data SDK's ConnectionEvent: a price connection coming up or going down —
// the primary path (the socket itself) or secondary paths (the exchanges the server reports).
package com.mubasher.mmdi.connection;

import java.util.List;

public class ConnectionEvent {

    private final String host;
    private final boolean primary;
    private final Exception exception;
    private final List exchangeList;

    ConnectionEvent(String host, boolean primary, Exception exception, List<String> exchangeList) {
        this.host = host;
        this.primary = primary;
        this.exception = exception;
        this.exchangeList = exchangeList;
    }

    public String getHost() {
        return host;
    }

    public boolean isPrimary() {
        return primary;
    }

    public Exception getException() {
        return exception;
    }

    public List getExchangeList() {
        return exchangeList;
    }
}
