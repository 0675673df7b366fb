/*
 * Removes the option chain's current option data requests.
 */
package com.fenmetor.optionchain;

class OptionChainClosure9 implements Runnable {

    final OptionChain chain;

    OptionChainClosure9(OptionChain chain) {
        this.chain = chain;
    }

    public void run() {
        this.chain.removeOptionRequests2();
    }

}
