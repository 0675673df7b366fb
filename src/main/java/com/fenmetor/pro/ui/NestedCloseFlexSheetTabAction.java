/*
 * Swing action that closes a flex sheet tab through the handler's owner container, passing the
 * stored tab pane and the event source component.
 */
package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NestedCloseFlexSheetTabAction extends AbstractAction
{
	final JTabbedPane	tabPane;

	final SplitDropHandler handler;

	NestedCloseFlexSheetTabAction(SplitDropHandler handler, JTabbedPane tabPane)
	{
		super();
		this.handler = handler;
		this.tabPane = tabPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		handler.owner.closeFlexSheetTab( tabPane, (Component)e.getSource() );
	}
}
