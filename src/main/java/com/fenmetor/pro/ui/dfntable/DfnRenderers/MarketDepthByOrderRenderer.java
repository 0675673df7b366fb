/*
 * Default table rendering with selection colours enabled and a one-pixel top line, drawn above
 * each cell in the theme's table header background colour.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class MarketDepthByOrderRenderer extends DfnDefaultTableRenderer {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// MatteBorder insets are top, left, bottom, right, so only the top edge is drawn; a new
		// border object is built on every paint.
		Border border = new MatteBorder(1, 0, 0, 0, Theme.getColor("TABLE_HEADER_BG_COLOR"));
		super.setBorder(border);
		super.setSelectionColorsEnabled(true);
		
		return comp;
	}

}
