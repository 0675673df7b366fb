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
    
    DeleteTransactionListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * The event is not read, so every source wired to this listener triggers the same panel call.
     */
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.deleteSelectedTransaction();
    }
}
