package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The include-cash-balance toolbar button: applies its state to the panel and the menu item; the
 * counterpart of ShowCashBalanceListener.
 */
class ShowCashBalanceButtonListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ShowCashBalanceButtonListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // Always passes false; the event is not read, so every trigger makes the identical call.
        panel.updateIncludeCashBalance(false);
    }
}
