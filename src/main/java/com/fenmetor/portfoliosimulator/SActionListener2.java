package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the transaction dialog through the panel, the same as SActionListener.
 */
class SActionListener2 implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    SActionListener2(PortfolioSimulatorPanel portfoliosimulatorpanel1)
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
