/*
 * Responds to an action by opening the search popup of the symbol combo on the owning chart
 * frame's bottom toolbar.
 */
package com.fenmetor.prochart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseSymbolSearchListener implements ActionListener {
    final GraphInternalFrame owner;

    BaseSymbolSearchListener(GraphInternalFrame owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.chartFrame.getBottomToolBar().getCmbSymbol().showSearchButtonPopup();
    }
}
