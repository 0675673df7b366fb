/*
 * Waits for a JideSplitPane to report proportions, sleeping 100 ms per try and reapplying the
 * saved proportions, then repainting and updating the pane's UI.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.swing.JideSplitPane;

class SplitPaneRefreshTask implements Runnable
{
	final JideSplitPane	splitPane;

	final double[]		proportions;

	final FlexSheetContainer container;

	SplitPaneRefreshTask( FlexSheetContainer container, JideSplitPane splitPane, double proportions[] )
	{
		super();
		this.container = container;
		this.splitPane = splitPane;
		this.proportions = proportions;
	}

	@Override
	public void run()
	{
		while (splitPane.getProportions() == null)
		{
			try
			{ // poll until the split pane reports proportions
				Thread.sleep( 100L );
			}
			catch (InterruptedException interruptedexception)
			{
				DFNLogger.error( FlexSheetContainer.class, "", interruptedexception );
			}
			// Proportions are set inside the loop, so polling ends once a set takes effect; an
			// interrupt is only logged and polling continues.
			splitPane.setProportions( proportions );
			splitPane.repaint();
			splitPane.updateUI();
		}
	}
}
