package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the panel's deleteTransaction2 method; the listener holds nothing but the
 * owning panel.
 */
class ZActionListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    ZActionListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.deleteSelectedTransaction();
    }
}
