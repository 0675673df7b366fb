/*
 * Switches the panel to the valuation view and sets the two view buttons to match.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartButtonListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    StartButtonListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showValuationView();
        // The two buttons are kept opposite: the button for the view now showing is disabled.
        panel.valuationButton.setEnabled(false);
        panel.transactionButton.setEnabled(true);
    }
}
