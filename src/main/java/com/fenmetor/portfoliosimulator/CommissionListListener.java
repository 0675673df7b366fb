/*
 * Forwards every action event to the owning panel's showCommissionList; the listener holds only
 * the panel it was built with.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommissionListListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    CommissionListListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showCommissionList();
    }
}
