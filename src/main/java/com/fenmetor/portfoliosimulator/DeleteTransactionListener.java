package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the panel's deleteSelectedTransaction method; the listener holds nothing
 * but the owning panel.
 */
class DeleteTransactionListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    DeleteTransactionListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.deleteSelectedTransaction();
    }
}
