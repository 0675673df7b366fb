package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.FlexSheetPane;

import javax.swing.JTabbedPane;

/**
 * Deferred loader that captures the key, tab pane, sheet pane and index so the container's load
 * step can run later, for example on the event dispatch thread.
 */
class FlexSheetLoadTask implements Runnable
{
	final String			key;

	final JTabbedPane		tabPane;

	final FlexSheetPane	sheetPane;

	final int				index;

	final FlexSheetContainer container;

	FlexSheetLoadTask( FlexSheetContainer fscontainer, String s, JTabbedPane jtabbedpane, FlexSheetPane flexsheetpane, int i )
	{
		super();
		container = fscontainer;
		key = s;
		tabPane = jtabbedpane;
		sheetPane = flexsheetpane;
		index = i;
	}

	@Override
	public void run()
	{
		// Forwards all captured values unchanged to the container's synthetic accessor.
		FlexSheetContainer.access$3000( container, key, tabPane, sheetPane, index );
	}
}
