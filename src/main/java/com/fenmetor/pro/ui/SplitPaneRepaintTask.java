/*
 * Waits for a JideSplitPane to report proportions, sleeping 100 ms per try and reapplying the
 * saved proportions. Each try repaints and updates the container's whole component rather than
 * only the split pane.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.swing.JideSplitPane;

class SplitPaneRepaintTask implements Runnable
{
	final JideSplitPane	splitPane;

	final double[]		proportions;

	final FlexSheetContainer container;

	SplitPaneRepaintTask( FlexSheetContainer container, JideSplitPane splitPane, double proportions[] )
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
			// An interrupt is only logged and the loop keeps polling until getProportions is
			// non-null.
			splitPane.setProportions( proportions );
			((WorkspaceContainer) container).containerComponent.repaint();
			((WorkspaceContainer) container).containerComponent.updateUI();
		}
	}
}
