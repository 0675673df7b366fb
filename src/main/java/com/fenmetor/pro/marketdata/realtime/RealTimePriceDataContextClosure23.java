package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;

/**
 * Fetches the market-wide time and sales backlog of one exchange from the content server.
 */
final class RealTimePriceDataContextClosure23 implements Runnable {

    private final String exchange;

    RealTimePriceDataContextClosure23(String exchange) {
        this.exchange = exchange;
    }

    @Override
    public void run() {
        // Not wrapped in a try block, so any exception leaves run().
        ContentDataRequests.getMarketTNSBacklogData(exchange);
    }
}
