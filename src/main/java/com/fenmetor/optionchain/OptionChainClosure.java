/*
 * On a left click, opens the derivative preference plugin window with no symbol and records a
 * "Derivative Preference" analytics tag; other mouse buttons do nothing.
 */
package com.fenmetor.optionchain;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OptionChainClosure extends MouseAdapter {

    final OptionChain chain;

    OptionChainClosure(OptionChain chain) {
        super();
        this.chain = chain;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            this.chain.openNewPluginWindow("ID_DERIVATIVEPREFERENCE", (SymbolSearchObject) null);
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Derivative Preference");
        }

    }

}
