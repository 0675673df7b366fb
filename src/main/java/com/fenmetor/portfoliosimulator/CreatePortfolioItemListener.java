package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to the same create-portfolio dialog as CreatePortfolioButtonListener, so both controls
 * act identically.
 */
class CreatePortfolioItemListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    CreatePortfolioItemListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The event content is ignored; every action from this source opens the same dialog.
        panel.showCreatePortfolioDialog();
    }
}
