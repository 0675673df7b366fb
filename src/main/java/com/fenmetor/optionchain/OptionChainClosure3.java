/*
 * Button action that prints the option chain's table.
 */
package com.fenmetor.optionchain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionChainClosure3 implements ActionListener {

    final OptionChain chain;

    OptionChainClosure3(OptionChain chain) {
        this.chain = chain;
    }

    public void actionPerformed(ActionEvent event) {
        this.chain.printTable();
    }

}
