package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to the same create-portfolio dialog as RefreshActionListener, so both controls act
 * identically.
 */
class RefreshActionListener2 implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    RefreshActionListener2(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showCreatePortfolioDialog();
    }
}
