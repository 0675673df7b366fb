/*
 * Listens for tab changes on a tab pane. While the container is active on root, it clears the
 * active-on-root flag of the previously selected plugin or container and sets it on the new
 * selection. Unless panes are loading, it then copies the selected index into the FlexSheetPane.
 * lastIndex carries the previous selection from one event to the next.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.FlexSheetPane;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSelectionListener implements ChangeListener
{
	JTabbedPane		tabPane;

	FlexSheetPane	sheetPane;

	/**
	 * Starts at -1, so the first event has nothing to deactivate.
	 */
	int				lastIndex;

	final FlexSheetContainer container;

	TabSelectionListener(FlexSheetContainer container, JTabbedPane tabPane, FlexSheetPane sheetPane)
	{
		super();
		this.container = container;
		lastIndex = -1;
		this.tabPane = tabPane;
		this.sheetPane = sheetPane;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		if (container.activeOnRoot)
		{
			if (lastIndex >= 0)
			{
				// Skips deactivation when tabs were removed and lastIndex is now past the end,
				// e.g. lastIndex 3 with only 3 tabs.
				if (tabPane.getTabCount() > lastIndex)
				{
					Component component = tabPane.getComponentAt(lastIndex);

					if (component != null)
					{
						try
						{
							if (component instanceof AbstractPlugin)
							{
								((AbstractPlugin) component).setActiveOnRoot( false );
							}
							else if (component instanceof WorkspaceContainer)
							{
								((WorkspaceContainer) component).setActiveOnRoot( false );
							}
						}
						catch (Exception exception)
						{
							DFNLogger.error( getClass(), "", exception );
						}
					}
				}
			}

			Component selected = tabPane.getSelectedComponent();

			try
			{
				if (selected instanceof AbstractPlugin)
				{
					((AbstractPlugin) selected).setActiveOnRoot( true );
				}
				else if (selected instanceof WorkspaceContainer)
				{
					((WorkspaceContainer) selected).setActiveOnRoot( true );
				}
			}
			catch (Exception exception1)
			{
				DFNLogger.error( getClass(), "", exception1 );
			}
		}

		// While loading, the index is not mirrored, but lastIndex is still updated below.
		if (!container.loadingPanes)
			sheetPane.setSelectedIndex( tabPane.getSelectedIndex() );

		lastIndex = tabPane.getSelectedIndex();
	}
}
