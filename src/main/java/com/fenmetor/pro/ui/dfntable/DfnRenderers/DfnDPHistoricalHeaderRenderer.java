/*
 * Renders each cell as its value indented by two spaces, aligned to the leading edge, in a plain
 * font, reusing the parent renderer's component.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnDPHistoricalHeaderRenderer extends DfnDefaultTableRenderer {

	private static DfnDPHistoricalHeaderRenderer instance = null;

	public static DfnDPHistoricalHeaderRenderer getSharedInstance() {
		if (instance == null) {
			instance = new DfnDPHistoricalHeaderRenderer();
		}
		return instance;
	}

	

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// A null value shows as empty text rather than "null". The alignment and font are set on
		// every call because the one shared component is reused for all cells.
		if (value == null) {
			cell.setText("");
		} else {
			cell.setText("  " + value);
		}
		cell.setHorizontalAlignment(SwingConstants.LEADING);
		cell.setFont(cell.getFont().deriveFont(Font.PLAIN));
		return cell;
	}

}
