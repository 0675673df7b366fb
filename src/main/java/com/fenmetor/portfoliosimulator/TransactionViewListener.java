/*
 * Forwards every action event to the owning panel's showTransactionView; the listener holds only
 * that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransactionViewListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    TransactionViewListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showTransactionView();
    }
}
