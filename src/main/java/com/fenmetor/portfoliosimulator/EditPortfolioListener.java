/*
 * Forwards every action event to the owning panel's showEditPortfolioDialog; the listener holds
 * only that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPortfolioListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    EditPortfolioListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showEditPortfolioDialog();
    }
}
