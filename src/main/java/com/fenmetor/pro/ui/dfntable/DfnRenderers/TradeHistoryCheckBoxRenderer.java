/*
 * Draws a Boolean cell as an enabled check box with alternating theme row colors, using one shared
 * instance for every cell.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class TradeHistoryCheckBoxRenderer extends BooleanCheckBoxCellRenderer {
	private static TradeHistoryCheckBoxRenderer self;

	public static TradeHistoryCheckBoxRenderer getSharedInstance() {
		if (self == null) {
			self = new TradeHistoryCheckBoxRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		this.setSelected((Boolean) value);
		this.setEnabled(true);
		this.setBackground((Color) null);
		this.setForeground((Color) null);

		// Rows count from zero, so the first row, index 0, takes the odd-row color and index 1 the
		// even-row color.
		if (row % 2 == 0) {
			this.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
		} else {
			this.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
		}

		return this;
	}
}
