package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the panel's delete-portfolio action; the listener holds only the owning
 * panel.
 */
class PActionListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    PActionListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.deleteSelectedPortfolio();
    }
}
