package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the transaction dialog through the panel, the same as AddTransactionItemListener.
 */
class AddTransactionButtonListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    AddTransactionButtonListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The event content is ignored; any action from this source opens the transaction dialog.
        panel.showAddTransactionDialog();
    }
}
