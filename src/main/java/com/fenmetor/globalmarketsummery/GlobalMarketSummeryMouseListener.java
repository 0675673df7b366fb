/*
 * Mouse listener for the global market summary table that links row selection to other plugins. A
 * click maps the selected row to a contributor code from the shared summary store, using the
 * model's window and region ids to pick the list. The code goes to the chart plugin only when it
 * differs from the last key sent. A release selects the row under the pointer, and a double click
 * opens a detailed quote for the base plugin's symbol key.
 */
package com.fenmetor.globalmarketsummery;

import com.fenmetor.pro.commands.shortcut.ShortcutListner;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class GlobalMarketSummeryMouseListener implements MouseListener {

	private GlobalMarketSummeryTableModel model;
	private AbstractPlugin chartPlugin;
	private AbstractPlugin basePlugin;

	/**
	 * Last key sent to the chart plugin. It starts empty, so the first non-empty selection is
	 * always forwarded.
	 */
	private String requestedSymbolKey = "";

	public GlobalMarketSummeryMouseListener(GlobalMarketSummeryTableModel model,
			AbstractPlugin chartPlugin, AbstractPlugin basePlugin) {
		this.model = model;
		this.chartPlugin = chartPlugin;
		this.basePlugin = basePlugin;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			SortableTable table = (SortableTable) e.getSource();
			String symbolKey = getSelectedSymbolKey(table);

			new ArrayList<>();
			// The comparison ignores case, so clicking the same symbol again does not reload the
			// chart.
			if (!requestedSymbolKey.equalsIgnoreCase(symbolKey)) {
				chartPlugin.changeSymbolKey(symbolKey);
				requestedSymbolKey = symbolKey;
			}
		} catch (ClassCastException ex) {
			DFNLogger.error(GlobalMarketSummeryMouseListener.class, "", ex);
		}
	}

	private final String getSelectedSymbolKey(final SortableTable table) {
		String symbolKey = "";
		// Converts the view row to the model row, so sorting does not change which store entry is
		// read. The model keeps that row as its selected row.
		model.setSelectedRow(table.getActualRowAt(table.getSelectedRow()));

		// Window id 0 reads the summary list, 1 reads a region list chosen by region id 1 to 4, 2
		// reads metals and 3 reads currencies. Any other window or region id leaves the key empty.
		switch (model.getWindow_id()) {
		case 0:
			symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getSummeryList().get(model.getSelectedRow())
					.get("CONTRIBUTOR_CODE");
			break;
		case 1:
			switch (model.getRegion_id()) {
			case 1:
				symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getRegion1().get(model.getSelectedRow())
						.get("CONTRIBUTOR_CODE");
				break;
			case 2:
				symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getRegion2().get(model.getSelectedRow())
						.get("CONTRIBUTOR_CODE");
				break;
			case 3:
				symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getRegion3().get(model.getSelectedRow())
						.get("CONTRIBUTOR_CODE");
				break;
			case 4:
				symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getRegion4().get(model.getSelectedRow())
						.get("CONTRIBUTOR_CODE");
				break;
			}
			break;
		case 2:
			symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getMetalList().get(model.getSelectedRow())
					.get("CONTRIBUTOR_CODE");
			break;
		case 3:
			symbolKey = (String) GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().get(model.getSelectedRow())
					.get("CONTRIBUTOR_CODE");
			break;
		}
		return symbolKey;
	}

	@Override
	public void mousePressed(final MouseEvent e) {

	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// Converts the screen location into the table's own coordinates before the model picks the
		// row at that point.
		Point pt = new Point(e.getLocationOnScreen().x, e.getLocationOnScreen().y);
		SwingUtilities.convertPointFromScreen(pt, (Component) e.getSource());
		model.selectRow(pt, (SortableTable) e.getSource());
		// On a double click the symbol key comes from the base plugin, not from the row just
		// resolved. The quote opens for the previously selected plugin.
		if (e.getClickCount() == 2) {
			try {
				String symbolKey = basePlugin.getSymbolKey();
				UIContext uiContext = UIContext.getSharedInstance();
				ShortcutListner.getSharedInstance().getNewDetailQuote(uiContext.getPreviousSelectedPlugin(), symbolKey);
			} catch (Exception e1) {
				DFNLogger.getSharedInstance().error("Exception in invoke detail quote at DoubleClick " + e);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
