package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.FlexSheetPane;

import javax.swing.JTabbedPane;

/**
 * Deferred loader that captures the key, tab pane, sheet pane and component id so the container's
 * load step can run later, for example on the event dispatch thread.
 */
class FlexSheetLoadTask implements Runnable
{
	final String			key;

	final JTabbedPane		tabPane;

	final FlexSheetPane	sheetPane;

	final int				componentId;

	final FlexSheetContainer container;

	FlexSheetLoadTask( FlexSheetContainer container, String key, JTabbedPane tabPane, FlexSheetPane sheetPane, int componentId )
	{
		super();
		this.container = container;
		this.key = key;
		this.tabPane = tabPane;
		this.sheetPane = sheetPane;
		this.componentId = componentId;
	}

	@Override
	public void run()
	{
		// Forwards all captured values unchanged to the container's addPluginTab.
		FlexSheetContainer.addPluginTabOf( container, key, tabPane, sheetPane, componentId );
	}
}
