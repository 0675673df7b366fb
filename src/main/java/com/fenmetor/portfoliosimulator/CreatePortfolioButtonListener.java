/*
 * Forwards every action event to the owning panel's showCreatePortfolioDialog; the listener holds
 * only the panel reference.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreatePortfolioButtonListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    CreatePortfolioButtonListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showCreatePortfolioDialog();
    }
}
