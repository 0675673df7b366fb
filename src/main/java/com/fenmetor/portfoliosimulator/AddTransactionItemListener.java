package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the transaction dialog through the panel; behaves the same as AddTransactionButtonListener.
 */
class AddTransactionItemListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    AddTransactionItemListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The event is not inspected, so menu and button paths reach the identical dialog.
        panel.showAddTransactionDialog();
    }
}
