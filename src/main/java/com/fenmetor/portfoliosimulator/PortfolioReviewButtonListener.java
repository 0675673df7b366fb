package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the portfolio report through the panel, the same as PortfolioReviewItemListener.
 */
class PortfolioReviewButtonListener implements ActionListener
{

	/**
	 * Final and set once, so this listener stays bound to the panel it was built with.
	 */
	final PortfolioSimulatorPanel panel;
    
    PortfolioReviewButtonListener(PortfolioSimulatorPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showPortfolioReview();
    }
}
