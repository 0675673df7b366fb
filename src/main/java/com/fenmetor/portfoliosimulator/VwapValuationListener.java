/*
 * Forwards every action event to the owning panel's selectVwapValuation; the listener holds only
 * that panel.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VwapValuationListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    VwapValuationListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.selectVwapValuation();
    }
}
