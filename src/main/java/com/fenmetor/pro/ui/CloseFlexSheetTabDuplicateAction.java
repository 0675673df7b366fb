package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 * Same behaviour as CloseFlexSheetTabAction: closes the tab in tabPane whose component is the
 * event source, delegating to the container.
 */
class CloseFlexSheetTabDuplicateAction extends AbstractAction
{
	final JTabbedPane	tabPane;

	final FlexSheetContainer container;

	CloseFlexSheetTabDuplicateAction( FlexSheetContainer fscontainer, JTabbedPane jtabbedpane )
	{
		super();
		container = fscontainer;
		tabPane = jtabbedpane;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		container.closeFlexSheetTab( tabPane, (Component)actionevent.getSource() );
	}
}
