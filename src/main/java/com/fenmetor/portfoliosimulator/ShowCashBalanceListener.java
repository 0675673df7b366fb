package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The include-cash-balance menu item: applies its state to the panel and the toolbar button;
 * ShowCashBalanceButtonListener does the same from the button.
 */
class ShowCashBalanceListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ShowCashBalanceListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.updateIncludeCashBalance(true);
    }
}
