/*
 * Shows the panel's split-factor dialog, creating it once and storing it through the panel's
 * setter so that later clicks reuse the same instance.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitFactorWindowAction implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    SplitFactorWindowAction(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(panel.getSplitFactorWindow() == null){
            panel.setSplitFactorWindow(new SplitFactorDialog(panel));
        }
        panel.getSplitFactorWindow().setVisible(true);
    }
}
