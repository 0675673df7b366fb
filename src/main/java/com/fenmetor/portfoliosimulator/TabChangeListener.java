/*
 * Forwards every tab change to the owning panel's tabbedPaneStateChanged; the listener holds only
 * that panel.
 */
package com.fenmetor.portfoliosimulator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{

    final PortfolioSimulatorPanel panel;
    
    TabChangeListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        panel.tabbedPaneStateChanged();
    }
}
