/*
 * Swing action that closes a flex sheet tab the same way as CloseFlexSheetTabAction, passing the
 * stored tab pane and the event source component to closeFlexSheetTab.
 */
package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class CloseFlexSheetTabDuplicateAction extends AbstractAction
{
	final JTabbedPane	tabPane;

	final FlexSheetContainer container;

	CloseFlexSheetTabDuplicateAction( FlexSheetContainer container, JTabbedPane tabPane )
	{
		super();
		this.container = container;
		this.tabPane = tabPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		container.closeFlexSheetTab( tabPane, (Component)e.getSource() );
	}
}
