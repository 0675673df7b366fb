/*
 * Row holder for a request entry: host address, request type, exchange, symbol and request count,
 * each stored as a string.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.datastore.DataObject;

public class RequestRow extends DataObject {
    String hostAddress;
    String requestType;
    String exchange;
    String symbol;
    /**
     * Held as text rather than a number, so callers must parse it before doing any arithmetic.
     */
    String requestCount;

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(String requestCount) {
        this.requestCount = requestCount;
    }
}
