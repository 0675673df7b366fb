/*
 * Centers a cell and shows the date of a TradeEntry value or the text of any other non-null value,
 * while null keeps the superclass text. One instance is shared.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.technicalscanner.TradeEntry;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TechScannerRenderer extends DfnDefaultTableRenderer {
	private static TechScannerRenderer instance = null;

	public static TechScannerRenderer getSharedInstance() {
		if (instance == null) {
			instance = new TechScannerRenderer();
		}

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof TradeEntry) {
			cell.setText(((TradeEntry) value).getDate());
		} else if (value != null) {
			cell.setText(value.toString());
		}

		// Alignment is reset on each call because the same component paints every cell.
		cell.setHorizontalAlignment(SwingConstants.CENTER);

		return cell;
	}

}
