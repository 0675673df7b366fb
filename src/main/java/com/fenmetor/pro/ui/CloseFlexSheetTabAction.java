/*
 * Swing action that closes a flex sheet tab by passing its stored tab pane and the event's source,
 * cast to Component, to the container's closeFlexSheetTab.
 */
package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class CloseFlexSheetTabAction extends AbstractAction
{
	final JTabbedPane	tabPane;

	final FlexSheetContainer container;

	CloseFlexSheetTabAction(FlexSheetContainer container, JTabbedPane tabPane)
	{
		this.container = container;
		this.tabPane = tabPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		container.closeFlexSheetTab( tabPane, (Component)e.getSource() );
	}
}
