package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns cash balance inclusion on; ShowCashBalanceOffListener passes false for the opposite
 * choice.
 */
class ShowCashBalanceListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ShowCashBalanceListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = (PortfolioSimulatorPanel) portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.toggleIncludeCashBalance(true);
    }
}
