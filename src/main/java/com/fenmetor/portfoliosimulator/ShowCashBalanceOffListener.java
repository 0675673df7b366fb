package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns cash balance inclusion off; the counterpart of ShowCashBalanceListener.
 */
class ShowCashBalanceOffListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ShowCashBalanceOffListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = (PortfolioSimulatorPanel) portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.toggleIncludeCashBalance(false);
    }
}
