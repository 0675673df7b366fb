package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;

/**
 * Fetches the time and sales backlog of one symbol from the content server, from the last trade
 * sequence the time and sales store holds.
 */
final class RealTimePriceDataContextClosure21 implements Runnable {

    private final String exchange;
    private final String symbol;

    RealTimePriceDataContextClosure21(String exchange, String symbol) {
        this.exchange = exchange;
        this.symbol = symbol;
    }

    @Override
    public void run() {
        // Not wrapped in a try block, so any exception leaves run() and reaches whatever runs this
        // task.
        ContentDataRequests.getTimeAndSalesBacklogData(exchange, symbol, false);
    }
}
