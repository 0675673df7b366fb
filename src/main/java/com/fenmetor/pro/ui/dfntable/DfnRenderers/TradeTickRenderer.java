/*
 * Shows a tick direction as a centered icon with no text, from one shared instance, reading the
 * value's text as an integer from -2 to 2.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeTickRenderer extends DfnDefaultTableRenderer {
	private static TradeTickRenderer instance = null;

	public static TradeTickRenderer getSharedInstance() {
		if (instance == null) {
			instance = new TradeTickRenderer();
		}

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {

		// An empty string is passed so the superclass sets no text and only the icon shows.
		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		int tick = 0;

		try {
			// A missing or non-numeric value leaves tick at 0 and shows the equal icon; numbers
			// outside -2 to 2 get no icon from this method.
			tick = Integer.valueOf(object.toString());
		} catch (Exception e) {
		}

		switch (tick) {
		case -2: // equal red
			cell.setIcon(Theme.getImageIcon("common/equal_red.gif"));
			break;
		case -1: // down
			cell.setIcon(Theme.getImageIcon("common/down.gif"));
			break;
		case 0: // equal
			cell.setIcon(Theme.getImageIcon("common/equal.gif"));
			break;
		case 1: // up
			cell.setIcon(Theme.getImageIcon("common/up.gif"));
			break;
		case 2: // equal green
			cell.setIcon(Theme.getImageIcon("common/equal_green.gif"));
			break;
		}

		cell.setHorizontalAlignment(cell.CENTER);
		this.setBorder(getWhiteBorder());
		return cell;
	}
}
