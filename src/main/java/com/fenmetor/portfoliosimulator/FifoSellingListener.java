/*
 * Forwards every action event to the owning panel's selectFifoSelling; the listener holds only
 * that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifoSellingListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    FifoSellingListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.selectFifoSelling();
    }
}
