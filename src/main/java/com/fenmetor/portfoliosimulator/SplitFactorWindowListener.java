/*
 * Handles the close box of a SplitFactorDialog by running the same teardown as its Cancel button,
 * reaching the owner's package-private fields directly.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplitFactorWindowListener extends WindowAdapter {

    final SplitFactorDialog owner;

    SplitFactorWindowListener(SplitFactorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        owner.selectedSymbol = null;
        owner.setVisible(false);
        owner.host.setSplitFactorWindow(null);
        owner.dispose();
    }

}
