package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the transaction dialog through the panel; behaves the same as AddTransactionButtonListener.
 */
class AddTransactionItemListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    AddTransactionItemListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showAddTransactionDialog();
    }
}
