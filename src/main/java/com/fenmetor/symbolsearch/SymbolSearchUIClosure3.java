/*
 * Table cell renderer that draws every cell as a themed header, whether or not it is selected or
 * focused. The font, background and grid border colours come from the shared theme. Text is
 * aligned to the leading edge, and the theme's default font is applied.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomLineBorder;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class SymbolSearchUIClosure3 extends DefaultTableCellRenderer
    {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The superclass returns this renderer itself after setting the cell value, so the
            // cast holds. The styling below then overrides the selection colours it chose.
            DefaultTableCellRenderer tableCellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            tableCellRenderer.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
            tableCellRenderer.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
            tableCellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            tableCellRenderer.setBorder(new CustomLineBorder(Theme.getColor("TABLE_GRID_COLOR")));
            tableCellRenderer.setFont(Theme.getSharedInstance().getDefaultFont());
            return tableCellRenderer;
        }

		final SymbolSearchUI owner;

		SymbolSearchUIClosure3(SymbolSearchUI s) {
			owner = s;
		}
    }
