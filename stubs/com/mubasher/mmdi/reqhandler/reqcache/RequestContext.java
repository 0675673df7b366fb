// Stand-in for the market-data SDK's RequestContext: one live subscription as the profiler lists it
// (information type, exchange, symbol, how many subscribers hold it, the server, the request kind).
package com.mubasher.mmdi.reqhandler.reqcache;

public class RequestContext {

    private final int informationType;
    private final String exchange;
    private final String symbol;
    private final int requestCount;
    private final String hostAddress;
    private final String requestType;

    public RequestContext(int informationType, String exchange, String symbol, int requestCount, String hostAddress,
                          String requestType) {
        this.informationType = informationType;
        this.exchange = exchange;
        this.symbol = symbol;
        this.requestCount = requestCount;
        this.hostAddress = hostAddress;
        this.requestType = requestType;
    }

    public int getInformationType() {
        return informationType;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public String getRequestType() {
        return requestType;
    }
}
