/*
 * Forwards every action event to the owning panel's showAvgCostCalculator; the listener holds only
 * the panel reference passed to its constructor.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvgCostCalculatorListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    AvgCostCalculatorListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showAvgCostCalculator();
    }
}
