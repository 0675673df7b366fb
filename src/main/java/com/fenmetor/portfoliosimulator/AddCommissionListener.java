/*
 * Forwards every action event to the owning panel's showAddCommissionDialog; the listener keeps
 * nothing but the panel it was built with.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCommissionListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    AddCommissionListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showAddCommissionDialog();
    }
}
