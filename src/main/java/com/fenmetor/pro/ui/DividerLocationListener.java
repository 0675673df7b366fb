/*
 * Watches divider moves on a JideSplitPane and treats a divider dragged onto the edge or onto its
 * neighbour as a request to remove the pane squeezed shut. Each dividerLocation event finds the
 * collapsed pane and calls removePaneIfConfirmed. That method removes an empty pane at once. For a
 * pane holding tabs it asks the user first, then unregisters the plugins and sub-containers inside
 * before removing it. On refusal it puts the divider back. After a removal, the container's rows
 * list is updated and pushed to the FlexSheetObject, and the container is marked edited.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

class DividerLocationListener implements PropertyChangeListener
{
	/**
	 * Split pane whose dividers are watched and whose panes are removed.
	 */
	JideSplitPane	splitPane;

	int				paneCount;

	int				maxSize;

	/**
	 * Index of splitPane inside the container's outer JideSplitPane, assigned only for a VERTICAL
	 * split and used as the rows index and as the first argument to removePane.
	 */
	int				paneIndex;

	final FlexSheetContainer container;

	public DividerLocationListener(FlexSheetContainer container, JideSplitPane splitPane)
	{
		super();
		this.container = container;
		this.splitPane = splitPane;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// Other property events are ignored; for dividerLocation the old and new values are
		// Integers.
		if (e.getPropertyName().equals( "dividerLocation" ))
		{
			int oldDividerLocation = ((Integer) e.getOldValue()).intValue();
			int newDividerLocation = ((Integer) e.getNewValue()).intValue();
			paneCount = splitPane.getPaneCount();
			boolean isVertical = false;
			if (splitPane.getOrientation() == SwingConstants.VERTICAL)
			{
				// Usable length is the container component's width minus a 5-pixel margin, e.g.
				// width 805 gives maxSize 800.
				maxSize = ((WorkspaceContainer) container).containerComponent.getWidth() - 5;
				paneIndex = ((JideSplitPane) ((WorkspaceContainer) container).containerComponent).indexOfPane( splitPane );
			}
			else
			{
				maxSize = ((WorkspaceContainer) container).containerComponent.getHeight() - 5;
				isVertical = true;
			}

			// First divider within 5 pixels of the start means pane 0 is collapsed; divider 0 is
			// restored on refusal.
			if (splitPane.getDividerLocation( 0 ) <= 5)
			{
				if (removePaneIfConfirmed( 0, 0, oldDividerLocation ))
				{
					((FlexSheetObject) container.componentObject).removePane( paneIndex, 0, isVertical );
					container.edited = true;
				}
			}
			else if (splitPane.getDividerLocation( paneCount - 2 ) < maxSize - 5)
			{
				// Last divider is still short of the far edge, so look for an inner pane squeezed
				// shut by two adjacent dividers.
				for (int i = 0; i < paneCount - 2; i++)
				{
					// Dividers within 5 pixels close pane i+1, e.g. locations 200 and 203; only
					// the first such pair is handled per event.
					if (splitPane.getDividerLocation( i ) >= splitPane.getDividerLocation( i + 1 ) - 5)
					{
						// When the location grew, divider i was dragged and is the one restored on
						// refusal; otherwise divider i+1 is restored.
						if (oldDividerLocation < newDividerLocation)
						{
							if (removePaneIfConfirmed( i + 1, i, oldDividerLocation ))
							{
								((FlexSheetObject) container.componentObject).removePane( paneIndex, i + 1, isVertical );
								container.edited = true;
							}

							return;
						}

						if (removePaneIfConfirmed( i + 1, i + 1, oldDividerLocation ))
						{
							((FlexSheetObject) container.componentObject).removePane( paneIndex, i + 1, isVertical );
							container.edited = true;
						}
						return;
					}

					if (splitPane.getOrientation() == SwingConstants.VERTICAL)
					{
						List dimensionList = new ArrayList();

						double dimensions[] = splitPane.getProportions();

						for (double d : dimensions)
						{
							dimensionList.add(d);
						}

					}
					else
					{
						List dimensionList = new ArrayList();

						double dimensions[] = splitPane.getProportions();

						for (double d : dimensions)
						{
							dimensionList.add(d);
						}

					}
				}
			}
			else if (removePaneIfConfirmed( paneCount - 1, paneCount - 2, oldDividerLocation ))
			{
				((FlexSheetObject) container.componentObject).removePane( paneIndex, paneCount - 1, isVertical );
				// Reached when the last divider is at or past maxSize - 5, so the last pane is
				// collapsed; divider paneCount - 2 is restored on refusal.
				container.edited = true;
			}
		}
	}

	/**
	 * Recursively true if any nested JPanel whose first child is a JTabbedPane has at least one
	 * tab.
	 */
	private final boolean hasTabbedContent(JideSplitPane pane)
	{
		for (int i = 0; i < pane.getPaneCount(); i++)
		{
			Component component = pane.getPaneAt( i );

			if (component instanceof JideSplitPane)
			{
				if (hasTabbedContent( (JideSplitPane) component ))
					return true;
			}
			else if (component instanceof JPanel)
			{
				JPanel jpanel = (JPanel) component;

				if (jpanel.getComponents()[0] instanceof JTabbedPane)
				{
					if (((JTabbedPane) jpanel.getComponents()[0]).getTabCount() > 0)
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Walks the same nested layout as hasTabbedContent and unregisters the content of every tab
	 * pane found.
	 */
	private final void unregisterPlugins(JideSplitPane pane)
	{
		for (int i = 0; i < pane.getPaneCount(); i++)
		{
			Component component = pane.getPaneAt( i );

			if (component instanceof JideSplitPane)
			{
				unregisterPlugins( (JideSplitPane) component );
			}
			else if (component instanceof JPanel)
			{
				JPanel jpanel = (JPanel) component;

				if (jpanel.getComponents()[0] instanceof JTabbedPane)
				{
					unregisterTabPlugins( (JTabbedPane) jpanel.getComponents()[0] );
				}
			}
		}
	}

	/**
	 * Plugins are dropped by plugin id and WorkspaceContainers by container id, from both this
	 * container and WorkspaceContext; other tab contents are left alone.
	 */
	private final void unregisterTabPlugins(JTabbedPane tabPane)
	{
		for (int i = 0; i < tabPane.getTabCount(); i++)
		{
			Component component = tabPane.getComponentAt( i );

			if (component instanceof AbstractPlugin)
			{
				int pluginId = ((AbstractPlugin) component).getPluginId();
				container.removePluginId( pluginId );
				WorkspaceContext.removeWorkspacePlugin( pluginId );
			}
			else if (component instanceof WorkspaceContainer)
			{
				int containerId = ((WorkspaceContainer) component).getId();
				container.removeSubContaienrId( containerId );
				WorkspaceContext.removeContaienr( containerId );
			}
		}
	}

	/**
	 * Returns true when pane removeIndex was removed; on refusal, divider dividerIndex goes back
	 * to dividerLocation and false is returned.
	 */
	private final boolean removePaneIfConfirmed(int removeIndex, int dividerIndex, int dividerLocation)
	{
		boolean hasContent = false;
		Component component = splitPane.getPaneAt( removeIndex );

		if (component instanceof JideSplitPane)
		{
			hasContent = hasTabbedContent( (JideSplitPane) component );
		}
		else if (component instanceof JPanel)
		{
			JPanel jpanel = (JPanel) component;

			if (jpanel.getComponents()[0] instanceof JTabbedPane)
			{
				if (((JTabbedPane) jpanel.getComponents()[0]).getTabCount() > 0)
				{
					hasContent = true;
				}
			}
		}
		else if (component instanceof FlexSheetContainer)
		{
			hasContent = hasTabbedContent( (JideSplitPane)((FlexSheetContainer)component).getContainerComponent() );
		}

		// A pane with no tabs is removed without prompting.
		if (!hasContent)
		{
			splitPane.removePane( removeIndex );
			syncRowsAfterRemoval( removeIndex );
			return true;
		}

		if (JideOptionPane.showConfirmDialog( ((WorkspaceContainer) container).containerComponent, Language.getString( "ERROR_MESSAGE_FLEX_SHEET_CELL_MERGE" ), Language.getString( "FLEX_SHEET_CELL_MERGE" ), JideOptionPane.YES_NO_OPTION ) == JideOptionPane.YES_OPTION)
		{
			if (component instanceof JideSplitPane)
			{
				unregisterPlugins( (JideSplitPane) component );
			}
			else if (component instanceof JPanel)
			{
				JPanel jpanel = (JPanel) component;

				if (jpanel.getComponents()[0] instanceof JTabbedPane)
				{
					unregisterTabPlugins( (JTabbedPane) jpanel.getComponents()[0] );
				}
			}
			else if (component instanceof FlexSheetContainer)
			{
				// A nested FlexSheetContainer's own id is dropped before the plugins inside its
				// split pane.
				int containerId = ((FlexSheetContainer) component).getId();
				container.removeSubContaienrId( containerId );
				unregisterPlugins( (JideSplitPane)((FlexSheetContainer)component).getContainerComponent() );
			}

			splitPane.removePane( removeIndex );
			syncRowsAfterRemoval( removeIndex );
			return true;
		}

		// The user declined, so the divider is put back and the pane stays.
		splitPane.setDividerLocation( dividerIndex, dividerLocation );

		if (splitPane.getOrientation() == SwingConstants.VERTICAL)
		{
		}

		return false;
	}
	
	/**
	 * For a VERTICAL split the row entry at paneIndex loses one pane, e.g. 3 becomes 2; otherwise
	 * the entry at index is removed whole. The list is then passed to setRows.
	 */
	private final void syncRowsAfterRemoval(int index)
	{
		if (splitPane.getOrientation() == SwingConstants.VERTICAL)
		{
			container.rows.set( paneIndex, Integer.valueOf( container.rows.get( paneIndex ).intValue() - 1 ) );
		}
		else
		{
			container.rows.remove( index );
		}

		((FlexSheetObject)container.componentObject).setRows( container.rows );
		
	}
}
