/*
 * Switches the panel to the transaction view and flips the button states that StartButtonListener
 * sets.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    StopButtonListener(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.showTransactionView();
        // The valuation button becomes clickable and the transaction button does not, because the
        // transaction view is now showing.
        panel.valuationButton.setEnabled(true);
        panel.transactionButton.setEnabled(false);
    }
}
