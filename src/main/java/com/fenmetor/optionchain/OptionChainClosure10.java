/*
 * Subscribes to or unsubscribes from the chain's data, depending on activeOnRoot. When active, it
 * sends the underlying quote request for the chain's symbol, exchange, contributor and instrument
 * type, then the option requests; when inactive, it removes both.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;

class OptionChainClosure10 implements Runnable {

    final OptionChain chain;

    OptionChainClosure10(OptionChain chain) {
        this.chain = chain;
    }

    public void run() {
        if (this.chain.activeOnRoot) {
            RealTimePriceDataContext.sendQuoteRequest(this.chain.symbol, this.chain.exchange, this.chain.contributor, this.chain.instrumentType);
            this.chain.sendOptionRequests();
        } else {
            RealTimePriceDataContext.removeQuoteRequest(this.chain.symbol, this.chain.exchange, this.chain.contributor, this.chain.instrumentType);
            this.chain.removeOptionRequests2();
        }

    }

}
