package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the portfolio report through the panel, the same as PortfolioReviewItemListener.
 */
class PortfolioReviewButtonListener implements ActionListener
{

	final PortfolioSimulatorPanel panel;
    
    PortfolioReviewButtonListener(PortfolioSimulatorPanel portfoliosimulatorpanel1)
    {
        super();
        this.panel = portfoliosimulatorpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showPortfolioReview();
    }
}
