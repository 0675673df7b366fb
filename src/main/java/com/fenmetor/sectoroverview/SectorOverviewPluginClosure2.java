/*
 * Handles mouse clicks on the sector table, opening a detail-quote window for a row and tagging
 * analytics with that window's name. A left click works on the selected row, and a middle click
 * works on the row under the pointer.
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SectorOverviewPluginClosure2 extends MouseAdapter {

	final SectorOverviewPlugin plugin;

	SectorOverviewPluginClosure2(SectorOverviewPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		AbstractPlugin plugin1 = null;
		// Every left click records the selected row's symbol in previousSelectedSymbol. A double
		// click also opens a detail quote, and any exception it raises is logged rather than
		// passed on.
		if (e.getButton() == MouseEvent.BUTTON1) {
			int currentRow = -1;
			int selectedColumn = -1;
			String symbol = "";
			currentRow = ((SortableTable) plugin.table.getTable()).getActualRowAt(plugin.table.getTable().getSelectedRow());
			selectedColumn = plugin.table.getTable().getSelectedColumn();
			symbol = plugin.selectedSymbol(currentRow);
			if (e.getClickCount() == 2) {
				try {

					plugin1 = plugin.plugins.openNewPluginWindow("ID_DETAIL_QUOTE", null);
					plugin1.reload(plugin.selectedExchange(currentRow), plugin.selectedSymbol(currentRow));
				} catch (Exception e2) {
					DFNLogger.error(SectorOverviewPlugin.class, " error", e2);
				}
			}
			plugin.previousSelectedSymbol = symbol;

		}
		// Button 2 is usually the middle button. It opens a detail quote of the clicked row.
		if (e.getButton() == MouseEvent.BUTTON2) {
			int currentRow = -1;
			String symbol = "";
			// rowAtPoint gives -1 when the click misses every row. The early return then opens no
			// window and adds no tag.
			int clickedRow = plugin.table.getTable().rowAtPoint(e.getPoint());
			if (clickedRow < 0) {
				return;
			}
			currentRow = ((SortableTable) plugin.table.getTable()).getActualRowAt(clickedRow);
			symbol = plugin.selectedSymbol(currentRow);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_DETAIL_QUOTE", null);
			// This reload also passes the model row as a third argument, which the double-click
			// path does not.
			plugin1.reload(plugin.selectedExchange(currentRow), symbol, currentRow);

		}
		if (plugin1 != null) {
			GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin1.getPluginName());
		}
	}

}
