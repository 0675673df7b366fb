/*
 * Forwards every action event to the owning panel's showValuationView; the listener holds only
 * that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValuationViewListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ValuationViewListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showValuationView();
    }
}
