package com.fenmetor.ticker;

import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

/**
 * Makes the preset, predefined and symbol panes act as an accordion, where expanding one collapses
 * the other two.
 */
class TickerSettingsDialog$CollapsiblePaneListener extends
		CollapsiblePaneAdapter {
	final TickerSettingsDialog dialog;

	TickerSettingsDialog$CollapsiblePaneListener(TickerSettingsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void paneExpanding(CollapsiblePaneEvent event) {
		// Sources other than these three panes are ignored.
		Object obj = event.getSource();
		if (obj.equals(dialog.preCreatedPane)) {
			dialog.preDefinedPane.collapse(true);
			dialog.symbolPane.collapse(true);
		} else if (obj.equals(dialog.preDefinedPane)) {
			dialog.preCreatedPane.collapse(true);
			dialog.symbolPane.collapse(true);
		} else if (obj.equals(dialog.symbolPane)) {
			dialog.preDefinedPane.collapse(true);
			dialog.preCreatedPane.collapse(true);
		}
	}
}
