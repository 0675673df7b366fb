package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 * Same behaviour as NestedCloseFlexSheetTabAction: closes the source tab through the handler's
 * owner container.
 */
class NestedCloseFlexSheetTabAltAction extends AbstractAction
{
	final JTabbedPane	tabPane;

	final SplitDropHandler handler;

	NestedCloseFlexSheetTabAltAction(SplitDropHandler splitdrophandler,	JTabbedPane jtabbedpane)
	{
		super();
		handler = splitdrophandler;
		tabPane = jtabbedpane;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		handler.owner.closeFlexSheetTab( tabPane, (Component)actionevent.getSource() );
	}
}
