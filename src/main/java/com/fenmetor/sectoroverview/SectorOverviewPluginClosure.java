/*
 * Listens for item changes on the exchange selector and reacts only to SELECTED events. It defers
 * the update by queuing an ExchangeSelectionTask with SwingUtilities.invokeLater, so the task
 * reads the combo later on the event thread.
 */
package com.fenmetor.sectoroverview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class SectorOverviewPluginClosure implements ItemListener {

	final SectorOverviewPlugin plugin;

	SectorOverviewPluginClosure(SectorOverviewPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			SwingUtilities.invokeLater(new ExchangeSelectionTask(this));
		}
	}

}
