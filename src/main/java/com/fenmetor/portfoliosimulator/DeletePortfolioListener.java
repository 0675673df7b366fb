/*
 * Forwards every action event to the owning panel's deleteSelectedPortfolio; the listener holds
 * only that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeletePortfolioListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    DeletePortfolioListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.deleteSelectedPortfolio();
    }
}
