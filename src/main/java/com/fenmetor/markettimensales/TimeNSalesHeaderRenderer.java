/*
 * Header renderer that reuses the base header renderer and then restyles its component. It takes
 * the foreground and background from the panel's current header colour fields, centres the text
 * and draws a border in the theme's grid colour.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomLineBorder;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class TimeNSalesHeaderRenderer extends DfnTableHeaderRenderer {

    final TimeNSalesPanel panel;

    TimeNSalesHeaderRenderer(TimeNSalesPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The returned component is cast to the base renderer type. Colours are read from the
        // panel on every call, so a change to the panel's header colour fields shows on the next
        // header repaint.
        DfnTableHeaderRenderer rawtable = (DfnTableHeaderRenderer) super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        rawtable.setForeground(panel.headerFontColor);
        rawtable.setBackground(panel.headerBgColor);
        rawtable.setHorizontalAlignment(SwingConstants.CENTER);

        // A new border is built on each render call, reading the theme colour every time.
        CustomLineBorder cb = new CustomLineBorder(Theme.getColor("TABLE_GRID_COLOR"));
        rawtable.setBorder(cb);
        return rawtable;
    }
}
