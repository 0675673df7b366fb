/*
 * Handles a change of exchange. It retitles the window, then clears the panel, the tree map, the
 * overlay and the legend. Finally it reloads data for the chosen exchange key.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceMapUIClosure2 implements ActionListener {
	private final PerformanceMapUI ui;

	PerformanceMapUIClosure2(PerformanceMapUI ui) {
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String exchange = ui.cmbExchange.getSelectedItem().getKey();

		// "CUSTOM" is titled with the PM_TITLE_MYSTOCKS text, while other keys use the exchange's
		// display code. Either one replaces [NAME] in PM_TITLE_CUSTOM.
		if ("CUSTOM".equals(exchange)) {
			ui.setTitle(Language.getString("PM_TITLE_CUSTOM").replace("[NAME]", Language.getString("PM_TITLE_MYSTOCKS")));
		} else {
			ui.setTitle(Language.getString("PM_TITLE_CUSTOM").replace("[NAME]", ExchangeStore.getSharedInstance().getExchange(exchange).getDisplayCode()));
		}

		// Clearing happens before reloadExchange, so old content is gone while the new data loads.
		ui.treeMapPanel.removeAll();
		ui.pmTreeMap.removeAll();
		ui.pmTreeMap.repaint();
		ui.pmTreeMap.getOverlayable().setOverlayVisible(false);
		ui.clearLegend();
		PerformanceMapUI.reloadExchange(ui, exchange);
	}
}
