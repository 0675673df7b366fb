/*
 * Header renderer for the ratios table that draws each header cell right-aligned and opaque, using
 * theme colours and a grid-coloured top and bottom border.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class RatiosHeaderRenderer extends DefaultTableCellHeaderRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The base renderer sets the text; the styling is reapplied on every call because the same
		// component is returned for each header cell.
		DefaultTableCellHeaderRenderer l = (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		l.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
		l.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
		l.setHorizontalAlignment(JLabel.RIGHT);
		l.setBorder(new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_COLOR")));
		l.setOpaque(true);
		return l;
	}
}
