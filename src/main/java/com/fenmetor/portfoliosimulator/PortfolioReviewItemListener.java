package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the portfolio report through the panel; behaves the same as PortfolioReviewButtonListener.
 */
class PortfolioReviewItemListener implements ActionListener
{

	/**
	 * Assigned only in the constructor; the listener never switches to another panel afterwards.
	 */
	final PortfolioSimulatorPanel panel;
    
    PortfolioReviewItemListener(PortfolioSimulatorPanel panel)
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
