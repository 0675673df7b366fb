package com.fenmetor.portfoliosimulator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every tab change on the panel to onTabChanged; it keeps no state beyond the owning
 * panel.
 */
class TabChangeListener implements ChangeListener
{

    final PortfolioSimulatorPanel panel;
    
    TabChangeListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        panel.tabbedPaneStateChanged();
    }
}
