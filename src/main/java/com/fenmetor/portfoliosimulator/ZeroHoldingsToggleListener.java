/*
 * Forwards every action event to the owning panel's toggleZeroHoldings; the listener holds only
 * the panel it was built with.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZeroHoldingsToggleListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ZeroHoldingsToggleListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.toggleZeroHoldings();
    }

}
