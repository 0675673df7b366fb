/*
 * Forwards every action event to the owning panel's editSelectedTransaction; the listener holds
 * only that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditTransactionListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    EditTransactionListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.editSelectedTransaction();
    }
}
