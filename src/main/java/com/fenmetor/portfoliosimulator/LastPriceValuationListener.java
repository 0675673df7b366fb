package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the panel's last price valuation choice; the listener holds only the
 * owning panel.
 */
class LastPriceValuationListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    LastPriceValuationListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * The event is not read, so every source registered with this listener makes the same panel
     * call.
     */
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.selectLastPriceValuation();
    }
}
